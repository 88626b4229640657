/*
 * Switches a frame between its content and three state views: loading, empty and error. The
 * children present after inflation are recorded as the content. Each show method inflates its
 * state view on first use and adds it to the frame. show() then hides the content, remembering
 * each child's visibility, and makes only the chosen state view visible. showContent restores the
 * remembered visibilities, so content children that were hidden before stay hidden.
 */
package com.sylarel.international.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylarel.international.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame that shows either its own children (content) or a loading, empty or error view in their
 * place. The state views are inflated the first time they are shown.
 */
public class LoadingLayout extends FrameLayout {

    /**
     * Told when a state view has just been inflated, e.g. to bind its buttons.
     */
    public interface OnInflateListener {
        void onInflate(View inflated);
    }

    /**
     * Filled once in onFinishInflate, so children added later from code, including the state
     * views, are not treated as content.
     */
    private final List<View> mContentViews = new ArrayList<>();
    /** Visibility each content view had when a state view replaced the content. */
    private final List<Integer> mContentVisibilities = new ArrayList<>();
    /**
     * Tracks whether the content is on screen. Visibilities are saved only when leaving the
     * content and restored only when returning to it, so switching between two state views leaves
     * the saved values untouched.
     */
    private boolean mContentShown = true;
    private int mEmptyResId = R.layout.base_loading_empty;
    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private String mEmptyText;
    private OnClickListener mRetryListener;
    private OnInflateListener mOnEmptyInflateListener;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            mContentViews.add(getChildAt(i));
        }
    }

    /**
     * Layout of the empty view; takes effect when the empty view is first inflated.
     */
    public void setEmpty(int layoutResId) {
        // Changing the layout after the empty view exists drops the old view, so the next
        // showEmpty inflates the new layout and runs the inflate listener again.
        if (mEmptyResId != layoutResId && mEmptyView != null) {
            removeView(mEmptyView);
            mEmptyView = null;
        }
        mEmptyResId = layoutResId;
    }

    public void setEmptyText(String text) {
        mEmptyText = text;
        if (mEmptyView != null) {
            applyEmptyText();
        }
    }

    public void setRetryListener(OnClickListener listener) {
        mRetryListener = listener;
    }

    public void setOnEmptyInflateListener(OnInflateListener listener) {
        mOnEmptyInflateListener = listener;
    }

    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = inflateState(R.layout.base_loading_loading);
        }
        show(mLoadingView);
    }

    public void showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = inflateState(mEmptyResId);
            // The text and the inflate listener are applied only on inflation; later text changes
            // go through setEmptyText.
            applyEmptyText();
            if (mOnEmptyInflateListener != null) {
                mOnEmptyInflateListener.onInflate(mEmptyView);
            }
        }
        show(mEmptyView);
    }

    public void showError() {
        if (mErrorView == null) {
            mErrorView = inflateState(R.layout.base_loading_error);
            // The click reads mRetryListener at tap time, so setRetryListener works whether it is
            // called before or after the error view is first shown.
            mErrorView.findViewById(R.id.base_loading_retry).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRetryListener != null) {
                        mRetryListener.onClick(v);
                    }
                }
            });
        }
        show(mErrorView);
    }

    public void showContent() {
        show(null);
    }

    private View inflateState(int layoutResId) {
        // Inflating against this frame with attachToRoot false gives the view the FrameLayout
        // params from its layout; addView then attaches it once.
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        addView(view);
        return view;
    }

    private void applyEmptyText() {
        TextView textView = mEmptyView.findViewById(R.id.base_loading_empty_text);
        if (textView != null && mEmptyText != null) {
            textView.setText(mEmptyText);
        }
    }

    /**
     * Shows the given state view, or the content when it is null.
     */
    private void show(View stateView) {
        if (stateView == null && !mContentShown) {
            for (int i = 0; i < mContentViews.size(); i++) {
                mContentViews.get(i).setVisibility(mContentVisibilities.get(i));
            }
        } else if (stateView != null && mContentShown) {
            // Cleared first so the saved list stays index-aligned with mContentViews.
            mContentVisibilities.clear();
            for (View content : mContentViews) {
                mContentVisibilities.add(content.getVisibility());
                content.setVisibility(GONE);
            }
        }
        mContentShown = stateView == null;
        setStateVisible(mLoadingView, stateView);
        setStateVisible(mEmptyView, stateView);
        setStateVisible(mErrorView, stateView);
    }

    private void setStateVisible(View view, View shown) {
        if (view != null) {
            view.setVisibility(view == shown ? VISIBLE : GONE);
        }
    }
}
