/*
 * Shows one full-screen intro picture. newInstance puts the drawable resource id into the fragment
 * arguments, and onCreateView inflates the slide layout and sets that resource on its image.
 */
package com.sylarel.international.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarel.international.R;

/**
 * One intro page: a full-screen picture given as a drawable resource.
 */
public class SlideFragment extends Fragment {

    private static final String ARG_IMAGE_RES = "image_res";

    /**
     * The id goes into the arguments and not into a field, because Android keeps a fragment's
     * arguments when it re-creates the fragment.
     */
    public static SlideFragment newInstance(int imageRes) {
        SlideFragment fragment = new SlideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RES, imageRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_slide, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.slide_image);
        // Without arguments the image is left as the layout defines it.
        if (getArguments() != null) {
            image.setImageResource(getArguments().getInt(ARG_IMAGE_RES));
        }
        return view;
    }
}
