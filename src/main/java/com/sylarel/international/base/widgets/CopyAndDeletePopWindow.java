/*
 * Popup with a copy and a delete action for one item. The caller sets the listener, the text and
 * the position before showing it. Each tap closes the popup and then passes the stored text or
 * position to the listener. Both values are read at tap time, so the listener gets whatever was
 * set last.
 */
package com.sylarel.international.base.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sylarel.international.R;

/**
 * 复制/删除弹窗：长按一条记录时显示，"复制"交出记录文字，"删除"交出记录位置。
 */
public class CopyAndDeletePopWindow extends PopupWindow {
    private CopyListener mCopyListener;
    private String mCopyContent;
    private int mPosition;

    public interface CopyListener {
        void onCopy(String content);

        void onDelete(int position);
    }

    public CopyAndDeletePopWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_copy_and_delete, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and a transparent background together let a touch outside
        // the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = getContentView();
        view.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the popup is gone before the listener runs; with no
                // listener the tap only closes the popup.
                dismiss();
                if (mCopyListener != null) {
                    mCopyListener.onCopy(mCopyContent);
                }
            }
        });
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCopyListener != null) {
                    mCopyListener.onDelete(mPosition);
                }
            }
        });
    }

    public void setOnCopy(CopyListener copyListener) {
        mCopyListener = copyListener;
    }

    public void setCopyContent(String copyContent) {
        mCopyContent = copyContent;
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
