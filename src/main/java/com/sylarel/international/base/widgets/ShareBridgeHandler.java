/*
 * Web page bridge handler registered under the name "share": it parses a JSON request carrying
 * link, title, image and text, opens a share board with seven custom buttons, and routes the
 * chosen button to a share platform, a clipboard copy or an SMS. One progress dialog and one share
 * listener serve every platform path in a request, so any share shows and closes the same dialog
 * and toasts its outcome. Twitter gets only the link as text and first runs OAuth when the app is
 * not yet authorized, sharing from the auth callback once it completes.
 */
package com.sylarel.international.base.widgets;

import android.app.Activity;
import android.app.ProgressDialog;

import cn.sylarel.android.utils.ToastUtils;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.sylarel.international.R;
import com.sylarel.international.base.BaseBridgeHandler;
import com.sylarel.international.base.utils.ShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no state of its own; all behavior lives in the anonymous handler built by the Activity
 * constructor.
 */
public class ShareBridgeHandler extends BaseBridgeHandler {

    /**
     * The activity supplies resources, dialogs and the share context; the constructor delegates to
     * the two-argument form with the fixed name "share".
     */
    public ShareBridgeHandler(final Activity mActivity) {
        this("share", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Any exception, including malformed JSON, is swallowed, so no board appears;
                // function is not called on any path, so the page receives no reply.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Strings are read once per request and captured by the listeners and the
                    // board callback below.
                    final String more = mActivity.getResources().getString(R.string.more);
                    final String success = mActivity.getResources().getString(R.string.share_successfully);
                    final String fail = mActivity.getResources().getString(R.string.share_failed);
                    final String cancle = mActivity.getResources().getString(R.string.unshare);
                    String title = mActivity.getResources().getString(R.string.share_to_friends);
                    String linkStr = mActivity.getResources().getString(R.string.copy_link);
                    String smsStr = mActivity.getResources().getString(R.string.send_sms);
                    String cancelStr = mActivity.getResources().getString(R.string.cancel);

                    // One dialog per request, shown by whichever listener's onStart fires and
                    // closed on result, error or cancel of either listener.
                    final ProgressDialog progressDialog = new ProgressDialog(mActivity);
                    // Shared by every platform share in this request; each outcome shows its own
                    // toast and then closes the progress dialog.
                    final UMShareListener umShareListener = new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            SocializeUtils.safeShowDialog(progressDialog);
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtils.showShortToast(mActivity, success);
                            SocializeUtils.safeCloseDialog(progressDialog);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            ToastUtils.showShortToast(mActivity, fail);
                            SocializeUtils.safeCloseDialog(progressDialog);
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastUtils.showShortToast(mActivity, cancle);
                            SocializeUtils.safeCloseDialog(progressDialog);
                        }
                    };
                    // Used only when Twitter is not yet authorized; after OAuth completes it
                    // performs the same text-only link share as the authorized path, while on
                    // error or cancel it just closes the dialog with no toast.
                    UMAuthListener umAuthListener = new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                            SocializeUtils.safeShowDialog(progressDialog);
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                            new ShareAction(mActivity).withText(jsonObject.optString("link"))
                                    .setPlatform(SHARE_MEDIA.TWITTER)
                                    .setCallback(umShareListener).share();
                            SocializeUtils.safeCloseDialog(progressDialog);
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                            SocializeUtils.safeCloseDialog(progressDialog);
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform, int action) {
                            SocializeUtils.safeCloseDialog(progressDialog);
                        }
                    };
                    // Each button's icon name is what the click callback switches on, so a new
                    // button needs a matching case below; the copy-link, SMS and more labels come
                    // from localized strings.
                    ShareAction shareAction = new ShareAction(mActivity)
                            .addButton("WhatsApp", "WhatsApp", "umeng_socialize_whats_app", "umeng_socialize_whats_app")
                            .addButton("Facebook", "Facebook", "umeng_socialize_facebook", "umeng_socialize_facebook")
                            .addButton("Twitter", "Twitter", "umeng_socialize_twitter", "umeng_socialize_twitter")
                            .addButton("WeChat", "WeChat", "umeng_socialize_we_chat", "umeng_socialize_we_chat")
                            .addButton(linkStr, linkStr, "umeng_socialize_copy_url", "umeng_socialize_copy_url")
                            .addButton(smsStr, smsStr, "umeng_socialize_send_sms", "umeng_socialize_send_sms")
                            .addButton(more, more, "umeng_socialize_more", "umeng_socialize_more")
                            .setShareboardclickCallback(new ShareBoardlistener() {
                                @Override
                                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                    // The web card is built on every click from the request JSON;
                                    // optString is used throughout, so a missing key does not
                                    // throw here.
                                    UMWeb umWeb = new UMWeb(jsonObject.optString("link"));
                                    umWeb.setTitle(jsonObject.optString("title"));
                                    umWeb.setThumb(new UMImage(mActivity, jsonObject.optString("image")));
                                    umWeb.setDescription(jsonObject.optString("text"));
                                    // An icon name with no matching case does nothing.
                                    switch (snsPlatform.mIcon) {
                                        case "umeng_socialize_whats_app":
                                            new ShareAction(mActivity).withMedia(umWeb).setPlatform(SHARE_MEDIA.WHATSAPP)
                                                    .setCallback(umShareListener).share();
                                            break;
                                        case "umeng_socialize_facebook":
                                            new ShareAction(mActivity).withMedia(umWeb).setPlatform(SHARE_MEDIA.FACEBOOK)
                                                    .setCallback(umShareListener).share();
                                            break;
                                        case "umeng_socialize_twitter":
                                            // Twitter receives only the link as plain text rather
                                            // than the web card with title, image and description.
                                            if (UMShareAPI.get(mActivity).isAuthorize(mActivity, SHARE_MEDIA.TWITTER)) {
                                                new ShareAction(mActivity).withText(jsonObject.optString("link"))
                                                        .setPlatform(SHARE_MEDIA.TWITTER)
                                                        .setCallback(umShareListener).share();
                                            } else {
                                                UMShareAPI.get(mActivity).doOauthVerify(mActivity, SHARE_MEDIA.TWITTER, umAuthListener);
                                            }
                                            break;
                                        case "umeng_socialize_we_chat":
                                            new ShareAction(mActivity).withMedia(umWeb).setPlatform(SHARE_MEDIA.WEIXIN)
                                                    .setCallback(umShareListener).share();
                                            break;
                                        // Copy and SMS use only the link and do not go through the
                                        // share listener, so they show no progress dialog or toast
                                        // from it.
                                        case "umeng_socialize_copy_url":
                                            ShareUtils.copyProductDetails(mActivity, jsonObject.optString("link"));
                                            break;
                                        case "umeng_socialize_send_sms":
                                            ShareUtils.sendSMS(mActivity, jsonObject.optString("link"));
                                            break;
                                        case "umeng_socialize_more":
                                            // MORE hands the link text to the library's generic
                                            // share target through the same listener.
                                            new ShareAction(mActivity).withText(jsonObject.optString("link"))
                                                    .setPlatform(SHARE_MEDIA.MORE)
                                                    .setCallback(umShareListener).share();
                                            break;
                                    }
                                }
                            });
                    // Board appearance: title and cancel button with fixed resource colors, bottom
                    // position, circular item backgrounds and no page indicator.
                    ShareBoardConfig config = new ShareBoardConfig();
                    config.setTitleText(title);
                    config.setTitleTextColor(mActivity.getResources().getColor(R.color.color_333333));
                    config.setShareboardBackgroundColor(mActivity.getResources().getColor(R.color.color_FFFFFF));

                    config.setCancelButtonText(cancelStr);
                    config.setCancelButtonTextColor(mActivity.getResources().getColor(R.color.color_535353));
                    config.setCancelButtonBackground(mActivity.getResources().getColor(R.color.color_ECECEC));
                    config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
                    config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
                    config.setIndicatorVisibility(false);
                    config.setCancelButtonVisibility(true);

                    // Opening the board is the last step; all sharing happens later, from the
                    // click callback.
                    shareAction.open(config);
                } catch (Exception ignored) {

                }
            }
        });
    }

    /**
     * Used by the one-argument constructor; passes the name and handler to BaseBridgeHandler
     * unchanged.
     */
    public ShareBridgeHandler(String handlerName, BridgeHandler handler) {
        super(handlerName, handler);
    }
}
