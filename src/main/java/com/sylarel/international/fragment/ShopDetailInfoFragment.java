/*
 * Shows the full shop profile page. newInstance packs the shop id and response into the argument
 * bundle, getExtras reads them back, and doAction fills each labelled row, the factory-picture
 * strip and the honor list. Every text row goes through showSingleText, which hides the row's
 * FrameLayout when the value is null or empty. Rows under shop manager or shop contact are only
 * touched when that sub-object is non-null; otherwise they keep the visibility the layout gives
 * them. Contact rows also get throttled click handlers that dial the phone or copy QQ, WeChat or
 * email to the clipboard. The evaluate link reopens ShopDetailActivity with the stored shop id.
 */
package com.sylarel.international.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.rxbinding.view.RxView;
import com.sylarel.international.R;
import com.sylarel.international.activity.ShopDetailActivity;
import com.sylarel.international.base.BaseFragment;
import com.sylarel.international.base.BasePresenter;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.IntentUtils;
import com.sylarel.international.base.utils.Routers;
import cn.sylarel.android.utils.ScreenUtils;
import com.sylarel.international.base.utils.StrUtils;
import cn.sylarel.android.utils.ToastUtils;
import com.sylarel.international.base.utils.Utils;
import com.sylarel.international.base.widgets.DividerItemDecoration;
import com.sylarel.international.model.response.ShopDetailInfoResponse;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ShopDetailInfoFragment extends BaseFragment {

    /**
     * Both keys are shared by newInstance and getExtras, so they must stay identical on each side.
     */
    private static final String EXTRA_SHOP_ID = "id";
    private static final String KEY_INFO = "KEY_INFO";
    private String mShopId;

    private FrameLayout mFlName;
    private TextView mTvName;
    private FrameLayout mFlAddress;
    private TextView mTvAddress;
    private FrameLayout mFlSellChannel;
    private TextView mTvSellChannel;
    private FrameLayout mFlMainSell;
    private TextView mTvMainSell;
    private FrameLayout mFlPic;
    private RecyclerView mPicsRecyclerView;
    private FrameLayout mFlMainBrand;
    private TextView mTvMainBrand;
    private FrameLayout mFlHonor;
    private RecyclerView mHonorRecyclerView;
    private FrameLayout mFlEvaluete;
    private TextView mTvEvaluete;
    private TextView mTvEvalueteJump;
    private FrameLayout mFlContactName;
    private TextView mTvContactName;
    private FrameLayout mFlContactPhone;
    private TextView mTvContactPhone;
    private FrameLayout mFlContactQQ;
    private TextView mTvContactQQ;
    private FrameLayout mFlContactWeiXin;
    private TextView mTvContactWeiXin;
    private FrameLayout mFlContactEmail;
    private TextView mTvContactEmail;

    /**
     * Read by doAction and again at click time by the contact handlers, so it must stay non-null
     * while the view is alive.
     */
    private ShopDetailInfoResponse mShopDetailInfoResponse;

    public static ShopDetailInfoFragment newInstance(String shopId, ShopDetailInfoResponse shopDetailInfoResponse) {
        Bundle args = new Bundle();
        args.putString(EXTRA_SHOP_ID, shopId);
        args.putSerializable(KEY_INFO, shopDetailInfoResponse);
        ShopDetailInfoFragment fragment = new ShopDetailInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_shop_detail_info;
    }

    @Override
    protected void assignViews(View view) {
        mFlName = view.findViewById(R.id.fl_shop_detail_info_name);
        mTvName = view.findViewById(R.id.tv_shop_detail_info_name);
        mFlAddress = view.findViewById(R.id.fl_shop_detail_info_address);
        mTvAddress = view.findViewById(R.id.tv_shop_detail_info_address);
        mFlSellChannel = view.findViewById(R.id.fl_shop_detail_info_sell_channel);
        mTvSellChannel = view.findViewById(R.id.tv_shop_detail_info_sell_channel);
        mFlMainSell = view.findViewById(R.id.fl_shop_detail_info_main_sell);
        mTvMainSell = view.findViewById(R.id.tv_shop_detail_info_main_sell);
        mFlPic = view.findViewById(R.id.fl_shop_detail_info_pic);
        mPicsRecyclerView = view.findViewById(R.id.rv_shop_detail_info_pic);
        mFlMainBrand = view.findViewById(R.id.fl_shop_detail_info_main_brand);
        mTvMainBrand = view.findViewById(R.id.tv_shop_detail_info_main_brand);
        mFlHonor = view.findViewById(R.id.fl_shop_detail_info_honor);
        mHonorRecyclerView = view.findViewById(R.id.rv_shop_detail_info_honor);
        mFlEvaluete = view.findViewById(R.id.fl_shop_detail_info_evaluate);
        mTvEvaluete = view.findViewById(R.id.tv_shop_detail_info_evaluate);
        mTvEvalueteJump = view.findViewById(R.id.tv_shop_detail_info_evaluate_jump);
        mFlContactName = view.findViewById(R.id.fl_shop_detail_info_contact_name);
        mTvContactName = view.findViewById(R.id.tv_shop_detail_info_contact_name);
        mFlContactPhone = view.findViewById(R.id.fl_shop_detail_info_contact_phone);
        mTvContactPhone = view.findViewById(R.id.tv_shop_detail_info_contact_phone);
        mFlContactQQ = view.findViewById(R.id.fl_shop_detail_info_contact_qq);
        mTvContactQQ = view.findViewById(R.id.tv_shop_detail_info_contact_qq);
        mFlContactWeiXin = view.findViewById(R.id.fl_shop_detail_info_contact_weixin);
        mTvContactWeiXin = view.findViewById(R.id.tv_shop_detail_info_contact_weixin);
        mFlContactEmail = view.findViewById(R.id.fl_shop_detail_info_contact_email);
        mTvContactEmail = view.findViewById(R.id.tv_shop_detail_info_contact_email);
    }

    @Override
    protected void registerListeners() {
        // mShopId is read when the click happens, not when the listener is attached. The id stored
        // by getExtras is therefore used whichever of the two ran first. The literal "2" is passed
        // through to ShopDetailActivity.start unchanged.
        mTvEvalueteJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopDetailActivity.start(mContext, mShopId, "2");
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Either value is null if its key was missing from the bundle. doAction does not guard
        // against a null response.
        mShopId = bundle.getString(EXTRA_SHOP_ID);
        mShopDetailInfoResponse = (ShopDetailInfoResponse) bundle.getSerializable(KEY_INFO);
    }

    @Override
    protected void doAction() {
        // Name and address are read without checking the response for null. A missing KEY_INFO
        // argument therefore fails here.
        showSingleText(mShopDetailInfoResponse.getName(), mTvName, mFlName);
        showSingleText(mShopDetailInfoResponse.getAddress(), mTvAddress, mFlAddress);

        if (mShopDetailInfoResponse.getShopManager() != null) {
            // Maps the numeric channel to a label. A value of 2 gives the foreign-trade string,
            // and 3 joins domestic and foreign with "、". Any other value, including 0 or 1, falls
            // back to domestic. For example, sellChannel 3 yields "<domestic>、<foreign>". Since
            // the label comes from resources rather than the response, this row is shown whenever
            // the manager exists, as long as those strings are non-empty.
            long sellChannel = mShopDetailInfoResponse.getShopManager().getSellChannel();
            String sellType = getResources().getString(R.string.domestic_trade);
            if (sellChannel == 2) {
                sellType = getResources().getString(R.string.foreign_trade);
            }else if (sellChannel == 3){
                sellType=getResources().getString(R.string.domestic_trade)+"、"+getResources().getString(R.string.foreign_trade);
            }
            showSingleText(sellType, mTvSellChannel, mFlSellChannel);
            showSingleText(mShopDetailInfoResponse.getShopManager().getMainSell(), mTvMainSell, mFlMainSell);
            showSingleText(mShopDetailInfoResponse.getShopManager().getMainBrand(), mTvMainBrand, mFlMainBrand);
            // The factory picture field is turned into a list by Utils.stringToList, and
            // showFactoryPics hides the section when that list is null or empty.
            showFactoryPics(Utils.stringToList(mShopDetailInfoResponse.getShopManager().getFactoryPics()));
        }
        // Honors come from the top-level response, so this runs even when the shop manager is
        // null.
        showHonors();
        if (mShopDetailInfoResponse.getShopContact() != null) {
            showSingleText(mShopDetailInfoResponse.getShopContact().getSellerName(), mTvContactName, mFlContactName);
            showSingleText(mShopDetailInfoResponse.getShopContact().getSellerPhone(), mTvContactPhone, mFlContactPhone);
            showSingleText(mShopDetailInfoResponse.getShopContact().getQq(), mTvContactQQ, mFlContactQQ);
            showSingleText(mShopDetailInfoResponse.getShopContact().getWechat(), mTvContactWeiXin, mFlContactWeiXin);
            showSingleText(mShopDetailInfoResponse.getShopContact().getEmail(), mTvContactEmail, mFlContactEmail);

            // throttleFirst passes only the first click in each one-second window and drops the
            // rest, so rapid taps start one dial action rather than several. The handler re-reads
            // the contact at click time instead of capturing the value shown.
            RxView.clicks(mTvContactPhone).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // IntentUtils.call receives the raw seller phone exactly as it is held in the
                    // response.
                    IntentUtils.call(mContext, mShopDetailInfoResponse.getShopContact().getSellerPhone());
                }
            });
            RxView.clicks(mTvContactQQ).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // StrUtils.copyStr reports success as a boolean, and the toast text is chosen
                    // from it. The WeChat and email handlers below follow the same pattern.
                    if (StrUtils.copyStr(mContext, mShopDetailInfoResponse.getShopContact().getQq())){
                        ToastUtils.showShortToast(mContext, "Copy successfully");
                    }else {
                        ToastUtils.showShortToast(mContext, "Copy failure");
                    }
                }
            });
            RxView.clicks(mTvContactWeiXin).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (StrUtils.copyStr(mContext, mShopDetailInfoResponse.getShopContact().getWechat())){
                        ToastUtils.showShortToast(mContext, "Copy successfully");
                    }else {
                        ToastUtils.showShortToast(mContext, "Copy failure");
                    }
                }
            });
            RxView.clicks(mTvContactEmail).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (StrUtils.copyStr(mContext, mShopDetailInfoResponse.getShopContact().getEmail())){
                        ToastUtils.showShortToast(mContext, "Copy successfully");
                    }else {
                        ToastUtils.showShortToast(mContext, "Copy failure");
                    }
                }
            });
        }
    }

    /**
     * With no honors (null list or size 0) the whole section is hidden. Otherwise the section gets
     * a vertical list with a 4dp divider decoration and an adapter that binds each honor's icon
     * and name.
     */
    private void showHonors() {
        List<ShopDetailInfoResponse.Honor> honors = mShopDetailInfoResponse.getHonorIcons();
        if (honors == null || honors.size() <= 0) {
            mFlHonor.setVisibility(View.GONE);
        } else {
            mFlHonor.setVisibility(View.VISIBLE);
            mHonorRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mHonorRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 0, (int) ScreenUtils.dpToPx(4.0F)));
            mHonorRecyclerView.setAdapter(new QuickRecyclerAdapter<ShopDetailInfoResponse.Honor>(mContext, R.layout.item_shop_detail_info_honor, honors) {

                @Override
                protected void convert(BaseViewHolder holder, ShopDetailInfoResponse.Honor honor, int position) {
                    ImageView imageView = (ImageView) holder.getView(R.id.iv_item_shop_detail_info_honor);
                    // The icon is loaded as a Bitmap into a SimpleTarget rather than straight into
                    // the ImageView. The view's layout width and height are then set to the
                    // bitmap's pixel size, so each honor shows at its natural size. For example, a
                    // 120x40 bitmap yields a 120x40 px view. requestLayout is needed because the
                    // params change after the view was laid out.
                    Glide.with(mContext).asBitmap().load(honor.getIconUrl()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int w = resource.getWidth();
                            int h = resource.getHeight();
                            imageView.setImageBitmap(resource);
                            imageView.getLayoutParams().width = w;
                            imageView.getLayoutParams().height = h;
                            imageView.requestLayout();
                        }
                    });
                    TextView tvHonor = (TextView) holder.getView(R.id.tv_item_shop_detail_info_honor);
                    tvHonor.setText(honor.getName());
                }

            });
        }
    }

    /**
     * A null or empty list hides the picture section. Otherwise it shows a horizontal strip with
     * one cell per URL, loaded with R.drawable.img_default for both drawable arguments and a
     * dpToPx(4) value as the final argument.
     */
    private void showFactoryPics(final List<String> factoryPics) {
        if (factoryPics == null || factoryPics.size() <= 0) {
            mFlPic.setVisibility(View.GONE);
        } else {
            mFlPic.setVisibility(View.VISIBLE);
            mPicsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mPicsRecyclerView.setAdapter(new QuickRecyclerAdapter<String>(mContext, R.layout.item_shop_detail_info_pics, factoryPics) {

                @Override
                protected void convert(BaseViewHolder holder, String pic, final int position) {
                    ImageView ivShopPic = (ImageView) holder.getView(R.id.iv_item_shop_detail_info_pic);
                    ImageHelper.loadImage(mContext, pic, ivShopPic, R.drawable.img_default, R.drawable.img_default, (int) ScreenUtils.dpToPx(4.0F));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Routers.openImagePreview(mContext, factoryPics, position);
                        }
                    });
                }
            });
        }
    }

    /**
     * Delegates with an empty footer, so the shown text is exactly info.
     */
    private void showSingleText(String info, TextView textView, FrameLayout frameLayout) {
        showSingleTextWithFoot(info, textView, frameLayout, "");
    }

    /**
     * The row is hidden for null or empty info, and the footer is never checked. A non-empty info
     * is shown as info followed by foot, so "Main" with foot " (x)" displays "Main (x)". The
     * footer alone never makes a row visible.
     */
    private void showSingleTextWithFoot(String info, TextView textView, FrameLayout frameLayout, String foot) {
        if (TextUtils.isEmpty(info)) {
            frameLayout.setVisibility(View.GONE);
        } else {
            frameLayout.setVisibility(View.VISIBLE);
            textView.setText(info + foot);
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is created; all data comes from the arguments passed to newInstance.
        return null;
    }

}
