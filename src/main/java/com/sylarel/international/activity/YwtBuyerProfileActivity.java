/*
 * Shows a logged-in buyer's profile and saves edits to it. Each onResume asks the presenter for
 * the profile, and showBuyerProfile builds a new BuyerProfileRequest from the response and fills
 * the rows. A row either opens an editor screen that receives that request, or opens a dialog; a
 * dialog choice is written into the request and sent with mPresenter.buyerProfileModify, after
 * which showSuccess reloads the profile. The request stays null until the first profile response
 * arrives, so most rows do nothing before then. Avatar, business type and country region edits
 * come back through onActivityResult; the avatar also passes through an upload before it is saved.
 */
package com.sylarel.international.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylarel.android.picture.PictureSelector;
import cn.sylarel.android.picture.config.PictureMimeType;
import cn.sylarel.android.picture.entity.LocalMedia;

import com.jakewharton.rxbinding.view.RxView;
import com.sylarel.international.R;
import com.sylarel.international.account.activity.ChangeEmailActivity;
import com.sylarel.international.account.activity.ChangePhoneActivity;
import com.sylarel.international.account.activity.CountryCodeActivity;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.manager.AccountManager;
import com.sylarel.international.base.model.Picture;
import com.sylarel.international.base.model.Tag;
import com.sylarel.international.base.model.response.Category;
import com.sylarel.international.base.utils.EmailOrPhoneUtils;
import com.sylarel.international.base.utils.ImageHelper;
import com.sylarel.international.base.utils.PermissionsManager;
import com.sylarel.international.base.utils.Routers;
import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.android.utils.StringUtils;
import com.sylarel.international.base.widgets.AnnualSourcingAmountDialogFragment;
import com.sylarel.international.base.widgets.GenderDialogFragment;
import com.sylarel.international.base.widgets.PurchasingCategoryDialog;
import com.sylarel.international.base.widgets.SelectDialogFragment;
import com.sylarel.international.model.YwtBusinessTypeVean;
import com.sylarel.international.model.request.BuyerProfileRequest;
import com.sylarel.international.model.response.BuyerProfileBen;
import com.sylarel.international.presenter.YwtBuyerProfileContract;
import com.sylarel.international.presenter.YwtBuyerProfilePresenter;
import cn.sylarel.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * The presenter calls back into this screen with the loaded profile, the category list, finished
 * uploads and successful saves.
 */
public class YwtBuyerProfileActivity extends BaseActivity<YwtBuyerProfilePresenter> implements YwtBuyerProfileContract.View {


    /**
     * Intent extra key under which start(Context, String) stores the id it is given.
     */
    private static final String KEY_VID = "id";
    /**
     * Shared by every row handler: each edit changes this one object and submits it whole, so a
     * save carries every field copied from the last profile plus the new change. It is replaced on
     * each profile load, and stays null until the first one.
     */
    private BuyerProfileRequest request = null;

    /**
     * Used both as the picture selector's request code and as the upload tag, so
     * uploadImagesSuccess can tell an avatar upload from others.
     */
    private final int REQUEST_CODE_CHOOSE_ORDER = 85;
    /**
     * Passed to YwtBusinessTypeActivity.start; the chosen types come back under this code in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_BUSINESS_TYPE = 86;
    private ImageView mIvAvatar;
    private TextView mTvBuyerProfileName;
    private TextView mTvBuyerProfileGender;
    private TextView mTvBuyerProfileCountryRegion;
    private TextView mTvBuyerProfileEmail;
    private TextView mTvBuyerProfileMobile;
    private TextView mTvBuyerProfileWechatId;
    private TextView mTvBuyerProfilePassportNumber;
    private TextView mTvBuyerProfileCompanyName;
    private TextView mTvBuyerProfilePurchasingCategory;
    private TextView mTvBuyerProfileAnnualSourcingAmount;
    private TextView mTvBuyerProfileBusinessType;
    private TextView mTvBuyerProfilePurchasingFrequency;
    private TextView mTvBuyerProfileInvitationCode;
    private ImageView mIvBuyerProfilePassportPhoto;
    private ImageView mIvBack;
    private LinearLayout mLlPhoto;
    private RelativeLayout mLlName;
    private RelativeLayout mLlGender;
    private RelativeLayout mLlCountryRegion;
    private RelativeLayout mLlEmail;
    private RelativeLayout mLlMobile;
    private RelativeLayout mLlWechatId;
    private LinearLayout mLlPassportNumber;
    private RelativeLayout mLlPassportPhoto;
    private RelativeLayout mLlCompanyName;
    private RelativeLayout mLlPurchasingCategory;
    private RelativeLayout mLlSourcingAmount;
    private RelativeLayout mLlBusinessType;
    private RelativeLayout mLlPurchasingFrequency;
    private RelativeLayout mLlInvitationCode;
    private PurchasingCategoryDialog purchasingCategoryDialog;
    /**
     * Category tags built by showCategory and handed to PurchasingCategoryDialog. The list is
     * cleared and refilled in place on each category load.
     */
    private List<Tag> liatTag = new ArrayList<>();


    /**
     * Index of the loaded annual sourcing amount in its dialog. getAnnualSourcingAmount sets it as
     * a side effect, and it is -1 until a known code has been loaded.
     */
    int mCurrentIndex = -1;
    /**
     * Dialog index of the loaded gender, set by getGender; -1 until a known value has been loaded.
     */
    int gender = -1;
    /**
     * Dialog index of the loaded purchasing frequency, set by getPurchasingFrequency; -1 until a
     * known value has been loaded.
     */
    int mPurchasingFrequency = -1;
    /**
     * Positions in liatTag whose ids appear in the request's purchasing category; showCategory
     * rebuilds them and the category dialog uses them to preselect.
     */
    private List<Integer> mCateSelectPosition = new ArrayList<>();


    @Override
    protected YwtBuyerProfilePresenter initPresenter() {
        return new YwtBuyerProfilePresenter();
    }

    /**
     * When logged in, opens this screen with the id stored under KEY_VID. Otherwise it routes to
     * the login screen and does not open this one.
     */
    public static void start(Context context, String id) {
        if (AccountManager.getInstance().isLogin()) {
            Intent intent = new Intent(context, YwtBuyerProfileActivity.class);
            intent.putExtra(KEY_VID, id);
            context.startActivity(intent);
        } else {
            Routers.open("sylarel://userLogin", context);
        }
    }

    /**
     * Same login check as the other start method, but it puts no id extra on the intent.
     */
    public static void start(Context context) {
        if (AccountManager.getInstance().isLogin()) {
            Intent intent = new Intent(context, YwtBuyerProfileActivity.class);
            context.startActivity(intent);
        } else {
            Routers.open("sylarel://userLogin", context);
        }
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected int setStatusBarType() {
        return STATUS_BAR_LIGHT;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ywt_buyer_profile_activity;
    }

    /**
     * registerListeners dereferences the view fields, so they have to be bound here before
     * listeners are attached.
     */
    @Override
    protected void assignViews() {
        initView();
    }



    @Override
    protected void registerListeners() {
        // Every row uses a one-second throttleFirst, so taps that arrive within a second of an
        // accepted tap are dropped. This prevents the same screen or dialog from opening twice.
        RxView.clicks(mIvBack)
                .throttleFirst(1l, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                });
        RxView.clicks(mLlName)
                .throttleFirst(1l, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The editor gets the field key, its title and the whole request, so it
                        // can save that one field along with the rest of the loaded profile.
                        if (request != null) {
                            YwtBuyerProfileModifyActivity.start(mActivity, YwtBuyerProfileModifyActivity.FIELD_NAME, mActivity.getResources().getString(R.string.ywt_buyer_profile_name), request);
                        }
                    }
                });
        RxView.clicks(mLlCompanyName)
                .throttleFirst(1l, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (request != null) {
                            YwtBuyerProfileModifyActivity.start(mActivity, YwtBuyerProfileModifyActivity.FIELD_COMPANY_NAME, mActivity.getResources().getString(R.string.ywt_buyer_profile_company_name), request);

                        }
                    }
                });
        RxView.clicks(mLlEmail)
                .throttleFirst(1l, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (request != null) {
                            // The email and phone rows open their own screens without the request.
                            // Changes made there appear here when onResume reloads the profile.
                            ChangeEmailActivity.start(YwtBuyerProfileActivity.this);
                        }
                    }
                });

        RxView.clicks(mLlMobile)
                .throttleFirst(1l, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (request != null) {
                            ChangePhoneActivity.start(YwtBuyerProfileActivity.this);
                        }
                    }
                });
        RxView.clicks(mLlWechatId)
                .throttleFirst(1l, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (request != null) {
                            YwtBuyerProfileModifyActivity.start(mActivity, YwtBuyerProfileModifyActivity.FIELD_WECHAT_ID, mActivity.getResources().getString(R.string.ywt_buyer_profile_wechat_id), request);
                        }
                    }
                });

        RxView.clicks(mLlCountryRegion)
                .throttleFirst(1l, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (request != null) {
                            // Opens the country picker with page extra 2. Its result comes back
                            // under request code 107 and is handled at the end of
                            // onActivityResult.
                            Intent intent = new Intent(mContext, CountryCodeActivity.class);
                            intent.putExtra("page", 2);
                            startActivityForResult(intent, 107);
                        }
                    }
                });

        RxView.clicks(mLlGender)
                .throttleFirst(1l, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (request != null) {
                            // Preselects the index that getGender recorded, or -1 if none was
                            // loaded. The dialog's value is stored as a string in the request and
                            // saved right away; the row text changes before the save completes.
                            GenderDialogFragment genderDialogFragment = GenderDialogFragment.newInstance(gender);
                            genderDialogFragment.setOnBack(new GenderDialogFragment.OnBack() {
                                @Override
                                public void onBack(String name, String value) {
                                    mTvBuyerProfileGender.setText(name);
                                    request.setGender("" + value);
                                    mPresenter.buyerProfileModify(request);
                                }
                            });
                            genderDialogFragment.show(getSupportFragmentManager());
                        }
                    }
                });

        // The WeChat value text can be tapped too, and opens the same editor as the WeChat row.
        RxView.clicks(mTvBuyerProfileWechatId)
                .throttleFirst(1l, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        YwtBuyerProfileModifyActivity.start(mActivity, YwtBuyerProfileModifyActivity.FIELD_WECHAT_ID, mActivity.getResources().getString(R.string.ywt_buyer_profile_wechat_id), request);
                    }
                });

        RxView.clicks(mLlBusinessType)
                .throttleFirst(1l, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // When a business type is already stored, it is passed to the picker along
                        // with the request code; otherwise, and also while request is null, the
                        // picker opens with only the request code.
                        if (request != null && !TextUtils.isEmpty(request.getBusinessType())) {
                            YwtBusinessTypeActivity.start(mActivity, REQUEST_CODE_BUSINESS_TYPE, request.getBusinessType());
                        } else {
                            YwtBusinessTypeActivity.start(mActivity, REQUEST_CODE_BUSINESS_TYPE);
                        }
                    }
                });

        RxView.clicks(mLlInvitationCode)
                .throttleFirst(1l, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (request != null) {
                            YwtInvitationCodeActivity.start(mActivity, request);
                        }
                    }
                });
        RxView.clicks(mLlSourcingAmount)
                .throttleFirst(1l, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Like the other rows, the dialog waits for the first profile response,
                        // as its choice is saved into the request.
                        if (request == null) return;
                        // Preselects the index recorded by getAnnualSourcingAmount. The chosen
                        // integer value is stored in the request as a string, for example 300
                        // becomes "300", and saved immediately.
                        AnnualSourcingAmountDialogFragment annualSourcingAmountDialogFragment = AnnualSourcingAmountDialogFragment.newInstance(mCurrentIndex);
                        annualSourcingAmountDialogFragment.setOnBack(new AnnualSourcingAmountDialogFragment.OnBack() {
                            @Override
                            public void onBack(String name, int value) {
                                mTvBuyerProfileAnnualSourcingAmount.setText(name);
                                request.setAnnualSourcingAmount("" + value);
                                mPresenter.buyerProfileModify(request);

                            }
                        });
                        annualSourcingAmountDialogFragment.show(getSupportFragmentManager());

                    }
                });
        RxView.clicks(mLlPurchasingFrequency)
                .throttleFirst(1l, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (request == null) return;
                        // Preselects mPurchasingFrequency. The chosen value string goes into the
                        // request and is saved immediately.
                        SelectDialogFragment selectDialogFragment = SelectDialogFragment.newInstance(mPurchasingFrequency);
                        selectDialogFragment.setOnBack(new SelectDialogFragment.OnBack() {
                            @Override
                            public void onBack(String name, String value) {
                                request.setPurchasingFrequency(value);
                                mTvBuyerProfilePurchasingFrequency.setText(name);
                                mPresenter.buyerProfileModify(request);

                            }
                        });
                        selectDialogFragment.show(getSupportFragmentManager());
                    }
                });
        RxView.clicks(mLlPurchasingCategory)
                .throttleFirst(1l, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (request == null) return;
                        // The dialog is created once and reused. Later clicks only swap in the
                        // current tags, so its save callback stays bound to this activity's
                        // request field.
                        if (purchasingCategoryDialog == null) {
                            purchasingCategoryDialog = new PurchasingCategoryDialog(mActivity, liatTag);
                            purchasingCategoryDialog.setSelect(new PurchasingCategoryDialog.OnBacke() {
                                @Override
                                public void onBack(String name, String value) {
                                    mTvBuyerProfilePurchasingCategory.setText(name);
                                    request.setPurchasingCategory(value);
                                    mPresenter.buyerProfileModify(request);
                                }
                            });
                        } else {
                            purchasingCategoryDialog.replaceAll(liatTag);
                        }
                        // Earlier selections are applied again only when showCategory matched at
                        // least one id.
                        if (!mCateSelectPosition.isEmpty()) {
                            purchasingCategoryDialog.setSelected(mCateSelectPosition);
                        }
                        purchasingCategoryDialog.show(getSupportFragmentManager());

                    }
                });
        RxView.clicks(mLlPassportPhoto)
                .throttleFirst(1l, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The passport photo row and the passport number row both open
                        // YwtPassportInfoActivity with the current request.
                        YwtPassportInfoActivity.start(mActivity, request);

                    }
                });
        RxView.clicks(mLlPassportNumber)
                .throttleFirst(1l, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        YwtPassportInfoActivity.start(mActivity, request);
                    }
                });

        // Unlike the rows, the avatar uses a plain click listener with no throttle. Storage
        // permission is requested first and camera permission second, then pickImages asks for
        // storage again before opening the gallery. Refusing at any step does nothing.
        mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PermissionsManager.getInstance().requestPermissions
                        (mActivity, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionsManager
                                .RequestPermissionsCallback() {
                            @Override
                            public void onGrant() {
                                PermissionsManager.getInstance().requestPermissions
                                        (mActivity, Manifest.permission.CAMERA, new PermissionsManager
                                                .RequestPermissionsCallback() {
                                            @Override
                                            public void onGrant() {
                                                pickImages();
                                            }

                                            @Override
                                            public void onRefuse() {
                                            }
                                        });
                            }

                            @Override
                            public void onRefuse() {

                            }
                        });


            }
        });
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up saves made on editor screens such as the name or
        // email editors once the user returns here.
        mPresenter.getBuyerProfile();
        AccountManager.getInstance().refreshUserInfo();
    }

    @Override
    public void showBuyerProfile(BuyerProfileBen buyerProfileBen) {
        // A new request is created before the null check, so even a null response leaves a
        // non-null, empty request that unlocks the rows. Fields that are empty in the response are
        // left unset in the request.
        request = new BuyerProfileRequest();
        if (buyerProfileBen == null) return;
        // Requests categories on each profile load; showCategory reads the request's purchasing
        // category to work out which tags start selected.
        mPresenter.getPurchasingCategory();
        // An empty photo leaves the avatar view showing whatever it showed before.
        if (!StringUtils.isEmpty(buyerProfileBen.getPhoto())) {
            request.setPhoto(buyerProfileBen.getPhoto());
            ImageHelper.loadImage(mContext, buyerProfileBen.getPhoto(), mIvAvatar,
                    R.drawable.ywt_default_avatar, R.drawable.ywt_default_avatar,
                    (int) ScreenUtils.dpToPx(30));
        }
        if (!StringUtils.isEmpty(buyerProfileBen.getPassportPhoto())) {
            request.setPassportPhoto(buyerProfileBen.getPassportPhoto());
            ImageHelper.loadImage(mContext, buyerProfileBen.getPassportPhoto(), mIvBuyerProfilePassportPhoto);
        } else {
            // Resource id 0 clears the passport image, so a removed passport photo does not stay
            // on screen.
            mIvBuyerProfilePassportPhoto.setImageResource(0);
        }
        if (!StringUtils.isEmpty(buyerProfileBen.getName())) {
            request.setName(buyerProfileBen.getName());
            mTvBuyerProfileName.setText(buyerProfileBen.getName());
        }
        if (!StringUtils.isEmpty(buyerProfileBen.getGender())) {
            request.setGender(buyerProfileBen.getGender());
            mTvBuyerProfileGender.setText(getGender(buyerProfileBen.getGender()));
        }
        if (!StringUtils.isEmpty(buyerProfileBen.getCountryRegion())) {
            // The country code is copied only inside the region branch, so a code without a region
            // does not reach the request.
            if (!StringUtils.isEmpty(buyerProfileBen.getCountryCode())) {
                request.setCountryCode(buyerProfileBen.getCountryCode());
            }
            request.setCountryRegion(buyerProfileBen.getCountryRegion());
            mTvBuyerProfileCountryRegion.setText(buyerProfileBen.getCountryRegion());
        }
        if (!StringUtils.isEmpty(buyerProfileBen.getEmail())) {
            request.setEmail(buyerProfileBen.getEmail());
            // The row shows the email masked by hideEmail, while the request keeps the full
            // address for saving.
            mTvBuyerProfileEmail.setText(EmailOrPhoneUtils.hideEmail(buyerProfileBen.getEmail()));
        }
        // With a country code, the mobile row reads the code, a space, then getPhone's rendering
        // of the number; without one, only the rendered number is shown. The raw mobile goes into
        // the request either way.
        if (!StringUtils.isEmpty(buyerProfileBen.getCountryCode())) {
            if (!StringUtils.isEmpty(buyerProfileBen.getMobile())) {
                request.setMobile(buyerProfileBen.getMobile());
                mTvBuyerProfileMobile.setText(buyerProfileBen.getCountryCode() + " " + EmailOrPhoneUtils.getPhone(buyerProfileBen.getMobile()));
            }
        } else {
            if (!StringUtils.isEmpty(buyerProfileBen.getMobile())) {
                request.setMobile(buyerProfileBen.getMobile());
                mTvBuyerProfileMobile.setText(EmailOrPhoneUtils.getPhone(buyerProfileBen.getMobile()));
            }
        }
        // The WeChat union id is copied into the request but not shown, so later saves keep it.
        if (!StringUtils.isEmpty(buyerProfileBen.getWxUnionid())) {
            request.setWxUnionid(buyerProfileBen.getWxUnionid());
        }
        // These three rows are cleared when the value is empty. Rows such as name and gender
        // instead keep their previous text when the value is empty.
        if (!StringUtils.isEmpty(buyerProfileBen.getWechatId())) {
            request.setWechatId(buyerProfileBen.getWechatId());
            mTvBuyerProfileWechatId.setText(buyerProfileBen.getWechatId());
        } else {
            mTvBuyerProfileWechatId.setText("");
        }
        if (!StringUtils.isEmpty(buyerProfileBen.getPassportNumber())) {
            request.setPassportNumber(buyerProfileBen.getPassportNumber());
            mTvBuyerProfilePassportNumber.setText(buyerProfileBen.getPassportNumber());
        } else {
            mTvBuyerProfilePassportNumber.setText("");
        }
        if (!StringUtils.isEmpty(buyerProfileBen.getCompanyName())) {
            request.setCompanyName(buyerProfileBen.getCompanyName());
            mTvBuyerProfileCompanyName.setText(buyerProfileBen.getCompanyName());
        } else {
            mTvBuyerProfileCompanyName.setText("");
        }
        // The row shows the English category text. The category ids reach the request only when
        // that text is also present.
        if (!StringUtils.isEmpty(buyerProfileBen.getPurchasingCategoryEnStr())) {
            if (!StringUtils.isEmpty(buyerProfileBen.getPurchasingCategory())) {
                request.setPurchasingCategory(buyerProfileBen.getPurchasingCategory());
            }
            mTvBuyerProfilePurchasingCategory.setText(buyerProfileBen.getPurchasingCategoryEnStr());
        }
        if (!StringUtils.isEmpty(buyerProfileBen.getAnnualSourcingAmount())) {
            request.setAnnualSourcingAmount(buyerProfileBen.getAnnualSourcingAmount());
            // Besides returning the label, getAnnualSourcingAmount records mCurrentIndex for the
            // dialog.
            mTvBuyerProfileAnnualSourcingAmount.setText(getAnnualSourcingAmount(buyerProfileBen.getAnnualSourcingAmount()));
        }
        if (!StringUtils.isEmpty(buyerProfileBen.getBusinessType())) {
            request.setBusinessType(buyerProfileBen.getBusinessType());
            mTvBuyerProfileBusinessType.setText(buyerProfileBen.getBusinessType());
        }
        if (!StringUtils.isEmpty(buyerProfileBen.getPurchasingFrequency())) {
            // A frequency of "0" is treated as unset: neither the request, the row nor
            // mPurchasingFrequency changes.
            if (!buyerProfileBen.getPurchasingFrequency().equals("0")) {
                request.setPurchasingFrequency(buyerProfileBen.getPurchasingFrequency());
                mTvBuyerProfilePurchasingFrequency.setText(getPurchasingFrequency(buyerProfileBen.getPurchasingFrequency()));
            }
        }
        if (!StringUtils.isEmpty(buyerProfileBen.getOtherInvitationCode())) {
            request.setOtherInvitationCode(buyerProfileBen.getOtherInvitationCode());
            mTvBuyerProfileInvitationCode.setText(buyerProfileBen.getOtherInvitationCode());
        }


    }

    /**
     * Maps a stored amount code to its label and records the dialog index; for example "300" sets
     * mCurrentIndex to 2 and returns "100,000~300,000 USD". An unknown code returns "" and leaves
     * the index as it was. Callers pass only non-empty strings, since switching on a null string
     * throws.
     */
    private String getAnnualSourcingAmount(String amount) {

        switch (amount) {
            case "10":
                mCurrentIndex = 0;
                return "< 10,000 USD";
            case "100":
                mCurrentIndex = 1;
                return "10,000~100,000 USD";
            case "300":
                mCurrentIndex = 2;
                return "100,000~300,000 USD";
            case "500":
                mCurrentIndex = 3;
                return "300,000~500,000 USD";
            case "1000":
                mCurrentIndex = 4;
                return "500,000~1 Million USD";
            case "5000":
                mCurrentIndex = 5;
                return "1 Million~5 Million USD";
            case "6000":
                mCurrentIndex = 6;
                return ">5 Million USD";

        }
        return "";
    }

    /**
     * The parameter shadows the field, hence this.gender. For example "1" sets the index to 1 and
     * returns "Female"; any other code returns "" and keeps the previous index.
     */
    private String getGender(String gender) {
        switch (gender) {
            case "0":
                this.gender = 0;
                return "Male";

            case "1":
                this.gender = 1;
                return "Female";
            case "2":
                this.gender = 2;
                return "Others";


        }
        return "";
    }

    /**
     * Maps a stored frequency code to its label and records the dialog index; for example "120"
     * sets mPurchasingFrequency to 2 and returns "One quarter". An unknown code returns "" with no
     * index change.
     */
    private String getPurchasingFrequency(String frequency) {
        switch (frequency) {
            case "29":
                mPurchasingFrequency = 0;
                return "Less than one month";
            case "30":
                mPurchasingFrequency = 1;
                return "One month";
            case "120":
                mPurchasingFrequency = 2;
                return "One quarter";
            case "180":
                mPurchasingFrequency = 3;
                return "Half a year";
            case "360":
                mPurchasingFrequency = 4;
                return "One year";
            case "365":
                mPurchasingFrequency = 5;
                return "Longer than one year";

        }
        return "";
    }

    @Override
    public void uploadImagesSuccess(List<Picture> pictures, int requestCode) {
        // Only avatar uploads are handled here. The first picture is loaded into the avatar view
        // before its URL is checked, and it is saved only when the first picture and its URL are
        // both non-empty.
        if (requestCode == REQUEST_CODE_CHOOSE_ORDER) {
            if (!pictures.isEmpty()) {
                ImageHelper.loadImage(mContext, pictures.get(0).getP(), mIvAvatar,
                        R.drawable.ywt_default_avatar, R.drawable.ywt_default_avatar,
                        (int) ScreenUtils.dpToPx(30));
                if (pictures.get(0) != null && !TextUtils.isEmpty(pictures.get(0).getP())) {
                    request.setPhoto(pictures.get(0).getP());
                    mPresenter.buyerProfileModify(request);
                }
            }
        }
    }

    @Override
    public void showCategory(List<Category> list) {
        // Both lists are cleared first, so repeated profile loads do not pile up duplicate tags or
        // positions.
        mCateSelectPosition.clear();

        liatTag.clear();
        String[] split = new String[0];

        try {
            if (request != null) {
                // The stored category ids are comma-separated; for example "3,7" splits into "3"
                // and "7". With a null request the empty array means nothing starts selected.
                split = request.getPurchasingCategory().split(",");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // A null or empty list returns after the clear, leaving no tags and no selections for the
        // dialog.
        int listSize = 0;
        if (list != null) {
            listSize = list.size();
        } else {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        try {
            for (int i = 0; i < listSize; i++) {
                Tag tag = new Tag();
                tag.setId(list.get(i).getV());
                tag.setChecked(false);

                // Each category's v, taken as a string, is compared with the stored ids. For
                // example, a category at position 4 whose v is 7 matches "7", so 4 is recorded.
                // Tags are still created unchecked, because the selection reaches the dialog
                // through mCateSelectPosition.
                for (int j = 0; j < split.length; j++) {
                    if (("" + list.get(i).getV()).equals(split[j])) {
                        mCateSelectPosition.add(i);
                        break;
                    }
                }

                tag.setTitle(list.get(i).getN());
                tag.setColor(getResources().getColor(R.color.color_333333));
                tag.setBg(R.drawable.bg_button_red_category);
                liatTag.add(tag);
            }
        } catch (NumberFormatException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reloading after each save rebuilds the request from the server's state, so later edits start
     * from the saved values.
     */
    @Override
    public void showSuccess() {
        ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.saved_successfully));
        mPresenter.getBuyerProfile();
    }

    private void initView() {
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvBuyerProfileName = (TextView) findViewById(R.id.tv_buyer_profile_name);
        mTvBuyerProfileGender = (TextView) findViewById(R.id.tv_buyer_profile_gender);
        mTvBuyerProfileCountryRegion = (TextView) findViewById(R.id.tv_buyer_profile_country_region);
        mTvBuyerProfileEmail = (TextView) findViewById(R.id.tv_buyer_profile_email);
        mTvBuyerProfileMobile = (TextView) findViewById(R.id.tv_buyer_profile_mobile);
        mTvBuyerProfileWechatId = (TextView) findViewById(R.id.tv_buyer_profile_wechat_id);
        mTvBuyerProfilePassportNumber = (TextView) findViewById(R.id.tv_buyer_profile_passport_number);
        mIvBuyerProfilePassportPhoto = (ImageView) findViewById(R.id.iv_buyer_profile_passport_photo);
        mTvBuyerProfileCompanyName = (TextView) findViewById(R.id.tv_buyer_profile_company_name);
        mTvBuyerProfilePurchasingCategory = (TextView) findViewById(R.id.tv_buyer_profile_purchasing_category);
        mTvBuyerProfileAnnualSourcingAmount = (TextView) findViewById(R.id.tv_buyer_profile_annual_sourcing_amount);
        mTvBuyerProfileBusinessType = (TextView) findViewById(R.id.tv_buyer_profile_business_type);
        mTvBuyerProfilePurchasingFrequency = (TextView) findViewById(R.id.tv_buyer_profile_purchasing_frequency);
        mTvBuyerProfileInvitationCode = (TextView) findViewById(R.id.tv_buyer_profile_invitation_code);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mLlPhoto = (LinearLayout) findViewById(R.id.ll_photo);
        mLlName = (RelativeLayout) findViewById(R.id.ll_name);
        mLlGender = (RelativeLayout) findViewById(R.id.ll_gender);
        mLlCountryRegion = (RelativeLayout) findViewById(R.id.ll_country_region);
        mLlEmail = (RelativeLayout) findViewById(R.id.ll_email);
        mLlMobile = (RelativeLayout) findViewById(R.id.ll_mobile);
        mLlWechatId = (RelativeLayout) findViewById(R.id.ll_wechat_id);
        mLlPassportNumber = (LinearLayout) findViewById(R.id.ll_passport_number);
        mLlPassportPhoto = (RelativeLayout) findViewById(R.id.ll_passport_photo);
        mLlCompanyName = (RelativeLayout) findViewById(R.id.ll_company_name);
        mLlPurchasingCategory = (RelativeLayout) findViewById(R.id.ll_purchasing_category);
        mLlSourcingAmount = (RelativeLayout) findViewById(R.id.ll_sourcing_amount);
        mLlBusinessType = (RelativeLayout) findViewById(R.id.ll_business_type);
        mLlPurchasingFrequency = (RelativeLayout) findViewById(R.id.ll_purchasing_frequency);
        mLlInvitationCode = (RelativeLayout) findViewById(R.id.ll_invitation_code);
    }

    /**
     * 从相册中选择图片
     */
    public void pickImages() {
        PermissionsManager.getInstance().requestPermissions
                (mActivity, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionsManager
                        .RequestPermissionsCallback() {
                    @Override
                    public void onGrant() {
                        // Opens the gallery for at most one image, shown in four columns with a
                        // camera tile and no compression. The result arrives under
                        // REQUEST_CODE_CHOOSE_ORDER.
                        PictureSelector.create(YwtBuyerProfileActivity.this.mActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(PictureSelector.MULTIPLE)
                                .minimumCompressSize(100)
                                .isCamera(true)
                                .isZoomAnim(true)
                                .compress(false)
                                .isZoomAnim(true)
                                .forResult(REQUEST_CODE_CHOOSE_ORDER);
                    }

                    @Override
                    public void onRefuse() {
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled for the picture and business type codes. The country picker
        // result further down needs only non-null data.
        if (resultCode == RESULT_OK) {
            List<String> urls = new ArrayList<>();
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_ORDER:
                    // 照片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Collects the local file paths for upload; the finished upload reaches
                    // uploadImagesSuccess tagged with the same code.
                    for (LocalMedia media : selectList) {
                        urls.add(media.getPath());
                    }
                    mPresenter.uploadImages(urls, REQUEST_CODE_CHOOSE_ORDER, mActivity.getResources().getString(R.string.ywt_upload_images));
                    break;
                case REQUEST_CODE_BUSINESS_TYPE:
                    try {
                        String selectBusinessTypes = "";
                        // The chosen names are joined with commas and no trailing comma; for
                        // example A, B and C become "A,B,C". An empty list leaves the string
                        // empty, and then nothing is shown or saved.
                        ArrayList<YwtBusinessTypeVean> code = data.getExtras().getParcelableArrayList("code");
                        for (int i = 0; i < code.size(); i++) {
                            if (i == code.size() - 1) {
                                selectBusinessTypes = selectBusinessTypes + code.get(i).getName();
                            } else {
                                selectBusinessTypes = selectBusinessTypes + code.get(i).getName() + ",";
                            }
                        }
                        if (!TextUtils.isEmpty(selectBusinessTypes)) {
                            mTvBuyerProfileBusinessType.setText(selectBusinessTypes);
                            request.setBusinessType(selectBusinessTypes);
                            mPresenter.buyerProfileModify(request);
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    break;
            }

        }
        // A non-empty name from the country picker replaces the row text and the request's region,
        // and is saved at once. The country code in the request is not changed here.
        if (requestCode == 107 && data != null) {
            if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
                mTvBuyerProfileCountryRegion.setText(data.getStringExtra("name"));
                request.setCountryRegion(data.getStringExtra("name"));
                mPresenter.buyerProfileModify(request);
            }
        }
    }
}
