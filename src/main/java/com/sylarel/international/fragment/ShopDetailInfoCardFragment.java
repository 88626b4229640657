/*
 * Shows a compact card for one shop. The response passed to newInstance travels through the
 * argument bundle, is read back in getExtras, and is painted onto the views bound in assignViews
 * when doAction runs. Icon, name, identifier icons and address are set directly. The main-sell
 * line and each contact line go through showSingleText, which hides the whole row when its value
 * carries nothing. doAction dereferences the stored response without a null check, so getExtras
 * must have stored a non-null response before doAction is called.
 */
package com.sylarel.international.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.base.BaseFragment;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.StrUtils;
import com.sylarel.international.base.widgets.FlowIconLayout;
import com.sylarel.international.model.response.ShopDetailInfoResponse;

public class ShopDetailInfoCardFragment extends BaseFragment {

    private ImageView mIvIcon;
    private TextView mTvName;
    private FlowIconLayout mFlIdenfy;
    private TextView mTvAddress;
    private TextView mTvMainSell;
    private TextView mTvContactName;
    private TextView mTvContactPhone;
    private TextView mTvContactTel;
    private TextView mTvContactFax;
    private TextView mTvContactQQ;
    private TextView mTvContactWeixin;
    private TextView mTvContactMail;

    private LinearLayout llShopDetailInfoCardMainSell;
    private LinearLayout llShopDetailInfoCardContactName;
    private LinearLayout llShopDetailInfoCardContactPhone;
    private LinearLayout llShopDetailInfoCardContactTel;
    private LinearLayout llShopDetailInfoCardContactFax;
    private LinearLayout llShopDetailInfoCardContactQq;
    private LinearLayout llShopDetailInfoCardContactWeixin;
    private LinearLayout llShopDetailInfoCardContactMail;

    private ShopDetailInfoResponse mShopDetailInfoResponse;

    /**
     * The response is stored under the literal "KEY_INFO", the same key getExtras reads back.
     * Renaming one without the other leaves the field null and makes doAction throw.
     */
    public static ShopDetailInfoCardFragment newInstance(ShopDetailInfoResponse infoResponse) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_INFO", infoResponse);
        ShopDetailInfoCardFragment fragment = new ShopDetailInfoCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_shop_detail_info_card;
    }

    /**
     * Each optional line is a LinearLayout row wrapping a TextView. showSingleText toggles the
     * row's visibility and writes text only into the inner TextView, so every TextView here must
     * be paired with its own row when passed.
     */
    @Override
    protected void assignViews(View view) {
        mIvIcon = view.findViewById(R.id.iv_shop_detail_info_card_icon);
        mTvName = view.findViewById(R.id.tv_shop_detail_info_card_name);
        mFlIdenfy = view.findViewById(R.id.fl_shop_detail_info_card_idenfy);
        mTvAddress = view.findViewById(R.id.tv_shop_detail_info_card_address);
        mTvMainSell = view.findViewById(R.id.tv_shop_detail_info_card_main_sell);

        llShopDetailInfoCardMainSell = view.findViewById(R.id.ll_shop_detail_info_card_main_sell);
        llShopDetailInfoCardContactName = view.findViewById(R.id.ll_shop_detail_info_card_contact_name);
        llShopDetailInfoCardContactPhone = view.findViewById(R.id.ll_shop_detail_info_card_contact_phone);
        llShopDetailInfoCardContactTel = view.findViewById(R.id.ll_shop_detail_info_card_contact_tel);
        llShopDetailInfoCardContactFax = view.findViewById(R.id.ll_shop_detail_info_card_contact_fax);
        llShopDetailInfoCardContactQq = view.findViewById(R.id.ll_shop_detail_info_card_contact_qq);
        llShopDetailInfoCardContactWeixin = view.findViewById(R.id.ll_shop_detail_info_card_contact_weixin);
        llShopDetailInfoCardContactMail = view.findViewById(R.id.ll_shop_detail_info_card_contact_mail);

        mTvContactName = view.findViewById(R.id.tv_shop_detail_info_card_contact_name);
        mTvContactPhone = view.findViewById(R.id.tv_shop_detail_info_card_contact_phone);
        mTvContactTel = view.findViewById(R.id.tv_shop_detail_info_card_contact_tel);
        mTvContactFax = view.findViewById(R.id.tv_shop_detail_info_card_contact_fax);
        mTvContactQQ = view.findViewById(R.id.tv_shop_detail_info_card_contact_qq);
        mTvContactWeixin = view.findViewById(R.id.tv_shop_detail_info_card_contact_weixin);
        mTvContactMail = view.findViewById(R.id.tv_shop_detail_info_card_contact_mail);
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void getExtras(Bundle bundle) {
        // The cast assumes the stored object is a ShopDetailInfoResponse. If the key is absent the
        // field becomes null.
        mShopDetailInfoResponse = (ShopDetailInfoResponse) bundle.getSerializable("KEY_INFO");
    }

    @Override
    protected void doAction() {
        // All of doAction needs assignViews to have bound the views and getExtras to have filled
        // mShopDetailInfoResponse first.
        ImageHelper.loadImage(mContext, mShopDetailInfoResponse.getIconUrl(), mIvIcon);
        mTvName.setText(mShopDetailInfoResponse.getName());
        mFlIdenfy.setImages(mShopDetailInfoResponse.getIdentifierIcons());
        // With no shop manager the main-sell row is left untouched, so it keeps whatever
        // visibility the layout declares.
        if (mShopDetailInfoResponse.getShopManager() != null) {
            // Unlike the contact lines, main sell is passed raw without the colon prefix. So here
            // a null value reaches showSingleText directly and is caught by its isEmpty check.
            showSingleText(mShopDetailInfoResponse.getShopManager().getMainSell(), mTvMainSell, llShopDetailInfoCardMainSell);
        }
        mTvAddress.setText(mShopDetailInfoResponse.getAddress());
        // As with the manager block, a null shop contact skips every contact row, leaving their
        // layout-declared visibility in place.
        if (mShopDetailInfoResponse.getShopContact() != null) {
            // Each value is prefixed with a full-width colon. An empty or null value therefore
            // arrives as the bare prefix "：", which showSingleText treats as empty.
            showSingleText("：" + StrUtils.noNullString(mShopDetailInfoResponse.getShopContact().getSellerName()), mTvContactName, llShopDetailInfoCardContactName);
            showSingleText("：" + StrUtils.noNullString(mShopDetailInfoResponse.getShopContact().getSellerPhone()), mTvContactPhone, llShopDetailInfoCardContactPhone);
            showSingleText("：" + StrUtils.noNullString(mShopDetailInfoResponse.getShopContact().getTel()), mTvContactTel, llShopDetailInfoCardContactTel);
            showSingleText("：" + StrUtils.noNullString(mShopDetailInfoResponse.getShopContact().getFax()), mTvContactFax, llShopDetailInfoCardContactFax);
            showSingleText("：" + StrUtils.noNullString(mShopDetailInfoResponse.getShopContact().getQq()), mTvContactQQ, llShopDetailInfoCardContactQq);
            showSingleText("："+ StrUtils.noNullString(mShopDetailInfoResponse.getShopContact().getWechat()), mTvContactWeixin, llShopDetailInfoCardContactWeixin);
            showSingleText("："+ StrUtils.noNullString(mShopDetailInfoResponse.getShopContact().getEmail()), mTvContactMail, llShopDetailInfoCardContactMail);
        }
    }

    /**
     * Hides the row when info is null, empty, or exactly the lone full-width colon; otherwise it
     * shows the row and sets the text. For example, a tel of "5551234" arrives as "：5551234" and
     * is displayed as is, while an absent tel arrives as "：" and hides the tel row.
     */
    private void showSingleText(String info, TextView textView, LinearLayout linearLayout) {
        // TextUtils.isEmpty also returns true for null, which covers the unprefixed main-sell
        // value.
        if ("：".equals(info) || TextUtils.isEmpty(info)) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            textView.setText(info);
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is created; the card only renders data it was handed.
        return null;
    }
}
