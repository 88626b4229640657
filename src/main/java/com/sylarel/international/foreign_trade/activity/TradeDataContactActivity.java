/*
 * Lets the user view and edit a shop's contact details. doAction asks the presenter for the
 * current contact, which arrives in showShopContact; that callback keeps the object and fills
 * seven text fields from it. When the first toolbar menu item is tapped, the trimmed field values
 * are written back into that same object, and it is passed to the presenter's updateShopContact.
 * updateShopContactSuccess then closes the screen with RESULT_OK. Saving does nothing until a
 * contact has been loaded.
 */
package com.sylarel.international.foreign_trade.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;

import com.sylarel.international.R;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.widgets.MaterialToolBar;
import com.sylarel.international.foreign_trade.presenter.TradeDataContactContract;
import com.sylarel.international.foreign_trade.presenter.TradeDataContactPresenter;
import com.sylarel.international.model.response.ShopDetailInfoResponse;

public class TradeDataContactActivity extends BaseActivity<TradeDataContactPresenter> implements TradeDataContactContract.View {

    private MaterialToolBar mToolBar;
    private EditText mEtContactName;
    private EditText mEtContactMobile;
    private EditText mEtContactPhone;
    private EditText mEtContactFax;
    private EditText mEtContactEmail;
    private EditText mEtContactQq;
    private EditText mEtContactWechat;

    /**
     * Holds the contact received from the presenter and stays null until showShopContact gets a
     * non-null value. The save handler changes this same instance instead of building a new one,
     * so any fields this screen does not edit keep their loaded values.
     */
    private ShopDetailInfoResponse.ShopContact mShopContact;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tradedata_contact;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected TradeDataContactPresenter initPresenter() {
        return new TradeDataContactPresenter();
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.tool_bar);
        mEtContactName = findViewById(R.id.et_contact_name);
        mEtContactMobile = findViewById(R.id.et_contact_mobile);
        mEtContactPhone = findViewById(R.id.et_contact_phone);
        mEtContactFax = findViewById(R.id.et_contact_fax);
        mEtContactEmail = findViewById(R.id.et_contact_email);
        mEtContactQq = findViewById(R.id.et_contact_qq);
        mEtContactWechat = findViewById(R.id.et_contact_wechat);

    }

    @Override
    protected void registerListeners() {
        mToolBar.setOnMenuItemClickListener(new MaterialToolBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                // Menu position 0 is the save action; other positions are ignored.
                if (position == 0) {
                    // With no loaded contact there is nothing to update, so tapping save before
                    // the load finishes has no effect.
                    if (mShopContact == null) {
                        return;
                    }
                    // Name and mobile are the only required fields. The checks stop at the first
                    // empty one and show a toast asking for that value.
                    String contactName = StringUtils.trimString(mEtContactName.getText());
                    String contactMobile = StringUtils.trimString(mEtContactMobile.getText());
                    if (TextUtils.isEmpty(contactName)) {
                        ToastUtils.showShortToast(TradeDataContactActivity.this, "请输入联系人");
                        return;
                    }
                    if (TextUtils.isEmpty(contactMobile)) {
                        ToastUtils.showShortToast(TradeDataContactActivity.this, "请输入手机号");
                        return;
                    }
                    mShopContact.setSellerName(contactName);
                    mShopContact.setSellerPhone(contactMobile);
                    // The optional fields are copied without any check, so clearing a field
                    // replaces the stored value with the trimmed blank text.
                    mShopContact.setTel(StringUtils.trimString(mEtContactPhone.getText()));
                    mShopContact.setFax(StringUtils.trimString(mEtContactFax.getText()));
                    mShopContact.setEmail(StringUtils.trimString(mEtContactEmail.getText()));
                    mShopContact.setQq(StringUtils.trimString(mEtContactQq.getText()));
                    mShopContact.setWechat(StringUtils.trimString(mEtContactWechat.getText()));
                    mPresenter.updateShopContact(mShopContact);
                }
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        // Starts the load; the result reaches showShopContact.
        mPresenter.getShopContact();
    }

    @Override
    public void showShopContact(ShopDetailInfoResponse.ShopContact shopContact) {
        // A null contact leaves the fields and mShopContact untouched, so saving stays disabled.
        if (shopContact == null) {
            return;
        }
        mShopContact = shopContact;
        mEtContactName.setText(shopContact.getSellerName());
        mEtContactMobile.setText(shopContact.getSellerPhone());
        mEtContactPhone.setText(shopContact.getTel());
        mEtContactFax.setText(shopContact.getFax());
        mEtContactEmail.setText(shopContact.getEmail());
        mEtContactQq.setText(shopContact.getQq());
        mEtContactWechat.setText(shopContact.getWechat());
    }

    @Override
    public void updateShopContactSuccess() {
        // RESULT_OK lets the caller tell a saved exit from a back press, which returns
        // RESULT_CANCELED by default.
        setResult(RESULT_OK);
        finish();
    }
}
