package com.sylarel.international.base.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylarel.international.R;

import java.util.List;

/**
 * A drop-down menu under an anchor view (the search results' sort menu). The picked item is shown
 * in orange the next time the menu opens; a pick is reported to OnMenuClick with the menu's type.
 */
public class PurchaserMenuHelper {
    private final Context mContext;
    private final View mAnchor;
    private final OnMenuClick mOnMenuClick;
    private final List<String> mItems;
    private final int mType;
    private int mSelectPosition = 0;
    private PopupWindow mPopupWindow;
    private PurchaserMenuHelperCallback mCallBack;

    public PurchaserMenuHelper(Context context, View anchor, OnMenuClick onMenuClick, List<String> items, int type) {
        mContext = context;
        mAnchor = anchor;
        mOnMenuClick = onMenuClick;
        mItems = items;
        mType = type;
    }

    public void setCallBack(PurchaserMenuHelperCallback callBack) {
        mCallBack = callBack;
    }

    public void showMenu() {
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < mItems.size(); i++) {
            final int position = i;
            TextView item = new TextView(mContext);
            item.setText(mItems.get(i));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setTextColor(mContext.getResources().getColor(i == mSelectPosition ? R.color.color_FF6B00 : R.color.color_333333));
            item.setPadding(dp(16), dp(12), dp(16), dp(12));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectPosition = position;
                    mPopupWindow.dismiss();
                    if (mOnMenuClick != null) {
                        mOnMenuClick.onPopupMenuClick(position, mType);
                    }
                }
            });
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mCallBack != null) {
                    mCallBack.onDismiss();
                }
            }
        });
        mPopupWindow.showAsDropDown(mAnchor);
        if (mCallBack != null) {
            mCallBack.onShow();
        }
    }

    /**
     * Back to the first item (a new search).
     */
    public void initSelectPosition() {
        mSelectPosition = 0;
    }

    /**
     * No item picked (another ordering is in use).
     */
    public void resetLastSelectPosition() {
        mSelectPosition = -1;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    public interface PurchaserMenuHelperCallback {
        void onShow();

        void onDismiss();
    }
}
