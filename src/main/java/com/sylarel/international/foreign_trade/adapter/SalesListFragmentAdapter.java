/*
 * Supplies the four pages of the sales order pager. Each page is a SalesListFragment created up
 * front with its own argument (0, 1, 4 and 7). setupWithViewPager turns the page titles into tab
 * labels.
 */
package com.sylarel.international.foreign_trade.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sylarel.international.R;
import com.sylarel.international.foreign_trade.fragment.SalesListFragment;

import java.util.ArrayList;
import java.util.List;

public class SalesListFragmentAdapter extends FragmentStatePagerAdapter {
    private Context mContext;

    /**
     * Built once in the constructor; getItem returns these same instances rather than creating new
     * ones.
     */
    private List<SalesListFragment> mListFragments = new ArrayList<>();

    public SalesListFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        // The page index and the fragment argument differ: page 2 gets 4 and page 3 gets 7. Titles
        // are still chosen by page index.
        mListFragments.add(SalesListFragment.newInstance(0));
        mListFragments.add(SalesListFragment.newInstance(1));
        mListFragments.add(SalesListFragment.newInstance(4));
        mListFragments.add(SalesListFragment.newInstance(7));
    }

    @Override
    public SalesListFragment getItem(int position) {
        return mListFragments.get(position);
    }

    @Override
    public int getCount() {
        return mListFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getStutas(position);
    }

    /**
     * TradeListActivity overwrites the tab text with its own copy of this mapping, so the two must
     * stay in the same order.
     */
    String getStutas(int position) {
        String statusStr = "";
        switch (position) {
            case 0:
                statusStr = mContext.getResources().getString(R.string.all);
                break;
            case 1:
                statusStr = mContext.getResources().getString(R.string.to_be_confirmed);
                break;
            case 2:
                statusStr = mContext.getResources().getString(R.string.to_be_settled);
                break;
            case 3:
                statusStr = mContext.getResources().getString(R.string.str_completed);
                break;
        }
        return statusStr;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and re-add every page. The re-added pages
        // are the same fragment objects taken from mListFragments.
        return POSITION_NONE;
    }
}
