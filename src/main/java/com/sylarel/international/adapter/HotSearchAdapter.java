/*
 * Renders trending search words as tappable labels in item_flow_layout. A tap reports the word's
 * id to the server, logs an analytics event carrying that id, and then opens the search results
 * page for the word. The server report runs on its own, and its reply is discarded, so navigation
 * does not wait for it.
 */
package com.sylarel.international.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.activity.PurchaserSearchResultActivity;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.model.response.HomePageConfigV4;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotSearchAdapter extends QuickRecyclerAdapter<HomePageConfigV4.HotWords> {
    private Context context;

    public HotSearchAdapter(Context context, List<HomePageConfigV4.HotWords> data) {
        super(context, R.layout.item_flow_layout, data);
        this.context = context;
    }

    /**
     * A new listener is set on every bind, so a recycled label always acts on the word it
     * currently shows.
     */
    @Override
    protected void convert(BaseViewHolder helper, final HomePageConfigV4.HotWords items, int position) {
        //设置值
        TextView textView = helper.getView(R.id.item_flow_tv);
        textView.setText(items.getWord());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击热搜
                clickHotSearchWord(items.getId());
                Map map = new HashMap();
                map.put("iid", items.getId() + "");
                //点击热搜买家颜卡首页运营-点击关键字“热搜”次数
                AnalyticsManager.onEvent(mContext, "homepage_trending", map);

                //跳转到 搜索结果页
                PurchaserSearchResultActivity.start(mContext, items.getWord(), 0, 0);
            }
        });
    }

    /**
     * Wraps the id in parameters under the method name, runs the call on the IO schedulers from
     * SchedulersCompat, and unwraps the result through HttpResultFunc. The subscriber's onNext is
     * empty, because nothing uses the reply.
     */
    private void clickHotSearchWord(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        Map<String, Object> param = ParamsManager.composeParams("mtop.app.admin.i18n.clickHotSearchWord", map);
        HttpClientManager.getInstance().getApiService(ApiService.class).getClickHotSearchWord(param)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                    }
                });
    }
}
