package com.sylarel.international.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sylarel.international.R;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.model.response.PurchaserChanalResponse;

/**
 * 频道广场: one cell per channel (icon, name, description). A tap opens the channel's url, or the
 * login route when the channel needs login and nobody is logged in (as the home service buttons do).
 */
public class PurchaserHomeChanalAdapter extends QuickRecyclerAdapter<PurchaserChanalResponse.ChanalInfo> {

    public PurchaserHomeChanalAdapter(Context context) {
        super(context, R.layout.item_purchaser_home_chanal);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PurchaserChanalResponse.ChanalInfo item, int position) {
        ImageView iconView = helper.getView(R.id.iv_service_icon);
        ImageHelper.loadImage(mContext, item.getIcon(), iconView);
        helper.setText(R.id.tv_service_name, item.getName());
        helper.setText(R.id.tv_content, item.getDesc());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.isNeedLogin() || AccountManager.getInstance().isLogin()) {
                    Routers.open(item.getUrl(), mContext);
                } else {
                    Routers.open("sylarel://userLogin", mContext);
                }
            }
        });
    }
}
