/*
 * Holds the look and behaviour settings for a login page in one object, built through a nested
 * fluent Builder. Callers create a Builder, set only what they need through its setters, then call
 * build(), whose constructor copies every builder field into the matching config field. Most
 * setters return the builder so calls can be chained; setTimeoutListener returns nothing. After
 * building, each value can be read through a plain getter or straight from its public, non-final
 * field, so readers can also change a config in place. Drawables, views, listeners and the
 * permission item list are handed over by reference, so builder and config point at the same
 * objects.
 */
package app.login.config;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import cc.quicklogin.sdk.R;

import customview.CustomViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared final, so it cannot be subclassed. Every field stays public and writable, so a built
 * config is not a frozen snapshot. The public constructor also means a config can be made from a
 * Builder without calling build(), with the same result.
 */
public final class AuthPageConfig {
    /**
     * Holds whatever the builder held. By default that is the R.color.translucent resource id, not
     * a packed ARGB value, and the same goes for the other color fields whose builder defaults
     * come from R.color.
     */
    public int defaultColor;
    public boolean hideStatusBar;
    public Drawable backgroundDrawable;
    public String subtitle;
    public int statusBarColor;
    public String navTitle;
    public int navTitleSize;
    public int navBgColor;
    public int titleTextColor;
    /**
     * Carries a resource name string next to the backIcon Drawable below. Both are copied
     * independently, and the constructor does not reconcile one with the other.
     */
    public String backIconResName;
    public Drawable backIcon;
    public boolean navHidden;
    public int lineColor;
    /**
     * Like most int size and margin fields here, this holds Integer.MIN_VALUE unless a setter
     * wrote it. An explicit 0 and an untouched field therefore hold different values.
     */
    public int dialogWidth;
    public int btnMarginLeft;
    public int btnMarginTop;
    public int btnMarginRight;
    public int btnMarginBottom;
    public boolean translucent;

    public boolean fullScreen;
    public String sloganText;
    public Drawable logoDrawable;
    /**
     * Kept separate from switchEnabled further down. Each flag has its own setter and getter, and
     * neither one changes the other.
     */
    public boolean switchVisible;

    // 样式配置
    public int logoMarginTop;
    public int sloganMarginTop;
    public int logoMarginBottom;
    public int numberMarginTop;
    public int navMarginTop;
    public int navMarginBottom;
    public int navMarginLeft;
    public int navMarginRight;
    public int privacyColor;
    public int switchBtnColor;
    public int checkboxColor;

    public int privacyMarginTop;
    public int privacyMarginBottom;
    public int privacyMarginLeft;
    public int privacyMarginRight;
    public int sloganTextColor;
    public int privacyTextSize;
    public int sloganPaddingTop;
    public int sloganPaddingBottom;
    public int sloganPaddingLeft;
    public int sloganPaddingRight;
    /**
     * Filled from the builder's loginLabel field, not from a builder field of the same name.
     */
    public String loginText;
    public int privacyLinkColor;
    public int loginTextColorDefault;
    public int navTitleColor;
    public int checkedTextColor;
    public int loginTextSize;
    public String loginIconResName;
    public Drawable loginIcon;
    public int loginBtnMarginTop;
    public int loginBtnMarginBottom;
    public int loginBtnMarginLeft;
    public int loginBtnMarginRight;
    public String privacyPrefix;
    public String privacyName;
    public String privacySuffix;
    public String privacyEnd;
    public int privacyBaseColor;
    public int privacyHighlightColor;
    public int privacyBtnMarginTop;
    public int privacyBtnMarginBottom;
    public int privacyBtnMarginLeft;
    public int privacyBtnMarginRight;
    public boolean privacyUnderline;
    public boolean privacyBold;
    public boolean privacyCheckEnabled;
    /**
     * Independent of privacyCheckEnabled. Each flag has its own builder setter and both default to
     * false.
     */
    public boolean autoCheckEnabled;
    public int privacyTextGravity;
    public String agreeText;
    public String privacySep1;
    public String privacySep2;
    public String privacySep3;
    public boolean switchEnabled;
    public String switchText;
    public int switchTextColor;
    public int switchTextSize;
    /**
     * A second click listener, separate from confirmListener and from the listeners stored in
     * permissionItems. Each is copied on its own.
     */
    public View.OnClickListener onClickListener;
    public String checkboxResName;
    public int switchMarginTop;
    public int switchMarginBottom;
    public int switchMarginLeft;
    public int switchMarginRight;
    /**
     * Either null or the builder's own ArrayList. It is null if addPermissionItem was never called
     * before build(), and it is never a fresh copy.
     */
    public List<CustomViewItem> permissionItems;
    public View customView;
    public boolean checkTipVisible;
    public int checkTipMarginTop;
    public int checkTipMarginBottom;
    /**
     * Stored as a float, unlike the int logoWidth and logoHeight. The builder default is 0.3f.
     */
    public float logoSize;
    public int dialogGravity;
    public int logoWidth;
    public int logoHeight;
    /**
     * All three AuthPageListener fields are copied by reference and can be null, because the
     * builder gives them no default.
     */
    public AuthPageListener privacyListener;
    public AuthPageListener authListener;
    public AuthPageListener authTimeoutListener;
    /**
     * Set only together with authTimeoutListener, through the builder's setTimeoutListener.
     */
    public boolean timeoutEnabled;
    /**
     * Boxed so that "not set" can be held as null. Both this field and timeoutValue start as null
     * and are written by separate setters.
     */
    public Integer loginTimeout;
    public Integer loginLabelColor;
    public Integer timeoutValue;
    public android.view.View.OnClickListener confirmListener;
    /**
     * Boxed as well, but the builder starts it at 0, not null. Unboxing into an int throws
     * NullPointerException only if a caller explicitly passed null to setLoginTextColor.
     */
    public Integer loginTextColor;
    public Integer loginBgColor;
    public Integer loginPressedColor;
    public Integer loginDisabledColor;
    /**
     * Both alpha values start as null in the builder and stay null unless setLoginAlphas supplies
     * them.
     */
    public Float loginAlphaPressed;
    public Float loginAlphaDisabled;
    /**
     * Typed as CharSequence, so styled text such as a Spanned can be passed as well as a plain
     * String.
     */
    public java.lang.CharSequence checkTipText;

    /**
     * Copies each builder field one assignment at a time. A new setting needs three edits: a
     * config field, a builder field, and a copy line here. If the copy line is left out, the
     * config silently keeps the Java default of 0, false or null for that field. Primitive and
     * boxed values are captured at this moment, so later builder changes do not reach this config.
     * Referenced objects are shared.
     */
    public AuthPageConfig(Builder b) {
        this.defaultColor = b.defaultColor;
        this.hideStatusBar = b.hideStatusBar;
        this.backgroundDrawable = b.backgroundDrawable;
        this.subtitle = b.subtitle;
        this.statusBarColor = b.statusBarColor;
        this.navTitle = b.navTitle;
        this.navTitleSize = b.navTitleSize;
        this.navBgColor = b.navBgColor;
        this.titleTextColor = b.titleTextColor;
        this.backIconResName = b.backIconResName;
        this.backIcon = b.backIcon;
        this.navHidden = b.navHidden;
        this.lineColor = b.lineColor;
        this.dialogWidth = b.dialogWidth;
        this.btnMarginLeft = b.btnMarginLeft;
        this.btnMarginTop = b.btnMarginTop;
        this.btnMarginRight = b.btnMarginRight;
        this.btnMarginBottom = b.btnMarginBottom;
        this.translucent = b.translucent;

        this.fullScreen = b.fullScreen;
        this.sloganText = b.sloganText;
        this.logoDrawable = b.logoDrawable;
        this.switchVisible = b.switchVisible;

        this.logoMarginTop = b.logoMarginTop;
        this.sloganMarginTop = b.sloganMarginTop;
        this.logoMarginBottom = b.logoMarginBottom;
        this.numberMarginTop = b.numberMarginTop;
        this.navMarginTop = b.navMarginTop;
        this.navMarginBottom = b.navMarginBottom;
        this.navMarginLeft = b.navMarginLeft;
        this.navMarginRight = b.navMarginRight;
        this.privacyColor = b.privacyColor;
        this.switchBtnColor = b.switchBtnColor;
        this.checkboxColor = b.checkboxColor;

        this.privacyMarginTop = b.privacyMarginTop;
        this.privacyMarginBottom = b.privacyMarginBottom;
        this.privacyMarginLeft = b.privacyMarginLeft;
        this.privacyMarginRight = b.privacyMarginRight;
        this.sloganTextColor = b.sloganTextColor;
        this.privacyTextSize = b.privacyTextSize;
        this.sloganPaddingTop = b.sloganPaddingTop;
        this.sloganPaddingBottom = b.sloganPaddingBottom;
        this.sloganPaddingLeft = b.sloganPaddingLeft;
        this.sloganPaddingRight = b.sloganPaddingRight;
        // The only copy here whose source and target field names differ. Label text set through
        // setLoginLabel ends up in loginText.
        this.loginText = b.loginLabel;
        this.privacyLinkColor = b.privacyLinkColor;
        this.loginTextColorDefault = b.loginTextColorDefault;
        this.navTitleColor = b.navTitleColor;
        this.checkedTextColor = b.checkedTextColor;
        this.loginTextSize = b.loginTextSize;
        this.loginIconResName = b.loginIconResName;
        this.loginIcon = b.loginIcon;
        this.loginBtnMarginTop = b.loginBtnMarginTop;
        this.loginBtnMarginBottom = b.loginBtnMarginBottom;
        this.loginBtnMarginLeft = b.loginBtnMarginLeft;
        this.loginBtnMarginRight = b.loginBtnMarginRight;
        this.privacyPrefix = b.privacyPrefix;
        this.privacyName = b.privacyName;
        this.privacySuffix = b.privacySuffix;
        this.privacyEnd = b.privacyEnd;
        this.privacyBaseColor = b.privacyBaseColor;
        this.privacyHighlightColor = b.privacyHighlightColor;
        this.privacyBtnMarginTop = b.privacyBtnMarginTop;
        this.privacyBtnMarginBottom = b.privacyBtnMarginBottom;
        this.privacyBtnMarginLeft = b.privacyBtnMarginLeft;
        this.privacyBtnMarginRight = b.privacyBtnMarginRight;
        this.privacyUnderline = b.privacyUnderline;
        this.privacyBold = b.privacyBold;

        // The order of these copies does not matter, because each assignment reads only its own
        // builder field.
        this.autoCheckEnabled = b.autoCheckEnabled;
        this.privacyCheckEnabled = b.privacyCheckEnabled;
        this.privacyTextGravity = b.privacyTextGravity;
        this.agreeText = b.agreeText;
        this.privacySep1 = b.privacySep1;
        this.privacySep2 = b.privacySep2;
        this.privacySep3 = b.privacySep3;
        this.switchEnabled = b.switchEnabled;
        this.switchText = b.switchText;
        this.switchTextColor = b.switchTextColor;
        this.switchTextSize = b.switchTextSize;
        this.onClickListener = b.onClickListener;
        this.checkboxResName = b.checkboxResName;
        this.switchMarginTop = b.switchMarginTop;
        this.switchMarginBottom = b.switchMarginBottom;
        this.switchMarginLeft = b.switchMarginLeft;
        this.switchMarginRight = b.switchMarginRight;
        // Assigns the list reference. If addPermissionItem is called on the same builder after
        // build(), the new item also shows up in this config's list. That holds only if the list
        // already existed when build() ran.
        this.permissionItems = b.permissionItems;
        this.customView = b.customView;
        this.checkTipVisible = b.checkTipVisible;
        this.checkTipMarginTop = b.checkTipMarginTop;
        this.checkTipMarginBottom = b.checkTipMarginBottom;
        this.logoSize = b.logoSize;
        this.dialogGravity = b.dialogGravity;
        this.logoWidth = b.logoWidth;
        this.logoHeight = b.logoHeight;
        this.privacyListener = b.privacyListener;
        this.authListener = b.authListener;
        this.authTimeoutListener = b.authTimeoutListener;
        this.timeoutEnabled = b.timeoutEnabled;
        this.loginTimeout = b.loginTimeout;
        this.loginLabelColor = b.loginLabelColor;
        this.timeoutValue = b.timeoutValue;
        this.confirmListener = b.confirmListener;
        this.loginTextColor = b.loginTextColor;
        this.loginBgColor = b.loginBgColor;
        this.loginPressedColor = b.loginPressedColor;
        this.loginDisabledColor = b.loginDisabledColor;
        this.loginAlphaPressed = b.loginAlphaPressed;
        this.loginAlphaDisabled = b.loginAlphaDisabled;
        this.checkTipText = b.checkTipText;
    }

    public int getNavTitleColor() { return navTitleColor; }

    public int getPrivacyTextSize() { return privacyTextSize; }

    public int getCheckedTextColor() { return checkedTextColor; }

    public int getSloganTextColor() { return sloganTextColor; }

    /**
     * Returns the listener stored by the builder's setConfirmListener, or null if it was never
     * set.
     */
    public android.view.View.OnClickListener getConfirmListener() { return confirmListener; }

    public int getDefaultColor() { return defaultColor; }

    public int getNumberMarginTop() { return numberMarginTop; }

    /**
     * Returns the listener from setOnClickListener. It is separate from getConfirmListener and
     * from each permission item's own listener.
     */
    public android.view.View.OnClickListener getOnClickListener() { return onClickListener; }

    public Drawable getLogoDrawable() {
        return logoDrawable;
    }

    public int getSwitchMarginRight() {
        return switchMarginRight;
    }

    /**
     * Returns sloganText, which the builder fills through setLogoText. The builder gives it no
     * default, so it is null unless that setter was called.
     */
    public String getSlogan() {
        return sloganText;
    }

    public int getSwitchMarginLeft() {
        return switchMarginLeft;
    }

    public int getNavMarginRight() {
        return navMarginRight;
    }

    public int getSwitchMarginTop() {
        return switchMarginTop;
    }

    public int getNavMarginLeft() {
        return navMarginLeft;
    }

    public int getSwitchMarginBottom() {
        return switchMarginBottom;
    }

    public int getNavMarginTop() {
        return navMarginTop;
    }

    /**
     * Returns switchText, which defaults to a fixed Chinese label unless setSwitchText replaced
     * it.
     */
    public String getSwitchTextLabel() {
        return switchText;
    }

    public int getNavMarginBottom() {
        return navMarginBottom;
    }

    public int getSwitchTextColor() {
        return switchTextColor;
    }

    public int getSloganMarginTop() {
        return sloganMarginTop;
    }

    public int getSwitchTextSize() {
        return switchTextSize;
    }

    public int getLogoMarginTop() {
        return logoMarginTop;
    }

    /**
     * May return null if setPrivacyTexts was given null for the second separator. The default is
     * the ideographic comma.
     */
    public String getPrivacySep2() {
        return privacySep2;
    }

    public int getLogoMarginBottom() {
        return logoMarginBottom;
    }

    /**
     * Returns the boxed value unchanged. Callers that assign it to an int must handle the null
     * case if setLoginTextColor(null) was used.
     */
    public Integer getLoginTextColor() { return loginTextColor; }

    public int getDialogWidth() {
        return dialogWidth;
    }

    /**
     * Returns null unless setLoginBgColors supplied a normal color, because the builder gives this
     * field no default.
     */
    public Integer getLoginBgColor() { return loginBgColor; }

    public Drawable getBackIcon() {
        return backIcon;
    }

    /**
     * Returns the back icon resource name, which defaults to "quick_login_back".
     */
    public String getBackIconResName() {
        return backIconResName;
    }

    public int getBtnMarginBottom() {
        return btnMarginBottom;
    }

    public int getBtnMarginRight() {
        return btnMarginRight;
    }

    public int getBtnMarginLeft() {
        return btnMarginLeft;
    }

    public int getBtnMarginTop() {
        return btnMarginTop;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getNavBgColor() {
        return navBgColor;
    }

    public String getNavTitle() {
        return navTitle;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getNavTitleSize() {
        return navTitleSize;
    }

    /**
     * Null unless setLoginLabelColor was called, because the builder gives it no default.
     */
    public Integer getLoginLabelColor() {
        return loginLabelColor;
    }

    public AuthPageListener getPrivacyListener() {
        return privacyListener;
    }

    /**
     * Null by default. It is a separate value from getLoginTimeout, and each comes from its own
     * setter.
     */
    public Integer getTimeoutValue() {
        return timeoutValue;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public AuthPageListener getAuthListener() {
        return authListener;
    }

    public int getPrivacyColor() {
        return privacyColor;
    }

    /**
     * False unless setAutoCheckEnabled(true) was called on the builder.
     */
    public boolean isAutoCheckEnabled() {
        return autoCheckEnabled;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getCheckboxColor() {
        return checkboxColor;
    }

    /**
     * True only if setTimeoutListener was called with enabled set to true. That same call also
     * sets the listener returned by getAuthTimeoutListener.
     */
    public boolean isTimeoutEnabled() {
        return timeoutEnabled;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public int getPrivacyMarginRight() {
        return privacyMarginRight;
    }

    public boolean isHideStatusBar() {
        return hideStatusBar;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPrivacyMarginLeft() {
        return privacyMarginLeft;
    }

    public boolean isSwitchEnabled() {
        return switchEnabled;
    }

    public int getPrivacyBaseColor() {
        return privacyBaseColor;
    }

    public int getPrivacyMarginTop() {
        return privacyMarginTop;
    }

    public String getCheckboxResName() {
        return checkboxResName;
    }

    public int getPrivacyMarginBottom() {
        return privacyMarginBottom;
    }

    /**
     * May return null when no permission item was added. Callers that loop over the result need a
     * null check first.
     */
    public List<CustomViewItem> getPermissionItems() {
        return permissionItems;
    }

    /**
     * Defaults to 0 because the builder field has no initializer, unlike privacyBaseColor and
     * privacyHighlightColor, which start from R.color ids.
     */
    public int getPrivacyLinkColor() { return privacyLinkColor; }

    public float getLogoSize() {
        return logoSize;
    }

    public int getSwitchBtnColor() {
        return switchBtnColor;
    }

    /**
     * Returns an android.view.Gravity constant. The builder default is Gravity.CENTER.
     */
    public int getDialogGravity() {
        return dialogGravity;
    }

    public AuthPageListener getAuthTimeoutListener() {
        return authTimeoutListener;
    }

    public int getCheckTipMarginBottom() {
        return checkTipMarginBottom;
    }

    public int getPrivacyHighlightColor() {
        return privacyHighlightColor;
    }

    /**
     * Width and height both default to 0 and are written only by setLogoWidthHeight, which skips
     * null arguments.
     */
    public int getLogoWidth() {
        return logoWidth;
    }

    public int getPrivacyBtnMarginRight() {
        return privacyBtnMarginRight;
    }

    public int getLogoHeight() {
        return logoHeight;
    }

    public int getPrivacyBtnMarginLeft() {
        return privacyBtnMarginLeft;
    }

    public int getCheckTipMarginTop() {
        return checkTipMarginTop;
    }

    public int getPrivacyBtnMarginTop() {
        return privacyBtnMarginTop;
    }

    /**
     * Returns agreeText, not a combined privacy sentence. It holds a fixed default word unless
     * setPrivacyTexts supplied a non-null first argument.
     */
    public String getPrivacyText() {
        return agreeText;
    }

    public int getPrivacyBtnMarginBottom() {
        return privacyBtnMarginBottom;
    }

    /**
     * Null unless set, because the builder leaves the third separator without a default, unlike
     * the first two.
     */
    public String getPrivacySep3() {
        return privacySep3;
    }

    /**
     * Prefix, name, suffix and end all start as empty strings. They become null only if passed
     * null through setPrivacyPrefixes or setPrivacySuffixes.
     */
    public String getPrivacyPrefix() {
        return privacyPrefix;
    }

    public View getCustomView() {
        return customView;
    }

    public String getPrivacyName() {
        return privacyName;
    }

    public Drawable getLoginIcon() {
        return loginIcon;
    }

    /**
     * Integer.MIN_VALUE unless setPrivacyTextGravity stored a gravity constant.
     */
    public int getPrivacyTextGravity() {
        return privacyTextGravity;
    }

    public String getLoginIconResName() {
        return loginIconResName;
    }

    public String getPrivacySuffix() {
        return privacySuffix;
    }

    public int getLoginTextSize() {
        return loginTextSize;
    }

    public String getPrivacyEnd() {
        return privacyEnd;
    }

    public int getLoginBtnMarginRight() {
        return loginBtnMarginRight;
    }

    public String getPrivacySep1() {
        return privacySep1;
    }

    public int getLoginBtnMarginLeft() {
        return loginBtnMarginLeft;
    }

    public int getSloganPaddingRight() {
        return sloganPaddingRight;
    }

    public int getLoginBtnMarginTop() {
        return loginBtnMarginTop;
    }

    public int getSloganPaddingLeft() {
        return sloganPaddingLeft;
    }

    public int getLoginBtnMarginBottom() {
        return loginBtnMarginBottom;
    }

    public int getSloganPaddingTop() {
        return sloganPaddingTop;
    }

    /**
     * Returns the label that was set on the builder as loginLabel. It defaults to a fixed Chinese
     * label.
     */
    public String getLoginText() {
        return loginText;
    }

    public int getSloganPaddingBottom() {
        return sloganPaddingBottom;
    }

    public int getLoginTextColorDefault() { return loginTextColorDefault; }

    /**
     * Null unless setLoginTimeout was called. It is not linked to isTimeoutEnabled.
     */
    public Integer getLoginTimeout() {
        return loginTimeout;
    }

    public boolean isPrivacyCheckEnabled() {
        return privacyCheckEnabled;
    }

    public boolean isPrivacyBold() {
        return privacyBold;
    }

    public boolean isPrivacyUnderline() {
        return privacyUnderline;
    }

    public boolean isCheckTipVisible() {
        return checkTipVisible;
    }

    public boolean isSwitchVisible() {
        return switchVisible;
    }

    public boolean isNavHidden() {
        return navHidden;
    }

    public boolean isTranslucent() {
        return translucent;
    }

    /**
     * The color starts at 0 in the builder, but becomes null if setLoginBgColors is called with a
     * null pressed color.
     */
    public Integer getLoginPressedColorValue() { return loginPressedColor; }

    public Integer getLoginDisabledColorValue() { return loginDisabledColor; }

    /**
     * Null unless setLoginAlphas supplied a pressed alpha.
     */
    public Float getLoginAlphaPressedValue() { return loginAlphaPressed; }

    public Float getLoginAlphaDisabledValue() { return loginAlphaDisabled; }

    /**
     * Returns a fixed default prompt unless setCheckTipText replaced it. Replacing it with null is
     * allowed.
     */
    public java.lang.CharSequence getCheckTipText() { return checkTipText; }

    /**
     * Collects settings in public mutable fields, then hands them to the AuthPageConfig
     * constructor through build(). The fields are public too, so a caller may assign them directly
     * instead of using the setters, with the same effect on the built config.
     */
    public static class Builder {
        /**
         * Color fields initialized from R.color hold resource ids from the quick login resources,
         * not color values.
         */
        public int defaultColor = R.color.translucent;
        public boolean hideStatusBar = false;
        public Drawable backgroundDrawable;
        public String subtitle;
        /**
         * The title default is a fixed Chinese string. navTitleSize defaults to 20, with the unit
         * left to whatever reads it.
         */
        public String navTitle = "欢迎登录";
        public int statusBarColor = R.color.white_bg;
        public int navTitleSize = 20;
        public int navBgColor = R.color.nav_bg;
        public int titleTextColor = R.color.white;
        public String backIconResName = "quick_login_back";
        public Drawable backIcon;
        public boolean navHidden = false;
        /**
         * Integer.MIN_VALUE is the starting value for most int layout fields below. A field still
         * holding it was never written.
         */
        public int lineColor = Integer.MIN_VALUE;

        public int dialogWidth = Integer.MIN_VALUE;
        public int btnMarginLeft = Integer.MIN_VALUE;
        public int btnMarginTop = Integer.MIN_VALUE;
        public int btnMarginRight = Integer.MIN_VALUE;
        public int btnMarginBottom = Integer.MIN_VALUE;
        public boolean translucent = false;

        public boolean fullScreen = false;
        public String sloganText;
        public Drawable logoDrawable;
        public boolean switchVisible = false;

        // 样式配置
        public int logoMarginTop = Integer.MIN_VALUE;
        public int sloganMarginTop = Integer.MIN_VALUE;
        /**
         * Unlike logoMarginTop just above, this field and numberMarginTop have no initializer.
         * They start at 0, not Integer.MIN_VALUE.
         */
        public int logoMarginBottom;
        public int numberMarginTop;
        public int navMarginTop = Integer.MIN_VALUE;
        public int navMarginBottom = Integer.MIN_VALUE;
        public int navMarginLeft = Integer.MIN_VALUE;
        public int navMarginRight = Integer.MIN_VALUE;
        public int privacyColor = R.color.black;
        public int switchBtnColor = Integer.MIN_VALUE;
        /**
         * Starts at 0, not at an R.color id or Integer.MIN_VALUE.
         */
        public int checkboxColor;

        public int privacyMarginTop = Integer.MIN_VALUE;
        public int privacyMarginBottom = Integer.MIN_VALUE;
        public int privacyMarginLeft = Integer.MIN_VALUE;
        public int privacyMarginRight = Integer.MIN_VALUE;
        public int sloganTextColor = R.color.slogan;
        public int privacyTextSize = Integer.MIN_VALUE;
        public int sloganPaddingTop = Integer.MIN_VALUE;
        public int sloganPaddingBottom = Integer.MIN_VALUE;
        public int sloganPaddingLeft = Integer.MIN_VALUE;
        public int sloganPaddingRight = Integer.MIN_VALUE;
        public String loginLabel = "一键登录";
        /**
         * Also starts at 0, while the other privacy color fields start from R.color ids.
         */
        public int privacyLinkColor;
        public int loginTextColorDefault = R.color.white;
        public int navTitleColor = Integer.MIN_VALUE;
        public int checkedTextColor = Integer.MIN_VALUE;
        public int loginTextSize = Integer.MIN_VALUE;
        /**
         * Resource name strings such as this one, backIconResName and checkboxResName come with
         * defaults. The matching Drawable fields start as null.
         */
        public String loginIconResName = "quick_login_login";
        public Drawable loginIcon;
        public int loginBtnMarginTop = Integer.MIN_VALUE;
        public int loginBtnMarginBottom = Integer.MIN_VALUE;
        public int loginBtnMarginLeft = Integer.MIN_VALUE;
        public int loginBtnMarginRight = Integer.MIN_VALUE;
        /**
         * The four privacy text parts start as empty strings, not null. Joining them works unless
         * a setter later stores null.
         */
        public String privacyPrefix = "";
        public String privacyName = "";
        public String privacySuffix = "";
        public String privacyEnd = "";
        public int privacyBaseColor = R.color.privacy_base_color;
        public int privacyHighlightColor = R.color.privacy_color;
        public int privacyBtnMarginTop = Integer.MIN_VALUE;
        public int privacyBtnMarginBottom = Integer.MIN_VALUE;
        public int privacyBtnMarginLeft = Integer.MIN_VALUE;
        public int privacyBtnMarginRight = Integer.MIN_VALUE;
        public String checkboxResName = "quick_login_check";
        public boolean privacyUnderline = false;
        public boolean privacyBold = false;
        public boolean autoCheckEnabled = false;
        public boolean privacyCheckEnabled = false;
        public int privacyTextGravity = Integer.MIN_VALUE;
        /**
         * The default agree word and the first two separators are fixed strings. privacySep3 below
         * has no default and stays null until set.
         */
        public String agreeText = "同意";
        public String privacySep1 = "、";
        public String privacySep2 = "、";
        public boolean switchEnabled = false;
        public String switchText = "切换其它登录方式";
        public int switchTextColor = R.color.switch_text_color;
        public int switchTextSize = Integer.MIN_VALUE;
        public String privacySep3;
        public View.OnClickListener onClickListener;
        public int switchMarginTop = Integer.MIN_VALUE;
        public int switchMarginBottom = Integer.MIN_VALUE;
        public int switchMarginLeft = Integer.MIN_VALUE;
        public int switchMarginRight = Integer.MIN_VALUE;
        public List<CustomViewItem> permissionItems;
        public View customView;
        /**
         * Has no initializer, so it is false by default, matching the explicit false flags around
         * it.
         */
        public boolean checkTipVisible;
        public int checkTipMarginTop = Integer.MIN_VALUE;
        public int checkTipMarginBottom = Integer.MIN_VALUE;
        /**
         * Defaults to 0.3f, while logoWidth and logoHeight default to 0.
         */
        public float logoSize = 0.3f;
        public int dialogGravity = Gravity.CENTER;
        public int logoWidth = 0;
        public int logoHeight = 0;
        public AuthPageListener privacyListener;
        public AuthPageListener authListener;
        public AuthPageListener authTimeoutListener;
        public boolean timeoutEnabled = false;
        public Integer loginTimeout;
        public Integer loginLabelColor;
        public Integer timeoutValue;
        public android.view.View.OnClickListener confirmListener;
        /**
         * Boxed color fields with an initializer of 0 start as a non-null 0. loginBgColor, which
         * has none, starts as null.
         */
        public Integer loginTextColor = 0;
        public Integer loginBgColor;
        public Integer loginPressedColor = 0;
        public Integer loginDisabledColor = 0;
        public Float loginAlphaPressed;
        public Float loginAlphaDisabled;
        /**
         * The default tip is a fixed Chinese sentence. The field type allows styled text.
         */
        public java.lang.CharSequence checkTipText = "请先同意条款";

        public Builder setDefaultColor(int color) {
            this.defaultColor = color;
            return this;
        }

        public Builder setHideStatusBar(boolean hide) {
            this.hideStatusBar = hide;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable drawable) {
            this.backgroundDrawable = drawable;
            return this;
        }

        public Builder setSubtitle(String text) {
            this.subtitle = text;
            return this;
        }

        public Builder setStatusBarColor(int color) {
            this.statusBarColor = color;
            return this;
        }

        public Builder setLogoText(String text) {
            this.sloganText = text;
            return this;
        }

        public Builder setLogoDrawable(Drawable drawable) {
            this.logoDrawable = drawable;
            return this;
        }

        /**
         * The caller's argument goes into navBgColor.
         */
        public Builder setTitleColor(int color) {
            this.navBgColor = color;
            return this;
        }

        /**
         * The caller's argument goes into titleTextColor.
         */
        public Builder setTitleSize(int color) {
            this.titleTextColor = color;
            return this;
        }

        public Builder setBackIcon(Drawable icon) {
            this.backIcon = icon;
            return this;
        }

        public Builder setNavHidden(boolean hidden) {
            this.navHidden = hidden;
            return this;
        }

        public Builder setLineColor(int color) {
            this.lineColor = color;
            return this;
        }

        public Builder setDialogWidth(int width) {
            this.dialogWidth = width;
            return this;
        }

        // A null argument leaves that margin unchanged.
        public Builder setBtnMargins(Integer left, Integer top, Integer right, Integer bottom) {
            // Parameters run left, top, right, bottom here. Every other four-value margin or
            // padding setter in this builder takes top, bottom, left, right, so reordering
            // arguments between them moves margins to the wrong side.
            if (left != null) this.btnMarginLeft = left;
            if (top != null) this.btnMarginTop = top;
            if (right != null) this.btnMarginRight = right;
            if (bottom != null) this.btnMarginBottom = bottom;
            return this;
        }

        public Builder setTranslucent(boolean translucent) {
            this.translucent = translucent;
            return this;
        }

        /**
         * Writes navTitle, not the subtitle field, which only setSubtitle writes.
         */
        public Builder setSubtitleText(String text) {
            this.navTitle = text;
            return this;
        }

        /**
         * Writes navTitleSize, replacing its default of 20.
         */
        public Builder setSubtitleSizeValue(int size) {
            this.navTitleSize = size;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder setSwitchVisible(boolean visible) {
            this.switchVisible = visible;
            return this;
        }

        public Builder setLogoMarginTop(int margin) {
            this.logoMarginTop = margin;
            return this;
        }

        public Builder setSloganMarginTop(int margin) {
            this.sloganMarginTop = margin;
            return this;
        }

        public Builder setLogoMarginBottom(int margin) {
            this.logoMarginBottom = margin;
            return this;
        }

        public Builder setNumberMarginTop(int margin) {
            this.numberMarginTop = margin;
            return this;
        }

        /**
         * Each null argument is skipped, so the field keeps its current value. For example,
         * setNavMargins(10, null, null, null) sets only navMarginTop to 10, and the other three
         * stay at Integer.MIN_VALUE or at an earlier value.
         */
        public Builder setNavMargins(Integer top, Integer bottom, Integer left, Integer right) {
            if (top != null) this.navMarginTop = top;
            if (bottom != null) this.navMarginBottom = bottom;
            if (left != null) this.navMarginLeft = left;
            if (right != null) this.navMarginRight = right;
            return this;
        }

        /**
         * Replaces the R.color.black resource id default.
         */
        public Builder setPrivacyColor(int color) {
            this.privacyColor = color;
            return this;
        }

        public Builder setSwitchBtnColor(int color) {
            this.switchBtnColor = color;
            return this;
        }

        public Builder setCheckboxColor(int color) {
            this.checkboxColor = color;
            return this;
        }

        /**
         * Same null-skipping rule as setNavMargins, with the same top, bottom, left, right order.
         */
        public Builder setPrivacyMargins(Integer top, Integer bottom, Integer left, Integer right) {
            if (top != null) this.privacyMarginTop = top;
            if (bottom != null) this.privacyMarginBottom = bottom;
            if (left != null) this.privacyMarginLeft = left;
            if (right != null) this.privacyMarginRight = right;
            return this;
        }

        public Builder setSloganTextColor(int color) {
            this.sloganTextColor = color;
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            this.privacyTextSize = size;
            return this;
        }

        /**
         * Padding values follow the same order and null-skipping rule as the margin setters. A
         * later call only overwrites the sides it passes as non-null.
         */
        public Builder setSloganPadding(Integer top, Integer bottom, Integer left, Integer right) {
            if (top != null) this.sloganPaddingTop = top;
            if (bottom != null) this.sloganPaddingBottom = bottom;
            if (left != null) this.sloganPaddingLeft = left;
            if (right != null) this.sloganPaddingRight = right;
            return this;
        }

        /**
         * The value is copied into the config's loginText field, not a field named loginLabel.
         */
        public Builder setLoginLabel(String label) {
            this.loginLabel = label;
            return this;
        }

        /**
         * Stored as given, so passing null clears a color set earlier.
         */
        public Builder setLoginLabelColor(Integer labelColor) {
            this.loginLabelColor = labelColor;
            return this;
        }

        /**
         * No null check and no range check. The Integer is stored as is.
         */
        public Builder setTimeoutValue(Integer value) {
            this.timeoutValue = value;
            return this;
        }

        public Builder setPrivacyLinkColor(int color) {
            this.privacyLinkColor = color;
            return this;
        }

        public Builder setLoginTextColorDefault(int color) {
            this.loginTextColorDefault = color;
            return this;
        }

        public Builder setNavTitleColor(int color) { this.navTitleColor = color; return this; }

        public Builder setCheckedTextColor(int color) { this.checkedTextColor = color; return this; }

        /**
         * Unset, the size stays at Integer.MIN_VALUE.
         */
        public Builder setLoginTextSize(int size) {
            this.loginTextSize = size;
            return this;
        }

        /**
         * Only the name is stored. The Drawable from setLoginIcon is kept separately, and neither
         * setter clears the other.
         */
        public Builder setLoginIconResName(String resName) {
            this.loginIconResName = resName;
            return this;
        }

        public Builder setLoginIcon(Drawable drawable) {
            this.loginIcon = drawable;
            return this;
        }

        /**
         * Margins here follow the top, bottom, left, right order. Null arguments are skipped.
         */
        public Builder setLoginBtnMargin(Integer top, Integer bottom, Integer left, Integer right) {
            if (top != null) this.loginBtnMarginTop = top;
            if (bottom != null) this.loginBtnMarginBottom = bottom;
            if (left != null) this.loginBtnMarginLeft = left;
            if (right != null) this.loginBtnMarginRight = right;
            return this;
        }

        /**
         * There is no null check, so null replaces the default 0.
         */
        public Builder setLoginTextColor(Integer color) {
            this.loginTextColor = color;
            return this;
        }

        /**
         * All three values are assigned unconditionally, unlike the margin setters. For example,
         * setLoginBgColors(c, null, null) sets the normal color to c and turns both pressed and
         * disabled from 0 into null.
         */
        public Builder setLoginBgColors(Integer normal, Integer pressed, Integer disabled) {
            this.loginBgColor = normal;
            this.loginPressedColor = pressed;
            this.loginDisabledColor = disabled;
            return this;
        }

        /**
         * Both alphas are assigned unconditionally. Passing null for one resets it to the unset
         * state.
         */
        public Builder setLoginAlphas(Float pressedAlpha, Float disabledAlpha) {
            this.loginAlphaPressed = pressedAlpha;
            this.loginAlphaDisabled = disabledAlpha;
            return this;
        }

        /**
         * Neither argument is null-checked. A null replaces the empty-string default, and a caller
         * who later concatenates the parts must handle that.
         */
        public Builder setPrivacyPrefixes(String prefix, String name) {
            this.privacyPrefix = prefix;
            this.privacyName = name;
            return this;
        }

        /**
         * Same unconditional assignment as setPrivacyPrefixes, for the two trailing parts.
         */
        public Builder setPrivacySuffixes(String suffix, String end) {
            this.privacySuffix = suffix;
            this.privacyEnd = end;
            return this;
        }

        /**
         * Both colors must be supplied together. The defaults are the privacy_base_color and
         * privacy_color resource ids.
         */
        public Builder setPrivacyColors(int base, int highlight) {
            this.privacyBaseColor = base;
            this.privacyHighlightColor = highlight;
            return this;
        }

        /**
         * Null arguments are skipped, so any side left null keeps Integer.MIN_VALUE or an earlier
         * value.
         */
        public Builder setPrivacyBtnMargins(Integer top, Integer bottom, Integer left, Integer right) {
            if (top != null) this.privacyBtnMarginTop = top;
            if (bottom != null) this.privacyBtnMarginBottom = bottom;
            if (left != null) this.privacyBtnMarginLeft = left;
            if (right != null) this.privacyBtnMarginRight = right;
            return this;
        }

        public Builder setPrivacyUnderline(boolean underline) {
            this.privacyUnderline = underline;
            return this;
        }

        public Builder setPrivacyBold(boolean bold) {
            this.privacyBold = bold;
            return this;
        }

        public Builder setAutoCheckEnabled(boolean enabled) {
            this.autoCheckEnabled = enabled;
            return this;
        }

        /**
         * Independent of setAutoCheckEnabled. Each flag has its own setter and starts as false.
         */
        public Builder setPrivacyCheckEnabled(boolean enabled) {
            this.privacyCheckEnabled = enabled;
            return this;
        }

        public Builder setPrivacyTextGravity(int gravity) {
            this.privacyTextGravity = gravity;
            return this;
        }

        /**
         * Writes loginTimeout only. isTimeoutEnabled is not changed here, only through
         * setTimeoutListener.
         */
        public Builder setLoginTimeout(Integer timeout) {
            this.loginTimeout = timeout;
            return this;
        }

        /**
         * Each null argument keeps the current value. For example, setPrivacyTexts(null, null,
         * null, " and ") sets only privacySep3, the one part that starts as null.
         */
        public Builder setPrivacyTexts(String agree, String sep1, String sep2, String sep3) {
            if (agree != null) this.agreeText = agree;
            if (sep1 != null) this.privacySep1 = sep1;
            if (sep2 != null) this.privacySep2 = sep2;
            if (sep3 != null) this.privacySep3 = sep3;
            return this;
        }

        public Builder setSwitchEnabled(boolean enabled) {
            this.switchEnabled = enabled;
            return this;
        }

        public Builder setSwitchText(String text) {
            this.switchText = text;
            return this;
        }

        public Builder setSwitchTextColor(int color) {
            this.switchTextColor = color;
            return this;
        }

        /**
         * The size stays Integer.MIN_VALUE unless set here.
         */
        public Builder setSwitchTextSize(int size) {
            this.switchTextSize = size;
            return this;
        }

        /**
         * Replaces any listener set earlier. The builder keeps one listener here, not a list.
         */
        public Builder setOnClickListener(View.OnClickListener listener) {
            this.onClickListener = listener;
            return this;
        }

        public Builder setCheckboxResName(String resName) {
            this.checkboxResName = resName;
            return this;
        }

        /**
         * Same top, bottom, left, right order and null skipping as the other margin setters.
         */
        public Builder setSwitchMargins(Integer top, Integer bottom, Integer left, Integer right) {
            if (top != null) this.switchMarginTop = top;
            if (bottom != null) this.switchMarginBottom = bottom;
            if (left != null) this.switchMarginLeft = left;
            if (right != null) this.switchMarginRight = right;
            return this;
        }

        /**
         * Builds the list lazily on the first call. Each call appends a new item, so order is kept
         * and the same view can be added more than once. A config built before the first call
         * holds null here. Configs built later share this list, so they also see items added
         * afterwards.
         */
        public Builder addPermissionItem(View view, View.OnClickListener listener) {
            if (this.permissionItems == null) {
                this.permissionItems = new ArrayList<>();
            }
            CustomViewItem item = new CustomViewItem();

            item.setView(view);
            item.setOnClickListener(listener);
            this.permissionItems.add(item);
            return this;
        }

        /**
         * Replaces any earlier custom view. It is stored by reference.
         */
        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        /**
         * Separate from setOnClickListener. Both can be set and each goes to its own config field.
         */
        public Builder setConfirmListener(android.view.View.OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public Builder setAuthListener(AuthPageListener listener) {
            this.authListener = listener;
            return this;
        }

        public Builder setPrivacyListener(AuthPageListener listener) {
            this.privacyListener = listener;
            return this;
        }

        /**
         * Sets the timeout listener and its enabled flag in one call, so the two values always
         * change together. It returns void, so it has to be called as its own statement, not
         * inside a chain.
         */
        public void setTimeoutListener(AuthPageListener listener, boolean enabled) {
            this.authTimeoutListener = listener;
            this.timeoutEnabled = enabled;
        }

        public Builder setCheckTipVisible(boolean visible) {
            this.checkTipVisible = visible;
            return this;
        }

        /**
         * Accepts any CharSequence, including null, which replaces the default prompt.
         */
        public Builder setCheckTipText(java.lang.CharSequence text) {
            this.checkTipText = text;
            return this;
        }

        /**
         * Takes only top and bottom. A null argument keeps that side's current value.
         */
        public Builder setCheckTipMargins(Integer top, Integer bottom) {
            if (top != null) this.checkTipMarginTop = top;
            if (bottom != null) this.checkTipMarginBottom = bottom;
            return this;
        }

        /**
         * The name given here is stored in backIconResName.
         */
        public Builder setLogoResName(String resName) {
            this.backIconResName = resName;
            return this;
        }

        /**
         * Only the float field is written. logoWidth and logoHeight are left unchanged.
         */
        public Builder setLogoSize(float size) {
            this.logoSize = size;
            return this;
        }

        public Builder setDialogGravity(int gravity) {
            this.dialogGravity = gravity;
            return this;
        }

        /**
         * A null argument keeps that dimension's current value, which is 0 unless set earlier.
         */
        public Builder setLogoWidthHeight(Integer width, Integer height) {
            if (width != null) this.logoWidth = width;
            if (height != null) this.logoHeight = height;
            return this;
        }

        /**
         * Can be called more than once. Each call creates a new config that captures the current
         * primitive and boxed values, while all configs share the builder's drawables, views,
         * listeners and permission list.
         */
        public AuthPageConfig build() {
            return new AuthPageConfig(this);
        }
    }

}
