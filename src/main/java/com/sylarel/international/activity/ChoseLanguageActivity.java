/*
 * Runs the first-launch language screen: the user picks a language label, it is turned into a
 * language code and a Locale, and the app restarts into the intro flow. doAction fills cardItem
 * with four labels, builds the wheel picker over that list, and shows one of two agreement dialogs
 * depending on whether the system language is "zh". The picker's finish button calls returnData,
 * which makes the select callback store the picked label in language and show it in
 * choseLanguageName. Tapping the start view sends a language code to the presenter. When the
 * presenter calls back showChangeLanguage, the same label is mapped to a Locale, an InitSdkEvent
 * is posted and MainIntroActivity replaces the whole task.
 */
package com.sylarel.international.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.igexin.sdk.PushManager;
import com.sylarel.international.R;
import com.sylarel.international.base.AnalyticsManager;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.enums.LocalUrlType;
import com.sylarel.international.base.manager.LanguagesManager;
import com.sylarel.international.base.manager.LocalUrlManager;
import com.sylarel.international.base.views.AgreementAlertDialog;
import com.sylarel.international.base.views.AgreementCnAlertDialog;
import com.sylarel.international.model.event.InitSdkEvent;
import com.sylarel.international.model.response.CardBean;
import com.sylarel.international.presenter.ChoseLanguageContract;
import com.sylarel.international.presenter.ChoseLanguagePresenter;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ChoseLanguageActivity extends BaseActivity<ChoseLanguagePresenter> implements ChoseLanguageContract.View {

    /**
     * Picker rows in display order; the row index the picker reports is used directly as an index
     * into this list.
     */
    private ArrayList<CardBean> cardItem = new ArrayList<>();
    /**
     * Created in initOptionsPicker from doAction; the click handler on choseLanguageName calls
     * show() on it, so it must be built before that view can be tapped.
     */
    private OptionsPickerView languageOptionsPickerView;

    private TextView choseLanguageName;
    private TextView choseLanguageStarted;

    /**
     * Label of the current choice, compared by exact string against the four labels in both the
     * start handler and showChangeLanguage. It starts as "English" so the start button works even
     * if the picker is never opened.
     */
    private String language = "English";

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chose_language;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // This activity only posts to EventBus in showChangeLanguage and handles no events itself.
        return false;
    }

    @Override
    protected ChoseLanguagePresenter initPresenter() {
        return new ChoseLanguagePresenter(this);
    }

    @Override
    protected void assignViews() {
        choseLanguageName = findViewById(R.id.chose_language_name);
        choseLanguageStarted = findViewById(R.id.chose_language_started);
    }

    @Override
    protected void registerListeners() {
        choseLanguageName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageOptionsPickerView.show();
            }
        });
        // Maps the chosen label to the code sent to the presenter, and any label that matches no
        // branch falls back to "en". These codes must stay aligned with the Locale branches in
        // showChangeLanguage; for example, the fourth label sends "zh_CN" and later sets
        // Locale.CHINA.
        choseLanguageStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("English".equals(language)) {
                    mPresenter.getChangeLanguage("en");
                } else if ("\u0627\u0644\u0639\u0631\u0628\u064a\u0629".equals(language)) {
                    mPresenter.getChangeLanguage("ar");
                } else if ("Espa\u00f1ol".equals(language)) {
                    mPresenter.getChangeLanguage("es");
                } else if ("\u7b80\u4f53\u4e2d\u6587".equals(language)) {
                    mPresenter.getChangeLanguage("zh_CN");
                } else {
                    mPresenter.getChangeLanguage("en");
                }
            }
        });
    }

    @Override
    protected void doAction() {
        // Logs entry to this screen before anything is shown.
        AnalyticsManager.onEvent(this, "start_enter");
        // Ids 0 to 3 match list positions. Each label string must equal the one compared in the
        // start handler and in showChangeLanguage, or that choice silently falls back to English.
        cardItem.add(new CardBean(0, "English"));
        cardItem.add(new CardBean(1, "\u0627\u0644\u0639\u0631\u0628\u064a\u0629"));
        cardItem.add(new CardBean(2, "Espa\u00f1ol"));
        cardItem.add(new CardBean(3, "\u7b80\u4f53\u4e2d\u6587"));

        // Must run after the list is filled, because initOptionsPicker ends by passing cardItem to
        // setPicker.
        initOptionsPicker();

        // Only the language part of the system locale is compared, so "zh" with any region gets
        // the Chinese agreement dialog and every other language gets the general one.
        if(LanguagesManager.getSystemLanguage().getLanguage().equals("zh")) {
            new AgreementCnAlertDialog(this).show();
        }else {
            new AgreementAlertDialog(this).show();
        }
    }

    /**
     * Presenter callback after getChangeLanguage succeeds. It derives the Locale from the label
     * again rather than from the code that was sent, so the two if-chains must agree.
     */
    @Override
    public void showChangeLanguage() {
        AnalyticsManager.onEvent(this, "start_get_started");
        if ("English".equals(language)) {
            LanguagesManager.setAppLanguage(this, Locale.ENGLISH);
        } else if ("\u0627\u0644\u0639\u0631\u0628\u064a\u0629".equals(language)) {
            LanguagesManager.setAppLanguage(this, new Locale("ar"));
        } else if ("Espa\u00f1ol".equals(language)) {
            LanguagesManager.setAppLanguage(this, new Locale("es"));
        } else if ("\u7b80\u4f53\u4e2d\u6587".equals(language)) {
            LanguagesManager.setAppLanguage(this, Locale.CHINA);
        } else {
            LanguagesManager.setAppLanguage(this, Locale.ENGLISH);
        }

        // Notifies EventBus subscribers only after the new app locale has been stored.
        EventBus.getDefault().post(new InitSdkEvent());

        Intent intent = new Intent(this, MainIntroActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this activity and everything under it, so Back
        // cannot return to the language picker and the intro starts in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The label changes only when the custom finish button calls returnData. Cancel just
     * dismisses, and outside taps are disabled by setOutSideCancelable(false).
     */
    private void initOptionsPicker() {// 条件选择器初始化
        languageOptionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            // options1 is the row index into cardItem; option2 and options3 are not used because
            // only one level of data is set.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                language = cardItem.get(options1).getPickerViewText();
                choseLanguageName.setText(language);
            }
        })
                .setLayoutRes(R.layout.pickerview_language_custom_options, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // The custom layout replaces the default buttons, so both ids must exist
                        // in pickerview_language_custom_options or findViewById returns null and
                        // the setOnClickListener calls below throw.
                        final TextView tvCancel = (TextView) v.findViewById(R.id.picker_language_custom_options_cancel);
                        final TextView tvFinish = (TextView) v.findViewById(R.id.picker_language_custom_options_finish);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                languageOptionsPickerView.dismiss();
                            }
                        });
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData reports the current wheel position to
                                // onOptionsSelect, which updates language before the picker
                                // closes.
                                languageOptionsPickerView.returnData();
                                languageOptionsPickerView.dismiss();
                            }
                        });
                    }
                })
                .setOutSideCancelable(false)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.5f)
                .isAlphaGradient(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        // Called after build(); doAction has already filled cardItem at this point.
        languageOptionsPickerView.setPicker(cardItem);//添加数据
    }

    private void showPriDialog() {
        View dialogView = initDialogView();
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false) // BACK键不能取消Dialog
                .setTitle("Terms and conditions")
                .setView(dialogView)
                .setPositiveButton("Agree & Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PushManager.getInstance().setPrivacyPolicyStrategy(ChoseLanguageActivity.this, true);
                    }
                })
                .create();

        /*负按钮文字设为灰色*/
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                button.setTextColor(Color.GRAY);
            }
        });
        dialog.show();
    }

    private View initDialogView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        //解析协议控件
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.privacy_dialog, null);
        View scrollView = viewGroup.findViewById(R.id.scrollView);
        scrollView.getLayoutParams().height = (int) (screenHeight * 0.5f);
        scrollView.requestLayout();

        String privacyTip = "\"" + this.getString(R.string.app_name) + " user privacy policy\" ";
        String introTip = "By clicking \"Agree & Continue\" , you agree with the above content and the ";
        SpannableString tip = new SpannableString(introTip + privacyTip);
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.privacyAgreement.getKey());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#45A4E8"));
                ds.setUnderlineText(false);
            }
        };
        tip.setSpan(privacy, introTip.length(), introTip.length() + privacyTip.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        TextView tvPrivacy = viewGroup.findViewById(R.id.privacy_message);
        tvPrivacy.setText(tip);
        tvPrivacy.setPadding(25, 15, 25, 10);
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        return viewGroup;
    }
}
