package com.sylarel.international.base.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.sylarel.international.base.model.event.SmsEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * "Send code" button: while the 60 s countdown runs it shows the seconds left and cannot be
 * tapped; when the countdown ends it shows its own text again and posts {@link SmsEvent}.
 */
public class CountDownTimerButton extends AppCompatButton {
    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

    private CharSequence mNormalText;
    private CountDownTimer mTimer;

    public CountDownTimerButton(Context context) {
        this(context, null);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts (or restarts) the countdown.
     */
    public void startCountDown() {
        if (mTimer == null) {
            mNormalText = getText();
        }
        cancelTimer();
        setEnabled(false);
        mTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mTimer = null;
                setText(mNormalText);
                setEnabled(true);
                EventBus.getDefault().post(new SmsEvent());
            }
        };
        setText(COUNT_DOWN_MILLIS / 1000 + "s");
        mTimer.start();
    }

    /**
     * Stops the countdown and makes the button usable again.
     */
    public void stopCountDown() {
        if (mTimer != null) {
            cancelTimer();
            setText(mNormalText);
        }
        setEnabled(true);
    }

    /**
     * Not usable (nothing to send the code to yet).
     */
    public void cantCount() {
        setEnabled(false);
    }

    /**
     * Usable.
     */
    public void readyCount() {
        setEnabled(true);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
