/*
 * Builds one TagView per Tag inside the flow layout on each setTags call, styling it from the
 * tag's title, colour, background and checked state. Taps on any tag go to the single listener in
 * mOnTagClickListener. That field is read at tap time, so the listener may be set before or after
 * setTags.
 */
package com.sylarel.international.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.international.base.model.Tag;

import java.util.List;

/**
 * A wrapping row of tags (search history, "you may want to find"); a tap on a tag is reported with
 * the tag.
 */
public class TagListView extends FlowLayout {
    private OnTagClickListener mOnTagClickListener;

    public TagListView(Context context) {
        super(context);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows these tags in place of the ones shown before.
     */
    public void setTags(List<Tag> tags) {
        // Old tags are removed first, so a null list leaves the view empty rather than keeping
        // stale tags.
        removeAllViews();
        if (tags == null) {
            return;
        }
        int margin = dp(4);
        for (final Tag tag : tags) {
            final TagView tagView = new TagView(getContext());
            tagView.setText(tag.getTitle());
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // A zero colour or background leaves the TagView's default look in place.
            if (tag.getColor() != 0) {
                tagView.setTextColor(tag.getColor());
            }
            if (tag.getBg() != 0) {
                tagView.setBackgroundResource(tag.getBg());
            }
            tagView.setPadding(dp(12), dp(5), dp(12), dp(5));
            tagView.setSingleLine(true);
            tagView.setSelected(tag.isChecked());
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        // Passes the tapped view along with its Tag, so the listener can change
                        // that one view, for example its selected state.
                        mOnTagClickListener.onTagClick(tagView, tag);
                    }
                }
            });
            // Each tag gets a 4dp margin on all four sides inside the flow rows.
            MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            addView(tagView, lp);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /**
     * Converts dp to pixels by display density and truncates. At density 2, dp(12) gives 24.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }
}
