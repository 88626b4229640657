/*
 * Dialog shown during speech recognition. It starts with an animated volume panel and can switch
 * to a loading panel while the result is translated. onCreate inflates the views and starts the
 * animation. onStart resizes the window to its content without dimming what lies behind it.
 * showTranslating swaps to the loading panel, and cancel swaps back so the next show starts on the
 * volume panel; dismiss does not reset the panels.
 */
package com.sylarel.international.base.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylarel.international.R;

/***
 *
 * 翻译中对话框
 */
public class RecognizerSpeechDialog extends Dialog {
    /**
     * These three views stay null until onCreate runs, which is why cancel and showTranslating
     * check for null.
     */
    private ImageView mIvVolume;
    private LinearLayout mLLVolume;
    private LinearLayout mLlLoading;

    public RecognizerSpeechDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside does not close the dialog; cancel must be called explicitly.
        setCanceledOnTouchOutside(false);
        // Window features must be requested before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_speech_recognizer, null);
        mIvVolume = (ImageView) view.findViewById(R.id.iv_recognizer_volume);
        mLLVolume = (LinearLayout) view.findViewById(R.id.ll_speech_recognizer_volume);
        mLlLoading = (LinearLayout) view.findViewById(R.id.ll_speech_recognizer_loading);
        // Runs after mIvVolume is found, since startAnim dereferences it; calling startAnim before
        // onCreate would throw on null.
        startAnim();
        setContentView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0;//去背景遮盖
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;//特性，必须与上面属性同时使用
        // Sizing to content keeps the window as small as the indicator layout.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    public void startAnim() {
        // The layout must give this ImageView an AnimationDrawable, or the cast throws
        // ClassCastException.
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mIvVolume.getDrawable();
        mAnimationDrawable.start();
    }

    @Override
    public void cancel() {
        super.cancel();
        // Restores the volume panel so a later show does not open on the loading state.
        if (mLLVolume != null && mLlLoading != null) {
            mLlLoading.setVisibility(View.INVISIBLE);
            mLLVolume.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Has no effect before onCreate, because the panels are still null.
     */
    public void showTranslating() {
        if (mLLVolume != null && mLlLoading != null) {
            mLlLoading.setVisibility(View.VISIBLE);
            mLLVolume.setVisibility(View.INVISIBLE);
        }
    }
}
