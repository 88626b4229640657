/*
 * Shows a form for sending an inquiry about one product and submits it through
 * SendInquiryPresenter. The product id arrives as an intent extra, and doAction asks the presenter
 * for initial data. showInitInquiryInfo uses that data to fill the product header, prefill the
 * contact fields and store the shop id and name for the request. Several inputs feed the form:
 * preset question labels insert text into the requirements box, two country pickers report back
 * through onActivityResult, and chosen gallery images are uploaded by the presenter and then added
 * to the image layout. Sending validates the fields in a fixed order, builds a SendInquiryRequest
 * and, on success, opens InquirySuccessActivity and closes this screen.
 */
package com.sylarel.international.activity.inquiry;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.android.picture.PictureSelector;
import cn.sylarel.android.picture.config.PictureMimeType;
import cn.sylarel.android.picture.entity.LocalMedia;

import com.jakewharton.rxbinding.view.RxView;
import com.sylarel.international.R;
import com.sylarel.international.account.activity.CountryCodeActivity;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.model.Picture;
import com.sylarel.international.base.utils.EmailValid;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.PermissionsManager;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.utils.StrUtils;
import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import com.sylarel.international.base.widgets.ChooseImageLayout;
import com.sylarel.international.base.widgets.RoundCornerImageView;
import com.sylarel.international.base.widgets.text.LengthFilter;
import com.sylarel.international.base.widgets.text.PositiveIntegerInputFilter;
import com.sylarel.international.model.bean.PriceList;
import com.sylarel.international.model.request.SendInquiryRequest;
import com.sylarel.international.model.response.inquiry.InitInquiryInfo;
import com.sylarel.international.presenter.inquiry.SendInquiryContract;
import com.sylarel.international.presenter.inquiry.SendInquiryPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 发询价
 */
public class InquirySendActivity extends BaseActivity<SendInquiryPresenter> implements SendInquiryContract.View {

    /**
     * Extra key written by startActivity and read back in getExtras, so the two must stay in step.
     */
    private static final String KEY_PRODUCT_ID = "prodId";

    private TextView tvProductBelongFactory;
    private RoundCornerImageView ivProductFactory;
    private TextView tvProductName;
    private TextView tvProductPrice;
    private EditText etDetailRequirements;
    private TextView tvChooseQuestion01;
    private TextView tvChooseQuestion02;
    private TextView tvChooseQuestion03;
    private TextView tvChooseQuestion04;
    private ChooseImageLayout mChooseImageLayout;
    private EditText etQuantity;
    private EditText etEmail;
    private TextView tvCountryCode;
    private EditText etMobilePhone;
    private EditText etWechatId;
    private TextView tvShipToWhichCountry;
    private TextView etInvitationCode;
    private TextView tvSendInquiry;

    private String prodId;
    /**
     * Rebuilt from the current form contents on every send that passes validation.
     */
    private SendInquiryRequest request;
    /**
     * Request codes that onActivityResult uses to route results: both country fields open the same
     * picker activity, so only the code says which field to fill.
     */
    private static final int REQUEST_CODE_IMAGE = 1001;
    private static final int REQUEST_CODE_COUNTRY = 1002;
    private static final int REQUEST_CODE_COUNTRY_CODE = 1003;

    /**
     * Only showInitInquiryInfo sets shopId and shopName, so they stay null until the initial data
     * arrives; checkAndSend copies them into the request as they stand.
     */
    private String shopId;
    private String shopName;

    /**
     * Launches this screen for the given product id, which getExtras reads back under
     * KEY_PRODUCT_ID.
     */
    public static void startActivity(Context context, String prodId) {
        Intent intent = new Intent(context, InquirySendActivity.class);
        intent.putExtra(KEY_PRODUCT_ID, prodId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ywt_activity_send_inquiry;
    }

    @Override
    protected SendInquiryPresenter initPresenter() {
        return new SendInquiryPresenter();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {
        // A missing extra yields an empty id, which doAction still passes to getInitInquiryInfo.
        prodId = extras.getString(KEY_PRODUCT_ID, "");
    }

    @Override
    protected void assignViews() {
        tvProductBelongFactory = findViewById(R.id.tv_product_belong_factory);
        ivProductFactory = findViewById(R.id.iv_product_factory);
        tvProductName = findViewById(R.id.tv_product_name);
        tvProductPrice = findViewById(R.id.tv_product_price);
        etDetailRequirements = findViewById(R.id.et_detail_requirements);
        tvChooseQuestion01 = findViewById(R.id.tv_choose_question01);
        tvChooseQuestion02 = findViewById(R.id.tv_choose_question02);
        tvChooseQuestion03 = findViewById(R.id.tv_choose_question03);
        tvChooseQuestion04 = findViewById(R.id.tv_choose_question04);
        mChooseImageLayout = findViewById(R.id.cil_requirements_photos);
        etQuantity = findViewById(R.id.et_quantity);
        etEmail = findViewById(R.id.et_email);
        tvCountryCode = findViewById(R.id.tv_country_code);
        etMobilePhone = findViewById(R.id.et_mobile_phone);
        etWechatId = findViewById(R.id.et_wechat_id);
        tvShipToWhichCountry = findViewById(R.id.tv_ship_to_which_country);
        etInvitationCode = findViewById(R.id.et_invitation_code);
        tvSendInquiry = findViewById(R.id.tv_send_inquiry);

        // setFilters replaces any filters the box already had, so each array must hold every rule
        // wanted. The requirements box is capped at 2000 characters.
        etDetailRequirements.setFilters(new InputFilter[]{new LengthFilter(2000)});
        // A 9-character cap keeps the quantity at most 999,999,999, which is below
        // Integer.MAX_VALUE (2,147,483,647).
        etQuantity.setFilters(new InputFilter[]{new PositiveIntegerInputFilter(),
                new LengthFilter(9)});
        // Caps the invitation code at 20 characters.
        etInvitationCode.setFilters(new InputFilter[]{new LengthFilter(20)});
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void registerListeners() {
        // throttleFirst lets through the first click in each one-second window and drops the rest,
        // so a double tap sends only one request.
        RxView.clicks(tvSendInquiry)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        checkAndSend();
                    }
                });
        RxView.clicks(tvShipToWhichCountry)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Opens the same picker with page 2 as the country-code field below; only
                        // REQUEST_CODE_COUNTRY makes the result fill the ship-to country.
                        Intent intent = new Intent(mContext, CountryCodeActivity.class);
                        intent.putExtra("page", 2);
                        startActivityForResult(intent, REQUEST_CODE_COUNTRY);
                    }
                });
        RxView.clicks(tvCountryCode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Same picker as the ship-to field; REQUEST_CODE_COUNTRY_CODE makes
                        // onActivityResult read the "code" extra instead of "name".
                        Intent intent = new Intent(mContext, CountryCodeActivity.class);
                        intent.putExtra("page", 2);
                        startActivityForResult(intent, REQUEST_CODE_COUNTRY_CODE);
                    }
                });
        RxView.clicks(tvChooseQuestion01)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The label's trimmed text is inserted into the requirements box by
                        // addTextToEditText, at the cursor or at the end.
                        addTextToEditText(tvChooseQuestion01.getText().toString().trim());
                    }
                });
        RxView.clicks(tvChooseQuestion02)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        addTextToEditText(tvChooseQuestion02.getText().toString().trim());
                    }
                });
        RxView.clicks(tvChooseQuestion03)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        addTextToEditText(tvChooseQuestion03.getText().toString().trim());
                    }
                });
        RxView.clicks(tvChooseQuestion04)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        addTextToEditText(tvChooseQuestion04.getText().toString().trim());
                    }
                });
        // While the box can scroll up or down, the parent is told not to intercept touches, so a
        // drag scrolls the text rather than the page. The parent may intercept again on ACTION_UP.
        etDetailRequirements.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (etDetailRequirements.canScrollVertically(1) || etDetailRequirements.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false lets the EditText still handle the event, for focus and cursor
                // placement.
                return false;
            }
        });
        mChooseImageLayout.setOnImageClickListener(new ChooseImageLayout.OnImageClickListener() {
            @Override
            public void onPhotoAddClick() {
                // Hides the soft keyboard before the gallery opens.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mChooseImageLayout.getWindowToken(), 0);
                chooseImage();
            }

            @Override
            public void onPhotoDeleteClick(int position, Picture picture) {

            }

            @Override
            public void onPhotoPreviewClick(int position, List<Picture> data) {
                // Only non-video pictures are passed to the preview, as their getP values.
                List<String> images = new ArrayList<>();
                for (Picture picture : data) {// 过滤掉视频
                    if (!picture.isVideo()) {
                        images.add(picture.getP());
                    }
                }
                Routers.openImagePreview(mContext, images, position);
            }
        });
    }

    /**
     * With focus, the text is spliced in at the selection start: "abcd" with the cursor at 2 plus
     * "XY" gives "abXYcd" with the cursor at 4. Without focus, the text is appended to the end.
     */
    private void addTextToEditText(String text) {
        if (etDetailRequirements.hasFocus()) {
            int cursorPosition = etDetailRequirements.getSelectionStart();
            String etStr = etDetailRequirements.getText().toString();
            String leftStr = etStr.substring(0, cursorPosition);
            String rightStr = etStr.substring(cursorPosition);
            String newStr = leftStr + text + rightStr;
            // setText replaces the whole content, so the box's InputFilters run on the combined
            // string; when the length cap cuts it, the cursor goes to the end of what is kept.
            etDetailRequirements.setText(newStr);
            // For example, with 1995 characters and the cursor at the end, inserting 10 characters
            // gives 2005, which the filter cuts to 2000. The min then places the cursor at 2000
            // rather than an out-of-range 2005.
            int newCursorPosition = cursorPosition + text.length();
            etDetailRequirements.setSelection(Math.min(newCursorPosition, etDetailRequirements.length()));
        } else {
            // Without focus, setText replaces the content and no selection is set here.
            String etNewStr = etDetailRequirements.getText().toString();
            etNewStr += text;
            etDetailRequirements.setText(etNewStr);
        }
    }

    /**
     * The checks run in a fixed order: requirements, quantity, email (non-empty and valid),
     * country code, mobile, country. The first failure shows a toast and returns, so only one
     * message appears per tap. The WeChat id and the invitation code may be empty.
     */
    private void checkAndSend() {
        String detailRequirements = etDetailRequirements.getText().toString().trim();
        if (StringUtils.isEmpty(detailRequirements)) {
            ToastUtils.showShortToast(mContext, "please enter the Detailed requirements");
            return;
        }
        String quantity = etQuantity.getText().toString().trim();
        if (StringUtils.isEmpty(quantity)) {
            ToastUtils.showShortToast(mContext, "please enter the Quantity");
            return;
        }
        String email = etEmail.getText().toString().trim();
        if (StringUtils.isEmpty(email)) {
            ToastUtils.showShortToast(mContext, "please enter the Email");
            return;
        } else {
            if (!EmailValid.isEmailValid(email)) {
                ToastUtils.showShortToast(mContext, "Please enter the correct email address");
                return;
            }
        }
        String countryCode = tvCountryCode.getText().toString().trim();
        if (StringUtils.isEmpty(countryCode)) {
            ToastUtils.showShortToast(mContext, "please enter the Country Code");
            return;
        }
        String mobilePhone = etMobilePhone.getText().toString().trim();
        if (StringUtils.isEmpty(mobilePhone)) {
            ToastUtils.showShortToast(mContext, "please enter the Mobile");
            return;
        }
        String wechatID = etWechatId.getText().toString().trim();
        String shipToWhichCountry = tvShipToWhichCountry.getText().toString().trim();
        if (StringUtils.isEmpty(shipToWhichCountry)) {
            ToastUtils.showShortToast(mContext, "please enter the Country");
            return;
        }
        String invitationCode = etInvitationCode.getText().toString().trim();

        // Every field is trimmed, and the request takes a constant source value.
        request = new SendInquiryRequest();
        request.setSource("3");
        request.setSid(shopId);
        request.setShopName(shopName);
        request.setPid(prodId);
        request.setReqContent(detailRequirements);
        List<Picture> requirementsPhotos = mChooseImageLayout.getPictures();
        // Joins the pictures' getP values with commas and no trailing comma: three pictures a, b,
        // c give "a,b,c", and no pictures give an empty string.
        StringBuilder reqPic = new StringBuilder();
        for (int i = 0; i < requirementsPhotos.size(); i++) {
            String photoUrl = requirementsPhotos.get(i).getP();
            reqPic.append(photoUrl);
            if (i != requirementsPhotos.size() - 1) {
                reqPic.append(",");
            }
        }
        request.setReqPic(reqPic.toString());
        // The quantity is sent as the filtered string without being parsed.
        request.setReqNum(quantity);
        request.setEmail(email);
        request.setCountryCode(countryCode);
        request.setMobile(mobilePhone);
        request.setCountry(shipToWhichCountry);
        request.setWechat(wechatID);
        request.setInvitationCode(invitationCode);

        // The result comes back through sendForeignInquirySuccess.
        mPresenter.sendForeignInquiry(request);
    }

    @Override
    protected void doAction() {
        // Loads the initial inquiry data for the product; the answer comes back through
        // showInitInquiryInfo.
        mPresenter.getInitInquiryInfo(prodId);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showInitInquiryInfo(InitInquiryInfo info) {
        //店铺名称
        tvProductBelongFactory.setText(String.format("To: %s", StrUtils.noNullString(info.getShopName())));
        //产品名称
        tvProductName.setText(StrUtils.noNullString(info.getProdName()));
        //产品头图
        if (StrUtils.isNotEmpty(info.getProdPic())) {
            ImageHelper.loadImage(mContext, info.getProdPic(), ivProductFactory);
        }

        //产品价格
        List<PriceList> priceList = info.getPriceList();
        // The price text depends on the list size. One entry shows getU plus getP, or getU plus
        // the negotiable label when getP is "-1". Two entries show entry 1, then " - ", then entry
        // 0. Any other size reads entries 2 and 0.
        StringBuilder sb = new StringBuilder();
        if (priceList.size() == 1) {
            if ("-1".equals(priceList.get(0).getP())) {
                tvProductPrice.setText(priceList.get(0).getU() + mContext.getString(R.string.negotiable_price));
            } else {
                sb.append(priceList.get(0).getU())
                        .append(priceList.get(0).getP());
                tvProductPrice.setText(sb.toString());
            }
        } else if (priceList.size() == 2) {
            // For example, entries {getU "$", getP "5"} and {getU "$", getP "8"} display as "$8 -
            // $5".
            sb.append(priceList.get(1).getU())
                    .append(priceList.get(1).getP())
                    .append(" - ")
                    .append(priceList.get(0).getU())
                    .append(priceList.get(0).getP());
            tvProductPrice.setText(sb.toString());
        } else {
            sb.append(priceList.get(2).getU())
                    .append(priceList.get(2).getP())
                    .append(" - ")
                    .append(priceList.get(0).getU())
                    .append(priceList.get(0).getP());
            tvProductPrice.setText(sb.toString());
        }
        // Prefills the contact fields from the initial data; the user can edit them before
        // sending.
        etEmail.setText(StrUtils.noNullString(info.getEmail()));
        tvCountryCode.setText(StrUtils.noNullString(info.getCountryCode()));
        etMobilePhone.setText(StrUtils.noNullString(info.getMobile()));
        etWechatId.setText(StrUtils.noNullString(info.getWechat()));
        // Kept for checkAndSend, which puts them into the request.
        shopId = info.getSid();
        shopName = info.getShopName();
    }

    @Override
    public void sendForeignInquirySuccess() {
        // finish removes the form from the back stack, so going back from the success screen does
        // not return to it.
        InquirySuccessActivity.startActivity(mContext);
        finish();
    }

    @Override
    public void uploadImageSuccess(List<Picture> pictures) {
        // Uploaded pictures are added to the layout, and their getP values are later joined into
        // the request's picture list.
        mChooseImageLayout.addPictures(pictures);
    }

    @Override
    public void chooseImage() {
        // The view contract's image request also goes through the permission check and gallery
        // below.
        pickPictureByMimeType();
    }

    private void pickPictureByMimeType() {
        // The gallery opens only after storage read permission is granted. Its selection limit is
        // the remaining room: a layout holding 3 of a maximum 9 allows 6 more.
        PermissionsManager.getInstance().requestPermissions(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionsManager.RequestPermissionsCallback() {
            @Override
            public void onGrant() {
                int maxSelectedNum = mChooseImageLayout.getMaxCount() - mChooseImageLayout.getPicturesCount();
                PictureSelector.create(mActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(maxSelectedNum)
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureSelector.MULTIPLE)// 多选
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .isCamera(true)// 是否打开相机
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .compress(false)// 是否压缩
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .forResult(REQUEST_CODE_IMAGE);
            }

            @Override
            public void onRefuse() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Selected local paths are handed to the presenter for upload; the uploaded pictures
        // return through uploadImageSuccess.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_IMAGE) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            List<String> images = new ArrayList<>();
            for (LocalMedia localMedia : selectList) {
                images.add(localMedia.getPath());
            }
            mPresenter.uploadImages(images);
        }

        // The country picker reports with result code 105, not RESULT_OK. An empty returned value
        // leaves the field's current text unchanged.
        if (resultCode == 105) {
            switch (requestCode) {
                case REQUEST_CODE_COUNTRY: {
                    String country = data.getStringExtra("name");
                    if (StrUtils.isNotEmpty(country)) {
                        tvShipToWhichCountry.setText(country);
                    }
                    break;
                }
                case REQUEST_CODE_COUNTRY_CODE: {
                    String countryCode = data.getStringExtra("code");
                    if (StrUtils.isNotEmpty(countryCode)) {
                        tvCountryCode.setText(countryCode);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
