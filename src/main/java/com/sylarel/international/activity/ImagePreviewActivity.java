/*
 * Full-screen pager over picture URLs passed in the extras. getExtras fills the URL list and start
 * position. doAction builds the adapter, sets the indicator total and jumps to the start page. A
 * page listener keeps the 1-based indicator in step, and a tap on any picture finishes the
 * activity.
 */
package com.sylarel.international.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarel.international.R;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.widgets.ImageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture preview (Routers.openImagePreview): swipes through the pictures, starting at
 * the given position; a tap closes it.
 */
public class ImagePreviewActivity extends BaseActivity {

    private ViewPager mViewPager;
    private ImageIndicator mImageIndicator;
    /**
     * Filled once in getExtras and read by the adapter; final so the adapter's list reference
     * never changes.
     */
    private final List<String> mUrls = new ArrayList<>();
    /**
     * Zero-based start page, checked against the URL count in doAction before use.
     */
    private int mPosition;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void assignViews() {
        mViewPager = findViewById(R.id.vp_image_preview);
        mImageIndicator = findViewById(R.id.image_indicator);
    }

    @Override
    protected void registerListeners() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The indicator counts from 1, so page 0 shows as 1.
                mImageIndicator.setCurrentIndex(position + 1);
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {
        // A missing list leaves mUrls empty, giving a pager with no pages.
        List<String> urls = extras.getStringArrayList(Routers.EXTRA_IMAGE_URLS);
        if (urls != null) {
            mUrls.addAll(urls);
        }
        // Defaults to the first picture when no position is passed.
        mPosition = extras.getInt(Routers.EXTRA_IMAGE_POSITION, 0);
    }

    @Override
    protected void doAction() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is the ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new ImageView per page. Pages that are swiped out are removed in destroyItem,
                // so views are not reused.
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // img_default is passed twice, once as the placeholder and once as the error
                // image.
                ImageHelper.loadImage(mContext, mUrls.get(position), imageView, R.drawable.img_default, R.drawable.img_default);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The view must be added to the container here; the pager only tracks the returned
                // object.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Works because the key object is the view added in instantiateItem.
                container.removeView((View) object);
            }
        });
        mImageIndicator.setTotalIndex(mUrls.size());
        // An out-of-range position is ignored, leaving the pager on page 0. For example, position
        // 7 with 3 URLs stays on the first picture.
        if (mPosition >= 0 && mPosition < mUrls.size()) {
            mViewPager.setCurrentItem(mPosition, false);
        }
        // Set once by hand because setCurrentItem to page 0 does not fire onPageSelected. With 5
        // URLs and position 2 this shows 3.
        mImageIndicator.setCurrentIndex(mViewPager.getCurrentItem() + 1);
    }
}
