/*
 * Confirmation dialog for changing the phone number, built on BaseDialog's mContext and mDialog.
 * "Cancel" dismisses it, while "continue" only notifies the registered listener.
 */
package com.sylarel.international.base.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarel.international.R;
import com.sylarel.international.base.BaseDialog;

/**
 * Asks the user to confirm a phone number change; "continue" tells the listener, "cancel" closes.
 */
public class ChangePhoneDialog extends BaseDialog {

    public interface OnItemContinueClickListener {
        void onItemContinueClick();
    }

    /**
     * Can be null; a continue tap is then ignored.
     */
    private OnItemContinueClickListener mListener;

    public ChangePhoneDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_phone, null);
        mDialog.setContentView(view);
        view.findViewById(R.id.change_phone_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.change_phone_dialog_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The dialog stays open after continue, so the listener must dismiss it if
                    // needed.
                    mListener.onItemContinueClick();
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemContinueClickListener listener) {
        mListener = listener;
    }

    public boolean isShow() {
        // Reports whether the underlying dialog is currently on screen.
        return mDialog.isShowing();
    }
}
