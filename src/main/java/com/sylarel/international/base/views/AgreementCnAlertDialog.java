/*
 * Builds the Chinese-text version of the privacy-consent dialog, with the same flow as
 * AgreementAlertDialog but its own layout and view ids. The constructor sets the inflated view as
 * the dialog content. The scroll area is sized to the screen, and the quoted policy title links to
 * the local privacy agreement. Agree makes the push privacy-strategy call and closes the dialog.
 * Refuse hands off to a ReminderInfoDialog.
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

public class AgreementCnAlertDialog extends BaseDialog {

    private Context context;

    public AgreementCnAlertDialog(Context context) {
        super(context);
        // Must be set before initDialogView, which uses it for metrics and inflation.
        this.context = context;
        mDialog.setContentView(initDialogView());
    }

    private View initDialogView() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        ViewGroup rootLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.privacy_cn_dialog, null);
        View scrollView = rootLayout.findViewById(R.id.privacy_cn_scrollView);
        // A 1920x1080 screen gives 1152 by 864 pixels, truncated by the cast.
        scrollView.getLayoutParams().height = (int) (screenHeight * 0.6f);
        scrollView.getLayoutParams().width = (int) (screenWidth * 0.8f);
        scrollView.requestLayout();
        // The title's quotes and trailing space are part of the clickable range.
        String policyTitle = "\"" + mContext.getString(R.string.app_name) + " 用户隐私政策\" ";
        SpannableString message = new SpannableString("点击“同意”，即表示您同意上述内容以及" + policyTitle);

        // The span starts at the prefix length, which is 19 UTF-16 characters, so it begins at the
        // title's opening quote. The prefix literal here must stay identical to the one in
        // message, or the link shifts.
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.privacyAgreement.getKey());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#45A4E8"));
                ds.setUnderlineText(false);
            }
        }, "点击“同意”，即表示您同意上述内容以及".length(), "点击“同意”，即表示您同意上述内容以及".length() + policyTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        TextView privacyMessage = (TextView) rootLayout.findViewById(R.id.privacy_cn_message);

        privacyMessage.setText(message);
        privacyMessage.setTextSize(12);
        privacyMessage.setPadding(25, 15, 25, 4);
        // Required for the ClickableSpan to react to taps.
        privacyMessage.setMovementMethod(LinkMovementMethod.getInstance());

        TextView refuse = (TextView) rootLayout.findViewById(R.id.privacy_cn_refuse);
        TextView agree = (TextView) rootLayout.findViewById(R.id.privacy_cn_agree);

        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refusal shows the reminder dialog, whose agree callback repeats the Agree
                // button's push call.
                new ReminderInfoDialog(mContext, "", new ReminderInfoDialog.ReminderClickListener() {
                    @Override
                    public void onItemClick() {
                        PushManager.getInstance().setPrivacyPolicyStrategy(context, true);
                    }
                }).show();
                // Dismissed immediately, so only the reminder stays on screen.
                dismiss();
            }
        });

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same consent call as the reminder's agree path, then close.
                PushManager.getInstance().setPrivacyPolicyStrategy(context, true);
                dismiss();
            }
        });

        return rootLayout;
    }


}
