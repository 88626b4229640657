/*
 * Second-chance privacy prompt shown after a user refuses consent. The constructor stores a url
 * and listener, then initViews builds a non-cancelable view. The view has side margins and content
 * text in which the span from 《 to 》 opens the local privacy agreement. Agree clicks, throttled to
 * one per second, call the listener and dismiss. Not-agree clicks dismiss the dialog and finish
 * the hosting Activity, so mContext must be an Activity.
 */
package com.sylarel.international.base.views;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.ScreenUtils;

import com.jakewharton.rxbinding.view.RxView;
import com.sylarel.international.R;
import com.sylarel.international.base.BaseDialog;
import com.sylarel.international.base.enums.LocalUrlType;
import com.sylarel.international.base.manager.LocalUrlManager;
import com.sylarel.international.base.utils.CommonUtil;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ReminderInfoDialog extends BaseDialog {
    /**
     * If this is null, Agree does nothing and the dialog stays open, because the dismiss call sits
     * inside the null check.
     */
    private ReminderClickListener reminderClickListener;
    private String mUrl;

    /**
     * Called on Agree; the caller decides what consenting means.
     */
    public interface ReminderClickListener {
        void onItemClick();
    }

    public ReminderInfoDialog(Context context, String url, ReminderClickListener reminderClickListener) {
        super(context);
        mUrl = url;
        this.reminderClickListener = reminderClickListener;
        initViews();
    }

    private void initViews() {
        View viewTop = LayoutInflater.from(mContext).inflate(R.layout.dialog_remind_info, null);
        mDialog.setContentView(viewTop);
        // Back and outside touches cannot close it, so only the two buttons end the dialog.
        mDialog.setCancelable(false);

        LinearLayout linearLayout = viewTop.findViewById(R.id.remind_info_all);
        TextView remind_agree = viewTop.findViewById(R.id.remind_info_agree); //同意
        TextView remind_not_agree = viewTop.findViewById(R.id.remind_info_not_agree); //不同意
        TextView remind_content = viewTop.findViewById(R.id.remind_info_content); //内容

        ScreenUtils.getScreenWidth(mContext);
        // The cast assumes the root container in the layout is a FrameLayout, or it throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams(); //获取布局宽高

        layoutParams.width = (ViewGroup.LayoutParams.MATCH_PARENT); //定义布局宽度为手机屏幕宽度
        layoutParams.height = (ViewGroup.LayoutParams.WRAP_CONTENT); //定义高度为wrap
        // The width fills the parent minus equal 17.5dp margins on each side.
        layoutParams.leftMargin = (CommonUtil.dip2px(mContext, (float) 17.5));
        layoutParams.rightMargin = (CommonUtil.dip2px(mContext, (float) 17.5));
        Log.d("TEST", "initViews: LEFT = " + CommonUtil.dip2px(mContext, (float) 17.5));

        linearLayout.setLayoutParams(layoutParams);

        String content = mContext.getResources().getString(R.string.privacy_profile);
        SpannableStringBuilder style = new SpannableStringBuilder();
        //设置文字
        style.append(content);
        //设置部分文字点击事件
        int pointStart = content.indexOf("《");
        int pointEnd = content.indexOf("》") + 1;

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.privacyAgreement.getKey());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The superclass applies the default link styling first, and the two lines below
                // override it.
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(mContext.getResources().getColor(R.color.color_F0560F));
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        };
        style.setSpan(clickableSpan, pointStart, pointEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        remind_content.setMovementMethod(LinkMovementMethod.getInstance());
        // The SPANNABLE buffer type keeps the span clickable inside the TextView.
        remind_content.setText(style, TextView.BufferType.SPANNABLE);
        // Replaces the default highlight drawn on a tapped link.
        remind_content.setHighlightColor(ContextCompat.getColor(mContext, R.color.color_00000000)); //设置点击高亮色

        //点击防抖
        RxView.clicks(remind_agree).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Within each 1-second window, only the first click reaches this point.
                if (reminderClickListener != null) {
                    reminderClickListener.onItemClick();
                    dismiss();
                }
            }
        });
        RxView.clicks(remind_not_agree).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dismiss();
                // The cast below fails unless the dialog was built with an Activity; finishing it
                // closes the host screen after refusal.
                System.gc();
                ((Activity) mContext).finish();
            }
        });
    }
}
