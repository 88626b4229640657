package com.sylarel.international.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylarel.international.base.model.BadgesIcon;
import com.sylarel.international.base.utils.ImageHelper;

import java.util.List;

/**
 * Row of small badge icons that wraps onto further rows when it runs out of width. It hides itself
 * when there is no icon to show. The rows are FlowLayout's, with a small spacing.
 */
public class FlowIconLayout extends FlowLayout {
    private static final int ICON_HEIGHT_DP = 14;
    private static final int SPACING_DP = 4;

    public FlowIconLayout(Context context) {
        this(context, null);
    }

    public FlowIconLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowIconLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSpacing(dp(SPACING_DP));
    }

    /**
     * One icon per badge with a picture; null entries are skipped.
     */
    public void setImages(List<BadgesIcon> icons) {
        removeAllViews();
        if (icons != null) {
            for (BadgesIcon icon : icons) {
                if (icon == null || icon.getIconUrl() == null || icon.getIconUrl().isEmpty()) {
                    continue;
                }
                ImageView imageView = new ImageView(getContext());
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(ICON_HEIGHT_DP)));
                ImageHelper.loadImage(getContext(), icon.getIconUrl(), imageView);
            }
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
