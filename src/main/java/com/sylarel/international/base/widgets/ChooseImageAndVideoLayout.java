package com.sylarel.international.base.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.base.model.Picture;
import com.sylarel.international.base.utils.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of chosen pictures (4 a row, at most 9) with an "add" tile after them while there is room.
 * A tap on a picture previews it, its corner button deletes it, a long press is reported.
 */
public class ChooseImageAndVideoLayout extends RecyclerView {
    private static final int SPAN_COUNT = 4;
    private static final int MAX_COUNT = 9;
    private static final int TYPE_PICTURE = 0;
    private static final int TYPE_ADD = 1;

    public interface OnImageClickListener {
        void onPhotoAddClick();

        void onPhotoPreviewClick(int position, List<Picture> list);

        void onPhotoDeleteClick(int position, Picture picture);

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

    private final List<Picture> mPictures = new ArrayList<>();
    private final PictureAdapter mAdapter = new PictureAdapter();
    private OnImageClickListener mOnImageClickListener;
    private OnImageCustomDeleteListener mOnImageCustomDeleteListener;

    public ChooseImageAndVideoLayout(Context context) {
        this(context, null);
    }

    public ChooseImageAndVideoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        setNestedScrollingEnabled(false);
        setAdapter(mAdapter);
    }

    public void addPictures(List<Picture> pictures) {
        for (Picture picture : pictures) {
            if (mPictures.size() < MAX_COUNT) {
                mPictures.add(picture);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void replacePictures(List<Picture> pictures) {
        mPictures.clear();
        addPictures(pictures);
    }

    public int getMaxCount() {
        return MAX_COUNT;
    }

    public int getPicturesCount() {
        return mPictures.size();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mOnImageClickListener = listener;
    }

    public void setOnImageCustomDeleteListener(OnImageCustomDeleteListener listener) {
        mOnImageCustomDeleteListener = listener;
    }

    private void deletePicture(final int position) {
        if (position < 0 || position >= mPictures.size()) {
            return;
        }
        final Picture picture = mPictures.get(position);
        ConfirmDeleteListener confirm = new ConfirmDeleteListener() {
            @Override
            public void onDelete() {
                mPictures.remove(picture);
                mAdapter.notifyDataSetChanged();
            }
        };
        if (mOnImageCustomDeleteListener != null) {
            mOnImageCustomDeleteListener.onPhotoDeleteClick(confirm, position, picture);
        } else {
            confirm.onDelete();
            if (mOnImageClickListener != null) {
                mOnImageClickListener.onPhotoDeleteClick(position, picture);
            }
        }
    }

    private class PictureAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return position < mPictures.size() ? TYPE_PICTURE : TYPE_ADD;
        }

        @Override
        public int getItemCount() {
            return mPictures.size() < MAX_COUNT ? mPictures.size() + 1 : mPictures.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
            FrameLayout tile = new FrameLayout(context);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            tile.setLayoutParams(params);
            SquareImageView imageView = new SquareImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tile.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            TextView mark = new TextView(context);
            if (viewType == TYPE_ADD) {
                imageView.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
                mark.setText("+");
                mark.setTextSize(28);
                mark.setTextColor(Color.parseColor("#FF999999"));
                tile.addView(mark, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            } else {
                mark.setText("×");
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(Color.parseColor("#99000000"));
                mark.setPadding(margin * 2, 0, margin * 2, 0);
                tile.addView(mark, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            return new TileHolder(tile, imageView, mark);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final TileHolder tile = (TileHolder) holder;
            if (getItemViewType(position) == TYPE_ADD) {
                tile.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnImageClickListener != null) {
                            mOnImageClickListener.onPhotoAddClick();
                        }
                    }
                });
                return;
            }
            ImageHelper.loadImage(getContext(), mPictures.get(position).getP(), tile.image, R.drawable.img_default, R.drawable.img_default);
            tile.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageClickListener != null) {
                        mOnImageClickListener.onPhotoPreviewClick(tile.getAdapterPosition(), new ArrayList<>(mPictures));
                    }
                }
            });
            tile.itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnImageClickListener != null) {
                        mOnImageClickListener.onLongSelectedClick();
                    }
                    return true;
                }
            });
            tile.mark.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePicture(tile.getAdapterPosition());
                }
            });
        }
    }

    private static class TileHolder extends ViewHolder {
        final ImageView image;
        final TextView mark;

        TileHolder(View itemView, ImageView image, TextView mark) {
            super(itemView);
            this.image = image;
            this.mark = mark;
        }
    }
}
