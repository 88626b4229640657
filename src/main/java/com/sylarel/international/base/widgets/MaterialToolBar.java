package com.sylarel.international.base.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.sylarel.international.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Toolbar with a back arrow that closes the screen, an optional bottom divider and menu views.
 * The child views declared inside it in a layout are its menu items (position = order), and
 * {@link #addMenu(View)} adds more at run time.
 */
public class MaterialToolBar extends Toolbar {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    private final List<View> mMenus = new ArrayList<>();
    private final List<View> mOwnViews = new ArrayList<>();
    private final Paint mDividerPaint = new Paint();
    private boolean mShowDivider;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public MaterialToolBar(Context context) {
        this(context, null);
    }

    public MaterialToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public MaterialToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDividerPaint.setColor(getResources().getColor(R.color.color_ECECEC));
        setWillNotDraw(false);
        if (getNavigationIcon() == null) {
            setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        }
        setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        for (int i = 0; i < getChildCount(); i++) {
            mOwnViews.add(getChildAt(i));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children added by the layout come after the toolbar's own views (the back button).
        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!mOwnViews.contains(child)) {
                children.add(child);
            }
        }
        for (View child : children) {
            registerMenu(child);
        }
    }

    private void registerMenu(View menu) {
        final int position = mMenus.size();
        mMenus.add(menu);
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuItemClickListener != null) {
                    mOnMenuItemClickListener.onMenuItemClick(position);
                }
            }
        });
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /**
     * Adds a menu view at the end of the toolbar. Its own click listener, when set after this
     * call, replaces the menu item callback.
     */
    public void addMenu(View menu) {
        ViewParent parent = menu.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(menu);
        }
        ViewGroup.LayoutParams params = menu.getLayoutParams();
        LayoutParams toolbarParams = params instanceof LayoutParams ? (LayoutParams) params
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        addView(menu, toolbarParams);
        registerMenu(menu);
    }

    /**
     * Removes every menu view.
     */
    public void removeMenus() {
        for (View menu : mMenus) {
            removeView(menu);
        }
        mMenus.clear();
    }

    public void setShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowDivider) {
            canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), mDividerPaint);
        }
    }
}
