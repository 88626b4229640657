/*
 * Hosts the foreign-trade sales order list as four tabs over a pager of SalesListFragment pages.
 * assignViews attaches SalesListFragmentAdapter, binds the TabLayout to the pager, gives each tab
 * a custom view, and then fills the labels through showOrderCount. Tapping the open-order view, or
 * receiving an EmptyNotificationEvent over EventBus, shows a dialog whose submit button calls the
 * presenter's sendMessage. The presenter's answer comes back through showRespon as a toast.
 * Leaving a tab posts RefreshOrderInfoFromTabEvent, and tab and page changes are reported to
 * AnalyticsManager.
 */
package com.sylarel.international.foreign_trade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.android.utils.ToastUtils;

import com.sylarel.international.R;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.manager.LanguagesManager;
import com.sylarel.international.base.views.CustomTipsDialog;
import com.sylarel.international.foreign_trade.adapter.SalesListFragmentAdapter;
import com.sylarel.international.foreign_trade.model.OrderCountResp;
import com.sylarel.international.foreign_trade.model.event.EmptyNotificationEvent;
import com.sylarel.international.foreign_trade.model.event.RefreshOrderInfoFromTabEvent;
import com.sylarel.international.foreign_trade.presenter.TradeBillListContract;
import com.sylarel.international.foreign_trade.presenter.TradeBillListPresenter;
import com.sylarel.international.foreign_trade.widgets.OrderViewPager;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeListActivity extends BaseActivity<TradeBillListPresenter> implements TradeBillListContract.View {
    private TabLayout mTabLayout;

    private OrderViewPager mPagerOrder;

    private TextView mOpenOrder;

    private View mMaskView;

    /**
     * 跳转到外贸交易
     * @param context 上下文对象
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TradeListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread because it builds and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusChanged(EmptyNotificationEvent event) {
        showAskForInformation();
    }

    /**
     * The labels come only from getStutas and resp is not read, so the null passed from
     * assignViews is accepted. Each tab's custom view must already be set, or getCustomView
     * returns null here.
     */
    @Override
    public void showOrderCount(OrderCountResp resp) {
        ((TextView) mTabLayout.getTabAt(0).getCustomView().findViewById(android.R.id.text1))
                .setText(getStutas(0));
        ((TextView) mTabLayout.getTabAt(1).getCustomView().findViewById(android.R.id.text1))
                .setText(getStutas(1));
        ((TextView) mTabLayout.getTabAt(2).getCustomView().findViewById(android.R.id.text1))
                .setText(getStutas(2));
        ((TextView) mTabLayout.getTabAt(3).getCustomView().findViewById(android.R.id.text1))
                .setText(getStutas(3));
    }

    /**
     * Maps a tab index to its label: 0 is "all", 1 is "to be confirmed", 2 is "to be settled" and
     * 3 is "completed". Any other index gives an empty string. This order must match
     * SalesListFragmentAdapter's page titles.
     */
    String getStutas(int status){
        String statusStr = "";
        switch (status){
            case 0:
                statusStr = mContext.getResources().getString(R.string.all);
                break;
            case 2:
                statusStr = mContext.getResources().getString(R.string.to_be_settled);
                break;
            case 3:
                statusStr = mContext.getResources().getString(R.string.str_completed);
                break;
            case 1:
                statusStr = mContext.getResources().getString(R.string.to_be_confirmed);
                break;
        }
        return statusStr;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_trade_bill_list;
    }

    @Override
    protected void getExtras(Bundle bundle) {
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Opts this screen into EventBus; onOrderStatusChanged depends on it.
        return true;
    }

    @Override
    protected TradeBillListPresenter initPresenter() {
        return new TradeBillListPresenter(this);
    }

    @Override
    protected void assignViews() {

        mTabLayout = findViewById(R.id.tab_layout);

        // The four tabs get a fixed layout only when the app language is Locale.CHINA. Every other
        // language gets scrollable tabs.
        if(LanguagesManager.getAppLanguage(mContext) == Locale.CHINA) {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        mOpenOrder = findViewById(R.id.open_order);

        mPagerOrder = (OrderViewPager) findViewById(R.id.pager_order);

        mMaskView = findViewById(R.id.view_mask);

        // The adapter must be set before setupWithViewPager, which builds one tab per page title.
        // That ensures tabs 0 through 3 exist for the getTabAt calls.
        mPagerOrder.setAdapter(new SalesListFragmentAdapter(getSupportFragmentManager(), this));
        mTabLayout.setupWithViewPager(mPagerOrder);
        // A custom view replaces the default tab text, so the labels must be written again into
        // each view's text1, which showOrderCount does.
        mTabLayout.getTabAt(0).setCustomView(R.layout.tab_sales_status_item);
        mTabLayout.getTabAt(1).setCustomView(R.layout.tab_sales_status_item);
        mTabLayout.getTabAt(2).setCustomView(R.layout.tab_sales_status_item);
        mTabLayout.getTabAt(3).setCustomView(R.layout.tab_sales_status_item);
        showOrderCount(null);

    }

    /**
     * Shared by the open-order click and EmptyNotificationEvent. Submit sends the request through
     * the presenter and then dismisses the dialog, and the outcome arrives in showRespon.
     */
    public void showAskForInformation() {
        CustomTipsDialog orderStatusTipsDialog = new CustomTipsDialog(this, R.layout.dialog_ask_information);
        orderStatusTipsDialog.setONclickListener(R.id.tv_submit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.sendMessage();
                orderStatusTipsDialog.dismiss();
            }
        });
        orderStatusTipsDialog.show();
    }

    @Override
    protected void doAction() {
    }

    @Override
    protected void registerListeners() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tabs and the pager are linked, so one switch usually fires both this event
                // and the page-selected one below.
                AnalyticsManager.onEvent(mContext, "b_slideabove");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Each tab switch posts one refresh event, when the previous tab loses selection.
                EventBus.getDefault().post(new RefreshOrderInfoFromTabEvent());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mPagerOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AnalyticsManager.onEvent(mContext, "b_slidedown");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mOpenOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAskForInformation();
            }
        });
    }

    @Override
    public void showRespon(boolean success) {
        // The toasts report whether the sign-up request succeeded or failed.
        if (success) {
            ToastUtils.showShortToast(mContext, "报名成功！");
        } else {
            ToastUtils.showShortToast(mContext, "报名失败！");
        }
    }

}
