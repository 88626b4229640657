/*
 * Lets the user change one text field of a buyer profile request and sends the whole request
 * through the presenter. The launcher picks the field with one of the FIELD_ constants and passes
 * the title and the current request as intent extras. getExtras reads them and fills the edit box
 * from the matching getter. The save button writes the trimmed text through the matching setter,
 * then calls buyerProfileModify. Subclasses reuse newIntent with their own screen class and a
 * fixed field.
 */
package com.sylarel.international.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.model.request.BuyerProfileRequest;

/**
 * Edits one text field of the buyer profile (name, WeChat ID or company name) and saves the whole
 * profile. The profile screen reloads when it comes back.
 */
public class YwtBuyerProfileModifyActivity extends YwtBuyerProfileEditActivity {
    /**
     * Field selectors stored under EXTRA_FIELD. currentValue and save map each one to a getter and
     * setter pair of BuyerProfileRequest; any other value leaves the screen read-only, because
     * save returns before sending.
     */
    public static final int FIELD_NAME = 1;
    public static final int FIELD_WECHAT_ID = 2;
    public static final int FIELD_COMPANY_NAME = 3;
    public static final int FIELD_INVITATION_CODE = 4;
    protected static final String EXTRA_FIELD = "field";
    protected static final String EXTRA_TITLE = "title";

    protected int mField;
    protected BuyerProfileRequest mRequest;
    private TextView mTvTitle;
    private EditText mEtValue;

    public static void start(Context context, int field, String title, BuyerProfileRequest request) {
        context.startActivity(newIntent(context, YwtBuyerProfileModifyActivity.class, field, title, request));
    }

    /**
     * Protected so subclasses can start their own class with the same three extras that getExtras
     * reads back.
     */
    protected static Intent newIntent(Context context, Class<?> screen, int field, String title, BuyerProfileRequest request) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(EXTRA_FIELD, field);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_REQUEST, request);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ywt_activity_buyer_profile_modify;
    }

    @Override
    protected void assignViews() {
        mTvTitle = findViewById(R.id.tv_profile_modify_title);
        mEtValue = findViewById(R.id.et_profile_modify_value);
    }

    @Override
    protected void registerListeners() {
        finishOnClick(R.id.tv_profile_modify_back);
        findViewById(R.id.tv_profile_modify_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before saving, so " Ann " is stored as "Ann", and an
                // all-blank entry is sent as an empty string.
                save(mEtValue.getText().toString().trim());
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {
        // This writes into mTvTitle and mEtValue, so it relies on assignViews having run first.
        mField = extras.getInt(EXTRA_FIELD);
        mRequest = (BuyerProfileRequest) extras.getSerializable(EXTRA_REQUEST);
        mTvTitle.setText(extras.getString(EXTRA_TITLE));
        // A missing request extra gives an empty request, so the getters and setters below have an
        // object to act on.
        if (mRequest == null) {
            mRequest = new BuyerProfileRequest();
        }
        mEtValue.setText(currentValue());
        // Puts the cursor after the prefilled text so that typing continues it.
        mEtValue.setSelection(mEtValue.getText().length());
    }

    private String currentValue() {
        switch (mField) {
            case FIELD_NAME:
                return mRequest.getName();
            case FIELD_WECHAT_ID:
                return mRequest.getWechatId();
            case FIELD_COMPANY_NAME:
                return mRequest.getCompanyName();
            case FIELD_INVITATION_CODE:
                return mRequest.getOtherInvitationCode();
            default:
                return "";
        }
    }

    private void save(String value) {
        switch (mField) {
            case FIELD_NAME:
                mRequest.setName(value);
                break;
            case FIELD_WECHAT_ID:
                mRequest.setWechatId(value);
                break;
            case FIELD_COMPANY_NAME:
                mRequest.setCompanyName(value);
                break;
            case FIELD_INVITATION_CODE:
                mRequest.setOtherInvitationCode(value);
                break;
            default:
                return;
        }
        mPresenter.buyerProfileModify(mRequest);
    }
}
