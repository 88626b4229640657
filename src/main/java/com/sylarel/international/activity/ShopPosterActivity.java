/*
 * Shows a shop poster built from the shop name, icon URL and shop id passed to start, and lets the
 * user share or save a snapshot of that poster. The setup hooks overridden from BaseActivity split
 * the work: assignViews creates the adapter and the six share targets, registerListeners attaches
 * click and SDK callbacks to that adapter, getExtras reads the intent and asks the presenter for
 * the QR code, and doAction fills the poster views. Tapping a grid item first asks for storage
 * permission, then sharePic captures llShopPoster as a bitmap and hands it to the Umeng share SDK
 * or to the presenter's save routine. Results come back through shareListener, authListener and
 * SaveSuccessCallback, which show toasts and close the shared progress dialog.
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
import com.sylarel.international.base.widgets.RoundCornerImageView;
import com.sylarel.international.base.widgets.SquareImageView;
import com.sylarel.international.model.response.ProductPosterShare;
import com.sylarel.international.model.response.ShopPosterQRResponse;
import com.sylarel.international.presenter.ShopPosterContract;
import com.sylarel.international.presenter.ShopPosterPresenter;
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

public class ShopPosterActivity extends BaseActivity<ShopPosterPresenter> implements ShopPosterContract.View {
    /**
     * Keys for the three intent extras; getExtras reads them back under the same names, so a key
     * changed here must match on both sides.
     */
    private static final String EXTRA_SHOP_NAME = "EXTRA_SHOP_NAME";
    private static final String EXTRA_SHOP_ICON_URL = "EXTRA_SHOP_ICON_URL";
    private static final String EXTRA_SHOP_ID = "EXTRA_SHOP_ID";

    /**
     * Fills all three extras; a null shopName later makes doAction show the error state instead of
     * the poster.
     */
    public static void start(Context context, String shopName, String picUrl, String shopId) {
        Intent intent = new Intent(context, ShopPosterActivity.class);
        intent.putExtra(EXTRA_SHOP_NAME, shopName);
        intent.putExtra(EXTRA_SHOP_ICON_URL, picUrl);
        intent.putExtra(EXTRA_SHOP_ID, shopId);
        context.startActivity(intent);
    }

    private LoadingLayout layoutLoading;

    /**
     * The layout captured as the poster image for every share and for saving, so whatever it draws
     * at tap time, QR code included once loaded, is what gets sent.
     */
    private LinearLayout llShopPoster;
    private RoundCornerImageView ivShopPosterMainPic;
    private TextView tvShopPosterName;
    private SquareImageView ivShopPosterQr;
    private TextView tvShopPosterSearchName;

    private ProductPosterShareAdapter productPosterShareAdapter;

    private TextView llShopPosterCancel;
    /**
     * One progress dialog shared by both SDK listeners; every success, error and cancel path
     * closes it.
     */
    private ProgressDialog dialog;

    private UMShareListener shareListener;
    private UMAuthListener authListener;

    private String mShopName;
    private String mShopIconUrl;
    private String mShopId;

    /**
     * Messages loaded once in assignViews so the share listeners and the save callback can show
     * them later.
     */
    private String savedSuccessfully;
    private String saveFailed;
    private String shareSuccess;
    private String shareFailed;
    private String unShare;

    @Override
    protected ShopPosterPresenter initPresenter() {
        return new ShopPosterPresenter();
    }

    @Override
    protected void assignViews() {
        // Labels for the last two grid items; the first four use fixed platform names.
        String save = getResources().getString(R.string.save);
        String more = getResources().getString(R.string.more);
        savedSuccessfully = getResources().getString(R.string.saved_successfully);
        saveFailed = getResources().getString(R.string.save_failed);
        shareSuccess = getResources().getString(R.string.share_successfully);
        shareFailed = getResources().getString(R.string.share_failed);
        unShare = getResources().getString(R.string.unshare);
        layoutLoading = (LoadingLayout) findViewById(R.id.layout_loading);

        llShopPoster = (LinearLayout) findViewById(R.id.ll_shop_poster);
        ivShopPosterMainPic = (RoundCornerImageView) findViewById(R.id.iv_shop_poster_main_pic);
        tvShopPosterName = (TextView) findViewById(R.id.tv_shop_poster_name);
        ivShopPosterQr = (SquareImageView) findViewById(R.id.iv_shop_poster_qr);
        tvShopPosterSearchName = (TextView) findViewById(R.id.tv_shop_poster_search_name);
        RecyclerView llShopPosterRecycler = (RecyclerView) findViewById(R.id.ll_shop_poster_recycler);
        llShopPosterCancel = (TextView) findViewById(R.id.ll_shop_poster_cancel);

        // Four columns, so the six targets lay out as one row of four and a second row of two.
        llShopPosterRecycler.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        llShopPosterRecycler.setHasFixedSize(true);
        llShopPosterRecycler.setNestedScrollingEnabled(false);
        llShopPosterRecycler.setFocusableInTouchMode(false);
        llShopPosterRecycler.setFocusable(false);
        llShopPosterRecycler.requestFocus();
        // The adapter is created only if absent, so a repeat call keeps the same adapter, and the
        // click listener set on it, while replaceAll is handed a fresh list.
        if (productPosterShareAdapter == null) {
            productPosterShareAdapter = new ProductPosterShareAdapter(mContext);
        }
        // The order here is the position contract with sharePic: index 0 is WhatsApp through index
        // 5 More, so adding or moving an entry needs the matching change in that switch.
        List<ProductPosterShare> objectList = new ArrayList<>();
        objectList.add(new ProductPosterShare(R.drawable.umeng_socialize_whats_app, "WhatsApp"));
        objectList.add(new ProductPosterShare(R.drawable.umeng_socialize_facebook, "Facebook"));
        objectList.add(new ProductPosterShare(R.drawable.umeng_socialize_twitter, "Twitter"));
        objectList.add(new ProductPosterShare(R.drawable.umeng_socialize_we_chat, "WeChat"));
        objectList.add(new ProductPosterShare(R.drawable.umeng_socialize_save, save));
        objectList.add(new ProductPosterShare(R.drawable.umeng_socialize_more, more));
        productPosterShareAdapter.replaceAll(objectList);
        llShopPosterRecycler.setAdapter(productPosterShareAdapter);
    }

    @Override
    protected void registerListeners() {
        // Created here, so this method must run before any share starts or the listeners would
        // show and close a null dialog.
        dialog = new ProgressDialog(this);
        // Callback passed to every ShareAction in this activity, including the one started after
        // Twitter login.
        shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                SocializeUtils.safeShowDialog(dialog);
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Results are posted to the UI thread so the toast and dialog close run on the
                // main thread whichever thread the SDK calls back on; onStart shows the dialog
                // directly without that hop.
                ShopPosterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(ShopPosterActivity.this, shareSuccess);
                        SocializeUtils.safeCloseDialog(dialog);
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ShopPosterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(ShopPosterActivity.this, shareFailed);
                        SocializeUtils.safeCloseDialog(dialog);
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ShopPosterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(ShopPosterActivity.this, unShare);
                        SocializeUtils.safeCloseDialog(dialog);
                    }
                });
            }
        };

        // Used only when Twitter is not yet authorized: sharePic starts OAuth with it, and a
        // completed login continues straight into the Twitter share.
        authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                SocializeUtils.safeShowDialog(dialog);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Same capture as in sharePic: turn the drawing cache on, copy it into a new
                // bitmap so the image stays usable once the cache is turned off, then turn the
                // cache off again.
                llShopPoster.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(llShopPoster.getDrawingCache(true));
                llShopPoster.setDrawingCacheEnabled(false);
                UMImage image = new UMImage(ShopPosterActivity.this, bitmap);
                new ShareAction(ShopPosterActivity.this).withMedia(image)
                        .setPlatform(SHARE_MEDIA.TWITTER).setCallback(shareListener).share();
                // Closed right after share() is called; the share itself reports through
                // shareListener, whose onStart shows the dialog again.
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // A failed or cancelled login only closes the dialog; nothing is shared and no
                // toast appears.
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                SocializeUtils.safeCloseDialog(dialog);
            }
        };

        // Depends on assignViews having created productPosterShareAdapter; if this ran first the
        // adapter would be null here.
        productPosterShareAdapter.setOnItemClickListener(new ProductPosterShareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Storage permission is asked for every item, share targets included, and sharePic
                // runs only once it is granted; a refusal shows a toast and nothing is shared or
                // saved.
                PermissionsManager.getInstance().requestPermissions(ShopPosterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionsManager.RequestPermissionsCallback() {
                    @Override
                    public void onGrant() {
                        sharePic(position);
                    }

                    @Override
                    public void onRefuse() {
                        Toast.makeText(ShopPosterActivity.this, getString(R.string.please_turn_on_storage_permission), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        llShopPosterCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // start stores plain String extras, which getSerializable returns because String is
        // Serializable; a missing key gives null, which doAction turns into the error view.
        mShopName = (String) bundle.getSerializable(EXTRA_SHOP_NAME);
        mShopIconUrl = (String) bundle.getSerializable(EXTRA_SHOP_ICON_URL);
        mShopId = (String) bundle.getSerializable(EXTRA_SHOP_ID);
        // The QR request is made as soon as the shop id is read, even when it is null; the image
        // arrives later through showQRCode.
        mPresenter.getQRCodeUrl(mShopId);
    }

    @Override
    protected void doAction() {
        // The shop name alone decides between error and content; the icon is optional and the
        // poster still shows without it.
        if (null == mShopName) {
            layoutLoading.showError();
        } else {
            layoutLoading.showContent();
            if (mShopIconUrl != null) {
                ImageHelper.loadImage(mContext, mShopIconUrl, ivShopPosterMainPic);
            }
            tvShopPosterName.setText(mShopName);
            tvShopPosterSearchName.setText(mShopName);
        }
    }

    @Override
    public void showQRCode(ShopPosterQRResponse resp) {
        // Only a non-empty URL is loaded; otherwise the QR view keeps whatever it showed before.
        if (!TextUtils.isEmpty(resp.getQrCodeUrl())) {
            Glide.with(mContext).load(resp.getQrCodeUrl()).into(ivShopPosterQr);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng SDK, which needs them to finish login and share flows
        // started from this activity, such as the Twitter OAuth in sharePic.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps the grid position set up in assignViews to an action. Positions 0, 1, 3 and 5 snapshot
     * llShopPoster and share it at once; position 2 does the same only when Twitter is already
     * authorized and otherwise starts login; position 4 hands the live view to the presenter to
     * save; any other position does nothing. Example: tapping the fourth grid item gives position
     * 3, which shares the snapshot to WEIXIN.
     */
    private void sharePic(int position) {
        switch (position) {
            case 0://WhatsApp
                llShopPoster.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(llShopPoster.getDrawingCache(true));
                llShopPoster.setDrawingCacheEnabled(false);
                UMImage image = new UMImage(this, bitmap);
                new ShareAction(this).withMedia(image)
                        .setPlatform(SHARE_MEDIA.WHATSAPP).setCallback(shareListener).share();
                break;
            case 1://Facebook
                llShopPoster.setDrawingCacheEnabled(true);
                Bitmap bitmap1 = Bitmap.createBitmap(llShopPoster.getDrawingCache(true));
                llShopPoster.setDrawingCacheEnabled(false);
                UMImage image1 = new UMImage(this, bitmap1);
                new ShareAction(this).withMedia(image1)
                        .setPlatform(SHARE_MEDIA.FACEBOOK).setCallback(shareListener).share();
                break;
            case 2://Twitter
                // Without a stored Twitter login the share is deferred to authListener.onComplete,
                // which repeats this capture and share after login.
                if (UMShareAPI.get(mActivity).isAuthorize(mActivity, SHARE_MEDIA.TWITTER)) {
                    llShopPoster.setDrawingCacheEnabled(true);
                    Bitmap bitmap3 = Bitmap.createBitmap(llShopPoster.getDrawingCache(true));
                    llShopPoster.setDrawingCacheEnabled(false);
                    UMImage image3 = new UMImage(this, bitmap3);
                    new ShareAction(this).withMedia(image3)
                            .setPlatform(SHARE_MEDIA.TWITTER).setCallback(shareListener).share();
                } else {
                    UMShareAPI.get(mActivity).doOauthVerify(mActivity, SHARE_MEDIA.TWITTER, authListener);
                }
                break;
            case 3://WeChat
                llShopPoster.setDrawingCacheEnabled(true);
                Bitmap bitmap4 = Bitmap.createBitmap(llShopPoster.getDrawingCache(true));
                llShopPoster.setDrawingCacheEnabled(false);
                UMImage image4 = new UMImage(this, bitmap4);
                new ShareAction(this).withMedia(image4)
                        .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
                break;
            case 4://Save
                // Saving passes the view itself rather than a bitmap, along with the shop id; the
                // outcome comes back through SaveSuccessCallback as one boolean.
                mPresenter.savePoster(mContext, llShopPoster, mShopId, new SaveSuccessCallback() {

                    @Override
                    public void onSuccess(boolean success) {
                        if (success) {
                            ToastUtils.showShortToast(ShopPosterActivity.this, savedSuccessfully);
                        } else {
                            ToastUtils.showShortToast(ShopPosterActivity.this, saveFailed);
                        }
                    }
                });
                break;
            case 5://More
                llShopPoster.setDrawingCacheEnabled(true);
                Bitmap bitmap5 = Bitmap.createBitmap(llShopPoster.getDrawingCache(true));
                llShopPoster.setDrawingCacheEnabled(false);
                UMImage image5 = new UMImage(this, bitmap5);
                new ShareAction(this).withMedia(image5)
                        .setPlatform(SHARE_MEDIA.MORE).setCallback(shareListener).share();
                break;
            default:
                break;
        }
    }

    /**
     * The callback savePoster reports through; true shows the saved toast, false the failure
     * toast.
     */
    public interface SaveSuccessCallback {
        void onSuccess(boolean success);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returns false to the base class's event-bus switch; no event handlers are declared here.
        return false;
    }

    @Override
    protected int getLayoutResId() {
        // The layout for this screen; it must contain every view id looked up in assignViews.
        return R.layout.activity_shop_poster;
    }
}
