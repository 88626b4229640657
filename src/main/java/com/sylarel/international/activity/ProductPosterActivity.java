/*
 * Shows a shareable poster for one product, filled from the product passed in the launch intent:
 * its picture, name, first price and a QR code that the presenter fetches. assignViews reads the
 * localized strings and creates the adapter. It then fills a four-column grid with six share
 * targets, and registerListeners needs that adapter to exist before it can wire clicks. Tapping a
 * target asks for write-storage permission first, and only on grant calls sharePic. sharePic
 * copies the poster layout into a bitmap and passes it to the Umeng ShareAction, or hands the
 * layout to the presenter to save. shareListener reports every share outcome as a toast, and
 * Twitter goes through authListener first when it is not yet authorized.
 */
package com.sylarel.international.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylarel.android.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.sylarel.international.R;
import com.sylarel.international.adapter.ProductPosterShareAdapter;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.PermissionsManager;
import com.sylarel.international.base.widgets.LoadingLayout;
import com.sylarel.international.model.response.ProductDetailInfoResponse;
import com.sylarel.international.model.response.ProductPosterQRResponse;
import com.sylarel.international.model.response.ProductPosterShare;
import com.sylarel.international.presenter.ProductPosterContract;
import com.sylarel.international.presenter.ProductPosterPresenter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述 产品海报
 */

public class ProductPosterActivity extends BaseActivity<ProductPosterPresenter> implements ProductPosterContract.View {

    /**
     * Intent key that start writes the product under and getExtras reads it back from; both sides
     * must use the same key.
     */
    private static final String EXTRA_INFO = "EXTRA_INFO";

    /**
     * Product shown on the poster; stays null if the extra is absent, and doAction then shows the
     * error state and does nothing else.
     */
    private ProductDetailInfoResponse mDetailInfo;

    private LoadingLayout mLoadingLayout;
    private LinearLayout mLlProductPoster;
    private ImageView mIvMainPic;
    private ImageView mIvQR;
    private TextView mTvProductName;
    private TextView mTvPriceUnit;
    private TextView mTvPrice;
    private RecyclerView llProductPosterRecycler;
    private TextView llProductPosterCancel;

    private ProductPosterShareAdapter productPosterShareAdapter;

    /**
     * Progress dialog shared by both Umeng listeners: opened when a share or authorization starts
     * and closed by whichever callback ends it.
     */
    private ProgressDialog dialog;
    private UMShareListener shareListener;
    private UMAuthListener authListener;

    /**
     * Localized texts read once in assignViews so the listener callbacks and doAction can use them
     * without touching resources again.
     */
    private String savedSuccessfully,saveFailed,shareSuccess,shareFailed,unShare,negotiablePrice;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_poster;
    }

    /**
     * The product must be Serializable for putExtra, because getExtras reads it back with
     * getSerializable under the same key.
     */
    public static void start(Context context, ProductDetailInfoResponse detailInfo) {
        Intent starter = new Intent(context, ProductPosterActivity.class);
        starter.putExtra(EXTRA_INFO, detailInfo);
        context.startActivity(starter);
    }

    @Override
    protected ProductPosterPresenter initPresenter() {
        return new ProductPosterPresenter();
    }

    @Override
    protected void assignViews() {
        String save = getResources().getString(R.string.save);
        String more = getResources().getString(R.string.more);
        savedSuccessfully = getResources().getString(R.string.saved_successfully);
        saveFailed = getResources().getString(R.string.save_failed);
        shareSuccess = getResources().getString(R.string.share_successfully);
        shareFailed = getResources().getString(R.string.share_failed);
        unShare = getResources().getString(R.string.unshare);
        negotiablePrice = getResources().getString(R.string.negotiable_price);

        mLoadingLayout = findViewById(R.id.layout_loading);
        mIvMainPic = findViewById(R.id.iv_product_poster_main_pic);
        mIvQR = findViewById(R.id.iv_product_poster_qr);
        mTvProductName = findViewById(R.id.tv_product_poster_name);
        mTvPriceUnit = findViewById(R.id.tv_product_poster_price_unit);
        mTvPrice = findViewById(R.id.tv_product_poster_price);
        mLlProductPoster = findViewById(R.id.ll_product_poster);

        llProductPosterRecycler = findViewById(R.id.ll_product_poster_recycler);
        llProductPosterCancel = findViewById(R.id.ll_product_poster_cancel);
        // Four columns, so the six share targets lay out as one full row of four and a second row
        // of two.
        llProductPosterRecycler.setLayoutManager(new GridLayoutManager(this, 4,
                GridLayoutManager.VERTICAL, false));
        llProductPosterRecycler.setHasFixedSize(true);
        llProductPosterRecycler.setNestedScrollingEnabled(false);
        llProductPosterRecycler.setFocusableInTouchMode(false);
        llProductPosterRecycler.setFocusable(false);
        llProductPosterRecycler.requestFocus();
        // Created only once, so a second call keeps the same adapter and the click listener that
        // registerListeners set on it.
        if (productPosterShareAdapter == null) {
            productPosterShareAdapter = new ProductPosterShareAdapter(mContext);
        }
        // The list order fixes the click positions that sharePic switches on (0 WhatsApp through 5
        // More), so reordering or inserting an entry means changing sharePic's cases to match.
        List<ProductPosterShare> list = new ArrayList<>();
        list.add(new ProductPosterShare(R.drawable.umeng_socialize_whats_app, "WhatsApp"));
        list.add(new ProductPosterShare(R.drawable.umeng_socialize_facebook, "Facebook"));
        list.add(new ProductPosterShare(R.drawable.umeng_socialize_twitter, "Twitter"));
        list.add(new ProductPosterShare(R.drawable.umeng_socialize_we_chat, "WeChat"));
        list.add(new ProductPosterShare(R.drawable.umeng_socialize_save, save));
        list.add(new ProductPosterShare(R.drawable.umeng_socialize_more, more));
        productPosterShareAdapter.replaceAll(list);
        llProductPosterRecycler.setAdapter(productPosterShareAdapter);
    }

    @Override
    protected void registerListeners() {
        // Created here rather than in assignViews, and before the listeners, because both
        // listeners show and close this instance.
        dialog = new ProgressDialog(this);
        shareListener = new UMShareListener() {

            /**
             * @descrption 分享开始的回调
             * @param platform 平台类型
             */
            @Override
            public void onStart(final SHARE_MEDIA platform) {
                SocializeUtils.safeShowDialog(dialog);
            }

            /**
             * @descrption 分享成功的回调
             * @param platform 平台类型
             */
            @Override
            public void onResult(final SHARE_MEDIA platform) {
                // Posted to the UI thread so the toast and dialog dismissal run on the main
                // thread, whatever thread the SDK reports from.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(ProductPosterActivity.this,shareSuccess);
                        SocializeUtils.safeCloseDialog(dialog);
                    }
                });
            }

            /**
             * @descrption 分享失败的回调
             * @param platform 平台类型
             * @param t 错误原因
             */
            @Override
            public void onError(final SHARE_MEDIA platform, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(ProductPosterActivity.this,shareFailed);
                        SocializeUtils.safeCloseDialog(dialog);
                    }
                });
            }

            /**
             * @descrption 分享取消的回调
             * @param platform 平台类型
             */
            @Override
            public void onCancel(final SHARE_MEDIA platform) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(ProductPosterActivity.this,unShare);
                        SocializeUtils.safeCloseDialog(dialog);
                    }
                });
            }
        };
        // Used only by the Twitter branch of sharePic when Twitter is not yet authorized; a
        // successful authorization goes straight on to the share the user asked for.
        authListener = new UMAuthListener() {
            /**
             * @param platform 平台类型
             * @desc 授权开始的回调
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {
                SocializeUtils.safeShowDialog(dialog);
            }

            /**
             * @param platform 平台类型
             * @param action   动作类型
             * @param data     用户资料返回
             * @desc 授权成功的回调
             */
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Same snapshot as in sharePic: the poster is captured at authorization time, so
                // it shows whatever the layout holds once authorization returns.
                mLlProductPoster.setDrawingCacheEnabled(true);
                Bitmap bmp = Bitmap.createBitmap(mLlProductPoster.getDrawingCache(true));
                mLlProductPoster.setDrawingCacheEnabled(false);
                UMImage image = new UMImage(ProductPosterActivity.this, bmp);
                new ShareAction(ProductPosterActivity.this).withMedia(image).setPlatform(SHARE_MEDIA.TWITTER)
                        .setCallback(shareListener).share();
                // Closes the authorization dialog right after the share is handed off;
                // shareListener's onStart then shows the same dialog again for the share itself.
                SocializeUtils.safeCloseDialog(dialog);
            }

            /**
             * @param platform 平台类型
             * @param action   动作类型
             * @param t        错误原因
             * @desc 授权失败的回调
             */
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                SocializeUtils.safeCloseDialog(dialog);
            }

            /**
             * @param platform 平台名称
             * @param action   动作类型
             * @desc 授权取消的回调
             */
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                SocializeUtils.safeCloseDialog(dialog);
            }
        };

        // The click position is captured as final so the permission callback, which may run later,
        // still shares the target that was tapped.
        productPosterShareAdapter.setOnItemClickListener(new ProductPosterShareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Every target, saving included, is gated on storage permission; if it is refused,
                // nothing is shared and the user gets a toast asking them to enable it.
                PermissionsManager.getInstance().requestPermissions(ProductPosterActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new PermissionsManager.RequestPermissionsCallback() {
                            @Override
                            public void onGrant() {
                                sharePic(position);
                            }

                            @Override
                            public void onRefuse() {
                                Toast.makeText(ProductPosterActivity.this, getString(R.string.please_turn_on_storage_permission), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        llProductPosterCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {
        // A null result here is allowed; doAction checks for it and shows the error state.
        mDetailInfo = ((ProductDetailInfoResponse) extras.getSerializable(EXTRA_INFO));
    }

    @Override
    protected void doAction() {
        // Without a product there is nothing to render, so the method returns before any field
        // access that would throw on null.
        if (mDetailInfo == null) {
            mLoadingLayout.showError();
            return;
        } else {
            mLoadingLayout.showContent();
        }

        // Only the first picture is used; with no pictures the main image keeps its layout
        // default.
        if (mDetailInfo.getPics() != null && mDetailInfo.getPics().size() > 0) {
            ImageHelper.loadImage(mContext, mDetailInfo.getPics().get(0), mIvMainPic);
        }

        mTvProductName.setText(mDetailInfo.getName());
        // Only the first price entry is shown; with a null or empty list, the price and unit views
        // keep their layout defaults.
        if (mDetailInfo.getPriceList() != null && mDetailInfo.getPriceList().size() > 0) {
            // A price string of "-1" marks a negotiable price: the unit is hidden and the
            // localized negotiable text is shown. For example, a price of "-1" shows that text
            // with no unit, while a price of "25" with unit "USD" shows both.
            if (!"-1".equals(mDetailInfo.getPriceList().get(0).getP())) {
                mTvPriceUnit.setVisibility(View.VISIBLE);
                mTvPriceUnit.setText(mDetailInfo.getPriceList().get(0).getU());
                mTvPrice.setText(mDetailInfo.getPriceList().get(0).getP());
            } else {
                mTvPriceUnit.setVisibility(View.GONE);
                mTvPrice.setText(negotiablePrice);
            }
        }
        // The QR code arrives later through showQRCode, so the poster can be shared before the QR
        // image has loaded.
        mPresenter.getQRCodeUrl(mDetailInfo.getProductId());
    }

    @Override
    public void showQRCode(ProductPosterQRResponse response) {
        // An empty or null URL leaves the QR view unchanged instead of asking Glide to load
        // nothing.
        if (!TextUtils.isEmpty(response.getQrCodeUrl())) {
            Glide.with(mContext).load(response.getQrCodeUrl()).into(mIvQR);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from other activities to the Umeng SDK, so authorization and share flows
        // started from this screen can reach authListener and shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every branch except Save captures the poster the same way: it turns on the layout's drawing
     * cache, copies the cached bitmap, then turns the cache off. The copy is taken first because
     * turning the cache off lets the view discard the cached bitmap. Position values follow the
     * list built in assignViews, and any other value does nothing.
     */
    private void sharePic(int position) {
        switch (position) {
            case 0://WhatsApp

                mLlProductPoster.setDrawingCacheEnabled(true);
                Bitmap bmp = Bitmap.createBitmap(mLlProductPoster.getDrawingCache(true));
                mLlProductPoster.setDrawingCacheEnabled(false);
                UMImage image = new UMImage(this, bmp);
                new ShareAction(ProductPosterActivity.this).withMedia(image).setPlatform(SHARE_MEDIA.WHATSAPP)
                        .setCallback(shareListener).share();

                break;
            case 1://Facebook
                mLlProductPoster.setDrawingCacheEnabled(true);
                Bitmap bmp1 = Bitmap.createBitmap(mLlProductPoster.getDrawingCache(true));
                mLlProductPoster.setDrawingCacheEnabled(false);
                UMImage image1 = new UMImage(this, bmp1);
                new ShareAction(ProductPosterActivity.this).withMedia(image1).setPlatform(SHARE_MEDIA.FACEBOOK)
                        .setCallback(shareListener).share();

                break;
            case 2://Twitter
                // Shares at once if Twitter is already authorized; otherwise it starts
                // authorization, and authListener.onComplete performs the share.
                if (UMShareAPI.get(mActivity).isAuthorize(mActivity, SHARE_MEDIA.TWITTER)) {
                    mLlProductPoster.setDrawingCacheEnabled(true);
                    Bitmap bmp3 = Bitmap.createBitmap(mLlProductPoster.getDrawingCache(true));
                    mLlProductPoster.setDrawingCacheEnabled(false);
                    UMImage image3 = new UMImage(this, bmp3);
                    new ShareAction(ProductPosterActivity.this).withMedia(image3).setPlatform(SHARE_MEDIA.TWITTER).setCallback(shareListener).share();
                } else {
                    UMShareAPI.get(mActivity).doOauthVerify(mActivity, SHARE_MEDIA.TWITTER, authListener);
                }
                break;
            case 3://WeChat
                mLlProductPoster.setDrawingCacheEnabled(true);
                Bitmap bmp2 = Bitmap.createBitmap(mLlProductPoster.getDrawingCache(true));
                mLlProductPoster.setDrawingCacheEnabled(false);
                UMImage image2 = new UMImage(this, bmp2);
                new ShareAction(ProductPosterActivity.this).withMedia(image2).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener).share();
                break;
            case 4://Save
                // Saving goes through the presenter with the live layout, not a bitmap copy, and
                // the product id; the callback only turns its boolean into a success or failure
                // toast.
                mPresenter.savePoster(mContext, mLlProductPoster, mDetailInfo.getProductId(), new SaveSuccessCallback() {
                    @Override
                    public void onSuccess(boolean isSuccess) {
                        if (isSuccess) {
                            ToastUtils.showShortToast(ProductPosterActivity.this, savedSuccessfully);
                        } else {
                            ToastUtils.showShortToast(ProductPosterActivity.this, saveFailed);
                        }
                    }
                });
                break;
            case 5://More
                mLlProductPoster.setDrawingCacheEnabled(true);
                Bitmap bmp4 = Bitmap.createBitmap(mLlProductPoster.getDrawingCache(true));
                mLlProductPoster.setDrawingCacheEnabled(false);
                UMImage image4 = new UMImage(this, bmp4);
                // SHARE_MEDIA.MORE has the SDK offer the image to other apps instead of a fixed
                // platform.
                new ShareAction(ProductPosterActivity.this).withMedia(image4).setPlatform(SHARE_MEDIA.MORE).setCallback(shareListener).share();
                break;
            default:
                break;
        }
    }

    /**
     * Callback the presenter's savePoster uses to report whether the poster was saved.
     */
    public interface SaveSuccessCallback {
        void onSuccess(boolean isSuccess);
    }
}
