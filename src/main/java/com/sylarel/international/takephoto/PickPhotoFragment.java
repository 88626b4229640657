/*
 * Inflates a two-choice sheet. The album choice starts the gallery pick from the host activity and
 * closes the sheet. The cancel choice, or any other cancel of the dialog, reaches the listener set
 * by setOnCancelListener.
 */
package com.sylarel.international.takephoto;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.international.R;

/**
 * Bottom choice for a web page's file chooser: pick a photo from the album, or cancel. The picked
 * photo comes back to the hosting activity's onActivityResult (see EasyImage).
 */
public class PickPhotoFragment extends DialogFragment {
    private DialogInterface.OnCancelListener mOnCancelListener;

    public static PickPhotoFragment newInstance() {
        return new PickPhotoFragment();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_photo, container, false);
        view.findViewById(R.id.tv_pick_photo_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyImage.openGallery(getActivity());
                // dismiss, unlike cancel, does not run onCancel, so choosing the album never
                // reports a cancel; the gallery result arrives later in the activity.
                dismiss();
            }
        });
        view.findViewById(R.id.tv_pick_photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling rather than dismissing goes through onCancel below, the same path as
                // the back key.
                getDialog().cancel();
            }
        });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener is optional; without one, a cancel only closes the sheet.
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }
}
