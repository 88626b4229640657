/*
 * Edits the passport number and passport photo of a buyer profile request and sends the whole
 * request through the presenter. The photo takes three steps: a tap on the image opens a
 * one-picture gallery picker, onActivityResult uploads the picked path, and uploadImagesSuccess
 * stores the first returned picture on the request and shows it. Nothing reaches the server until
 * the save button is tapped, which also copies the trimmed passport number into the request.
 */
package com.sylarel.international.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sylarel.android.picture.PictureSelector;
import cn.sylarel.android.picture.config.PictureMimeType;
import cn.sylarel.android.picture.entity.LocalMedia;

import com.sylarel.international.R;
import com.sylarel.international.base.model.Picture;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.model.request.BuyerProfileRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Passport information of the buyer profile: the passport number and a photo of the passport
 * (picked, uploaded, then saved with the number).
 */
public class YwtPassportInfoActivity extends YwtBuyerProfileEditActivity {
    /**
     * The gallery pick and the upload share this request code, so onActivityResult can recognise
     * the picker's result.
     */
    private static final int REQUEST_CODE_PASSPORT_PHOTO = 87;

    /**
     * Starts as an empty request so the screen still works when no request extra arrives;
     * getExtras replaces it when one does.
     */
    private BuyerProfileRequest mRequest = new BuyerProfileRequest();
    private EditText mEtPassportNumber;
    private ImageView mIvPassportPhoto;

    public static void start(Activity activity, BuyerProfileRequest request) {
        Intent intent = new Intent(activity, YwtPassportInfoActivity.class);
        intent.putExtra(EXTRA_REQUEST, request);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ywt_activity_passport_info;
    }

    @Override
    protected void assignViews() {
        mEtPassportNumber = findViewById(R.id.et_passport_number);
        mIvPassportPhoto = findViewById(R.id.iv_passport_photo);
    }

    @Override
    protected void registerListeners() {
        finishOnClick(R.id.tv_passport_back);
        mIvPassportPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(mActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .forResult(REQUEST_CODE_PASSPORT_PHOTO);
            }
        });
        findViewById(R.id.tv_passport_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo is not set here: it is already on the request if an upload succeeded,
                // and otherwise keeps the value that came with the extra.
                mRequest.setPassportNumber(mEtPassportNumber.getText().toString().trim());
                mPresenter.buyerProfileModify(mRequest);
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {
        if (extras.getSerializable(EXTRA_REQUEST) != null) {
            mRequest = (BuyerProfileRequest) extras.getSerializable(EXTRA_REQUEST);
        }
        mEtPassportNumber.setText(mRequest.getPassportNumber());
        // An empty or null photo value leaves the image view as the layout defines it.
        if (!TextUtils.isEmpty(mRequest.getPassportPhoto())) {
            ImageHelper.loadImage(mContext, mRequest.getPassportPhoto(), mIvPassportPhoto);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored.
        if (requestCode == REQUEST_CODE_PASSPORT_PHOTO && resultCode == RESULT_OK) {
            List<String> paths = new ArrayList<>();
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                paths.add(media.getPath());
            }
            // No upload starts when the picker returned no media.
            if (!paths.isEmpty()) {
                mPresenter.uploadImages(paths, REQUEST_CODE_PASSPORT_PHOTO, getString(R.string.ywt_upload_images));
            }
        }
    }

    @Override
    public void uploadImagesSuccess(List<Picture> pictures, int requestCode) {
        // Only the first picture counts; an empty list or an empty getP() value keeps the previous
        // photo on both the request and the screen.
        if (!pictures.isEmpty() && !TextUtils.isEmpty(pictures.get(0).getP())) {
            mRequest.setPassportPhoto(pictures.get(0).getP());
            ImageHelper.loadImage(mContext, pictures.get(0).getP(), mIvPassportPhoto);
        }
    }
}
