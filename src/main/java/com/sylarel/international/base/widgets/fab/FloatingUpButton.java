/*
 * Sets up an image view as a back-to-top button and ties its visibility to a RecyclerView's
 * scrolling. The constructor fills in a default arrow and background only when the layout gave
 * none. attachToRecyclerView adds a scroll listener that calls show or hide on every scroll event.
 */
package com.sylarel.international.base.widgets.fab;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.sylarel.international.R;

/**
 * Round "back to top" button: once attached to a list it shows while the list is scrolled down
 * more than one screen and hides near the top.
 */
public class FloatingUpButton extends AppCompatImageView {

    public FloatingUpButton(Context context) {
        this(context, null);
    }

    public FloatingUpButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingUpButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The defaults apply only when XML attributes set no drawable, so a layout's own image
        // wins.
        if (getDrawable() == null) {
            setImageResource(android.R.drawable.arrow_up_float);
            setScaleType(ScaleType.CENTER);
        }
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.base_float_up_bg);
        }
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Shows the button once the scrolled distance passes the list's own height. A
                // 1000px-tall list shows it past a 1000px offset and hides it at or below that.
                if (recyclerView.computeVerticalScrollOffset() > recyclerView.getHeight()) {
                    show(true);
                } else {
                    hide(true);
                }
            }
        });
    }

    public void show(boolean animate) {
        setVisibility(VISIBLE);
    }

    public void hide(boolean animate) {
        setVisibility(GONE);
    }
}
