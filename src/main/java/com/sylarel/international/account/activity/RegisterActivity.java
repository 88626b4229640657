/*
 * Hosts a two-page sign-up screen with the same tab wiring as the sign-in screen: an email page
 * and a phone page sit in a ViewPager behind a pager adapter, a TabLayout is linked to it, and
 * setCustomTabView swaps each tab for a custom view colored to show selection. A listener restyles
 * tabs as the user switches pages. Entering the screen logs a "sign_up_enter" analytics event.
 */
package com.sylarel.international.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.account.fragment.EmailRegisterFragment;
import com.sylarel.international.account.fragment.PhoneRegisterFragment;
import com.sylarel.international.base.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends AppCompatActivity {
    private TabLayout tabLayoutRegister;
    private ViewPager registerVp;
    private String[] mTabHints;
    /**
     * Shared by reference with the pager adapter; index 0 is the email page and 1 the phone page,
     * the same order as mTabHints.
     */
    private List<Fragment> mFragments = new ArrayList<>(2);
    private static final int DEFAULT_SELECTED = 0;
    /**
     * Not reassigned in this class, so page 0 is always the one shown and styled as selected on
     * open.
     */
    private int mSelectTab = DEFAULT_SELECTED;
    /**
     * Reassigned for each tab being styled; it holds no lasting per-tab state.
     */
    private MyViewHolder mViewHolder;

    public static void start(Context context) {
        Intent starter = new Intent(context, RegisterActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        tabLayoutRegister = (TabLayout) findViewById(R.id.tab_layout_register);
        registerVp = (ViewPager) findViewById(R.id.register_vp);

        mTabHints = new String[]{getResources().getString(R.string.email), getResources().getString(R.string.phone)};

        // Clearing first keeps the list at exactly two pages if onCreate runs again on this
        // instance.
        if (mFragments.size() != 0) mFragments.clear();
        mFragments.add(EmailRegisterFragment.newInstance());
        mFragments.add(PhoneRegisterFragment.newInstance());
        registerVp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        // Two pages minus one gives a limit of 1, keeping the off-screen page alive between
        // swipes.
        registerVp.setOffscreenPageLimit(mFragments.size() - 1);
        registerVp.setCurrentItem(mSelectTab);
        // Creates the tabs that setCustomTabView reads with getTabAt, so that call has to follow
        // this one.
        tabLayoutRegister.setupWithViewPager(registerVp);
        AnalyticsManager.onEvent(this,"sign_up_enter");
        setCustomTabView();
    }

    /**
     * Returns pages straight from the shared list: getCount is 2, getItem(i) is the fragment at
     * index i.
     */
    private static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        private MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
    }

    /**
     * Finds the name label and indicator image in one tab's custom view.
     */
    private static class MyViewHolder {
        TextView tvTabName;
        ImageView ivTabIndicator;

        public MyViewHolder(View view) {
            tvTabName = (TextView) view.findViewById(R.id.tv_tab_name);
            ivTabIndicator = (ImageView) view.findViewById(R.id.iv_tab_indicator);
        }
    }

    /**
     * Selected and unselected tabs share text size 15 and differ in color resource and indicator
     * visibility; INVISIBLE keeps the indicator's space so the layout does not shift.
     */
    private void setCustomTabView() {
        for (int i = 0; i < mFragments.size(); i++) {
            TabLayout.Tab tabAt = tabLayoutRegister.getTabAt(i);
            tabAt.setCustomView(R.layout.account_login_tab_item);
            mViewHolder = new MyViewHolder(tabAt.getCustomView());
            mViewHolder.tvTabName.setText(mTabHints[i]);
            if (i == mSelectTab) {
                mViewHolder.tvTabName.setTextSize(15);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.color_333333));
                mViewHolder.ivTabIndicator.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.tvTabName.setTextSize(15);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.color_999999));
                mViewHolder.ivTabIndicator.setVisibility(View.INVISIBLE);
            }
        }
        // Later selections restyle the new tab as selected and the old one as unselected;
        // reselecting the current tab is ignored.
        tabLayoutRegister.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewHolder = new MyViewHolder(tab.getCustomView());
                mViewHolder.tvTabName.setTextSize(15);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.color_333333));
                mViewHolder.ivTabIndicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                mViewHolder = new MyViewHolder(tab.getCustomView());
                mViewHolder.tvTabName.setTextSize(15);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.color_999999));
                mViewHolder.ivTabIndicator.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
