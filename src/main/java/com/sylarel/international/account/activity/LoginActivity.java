/*
 * Hosts a two-page sign-in screen: onCreate builds an email page and a phone page, binds them to a
 * ViewPager through a pager adapter and links a TabLayout to it, then setCustomTabView swaps each
 * generated tab for a custom view whose text color and indicator mark the selected page. A tab
 * listener restyles tabs as the user switches pages. When a child screen returns result code 103,
 * the activity reports RESULT_OK to its caller, tells RxUserAuth the login succeeded and closes;
 * onDestroy notifies RxUserAuth each time the screen goes away.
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.account.fragment.EmailLoginFragment;
import com.sylarel.international.account.fragment.PhoneLoginFragment;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.manager.RxUserAuth;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends AppCompatActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private String[] mTabHints;
    /**
     * The same list object is handed to the pager adapter, so its order sets the page order: index
     * 0 is the email page and 1 the phone page, matching mTabHints.
     */
    private List<Fragment> mFragments = new ArrayList<>(2);
    private static final int DEFAULT_SELECTED = 0;
    /**
     * Page shown first and styled as selected by setCustomTabView; it is not reassigned in this
     * class, so the email page starts selected.
     */
    private int mSelectTab = DEFAULT_SELECTED;
    /**
     * Overwritten for every tab styled, so it only ever points at the views of the most recently
     * styled tab.
     */
    private MyViewHolder mViewHolder;

    /**
     * Starts the screen without a request code, so a caller using this gets no onActivityResult
     * from the setResult call below.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout_login);
        mViewPager = (ViewPager) findViewById(R.id.login_vp);

        mTabHints = new String[]{getResources().getString(R.string.email), getResources().getString(R.string.phone)};

        // Clearing first keeps the list at exactly two pages even if onCreate runs again on the
        // same instance.
        if (mFragments.size() != 0) mFragments.clear();
        mFragments.add(EmailLoginFragment.newInstance());
        mFragments.add(PhoneLoginFragment.newInstance());
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        // With two pages the limit is 2 - 1 = 1, so the page not on screen stays created when the
        // user swaps tabs.
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
        mViewPager.setCurrentItem(mSelectTab);
        // This creates one tab per adapter page; setCustomTabView must come after it, because
        // getTabAt(i) only has tabs to return once they exist.
        mTabLayout.setupWithViewPager(mViewPager);
        AnalyticsManager.onEvent(this, "sign_in_enter");
        setCustomTabView();
    }

    // 登录成功时回传结果并关闭页面
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 103 closes the screen; any other code, RESULT_OK included, leaves it
        // open, and requestCode is not checked.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "1");
        if (resultCode == 103){
            Log.e("onActivityResult", "2");
            setResult(RESULT_OK);
            RxUserAuth.getInstance().onLoginResult(true);
            finish();
        }

    }

    /**
     * Serves pages straight from the shared fragment list, so getCount is 2 and getItem(i) returns
     * the fragment at index i.
     */
    private static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
     * Looks up the name label and indicator image inside one tab's custom view; a new holder is
     * built each time a tab is styled.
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
     * Both states use text size 15; only the text color resource and the indicator's visibility
     * differ, and INVISIBLE keeps the indicator's space so the tab does not shift when selection
     * changes.
     */
    private void setCustomTabView() {
        for (int i = 0; i < mFragments.size(); i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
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

        // Keeps the styling in step with later selections: the newly selected tab gets the dark
        // color and a visible indicator, the previous one the grey color and a hidden indicator;
        // reselecting the current tab changes nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy so RxUserAuth hears of the teardown whether or not a login
        // succeeded.
        RxUserAuth.getInstance().onLoginDestroy();
        super.onDestroy();
    }
}
