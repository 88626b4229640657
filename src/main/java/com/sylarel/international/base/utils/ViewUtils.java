/*
 * Static view and screen geometry helpers: they give a view's offset inside an ancestor, two
 * screen positions for popups placed relative to an anchor view, and the display size in pixels.
 * Each method stands alone, and none keeps any state between calls.
 */
package com.sylarel.international.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import cn.sylarel.android.utils.ScreenUtils;

public class ViewUtils {

    /**
     * Views whose simple class name equals this string add no offset while getLocationInView walks
     * up the tree.
     */
    private static final String FRAGMENT_CON = "NoSaveStateFrameLayout";

    /**
     * get the location of the child view in parent container
     *
     * @param parent the container view
     * @param child  the view to locate
     * @return return the location of child view in parent's container
     */
    public static Rect getLocationInView(View parent, View child) {
        // Adds up each view's hit-rect left and top while walking up from child until it reaches
        // parent or the activity's decor view. When the context is not an Activity, decorView
        // stays null and only parent stops the walk. Right and bottom come from the child's
        // measured size, so the result is valid only after layout.
        if (child == null || parent == null) {
            throw new IllegalArgumentException("parent and child can not be null .");
        }

        View decorView = null;
        Context mContext = child.getContext();
        if (mContext instanceof Activity) {
            decorView = ((Activity) mContext).getWindow().getDecorView();
        }
        View current = child;

        Rect rect = new Rect();
        Rect parentRect = new Rect();
        // When child is parent, the result is the child's own hit rect, which is in its parent's
        // coordinates.
        if (child == parent) {
            child.getHitRect(rect);
            return rect;
        }
        while (current != decorView && current != parent) {
            current.getHitRect(parentRect);
            if (!current.getClass().getSimpleName().equals(FRAGMENT_CON)) {
                rect.left += parentRect.left;
                rect.top += parentRect.top;
            }
            current = (View) current.getParent();
        }
        rect.right = rect.left + child.getMeasuredWidth();
        rect.bottom = rect.top + child.getMeasuredHeight();
        return rect;
    }

    public static int[] getCopyPopWindowLocationOnScreen(Context context, View anchor, View mPopupView) {
        int offset[] = new int[2];
        int location[] = new int[2];
        anchor.getLocationOnScreen(location);
        // A spec of 0 means size 0 with mode UNSPECIFIED, so the popup measures at its natural
        // size.
        mPopupView.measure(0, 0);
        int height = mPopupView.getMeasuredHeight();
        int width = mPopupView.getMeasuredWidth();
        // Centers the popup horizontally; for example, a 1080 px screen and a 400 px popup give
        // 540 - 200 = 340. The y value is the anchor's screen top plus half the popup height.
        offset[0] = ScreenUtils.getScreenWidth(context) / 2 - width / 2;
        offset[1] = location[1] + height / 2;
        return offset;
    }

    public static int[] getYiqichaPopWindowLocationOnScreen(Context context, View anchor, View mPopupView) {
        int offset[] = new int[2];
        int location[] = new int[2];
        anchor.getLocationOnScreen(location);
        mPopupView.measure(0, 0);
        mPopupView.getMeasuredHeight();
        int width = mPopupView.getMeasuredWidth();
        // Right-aligns the popup with a 15 dp margin from the screen edge and places it 35 dp
        // below the anchor's screen top.
        offset[0] = ScreenUtils.getScreenWidth(context) - width - (int) ScreenUtils.dpToPx(15.0f);
        offset[1] = location[1] + (int) ScreenUtils.dpToPx(35.0f);
        return offset;
    }

    /**
     * Reads the pixel width of the default display from its metrics.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
}
