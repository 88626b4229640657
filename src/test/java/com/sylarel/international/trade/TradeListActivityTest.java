/*
 * Checks the buyer order list. TradeListActivity's pager holds a SalesListFragment per tab, and
 * each fills a PullToRefreshRecyclerView from the stub server's list call in pages of 20. The
 * helpers reach inside through reflection: rows reads bill numbers from the adapter's mData, and
 * pull calls load-more and refresh through the list's own listener. Several tests change the
 * server's orders list or swap the list handler, then put back what they changed. Every test logs
 * in as a buyer first.
 */
package com.sylarel.international.trade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylarel.international.AppTestBase;
import com.sylarel.international.R;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.widgets.refresh.PullRefreshLayoutBase;
import com.sylarel.international.base.widgets.refresh.PullToRefreshRecyclerView;
import com.sylarel.international.foreign_trade.activity.TradeListActivity;
import com.sylarel.international.foreign_trade.activity.TradeOrderDetailActivity;
import com.sylarel.international.foreign_trade.fragment.CloseOrderFragment;
import com.sylarel.international.foreign_trade.fragment.SalesListFragment;
import com.sylarel.international.foreign_trade.model.SalesSlipData;
import com.sylarel.international.foreign_trade.widgets.OrderViewPager;
import com.sylarel.international.stubserver.Handler;
import com.sylarel.international.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T1 order list with its tabs and sign-up, T4 the list's delete / refund-and-close calls. */
public class TradeListActivityTest extends AppTestBase {

    /** waitFor with room for a loaded machine (other builds run alongside). */
    @Before
    public void login() {
        loginAsBuyer();
    }

    /** Started as Android starts it (nothing in the app opens it). */
    private TradeListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeListActivity.class);
        return Robolectric.buildActivity(TradeListActivity.class, intent).setup().get();
    }

    private static SalesListFragment page(TradeListActivity a, int position) {
        OrderViewPager pager = a.findViewById(R.id.pager_order);
        return (SalesListFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static PullToRefreshRecyclerView listView(Fragment f) {
        return f.getView().findViewById(R.id.rv_list);
    }

    @SuppressWarnings("unchecked")
    private static List<String> rows(Fragment f) {
        QuickRecyclerAdapter<SalesSlipData.BillListDTO> adapter =
                (QuickRecyclerAdapter<SalesSlipData.BillListDTO>) listView(f).getRefreshView().getAdapter();
        List<String> billNos = new ArrayList<>();
        // The adapter's rows are read from its mData field, so the bill numbers come in the
        // adapter's order, top row first.
        for (Object row : (List<?>) ReflectionHelpers.getField(adapter, "mData")) {
            billNos.add(((SalesSlipData.BillListDTO) row).billNo);
        }
        return billNos;
    }

    private static PullRefreshLayoutBase.OnRefreshListener pull(Fragment f) {
        // The list's own listener, read from mOnRefreshListener, lets tests call onLoadMore and
        // onRefresh without gestures.
        return ReflectionHelpers.getField(listView(f), "mOnRefreshListener");
    }

    /**
     * Counts server orders whose saleOrderStatus matches any given value; a status passed twice
     * would count each match twice. For example, statuses -1, 0 and 1 count every order awaiting
     * confirmation.
     */
    private static int openOrders(int... statuses) {
        int n = 0;
        for (JsonElement e : server().list("orders")) {
            int s = e.getAsJsonObject().get("saleOrderStatus").getAsInt();
            for (int want : statuses) {
                n += s == want ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void tabsListTheirOrdersWithPagingAndPullRefresh() {
        TradeListActivity a = open();
        SalesListFragment all = page(a, 0);
        // The first page is complete once it holds 20 rows.
        await(() -> rows(all).size() == 20);
        assertEquals("FT202401010001", rows(all).get(0));
        // a row's info button opens its detail
        RecyclerView rv = listView(all).getRefreshView();
        // Measuring and laying out at 1000 by 2000 gives the list room to bind row 0, so the view
        // holder lookup below finds it.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_info).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(TradeOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("FT202401010001", detail.getStringExtra("id"));
        // The All tab lists statuses -1, 0, 1, 4 and 5. One load-more must bring all the rest, at
        // most 40 in all, and a second finds nothing more, so hasMoreItems turns false.
        int open = openOrders(-1, 0, 1, 4, 5);
        pull(all).onLoadMore();
        await(() -> rows(all).size() == open);
        pull(all).onLoadMore();
        await(() -> !listView(all).hasMoreItems());
        assertEquals(open, rows(all).size());

        // pull-to-refresh shows a new order at the top
        JsonObject added = Store.copy(server().list("orders").get(0).getAsJsonObject());
        added.addProperty("billNo", "FT209901010999");
        added.addProperty("createTime", "2099-01-01 00:00:00");
        server().list("orders").add(added);
        pull(all).onRefresh();
        // Still 20 rows: refresh reloads the first page rather than adding a row.
        await(() -> rows(all).size() == 20 && rows(all).get(0).equals("FT209901010999"));

        // Removed again, so the tab counts below match the stored orders.
        server().list("orders").remove(server().list("orders").size() - 1);

        // each tab lists its statuses: 1 to be confirmed (-1, 0, 1), 2 to be settled (4), 3 completed (5)
        OrderViewPager pager = a.findViewById(R.id.pager_order);
        // Each row is a tab position followed by the statuses that tab lists. A tab shows at most
        // 20 rows on its first page, hence Math.min: with 25 status-5 orders, for example, the
        // completed tab would show 20.
        int[][] tabs = {{1, -1, 0, 1}, {2, 4}, {3, 5}};
        for (int[] tab : tabs) {
            pager.setCurrentItem(tab[0]);
            SalesListFragment f = page(a, tab[0]);
            int want = Math.min(20, openOrders(java.util.Arrays.copyOfRange(tab, 1, tab.length)));
            // A tab's fragment has a view only once the pager has created it, so getView is
            // checked first.
            await(() -> f.getView() != null && rows(f).size() == want);
        }
        // changing tabs reloads the lists: a new status-4 order shows in the hidden settle tab
        SalesListFragment settle = page(a, 2);
        // A copy of order FT202401030003 under a new bill number; the test relies on its status
        // being 4, so it belongs in the settle tab.
        JsonObject added2 = Store.copy(server().find("orders", "billNo", "FT202401030003"));
        added2.addProperty("billNo", "FT209901020998");
        server().list("orders").add(added2);
        // Moving to tab 1 while the settle tab at position 2 is not current still reloads it,
        // which the await checks.
        pager.setCurrentItem(1);
        await(() -> rows(settle).contains("FT209901020998"));
        server().list("orders").remove(server().list("orders").size() - 1);
    }

    /**
     * Key of the list call in the stub server's handler map; tests replace that entry and restore
     * the saved handler in finally.
     */
    private static final String LIST_API = "mtop.bill.foreign.buyer.getBillSaleListForBuyer";

    @Test
    public void loadMoreAnsweredWithoutABillListEndsPaging() {
        TradeListActivity a = open();
        SalesListFragment all = page(a, 0);
        await(() -> rows(all).size() == 20);
        Handler list = handlers().get(LIST_API);
        // The replacement reply carries an empty vos array and no bill list, which load-more must
        // treat as the end of paging.
        handlers().put(LIST_API, c -> Store.json("vos", new JsonArray()));
        try {
            pull(all).onLoadMore();
            await(() -> !listView(all).hasMoreItems());
        } finally {
            handlers().put(LIST_API, list);
        }
        // The rows already shown stay: the empty reply neither adds nor removes any.
        assertEquals(20, rows(all).size());
    }

    @Test
    public void refreshWhileLoadingMoreKeepsBothReplies() {
        TradeListActivity a = open();
        SalesListFragment all = page(a, 0);
        await(() -> rows(all).size() == 20);
        int open = openOrders(-1, 0, 1, 4, 5);
        Handler list = handlers().get(LIST_API);
        // the second page answers after the refresh's first page
        handlers().put(LIST_API, c -> {
            if (c.integer("pageNo", 1) > 1) {
                Thread.sleep(1000);
            }
            return list.handle(c);
        });
        try {
            pull(all).onLoadMore();
            pull(all).onRefresh();
            // Both replies are kept: the list ends with every open order, and the first order
            // still sits at the top.
            await(() -> rows(all).size() == open);
        } finally {
            handlers().put(LIST_API, list);
        }
        assertEquals("FT202401010001", rows(all).get(0));
    }

    @Test
    public void signUpDialogSendsAndReports() {
        TradeListActivity a = open();
        a.findViewById(R.id.open_order).performClick();
        // The dialog opened by open_order is the latest one, and its submit button sends the
        // sign-up.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        await(() -> "报名成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, server().list("tradeSignUps").size());

        // a refused sign-up (session gone) reports the failure
        AccountManager.getInstance().logout();
        a.findViewById(R.id.open_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // showedToast finds the text among all toasts shown, not only the latest, so a later toast
        // cannot hide it.
        await(() -> ShadowToast.showedToast("报名失败！"));
    }

    @Test
    public void emptyAllListPromptsSignUp() {
        // The orders are saved before the list is emptied and added back in finally, so the server
        // list is whole again even if the wait fails.
        JsonArray saved = Store.copy(server().list("orders"));
        while (server().list("orders").size() > 0) {
            server().list("orders").remove(0);
        }
        try {
            open();
            // With no orders, opening the list shows the sign-up dialog by itself; its tv_submit
            // button marks it as that dialog.
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit) != null);
        } finally {
            server().list("orders").addAll(saved);
        }
    }

    @Test
    public void deleteAndRefundCallsReachServerAndReloadList() {
        TradeListActivity a = open();
        SalesListFragment all = page(a, 0);
        await(() -> rows(all).contains("FT202401050005"));

        // delete: confirm in the alert, the order leaves the server and the visible list
        all.onCloseOrderClick("FT202401050005");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server loses the order first and the list reloads without it after, so the waits
        // come in that order.
        await(() -> server().find("orders", "billNo", "FT202401050005") == null);
        await(() -> !rows(all).contains("FT202401050005"));

        // refund and close with a typed reason
        assertTrue(rows(all).contains("FT202401040004"));
        all.onRefundAndCloseClick("FT202401040004");
        idleMainLooper();
        // Once the looper has run, the close-reason dialog is the first child fragment of the list
        // fragment.
        CloseOrderFragment close = (CloseOrderFragment) all.getChildFragmentManager().getFragments().get(0);
        View v = close.getView();
        ((RadioButton) v.findViewById(R.id.rb_reason_6)).performClick();
        ((EditText) v.findViewById(android.R.id.edit)).setText("Found a cheaper supplier");
        // Confirming with reason 6 sends the typed text; the server order must then reach status
        // -2, keep that text as closeReason and be marked refunded.
        v.findViewById(R.id.btn_confirm).performClick();
        JsonObject order = server().find("orders", "billNo", "FT202401040004");
        await(() -> order.get("saleOrderStatus").getAsInt() == -2);
        assertEquals("Found a cheaper supplier", order.get("closeReason").getAsString());
        assertTrue(order.get("refunded").getAsBoolean());
        await(() -> !rows(all).contains("FT202401040004"));
    }

    @Test
    public void closeReasonDialogReturnsChosenOrTypedReason() {
        TradeListActivity a = open();
        List<String> reasons = new ArrayList<>();
        // Four dialogs in turn: confirm with nothing picked, confirm reason 3, confirm reason 6
        // with an empty text field, then cancel. The list then holds reason 1's label as the
        // default, reason 3's label and "其它", and the cancel adds nothing.
        View v = showCloseDialog(a, reasons);
        v.findViewById(R.id.btn_confirm).performClick();
        ((RadioButton) (v = showCloseDialog(a, reasons)).findViewById(R.id.rb_reason_3)).performClick();
        v.findViewById(R.id.btn_confirm).performClick();
        v = showCloseDialog(a, reasons);
        ((RadioButton) v.findViewById(R.id.rb_reason_6)).performClick();
        assertTrue(v.findViewById(android.R.id.edit).isEnabled());
        v.findViewById(R.id.btn_confirm).performClick();
        v = showCloseDialog(a, reasons);
        v.findViewById(R.id.btn_cancel).performClick();
        idleMainLooper();
        // The labels are read from the last dialog's view, so the expected list follows the texts
        // shown.
        String first = ((RadioButton) v.findViewById(R.id.rb_reason_1)).getText().toString();
        String third = ((RadioButton) v.findViewById(R.id.rb_reason_3)).getText().toString();
        assertEquals(java.util.Arrays.asList(first, third, "其它"), reasons);
    }

    private static View showCloseDialog(TradeListActivity a, List<String> reasons) {
        // Each call makes a new dialog whose listener adds the chosen reason to the shared list;
        // executePendingTransactions and idling make its view exist before it is returned.
        CloseOrderFragment f = CloseOrderFragment.newInstance();
        f.setOnCloseOrderClickListener(reasons::add);
        f.show(a.getSupportFragmentManager(), null);
        a.getSupportFragmentManager().executePendingTransactions();
        idleMainLooper();
        return f.getView();
    }
}
