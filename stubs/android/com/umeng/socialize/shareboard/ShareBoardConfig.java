// Stand-in for the Umeng share SDK (com.umeng.socialize.shareboard.ShareBoardConfig), which no served package provides.
package com.umeng.socialize.shareboard;

/**
 * Look of the share board. The stand-in board (an AlertDialog list, see ShareAction.open) uses
 * the title, the cancel button text and its visibility; the other values are kept.
 */
public class ShareBoardConfig {

    public static final int SHAREBOARD_POSITION_CENTER = 2;
    public static final int SHAREBOARD_POSITION_BOTTOM = 3;
    public static final int BG_SHAPE_NONE = 0;
    public static final int BG_SHAPE_CIRCULAR = 1;
    public static final int BG_SHAPE_ROUNDED_SQUARE = 2;

    public String mTitleText;
    public int mTitleTextColor;
    public int mShareboardBgColor;
    public String mCancelBtnText;
    public int mCancelBtnColor;
    public int mCancelBtnBgColor;
    public int mShareboardPosition = SHAREBOARD_POSITION_BOTTOM;
    public int mMenuBgShape = BG_SHAPE_CIRCULAR;
    public boolean mIndicatorVisibility = true;
    public boolean mCancelBtnVisibility = true;

    public ShareBoardConfig setTitleText(String text) {
        mTitleText = text;
        return this;
    }

    public ShareBoardConfig setTitleTextColor(int color) {
        mTitleTextColor = color;
        return this;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        mShareboardBgColor = color;
        return this;
    }

    public ShareBoardConfig setCancelButtonText(String text) {
        mCancelBtnText = text;
        return this;
    }

    public ShareBoardConfig setCancelButtonTextColor(int color) {
        mCancelBtnColor = color;
        return this;
    }

    public ShareBoardConfig setCancelButtonBackground(int color) {
        mCancelBtnBgColor = color;
        return this;
    }

    public ShareBoardConfig setShareboardPostion(int position) {
        mShareboardPosition = position;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        mMenuBgShape = shape;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        mIndicatorVisibility = visible;
        return this;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        mCancelBtnVisibility = visible;
        return this;
    }
}
