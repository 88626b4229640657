/*
 * Shows a four-column grid of share targets for a ShareInfoResult passed in through start, and
 * shares its link through the chosen one. assignViews builds the target list, and the click
 * handler in registerListeners maps each list position to an action, so the list order and the
 * switch cases must change together. Platform shares go through the social SDK's ShareAction with
 * shareListener, which shows a progress dialog on start and closes it with a toast on result,
 * error or cancel. Twitter needs authorization first; when it is missing, authListener does the
 * share once authorization completes, and onActivityResult forwards results to the SDK so those
 * callbacks arrive.
 */
package com.sylarel.international.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.android.utils.ToastUtils;

import com.sylarel.international.R;
import com.sylarel.international.adapter.ProductPosterShareAdapter;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.model.response.ShareInfoResult;
import com.sylarel.international.base.utils.ShareUtils;
import com.sylarel.international.model.response.ProductPosterShare;
import com.sylarel.international.presenter.ProductPosterPresenter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareUrlActivity extends BaseActivity {

    /**
     * Extra key shared by start and getExtras; the extra carries the whole ShareInfoResult as a
     * Serializable.
     */
    private static final String EXTRA_URL = "EXTRA_URL";
    private ProductPosterShareAdapter productPosterShareAdapter;
    private RecyclerView shareUrlRecycler;
    private TextView shareUrlCancel;
    private ProgressDialog dialog;
    private UMShareListener shareListener;
    private UMAuthListener authListener;
    private ShareInfoResult shareInfoResult;

    public static void start(Context context, ShareInfoResult shareInfoResult) {
        Intent intent = new Intent(context, ShareUrlActivity.class);
        intent.putExtra(EXTRA_URL, shareInfoResult);
        context.startActivity(intent);
    }

    /**
     * Toast texts loaded in assignViews and shown by shareListener.
     */
    private String shareSuccess;
    private String shareFailed;
    private String unShare;

    @Override
    protected ProductPosterPresenter initPresenter() {
        return new ProductPosterPresenter();
    }

    @Override
    protected void assignViews() {
        String moreText = getResources().getString(R.string.more);
        shareSuccess = getResources().getString(R.string.share_successfully);
        shareFailed = getResources().getString(R.string.share_failed);
        unShare = getResources().getString(R.string.unshare);
        String copyLinkText = getResources().getString(R.string.copy_link);
        String sendSmsText = getResources().getString(R.string.send_sms);
        shareUrlRecycler = findViewById(R.id.share_url_recycler);
        shareUrlCancel = findViewById(R.id.share_url_cancel);
        shareUrlRecycler.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        shareUrlRecycler.setHasFixedSize(true);
        shareUrlRecycler.setNestedScrollingEnabled(false);
        shareUrlRecycler.setFocusableInTouchMode(false);
        shareUrlRecycler.setFocusable(false);
        shareUrlRecycler.requestFocus();
        // Created once and reused; registerListeners attaches the click listener to it, so
        // assignViews must run before that.
        if (productPosterShareAdapter == null) {
            productPosterShareAdapter = new ProductPosterShareAdapter(mContext);
        }
        // Positions 0 to 6 in this list are the cases of the click switch: WhatsApp, Facebook,
        // Twitter, WeChat, copy link, SMS, more.
        List<ProductPosterShare> share = new ArrayList<>();
        share.add(new ProductPosterShare(R.drawable.umeng_socialize_whats_app, "WhatsApp"));
        share.add(new ProductPosterShare(R.drawable.umeng_socialize_facebook, "Facebook"));
        share.add(new ProductPosterShare(R.drawable.umeng_socialize_twitter, "Twitter"));
        share.add(new ProductPosterShare(R.drawable.umeng_socialize_we_chat, "WeChat"));
        share.add(new ProductPosterShare(R.drawable.umeng_socialize_copy_url, copyLinkText));
        share.add(new ProductPosterShare(R.drawable.umeng_socialize_send_sms, sendSmsText));
        share.add(new ProductPosterShare(R.drawable.umeng_socialize_more, moreText));
        productPosterShareAdapter.replaceAll(share);
        shareUrlRecycler.setAdapter(productPosterShareAdapter);
    }

    @Override
    protected void registerListeners() {
        // Created here and then only shown or closed through the SocializeUtils helpers in the
        // callbacks below and in onDestroy.
        dialog = new ProgressDialog(this);
        shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                SocializeUtils.safeShowDialog(dialog);
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // runOnUiThread posts the toast and the dialog close to the main thread, whatever
                // thread the SDK calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(ShareUrlActivity.this, shareSuccess);
                        SocializeUtils.safeCloseDialog(dialog);
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(ShareUrlActivity.this, shareFailed);
                        SocializeUtils.safeCloseDialog(dialog);
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(ShareUrlActivity.this, unShare);
                        SocializeUtils.safeCloseDialog(dialog);
                    }
                });
            }
        };
        authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                SocializeUtils.safeShowDialog(dialog);
            }

            // Once Twitter authorization succeeds, the share is carried out here, sending the bare
            // link as text exactly as case 2 does; error and cancel only close the dialog.
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                new ShareAction(ShareUrlActivity.this).withText(shareInfoResult.getLink()).setPlatform(SHARE_MEDIA.TWITTER).setCallback(shareListener).share();
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                SocializeUtils.safeCloseDialog(dialog);
            }
        };
        productPosterShareAdapter.setOnItemClickListener(new ProductPosterShareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Web media built from the link, title, picture and description; only WhatsApp,
                // Facebook and WeChat use it, while the other cases send text.
                UMWeb web = new UMWeb(shareInfoResult.getLink());
                web.setTitle(shareInfoResult.getTitle());
                web.setThumb(new UMImage(ShareUrlActivity.this, shareInfoResult.getPic()));
                web.setDescription(shareInfoResult.getContent());
                switch (position) {
                    case 0:
                        new ShareAction(ShareUrlActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.WHATSAPP)
                                .setCallback(shareListener).share();
                        break;
                    case 1:
                        new ShareAction(ShareUrlActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.FACEBOOK)
                                .setCallback(shareListener).share();
                        break;
                    case 2:
                        // Shares at once when Twitter is already authorized; otherwise
                        // authorization runs first and authListener.onComplete performs the share.
                        if (UMShareAPI.get(mActivity).isAuthorize(mActivity, SHARE_MEDIA.TWITTER)) {
                            new ShareAction(ShareUrlActivity.this).withText(shareInfoResult.getLink()).setPlatform(SHARE_MEDIA.TWITTER).setCallback(shareListener).share();
                        } else {
                            UMShareAPI.get(mActivity).doOauthVerify(mActivity, SHARE_MEDIA.TWITTER, authListener);
                        }
                        break;
                    case 3:
                        new ShareAction(ShareUrlActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(shareListener).share();
                        break;
                    case 4:
                        // Copy and SMS both send title and link joined by one space, so title
                        // "Shoes" and link L give "Shoes L".
                        ShareUtils.copyProductDetails(ShareUrlActivity.this, shareInfoResult.getTitle() + " " + shareInfoResult.getLink());
                        break;
                    case 5:
                        ShareUtils.sendSMS(ShareUrlActivity.this, shareInfoResult.getTitle() + " " + shareInfoResult.getLink());
                        break;
                    case 6:
                        // The generic MORE target gets the same title-space-link text, not the web
                        // media.
                        new ShareAction(ShareUrlActivity.this)
                                .withText(shareInfoResult.getTitle() + " " + shareInfoResult.getLink())
                                .setPlatform(SHARE_MEDIA.MORE)
                                .setCallback(shareListener).share();
                        break;
                }
            }
        });
        shareUrlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUrlActivity.this.finish();
            }
        });
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Null if the extra is missing; every share action reads its link, title, picture and
        // content from this object.
        shareInfoResult = (ShareInfoResult) bundle.getSerializable(EXTRA_URL);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share_url;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The social SDK needs this forward to finish authorization and share flows that return
        // through another activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // A share still in progress must not leave its dialog attached to this window.
        SocializeUtils.safeCloseDialog(dialog);
        super.onDestroy();
    }

}
