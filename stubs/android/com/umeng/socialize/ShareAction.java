// Stand-in for the Umeng share SDK (com.umeng.socialize.ShareAction), which no served package provides.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one share and hands it to Android's ACTION_SEND: straight to the platform's app when it
 * is installed, otherwise through the system chooser. Text goes as EXTRA_TEXT, a web page as
 * "title link" text (title also as EXTRA_SUBJECT), an image as EXTRA_STREAM. The listener gets
 * onStart, then onResult once the intent was started, or onError when nothing can take it.
 * {@link #open(ShareBoardConfig)} shows the buttons added with addButton as a list dialog.
 */
public class ShareAction {

    private final Activity mActivity;
    private String mText;
    private UMImage mImage;
    private UMWeb mWeb;
    private SHARE_MEDIA mPlatform = SHARE_MEDIA.MORE;
    private UMShareListener mListener;
    private ShareBoardlistener mBoardListener;
    private final List<SnsPlatform> mButtons = new ArrayList<>();

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mImage = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        mButtons.add(new SnsPlatform(showWord, keyword, icon, grayIcon));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    /** Shows the share board; a click passes the button to the board listener. */
    public void open(ShareBoardConfig config) {
        String[] labels = new String[mButtons.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = mButtons.get(i).mShowWord;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mBoardListener != null) {
                            mBoardListener.onclick(mButtons.get(which), null);
                        }
                    }
                });
        if (config != null && config.mTitleText != null) {
            builder.setTitle(config.mTitleText);
        }
        if (config == null || config.mCancelBtnVisibility) {
            builder.setNegativeButton(config != null && config.mCancelBtnText != null
                    ? config.mCancelBtnText : mActivity.getString(android.R.string.cancel), null);
        }
        builder.show();
    }

    public void open() {
        open(null);
    }

    public void share() {
        SHARE_MEDIA platform = mPlatform;
        if (mListener != null) {
            mListener.onStart(platform);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        // An image given by URL has no bitmap, so nothing is downloaded here; its address is sent
        // only as text, and only when there is no text and no web page, unlike the SDK, which
        // loads the picture.
        Uri stream = mImage != null ? mImage.toUri() : null;
        if (stream != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, stream);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (mText != null) {
                send.putExtra(Intent.EXTRA_TEXT, mText);
            }
        } else {
            send.setType("text/plain");
            String text = mText;
            if (mWeb != null) {
                // The page's description and thumbnail are never sent, unlike the SDK, which
                // shares them with the link as a card.
                text = TextUtils.isEmpty(mWeb.getTitle()) ? mWeb.toUrl() : mWeb.getTitle() + " " + mWeb.toUrl();
                send.putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle());
            } else if (text == null && mImage != null) {
                text = mImage.getUrl();
            }
            send.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
        }
        Intent target = send;
        String pkg = platform == null ? null : platform.getPackageName();
        if (pkg != null && mActivity.getPackageManager().getLaunchIntentForPackage(pkg) != null) {
            send.setPackage(pkg);
        } else {
            target = Intent.createChooser(send, null);
        }
        try {
            mActivity.startActivity(target);
            if (mListener != null) {
                // onCancel is never called here, since the share intent reports no outcome.
                mListener.onResult(platform);
            }
        } catch (ActivityNotFoundException e) {
            if (mListener != null) {
                mListener.onError(platform, e);
            }
        }
    }
}
