package com.sylarel.international.base.views;

import android.content.Context;

import com.sylarel.international.R;

/**
 * Spinner dialog with a message ("Loading" unless set), not closed by outside taps.
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.loading));
        setCanceledOnTouchOutside(false);
    }
}
