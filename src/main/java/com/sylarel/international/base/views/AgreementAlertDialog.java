/*
 * Builds the English privacy-consent dialog. The constructor stores the context and sets the
 * inflated view as the dialog content. initDialogView sizes the scroll area to the screen and
 * makes the quoted policy title a link that opens the local privacy agreement page. Agree enables
 * the push SDK's privacy strategy and closes the dialog. Refuse opens a ReminderInfoDialog, whose
 * own agree path makes the same push call, and closes this dialog at once.
 */
package com.sylarel.international.base.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.sylarel.international.R;
import com.sylarel.international.base.BaseDialog;
import com.sylarel.international.base.enums.LocalUrlType;
import com.sylarel.international.base.manager.LocalUrlManager;

public class AgreementAlertDialog extends BaseDialog {

    /**
     * Read by initDialogView and by both button handlers, so it must be set before the view is
     * built.
     */
    private Context context;

    public AgreementAlertDialog(Context context) {
        super(context);
        // Must come before initDialogView, which reads this field for display metrics and
        // inflation; if the order is swapped, getResources runs on null.
        this.context = context;
        mDialog.setContentView(initDialogView());
    }

    private View initDialogView() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        // Inflated without a parent, but the scroll view keeps the layout params from the XML, so
        // it can be resized below.
        ViewGroup rootLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.privacy_dialog, null);
        View scrollView = rootLayout.findViewById(R.id.privacy_scrollView);
        // A 1920x1080 screen gives a height of 1152 and a width of 864 pixels; the int cast drops
        // any fraction.
        scrollView.getLayoutParams().height = (int) (screenHeight * 0.6f);
        scrollView.getLayoutParams().width = (int) (screenWidth * 0.8f);
        // Needed so the changed params take effect when the view is next measured.
        scrollView.requestLayout();
        // The quotes and trailing space are part of the title, so they count toward the span end
        // below.
        String policyTitle = "\"" + mContext.getString(R.string.app_name) + " user privacy policy\" ";
        SpannableString message = new SpannableString("By clicking \"Agree & Continue\" , you agree with the above content and the " + policyTitle);

        // The span starts at the prefix length and runs over policyTitle's length, so it covers the
        // quoted policy title and its trailing space. The prefix literal here must match the one
        // in message exactly, or the link shifts.
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.privacyAgreement.getKey());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Underline is turned off, so this fixed colour is the only visual sign of the
                // link.
                ds.setColor(Color.parseColor("#45A4E8"));
                ds.setUnderlineText(false);
            }
        }, "By clicking \"Agree & Continue\" , you agree with the above content and the ".length(), "By clicking \"Agree & Continue\" , you agree with the above content and the ".length() + policyTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        TextView privacyMessage = (TextView) rootLayout.findViewById(R.id.privacy_message);

        privacyMessage.setText(message);
        // The value is in scaled pixels, while the padding below is in raw pixels.
        privacyMessage.setTextSize(12);
        privacyMessage.setPadding(25, 15, 25, 4);
        // Without LinkMovementMethod the ClickableSpan receives no taps.
        privacyMessage.setMovementMethod(LinkMovementMethod.getInstance());

        TextView refuse = (TextView) rootLayout.findViewById(R.id.privacy_refuse);
        TextView agree = (TextView) rootLayout.findViewById(R.id.privacy_agree);

        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refusing does not end the flow: a second-chance reminder appears with an empty
                // url, and its agree callback runs the same push call as the Agree button.
                new ReminderInfoDialog(mContext, "", new ReminderInfoDialog.ReminderClickListener() {
                    @Override
                    public void onItemClick() {
                        PushManager.getInstance().setPrivacyPolicyStrategy(context, true);
                    }
                }).show();
                // This dialog closes right after the reminder is shown, leaving the reminder as
                // the only prompt.
                dismiss();
            }
        });

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both consent routes finish in this same call with true.
                PushManager.getInstance().setPrivacyPolicyStrategy(context, true);
                dismiss();
            }
        });

        return rootLayout;
    }


}
