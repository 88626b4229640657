/*
 * Shows a changing list of photos as a grid backed by one shared list, mPictures. The adapter
 * reads that list on every bind, and addPictures and deletePicture change it and then notify the
 * adapter. Positions below the list size are photo tiles. The one position after them is the add
 * tile, present only below the maximum. Taps go from the tiles to the single OnImageClickListener,
 * deletion goes through the overridable deletePicture, and every bound photo tile passes through
 * onPictureTileBound so a subclass can add behaviour.
 */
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
 * The photos chosen for a form, 4 a row and at most 9, followed by an "add" tile while there is
 * room. A tap on the add tile or a photo is reported to the listener; the corner button of a
 * photo removes it and then reports the removal. Subclasses may change deletion and add to a
 * photo tile's binding (see ChooseImageAndVideoLayout).
 */
public class ChooseImageLayout extends RecyclerView {
    private static final int SPAN_COUNT = 4;
    /**
     * Caps the list and also decides whether the add tile is shown at all.
     */
    private static final int MAX_COUNT = 9;
    private static final int TYPE_PICTURE = 0;
    private static final int TYPE_ADD = 1;

    public interface OnImageClickListener {
        void onPhotoAddClick();

        void onPhotoDeleteClick(int position, Picture picture);

        void onPhotoPreviewClick(int position, List<Picture> data);
    }

    /**
     * Shared with subclasses; the adapter reads it directly, so a change shows only once the
     * adapter is notified.
     */
    protected final List<Picture> mPictures = new ArrayList<>();
    protected OnImageClickListener mOnImageClickListener;

    public ChooseImageLayout(Context context) {
        this(context, null);
    }

    public ChooseImageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        setNestedScrollingEnabled(false);
        setAdapter(new TileAdapter());
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mOnImageClickListener = listener;
    }

    /** The chosen photos, in order (a copy). */
    public List<Picture> getPictures() {
        // A copy, so callers cannot change the grid's list without the adapter being notified.
        return new ArrayList<>(mPictures);
    }

    /** Appends photos; those beyond the maximum are dropped. */
    public void addPictures(List<Picture> pictures) {
        // Example: with 7 held and 4 passed, the first 2 are added and the last 2 dropped; a null
        // list throws.
        for (Picture picture : pictures) {
            if (mPictures.size() < MAX_COUNT) {
                mPictures.add(picture);
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    public int getMaxCount() {
        return MAX_COUNT;
    }

    public int getPicturesCount() {
        return mPictures.size();
    }

    private class TileAdapter extends RecyclerView.Adapter<TileHolder> {

        @Override
        public int getItemViewType(int position) {
            // Example: with 3 photos, positions 0 to 2 are photos and position 3 is the add tile.
            return position < mPictures.size() ? TYPE_PICTURE : TYPE_ADD;
        }

        @Override
        public int getItemCount() {
            // Example: 8 photos give 9 items (8 plus add); 9 photos also give 9, and the add tile
            // is gone.
            return mPictures.size() < MAX_COUNT ? mPictures.size() + 1 : mPictures.size();
        }

        @Override
        public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // 4 dp in pixels, used as the tile margin and, doubled, as the side padding of the
            // delete mark.
            int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
            FrameLayout tile = new FrameLayout(context);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            tile.setLayoutParams(params);
            SquareImageView image = new SquareImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tile.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            TextView mark = new TextView(context);
            // Both types share one layout of an image under a text mark: the add tile gets a grey
            // fill and a centred plus, and a photo tile gets a translucent cross in its top end
            // corner.
            if (viewType == TYPE_ADD) {
                image.setBackgroundColor(Color.parseColor("#EEEEEE"));
                mark.setText("+");
                mark.setTextSize(28);
                mark.setTextColor(Color.parseColor("#999999"));
                tile.addView(mark, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            } else {
                mark.setText("×");
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(Color.parseColor("#99000000"));
                mark.setPadding(margin * 2, 0, margin * 2, 0);
                tile.addView(mark, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            return new TileHolder(tile, image, mark);
        }

        @Override
        public void onBindViewHolder(final TileHolder holder, int position) {
            // Holders are recycled, so each bind sets its listeners again, replacing those left
            // from the previous position.
            if (getItemViewType(position) == TYPE_ADD) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnImageClickListener != null) {
                            mOnImageClickListener.onPhotoAddClick();
                        }
                    }
                });
                return;
            }
            // img_default is passed for both fallback drawables of the loader.
            ImageHelper.loadImage(getContext(), mPictures.get(position).getP(), holder.image, R.drawable.img_default, R.drawable.img_default);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageClickListener != null) {
                        // The position is read at tap time, not captured at bind, so it still
                        // matches the list after earlier deletions.
                        mOnImageClickListener.onPhotoPreviewClick(holder.getAdapterPosition(), getPictures());
                    }
                }
            });
            holder.mark.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time as well; a holder no longer bound yields -1, which
                    // deletePicture rejects by its range check.
                    deletePicture(holder.getAdapterPosition());
                }
            });
            // Runs only for photo tiles and after the default listeners are set, so listeners a
            // subclass sets here are added on top of them.
            onPictureTileBound(holder.itemView);
        }
    }

    /** Called after a photo tile is bound; nothing by default. */
    protected void onPictureTileBound(View tile) {
    }

    /** The corner button of the photo at position was tapped: removes it, then reports it. */
    protected void deletePicture(int position) {
        if (position < 0 || position >= mPictures.size()) {
            return;
        }
        // The list changes and the adapter is told before the listener runs, so a listener calling
        // getPictures gets the shortened list.
        Picture removed = mPictures.remove(position);
        getAdapter().notifyDataSetChanged();
        if (mOnImageClickListener != null) {
            // position is the index the photo had before it was removed.
            mOnImageClickListener.onPhotoDeleteClick(position, removed);
        }
    }

    /**
     * Keeps the image and mark built in onCreateViewHolder, so binding needs no view lookups.
     */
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
