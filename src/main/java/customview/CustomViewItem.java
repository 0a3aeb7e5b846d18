/*
 * Plain pair of a View and the click listener meant for it, exposed through public fields and
 * accessors; nothing here attaches the listener to the view.
 */
package customview;

import android.view.View;

public class CustomViewItem {
    public View view;
    public View.OnClickListener onClickListener;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
