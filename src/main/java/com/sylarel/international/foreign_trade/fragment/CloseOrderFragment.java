/*
 * Shows a no-title dialog where the user picks a reason for closing an order from a group of radio
 * buttons, or types a custom one when the sixth option is checked. On confirm it hands the reason
 * to a listener set by the caller and then dismisses. The reason is the checked button's label,
 * the typed text, or a fixed fallback label when the typed text is empty. Cancel only dismisses.
 * The group's change listener keeps the text field enabled and focused only while the sixth option
 * is checked.
 */
package com.sylarel.international.foreign_trade.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.sylarel.international.R;
import com.sylarel.international.foreign_trade.widgets.FlowRadioGroup;
import com.orhanobut.logger.Logger;

import rx.subscriptions.CompositeSubscription;

public class CloseOrderFragment extends DialogFragment {
    /**
     * Set by the caller after newInstance and may stay null, in which case confirm just closes the
     * dialog without reporting anything.
     */
    private OnCloseOrderClickListener mOnCloseOrderClickListener;

    private EditText mEditText;
    private FlowRadioGroup mLlCloseReasons;
    /**
     * Released in onDestroy when it holds any subscriptions.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * The arguments bundle is empty because the dialog takes no parameters; the reason listener
     * has to be attached separately with setOnCloseOrderClickListener.
     */
    public static CloseOrderFragment newInstance() {
        Bundle bundle = new Bundle();
        CloseOrderFragment fragment = new CloseOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Receives the final reason text: a radio button label, the typed text, or the fallback label.
     */
    public interface OnCloseOrderClickListener {
        void onCloseOrderClick(String reason);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment applies its style when the dialog is built, so setStyle has to run here
        // in onCreate, before that point.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.OrderDialogStyle);
    }

    public void setOnCloseOrderClickListener(OnCloseOrderClickListener listener) {
        this.mOnCloseOrderClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the dialog attaches the view
        // itself.
        return inflater.inflate(R.layout.dialog_order_close, container, false);
    }

    @Override
    public void onDestroy() {
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLlCloseReasons = view.findViewById(R.id.ll_close_reasons);
        mEditText = view.findViewById(android.R.id.edit);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sixth option stands for a free-text reason. For example, if it is checked
                // and the field is left blank, content becomes the fallback label and that label
                // is what the listener receives.
                if (mLlCloseReasons.getCheckedRadioButtonId() == R.id.rb_reason_6) {
                    String content = mEditText.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        content = "其它";
                    }
                    if (mOnCloseOrderClickListener != null) {
                        mOnCloseOrderClickListener.onCloseOrderClick(content);
                    }
                    dismiss();
                } else {
                    // Any other choice sends the checked button's own text, so editing a label in
                    // the layout changes the value the listener gets.
                    RadioButton radioButton = mLlCloseReasons.findViewById(mLlCloseReasons.getCheckedRadioButtonId());
                    if (mOnCloseOrderClickListener != null) {
                        mOnCloseOrderClickListener.onCloseOrderClick(radioButton.getText().toString());
                    }
                    dismiss();
                }
            }
        });
        // The first reason is checked before the change listener is attached, so this check does
        // not run the listener, and the edit field keeps the enabled state set in the layout.
        mLlCloseReasons.check(R.id.rb_reason_1);
        mLlCloseReasons.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                Logger.d("当前选中checkedId:" + checkedId);
                // Moving away from the custom option disables the field and drops its focus, but
                // the typed text is kept, so it is still there if the user checks the option
                // again.
                if (checkedId == R.id.rb_reason_6) {
                    mEditText.setEnabled(true);
                    mEditText.requestFocus();
                } else {
                    mEditText.setEnabled(false);
                    mEditText.clearFocus();
                }
            }
        });
    }
}
