/*
 * A DialogFragment with one message line and no title that the user cannot dismiss. setMessage
 * stores the text in mMessage and, once the view exists, also updates mTvMessage, so the text can
 * be set before or after show. The dialog is added under a fixed tag.
 */
package com.sylarel.international.base.views;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sylarel.international.R;

/**
 * Small non-cancelable dialog that shows the state of clearing the cache ("Cleaning", "Done").
 * The message can be set before and while it is shown.
 */
public class CleanCacheDialog extends DialogFragment {
    private static final String TAG = "CleanCacheDialog";
    /**
     * Holds the text until onCreateView can apply it.
     */
    private String mMessage;
    private TextView mTvMessage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The title feature must be requested before the dialog's content is set.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Back presses and outside taps cannot close it, so the caller must dismiss it.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_clean_cache, container, false);
        mTvMessage = view.findViewById(R.id.clean_cache_message);
        // Shows any message set before the view existed.
        mTvMessage.setText(mMessage);
        return view;
    }

    public void setMessage(String message) {
        mMessage = message;
        // Before onCreateView runs the TextView is null, so only mMessage is updated.
        if (mTvMessage != null) {
            mTvMessage.setText(message);
        }
    }

    public void show(FragmentManager manager) {
        // The fixed tag lets the dialog be found by findFragmentByTag.
        show(manager, TAG);
    }
}
