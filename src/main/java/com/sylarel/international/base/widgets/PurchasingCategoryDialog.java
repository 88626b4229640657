package com.sylarel.international.base.widgets;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sylarel.international.R;
import com.sylarel.international.base.model.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the buyer's purchasing categories (several) from tags. Confirm reports the chosen names
 * and ids, each joined with ",".
 */
public class PurchasingCategoryDialog extends DialogFragment {
    private static final String TAG = "PurchasingCategoryDialog";
    private List<Tag> mTags = new ArrayList<>();
    private OnBacke mOnBack;
    private TagListView mTagListView;

    public PurchasingCategoryDialog() {
    }

    public PurchasingCategoryDialog(Activity activity, List<Tag> tags) {
        replaceAll(tags);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_purchasing_category, container, false);
        mTagListView = view.findViewById(R.id.purchasing_category_tags);
        mTagListView.setTags(mTags);
        mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                tag.setChecked(!tag.isChecked());
                tagView.setSelected(tag.isChecked());
            }
        });
        view.findViewById(R.id.purchasing_category_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder names = new StringBuilder();
                StringBuilder values = new StringBuilder();
                for (Tag tag : mTags) {
                    if (tag.isChecked()) {
                        if (names.length() > 0) {
                            names.append(",");
                            values.append(",");
                        }
                        names.append(tag.getTitle());
                        values.append(tag.getId());
                    }
                }
                if (mOnBack != null) {
                    mOnBack.onBack(names.toString(), values.toString());
                }
                dismiss();
            }
        });
        return view;
    }

    public void setSelect(OnBacke onBack) {
        mOnBack = onBack;
    }

    /**
     * Shows these tags (the list is kept, not copied).
     */
    public void replaceAll(List<Tag> tags) {
        mTags = tags == null ? new ArrayList<Tag>() : tags;
        if (mTagListView != null) {
            mTagListView.setTags(mTags);
        }
    }

    /**
     * Checks the tags at these positions and unchecks the others.
     */
    public void setSelected(List<Integer> positions) {
        for (int i = 0; i < mTags.size(); i++) {
            mTags.get(i).setChecked(positions.contains(i));
        }
        if (mTagListView != null) {
            mTagListView.setTags(mTags);
        }
    }

    public void show(FragmentManager manager) {
        show(manager, TAG);
    }

    public interface OnBacke {
        void onBack(String name, String value);
    }
}
