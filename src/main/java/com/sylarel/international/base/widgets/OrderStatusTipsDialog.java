package com.sylarel.international.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.sylarel.international.base.BaseDialog;

/**
 * A dialog whose content is the given layout; its views are reached by id.
 */
public class OrderStatusTipsDialog extends BaseDialog {
    private final View mContentView;

    public OrderStatusTipsDialog(Context context, int layoutResId) {
        super(context);
        mContentView = LayoutInflater.from(context).inflate(layoutResId, null);
        mDialog.setContentView(mContentView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) mContentView.findViewById(id);
    }

    public void setONclickListener(int id, View.OnClickListener listener) {
        View view = mContentView.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * Sizes the dialog as fractions of the screen, e.g. (0.65, 1) is 65% of its height and its full
     * width.
     */
    public void setHightAndWidth(double height, double width) {
        Window window = mDialog.getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        window.setLayout((int) (metrics.widthPixels * width), (int) (metrics.heightPixels * height));
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }
}
