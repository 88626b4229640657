package com.sylarel.international.activity;

import android.view.View;

import cn.sylarel.android.utils.ToastUtils;
import com.sylarel.international.R;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.model.Picture;
import com.sylarel.international.base.model.response.Category;
import com.sylarel.international.model.response.BuyerProfileBen;
import com.sylarel.international.presenter.YwtBuyerProfileContract;
import com.sylarel.international.presenter.YwtBuyerProfilePresenter;

import java.util.List;

/**
 * Base of the screens that edit part of the buyer profile and then save it whole
 * (YwtBuyerProfileModifyActivity, YwtPassportInfoActivity): once saved they toast and close; the
 * other view callbacks do nothing unless overridden.
 */
public abstract class YwtBuyerProfileEditActivity extends BaseActivity<YwtBuyerProfilePresenter> implements YwtBuyerProfileContract.View {
    protected static final String EXTRA_REQUEST = "request";

    @Override
    protected YwtBuyerProfilePresenter initPresenter() {
        return new YwtBuyerProfilePresenter();
    }

    /**
     * A tap on the view with this id closes the screen.
     */
    protected void finishOnClick(int id) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showSuccess() {
        ToastUtils.showShortToast(mContext, getString(R.string.saved_successfully));
        finish();
    }

    @Override
    public void showBuyerProfile(BuyerProfileBen buyerProfileBen) {
    }

    @Override
    public void uploadImagesSuccess(List<Picture> pictures, int requestCode) {
    }

    @Override
    public void showCategory(List<Category> list) {
    }
}
