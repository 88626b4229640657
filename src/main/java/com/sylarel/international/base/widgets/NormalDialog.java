/*
 * Builds a one-message dialog: it inflates dialog_normal into the base dialog's mDialog, fills in
 * the content text and wires the confirm view to dismiss.
 */
package com.sylarel.international.base.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.base.BaseDialog;

/**
 * Shows a text in full (e.g. a shop notice) with one button that closes the dialog.
 */
public class NormalDialog extends BaseDialog {

    public NormalDialog(Context context, String content) {
        super(context);
        // No parent is given here; the view becomes the dialog's content on the next line.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_normal, null);
        mDialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tv_normal_dialog_content)).setText(content);
        view.findViewById(R.id.tv_normal_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
