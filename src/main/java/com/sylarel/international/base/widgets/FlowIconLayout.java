package com.sylarel.international.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarel.international.base.model.BadgesIcon;
import com.sylarel.international.base.utils.ImageHelper;

import java.util.List;

/**
 * Row of small badge icons that wraps onto further rows when it runs out of width. It hides itself
 * when there is no icon to show.
 */
public class FlowIconLayout extends ViewGroup {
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int spacing = dp(SPACING_DP);
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (bounded && lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
                totalHeight += lineHeight + spacing;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int spacing = dp(SPACING_DP);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
