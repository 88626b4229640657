/*
 * Shows a full-screen, three-page intro pager and leaves it only through the start button, which
 * logs an analytics event, opens the root route and finishes the activity. Creating the screen
 * first writes false to the "FLAG_FIRST_3.0" preference. SlideAdapter serves the fragments held in
 * the activity's list. IntroPageChangeListener logs an event for each page selection.
 */
package com.sylarel.international.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sylarel.android.utils.PreferencesUtils;

import com.sylarel.international.R;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.manager.LanguagesManager;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.fragment.SlideFragment;

import java.util.ArrayList;
import java.util.List;

public class MainIntroActivity extends AppCompatActivity {

    private ViewPager introViewPager;
    private TextView introStartShopping;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter mPagerAdapter;

    /**
     * The intro is launched for a result under the caller's request code, but nothing in this
     * class calls setResult.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MainIntroActivity.class), requestCode);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context passed to super is whatever LanguagesManager.attach returns, so resources
        // and strings this activity loads later come from that wrapped context.
        super.attachBaseContext(LanguagesManager.attach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The preference is written before any layout work, so it is already false even if the
        // user never presses the start button.
        PreferencesUtils.putBoolean(this, "FLAG_FIRST_3.0", false);
        setContentView(R.layout.activity_intro);
        introViewPager = (ViewPager) findViewById(R.id.intro_pager);
        introStartShopping = (TextView) findViewById(R.id.intro_start_shopping);
        fragments.add(SlideFragment.newInstance(R.drawable.img_intro_1));
        fragments.add(SlideFragment.newInstance(R.drawable.img_intro_2));
        fragments.add(SlideFragment.newInstance(R.drawable.img_intro_3));
        mPagerAdapter = new SlideAdapter(getSupportFragmentManager(), fragments);
        introViewPager.setAdapter(mPagerAdapter);
        // Passing false jumps straight to the first slide without a scroll animation.
        introViewPager.setCurrentItem(0, false);
        introViewPager.addOnPageChangeListener(new IntroPageChangeListener());
        introStartShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.onEvent(MainIntroActivity.this, "start_start_shopping");
                Routers.open("sylarel://rootController", MainIntroActivity.this);
                // Finishing removes the intro from the back stack, so back from the opened route
                // does not return here.
                MainIntroActivity.this.finish();
            }
        });
    }

    /**
     * Left empty so the back key does nothing on this screen; the start button is the exit that
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Wraps the activity's own fragment list rather than a copy, so getItem and getCount reflect
     * that list.
     */
    private class SlideAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        public SlideAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Each time the pager asks for a position, the fragment is detached and re-attached in
            // a new transaction, which rebuilds its view, before the default position is returned.
            if (object instanceof Fragment) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.detach((Fragment) object).attach((Fragment) object).commit();
            }
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = this.getItem(position);
            // A fragment already added to the manager is returned as it is, instead of letting the
            // superclass look it up or add it again.
            if (fragment.isAdded()) {
                return fragment;
            }
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment f = (Fragment) object;
            // A null object is ignored, so the superclass never detaches a missing fragment.
            if (f == null) {
                return;
            }
            super.destroyItem(container, position, object);
        }

    }

    private class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            AnalyticsManager.onEvent(MainIntroActivity.this, "y_slide");
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
