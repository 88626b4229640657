package com.sylarel.international.base.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.sylarel.international.base.model.Picture;

import java.util.List;

/**
 * A grid of chosen pictures (4 a row, at most 9) with an "add" tile after them while there is room.
 * A tap on a picture previews it, its corner button deletes it, a long press is reported.
 * The grid itself is ChooseImageLayout's; this adds the long press and a deletion the caller may confirm.
 */
public class ChooseImageAndVideoLayout extends ChooseImageLayout {

    public interface OnImageClickListener extends ChooseImageLayout.OnImageClickListener {
        void onLongSelectedClick();
    }

    /**
     * Asked before a picture is deleted; the picture goes only when the listener calls onDelete.
     */
    public interface OnImageCustomDeleteListener {
        void onPhotoDeleteClick(ConfirmDeleteListener listener, int position, Picture picture);
    }

    public interface ConfirmDeleteListener {
        void onDelete();
    }

    private OnImageCustomDeleteListener mOnImageCustomDeleteListener;

    public ChooseImageAndVideoLayout(Context context) {
        this(context, null);
    }

    public ChooseImageAndVideoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void replacePictures(List<Picture> pictures) {
        mPictures.clear();
        addPictures(pictures);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        super.setOnImageClickListener(listener);
    }

    public void setOnImageCustomDeleteListener(OnImageCustomDeleteListener listener) {
        mOnImageCustomDeleteListener = listener;
    }

    @Override
    protected void deletePicture(final int position) {
        if (mOnImageCustomDeleteListener == null || position < 0 || position >= mPictures.size()) {
            super.deletePicture(position);
            return;
        }
        final Picture picture = mPictures.get(position);
        mOnImageCustomDeleteListener.onPhotoDeleteClick(new ConfirmDeleteListener() {
            @Override
            public void onDelete() {
                mPictures.remove(picture);
                getAdapter().notifyDataSetChanged();
            }
        }, position, picture);
    }

    @Override
    protected void onPictureTileBound(View tile) {
        tile.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnImageClickListener instanceof OnImageClickListener) {
                    ((OnImageClickListener) mOnImageClickListener).onLongSelectedClick();
                }
                return true;
            }
        });
    }
}
