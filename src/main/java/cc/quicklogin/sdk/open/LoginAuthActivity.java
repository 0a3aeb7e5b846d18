/*
 * Builds and runs the one-tap login page from the AuthPageConfig held by UiConfigHolder, filling
 * the layout's views from config values and from the "mobile" and "operatorType" intent extras.
 * Results go out through send, which calls the config's auth listener and broadcasts the code on
 * the MAIN_ACTION local broadcast; the page closes itself when code 50101 arrives on LOGIN_ACTION.
 * buildPage needs config loaded and the layout set first, and it fills loginButton, checkBox and
 * checkTip, which onLoginTap reads later. Delayed tasks go on one main-thread handler that
 * onDestroy clears.
 */
package cc.quicklogin.sdk.open;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.login.config.AuthPageConfig;
import app.login.config.AuthPageListener;

import cc.quicklogin.sdk.R;

import common.Logger;
import common.MobileNetwork;

import customview.CustomViewItem;

import errors.ErrorCodes;

import ui.LocalBroadcast;
import ui.UiConfigHolder;

// 一键登录授权页，按 AuthPageConfig 绘制，经 LocalBroadcast 与会话通信
public class LoginAuthActivity extends Activity {
    /**
     * Sentinel for "not configured": a config value equal to Integer.MIN_VALUE keeps the layout's
     * own margin, padding, size or color, as checked by margins, or and the individual builders.
     */
    public static final int UNSET = Integer.MIN_VALUE;
    public AuthPageConfig config;
    /**
     * Main-looper handler that holds the page timeout and the post-login finish; onDestroy removes
     * both so neither runs on a destroyed page.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public CheckBox checkBox;
    public TextView privacyText;
    public TextView checkTip;
    public Button loginButton;
    /**
     * Set only once a login tap passes the privacy and mobile-data checks, so a pending page
     * timeout does not cancel a login already in progress.
     */
    public boolean loginTapped;
    /**
     * Posted by buildPage; when no accepted login tap has happened, it notifies the timeout
     * listener with PRE_LOGIN_TIMEOUT, reports USER_CANCELLED through send and closes the page.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!loginTapped) {
                AuthPageListener listener = config.getAuthTimeoutListener();
                if (listener != null) {
                    listener.onEvent(ErrorCodes.PRE_LOGIN_TIMEOUT.getCode(), ErrorCodes.PRE_LOGIN_TIMEOUT.getMsg());
                }
                send(ErrorCodes.USER_CANCELLED.getCode(), ErrorCodes.USER_CANCELLED.getMsg());
                finish();
            }
        }
    };
    /**
     * Closes the page only for code 50101; any other code, or an intent without the extra (read as
     * -1), is ignored.
     */
    public final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("code", -1) == 50101) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the try, so the receiver is in place even when building fails, and
        // onDestroy's unregister always has a matching registration.
        LocalBroadcast.getInstance(this).register(cancelReceiver,
                new IntentFilter("cc.bitlib.quicklogin.LOGIN_ACTION"));
        try {
            config = UiConfigHolder.getInstance().getConfig();
            setContentView(R.layout.quick_login_auth);
            buildPage();
        } catch (Exception e) {
            Logger.warn("授权页构建失败：" + e);
            send(ErrorCodes.AUTH_PAGE_ERROR.getCode(), ErrorCodes.AUTH_PAGE_ERROR.getMsg());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        LocalBroadcast.getInstance(this).unregister(cancelReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and treated as a cancel, the same as onBackPressed, so either
        // path reports USER_CANCELLED instead of just closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    public void cancel() {
        send(ErrorCodes.USER_CANCELLED.getCode(), ErrorCodes.USER_CANCELLED.getMsg());
        finish();
    }

    /**
     * The config listener is skipped when config is null, as after a load failure, but the
     * broadcast still goes out; only the code travels in the broadcast, not the message.
     */
    public void send(int code, String msg) {
        if (config != null && config.getAuthListener() != null) {
            config.getAuthListener().onEvent(code, msg);
        }
        Intent intent = new Intent("cc.bitlib.quicklogin.MAIN_ACTION");
        intent.putExtra("code", code);
        LocalBroadcast.getInstance(this).send(intent);
    }

    /**
     * Builds in a fixed order (window, background, nav, logo, number, slogan, button, switch,
     * privacy), and only then starts the page timeout, so the timer cannot fire on a half-built
     * page.
     */
    public void buildPage() {
        String operatorType = getIntent().getStringExtra("operatorType");
        buildWindow();
        if (config.getBackgroundDrawable() != null) {
            findViewById(R.id.quick_login_root).setBackground(config.getBackgroundDrawable());
        }
        buildNav();

        ImageView logo = findViewById(R.id.quick_login_logo);
        if (config.getLogoDrawable() == null) {
            logo.setVisibility(View.GONE);
        } else {
            logo.setImageDrawable(config.getLogoDrawable());
            int width = dp(config.getLogoWidth());
            int height = dp(config.getLogoHeight());
            // When either configured dimension is zero or negative, the dp sizes are dropped for a
            // square sized as a fraction of screen width: a logoSize of 0.2 on a 1080 px wide
            // screen gives 216 × 216 px.
            if (config.getLogoWidth() <= 0 || config.getLogoHeight() <= 0) {
                width = (int) (config.getLogoSize() * getResources().getDisplayMetrics().widthPixels);
                height = width;
            }
            logo.getLayoutParams().width = width;
            logo.getLayoutParams().height = height;
            margins(logo, UNSET, config.getLogoMarginTop(), UNSET, config.getLogoMarginBottom());
        }

        TextView number = findViewById(R.id.quick_login_number);
        number.setText(getIntent().getStringExtra("mobile"));
        margins(number, UNSET, config.getNumberMarginTop(), UNSET, UNSET);

        TextView slogan = findViewById(R.id.quick_login_slogan);
        String sloganText = config.getSlogan();
        // The default slogan follows the operator: "CT" and "CU" have their own text, and any
        // other value, including a missing extra, gets the third one.
        if (sloganText == null) {
            sloganText = "CT".equals(operatorType) ? "天翼账号提供认证服务"
                    : "CU".equals(operatorType) ? "中国联通提供认证服务" : "中国移动提供认证服务";
        }
        slogan.setText(sloganText);
        slogan.setTextColor(getColor(config.getSloganTextColor()));
        margins(slogan, UNSET, config.getSloganMarginTop(), UNSET, UNSET);
        // Each padding side keeps the layout's current pixel value when UNSET, otherwise it is
        // converted from dp.
        slogan.setPadding(or(config.getSloganPaddingLeft(), slogan.getPaddingLeft()),
                or(config.getSloganPaddingTop(), slogan.getPaddingTop()),
                or(config.getSloganPaddingRight(), slogan.getPaddingRight()),
                or(config.getSloganPaddingBottom(), slogan.getPaddingBottom()));

        buildLoginButton();
        buildSwitch();
        buildPrivacy(operatorType);

        // The timeout value is in seconds, widened to long milliseconds: a value of 30 posts the
        // task 30000 ms later.
        if (config.isTimeoutEnabled() && config.getTimeoutValue() != null) {
            handler.postDelayed(timeoutTask, config.getTimeoutValue() * 1000L);
        }
    }

    public void buildWindow() {
        if (config.isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (config.isHideStatusBar()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        if (config.isTranslucent()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Config colors passed through getColor are color resource ids; the ones applied directly,
        // such as line or nav title color, are ARGB ints.
        getWindow().setStatusBarColor(getColor(config.getStatusBarColor()));
        getWindow().setBackgroundDrawable(new ColorDrawable(getColor(config.getDefaultColor())));
        // A dialog width switches the window to dialog sizing: that width in dp, height wrapping
        // the content, and the configured gravity.
        if (config.getDialogWidth() != UNSET) {
            getWindow().setLayout(dp(config.getDialogWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(config.getDialogGravity());
        }
    }

    public void buildNav() {
        View nav = findViewById(R.id.quick_login_nav);
        nav.setVisibility(config.isNavHidden() ? View.GONE : View.VISIBLE);
        nav.setBackgroundColor(getColor(config.getNavBgColor()));
        View line = findViewById(R.id.quick_login_line);
        // An UNSET line color hides the divider entirely rather than leaving the layout's default
        // color.
        if (config.getLineColor() == UNSET) {
            line.setVisibility(View.GONE);
        } else {
            line.setBackgroundColor(config.getLineColor());
        }

        TextView title = findViewById(R.id.quick_login_title);
        title.setText(config.getNavTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getNavTitleSize());
        title.setTextColor(getColor(config.getTitleTextColor()));
        // A nav title color int, when set, overrides the resource color applied just above.
        if (config.getNavTitleColor() != UNSET) {
            title.setTextColor(config.getNavTitleColor());
        }
        margins(title, config.getNavMarginLeft(), config.getNavMarginTop(), config.getNavMarginRight(),
                config.getNavMarginBottom());

        TextView subtitle = findViewById(R.id.quick_login_subtitle);
        if (config.getSubtitle() == null) {
            subtitle.setVisibility(View.GONE);
        } else {
            subtitle.setText(config.getSubtitle());
        }

        ImageView back = findViewById(R.id.quick_login_back);
        // A supplied drawable takes priority over looking up the icon by resource name.
        back.setImageDrawable(config.getBackIcon() != null ? config.getBackIcon() : drawable(config.getBackIconResName()));
        margins(back, config.getBtnMarginLeft(), config.getBtnMarginTop(), config.getBtnMarginRight(),
                config.getBtnMarginBottom());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public void buildLoginButton() {
        loginButton = findViewById(R.id.quick_login_login);
        loginButton.setText(config.getLoginText());
        if (config.getLoginTextSize() != UNSET) {
            loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getLoginTextSize());
        }
        // Normal text color is the label color int if present, otherwise the default color
        // resource; the pressed color falls back to it when unset or 0, so with no pressed color
        // the text does not change on press.
        int textColor = config.getLoginLabelColor() != null ? config.getLoginLabelColor()
                : getColor(config.getLoginTextColorDefault());
        int pressedText = orZero(config.getLoginTextColor(), textColor);
        // ColorStateList uses the first matching state set, so pressed must come before the empty
        // catch-all set.
        loginButton.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedText, textColor}));

        Drawable normal;
        Drawable pressed;
        Drawable disabled;
        // A solid background color gets pressed and disabled variants that default to the same
        // color; otherwise the icon is used, with separate copies for pressed and disabled so
        // their alpha can differ from the normal one.
        if (config.getLoginBgColor() != null) {
            int color = config.getLoginBgColor();
            normal = new ColorDrawable(color);
            pressed = new ColorDrawable(orZero(config.getLoginPressedColorValue(), color));
            disabled = new ColorDrawable(orZero(config.getLoginDisabledColorValue(), color));
        } else {
            Drawable base = config.getLoginIcon() != null ? config.getLoginIcon() : drawable(config.getLoginIconResName());
            normal = base;
            pressed = copy(base);
            disabled = copy(base);
        }
        // Alpha is a 0 to 1 fraction scaled to 0 to 255; a null value means fully opaque.
        pressed.setAlpha(alpha(config.getLoginAlphaPressedValue()));
        disabled.setAlpha(alpha(config.getLoginAlphaDisabledValue()));
        // StateListDrawable picks the first matching entry, so disabled comes first (a disabled
        // button never shows pressed) and the empty set last as the default.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{}, normal);
        loginButton.setBackground(background);
        margins(loginButton, config.getLoginBtnMarginLeft(), config.getLoginBtnMarginTop(),
                config.getLoginBtnMarginRight(), config.getLoginBtnMarginBottom());
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginTap(v);
            }
        });
    }

    /**
     * The confirm listener runs on every tap, even one then rejected. An unchecked required box
     * shows the tip or a toast and sends nothing. Mobile data off sends MOBILE_DATA_DISABLED but
     * leaves the button enabled for a retry. An accepted tap disables the button against repeat
     * taps and sends 50104.
     */
    public void onLoginTap(View v) {
        if (config.getConfirmListener() != null) {
            config.getConfirmListener().onClick(v);
        }
        if (config.isPrivacyCheckEnabled() && !checkBox.isChecked()) {
            if (config.isCheckTipVisible()) {
                checkTip.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, config.getCheckTipText(), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (!MobileNetwork.getInstance(this).isDataEnabled()) {
            send(ErrorCodes.MOBILE_DATA_DISABLED.getCode(), ErrorCodes.MOBILE_DATA_DISABLED.getMsg());
            return;
        }
        loginTapped = true;
        loginButton.setEnabled(false);
        send(50104, "点击登录");
        // The login timeout goes straight to postDelayed, so it is in milliseconds; this later
        // finish closes the page without sending a code.
        if (config.getLoginTimeout() != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, config.getLoginTimeout());
        }
    }

    /**
     * Also fills the extra container with the custom view and then the permission items, in list
     * order.
     */
    public void buildSwitch() {
        TextView link = findViewById(R.id.quick_login_switch);
        link.setVisibility(config.isSwitchVisible() ? View.VISIBLE : View.GONE);
        link.setText(config.getSwitchTextLabel());
        link.setTextColor(getColor(config.getSwitchTextColor()));
        if (config.getSwitchTextSize() != UNSET) {
            link.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getSwitchTextSize());
        }
        if (config.getSwitchBtnColor() != UNSET) {
            link.setBackgroundColor(config.getSwitchBtnColor());
        }
        margins(link, config.getSwitchMarginLeft(), config.getSwitchMarginTop(), config.getSwitchMarginRight(),
                config.getSwitchMarginBottom());
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.getOnClickListener() != null) {
                    config.getOnClickListener().onClick(v);
                }
                // The custom listener runs on every tap, but only an enabled switch reports 50103
                // and closes the page.
                if (config.isSwitchEnabled()) {
                    send(50103, "用户切换其他登录方式");
                    finish();
                }
            }
        });

        LinearLayout extra = findViewById(R.id.quick_login_extra);
        if (config.getCustomView() != null) {
            extra.addView(config.getCustomView());
        }
        if (config.getPermissionItems() != null) {
            for (CustomViewItem item : config.getPermissionItems()) {
                // Each item's view gets that item's own listener before being added.
                item.getView().setOnClickListener(item.getOnClickListener());
                extra.addView(item.getView());
            }
        }
    }

    /**
     * Builds the check tip, the checkbox and the clickable privacy sentence, and keeps the
     * sentence color in step with the checkbox.
     */
    public void buildPrivacy(String operatorType) {
        checkTip = findViewById(R.id.quick_login_check_tip);
        checkTip.setVisibility(View.GONE);
        checkTip.setText(config.getCheckTipText());
        checkTip.setTextColor(getColor(config.getPrivacyColor()));
        margins(checkTip, UNSET, config.getCheckTipMarginTop(), UNSET, config.getCheckTipMarginBottom());

        checkBox = findViewById(R.id.quick_login_checkbox);
        checkBox.setButtonDrawable(drawable(config.getCheckboxResName()));
        // A checkbox color of 0 keeps the drawable's own colors.
        if (config.getCheckboxColor() != 0) {
            checkBox.setButtonTintList(ColorStateList.valueOf(config.getCheckboxColor()));
        }
        checkBox.setChecked(config.isAutoCheckEnabled());
        margins(checkBox, config.getPrivacyBtnMarginLeft(), config.getPrivacyBtnMarginTop(),
                config.getPrivacyBtnMarginRight(), config.getPrivacyBtnMarginBottom());

        // The carrier's terms document is chosen by operator like the slogan, with the third name
        // for anything other than "CT" or "CU".
        String terms = "CT".equals(operatorType) ? "天翼账号服务与隐私协议"
                : "CU".equals(operatorType) ? "中国联通认证服务协议" : "中国移动认证服务条款";
        int highlight = getColor(config.getPrivacyHighlightColor());
        // User document links fall back to the carrier link's highlight color when their own color
        // is 0.
        int linkColor = config.getPrivacyLinkColor() != 0 ? config.getPrivacyLinkColor() : highlight;
        // The sentence is the lead text, the carrier terms (index 0), a separator, the prefix
        // document (index 1), a separator, the name document (index 2), an optional third
        // separator, then suffix and end. An empty name is skipped, but the other indices stay
        // fixed, so the listener index names a position rather than a count.
        SpannableStringBuilder text = new SpannableStringBuilder(config.getPrivacyText());
        link(text, 0, terms, highlight);
        text.append(config.getPrivacySep1());
        link(text, 1, config.getPrivacyPrefix(), linkColor);
        text.append(config.getPrivacySep2());
        link(text, 2, config.getPrivacyName(), linkColor);
        text.append(config.getPrivacySep3() == null ? "" : config.getPrivacySep3());
        text.append(config.getPrivacySuffix()).append(config.getPrivacyEnd());

        privacyText = findViewById(R.id.quick_login_privacy);
        privacyText.setText(text);
        // Spans receive taps only with LinkMovementMethod; a highlight color of 0 removes the
        // tinted tap background.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setHighlightColor(0);
        // The checked text color applies only while the box is checked and that color is set; the
        // listener below reapplies this rule on each change and hides the tip once checked.
        final int baseColor = getColor(config.getPrivacyBaseColor());
        privacyText.setTextColor(checkBox.isChecked() && config.getCheckedTextColor() != UNSET
                ? config.getCheckedTextColor() : baseColor);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                privacyText.setTextColor(checked && config.getCheckedTextColor() != UNSET
                        ? config.getCheckedTextColor() : baseColor);
                if (checked) {
                    checkTip.setVisibility(View.GONE);
                }
            }
        });
        if (config.getPrivacyTextSize() != UNSET) {
            privacyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getPrivacyTextSize());
        }
        if (config.getPrivacyTextGravity() != UNSET) {
            privacyText.setGravity(config.getPrivacyTextGravity());
        }
        margins(privacyText, config.getPrivacyMarginLeft(), config.getPrivacyMarginTop(),
                config.getPrivacyMarginRight(), config.getPrivacyMarginBottom());
    }

    // 《文档名》可点击；名称为空时不加
    public void link(SpannableStringBuilder text, final int index, final String name, final int color) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The start is taken before appending, so the span and optional bold cover both brackets
        // and the name; updateDrawState sets color and underline itself instead of using the
        // TextView's color.
        int start = text.length();
        text.append("《").append(name).append("》");
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (config.getPrivacyListener() != null) {
                    config.getPrivacyListener().onEvent(index, name);
                }
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(color);
                paint.setUnderlineText(config.isPrivacyUnderline());
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (config.isPrivacyBold()) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Each side left UNSET keeps the current pixel margin, and the others are converted from dp.
     * The cast requires the view's parent to give margin layout params.
     */
    public void margins(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left == UNSET ? params.leftMargin : dp(left), top == UNSET ? params.topMargin : dp(top),
                right == UNSET ? params.rightMargin : dp(right), bottom == UNSET ? params.bottomMargin : dp(bottom));
        view.setLayoutParams(params);
    }

    /**
     * The current value is already in pixels and is returned as is; only a configured value is
     * converted from dp.
     */
    public int or(int value, int current) {
        return value == UNSET ? current : dp(value);
    }

    /**
     * Both null and 0 fall back, so 0 (fully transparent black) cannot be chosen as a color:
     * orZero(0, c) returns c.
     */
    public int orZero(Integer value, int fallback) {
        return value == null || value == 0 ? fallback : value;
    }

    /**
     * The cast truncates: 0.5 gives 127, and null gives 255.
     */
    public int alpha(Float value) {
        return (int) ((value == null ? 1f : value) * 255);
    }

    /**
     * Converts dp to pixels with the screen density, truncating: 16 dp at density 2.0 gives 32 px.
     */
    public int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * A name that is not found resolves to id 0, which getDrawable rejects with an exception;
     * during onCreate that ends in the AUTH_PAGE_ERROR path.
     */
    public Drawable drawable(String name) {
        return getDrawable(getResources().getIdentifier(name, "drawable", getPackageName()));
    }

    /**
     * A new mutated instance keeps alpha changes from reaching drawables that share the same
     * state; without a constant state the same object is returned.
     */
    public Drawable copy(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        return state == null ? drawable : state.newDrawable().mutate();
    }
}
