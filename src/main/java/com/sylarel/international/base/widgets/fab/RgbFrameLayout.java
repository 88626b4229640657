package com.sylarel.international.base.widgets.fab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sylarel.international.R;
import com.sylarel.international.base.enums.LocalUrlType;
import com.sylarel.international.base.manager.LocalUrlManager;

/**
 * Floating bar over search results that offers to post a buying request for the searched word.
 * Once attached to the result list it shows while the list is scrolled down and hides at the top.
 */
public class RgbFrameLayout extends FrameLayout {
    private String mSearchWord;

    public RgbFrameLayout(Context context) {
        this(context, null);
    }

    public RgbFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RgbFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.base_rgb_frame, this, true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalUrlManager.getInstance().openLocalKeyWordUrl(getContext(), LocalUrlType.ycbPurchaseForm.getKey(), mSearchWord);
            }
        });
        setVisibility(GONE);
    }

    /**
     * The word the buying request is for.
     */
    public void initSearchWord(String searchWord) {
        mSearchWord = searchWord;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                setVisibility(recyclerView.computeVerticalScrollOffset() > 0 ? VISIBLE : GONE);
            }
        });
    }

    public void setVisibilityGone() {
        setVisibility(GONE);
    }
}
