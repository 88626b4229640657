/*
 * Shows one sales order and lets the user act on it according to its status. start puts the order
 * id in the launching Intent under ORDER_ID, getExtras reads it back, and doAction asks the
 * presenter for the detail. The presenter answers through showOrderDetail or getOrderDetailFailed,
 * and showOrderDetail fills the page-image banner, the two voucher groups, the remarks and the
 * status-dependent bottom buttons. The same fetch runs again on restart, on retry, on a
 * RefreshOrderInfoEvent and after a response dialog is confirmed. Uploading a payment voucher runs
 * through showUploadData, pickImages, onActivityResult, the presenter's uploadImages,
 * uploadImagesSuccess, submitSettle and showWarningDialog, and these steps share pathList and
 * remarks.
 */
package com.sylarel.international.foreign_trade.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylarel.android.picture.PictureSelector;
import cn.sylarel.android.picture.config.PictureMimeType;
import cn.sylarel.android.picture.entity.LocalMedia;
import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.android.utils.ToastUtils;

import com.sylarel.international.R;
import com.sylarel.international.adapter.ImageCombinationAdapter;
import com.sylarel.international.adapter.TradeNewDetailBannerAdapter;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.model.Picture;
import com.sylarel.international.base.model.response.SaleOrderDetail;
import com.sylarel.international.base.utils.CommonUtil;
import com.sylarel.international.base.utils.PermissionsManager;
import com.sylarel.international.base.utils.Routers;
import com.sylarel.international.base.views.ImageCombinationRelativeLayout;
import com.sylarel.international.base.widgets.ChooseImageAndVideoLayout;
import com.sylarel.international.base.widgets.ImageIndicator;
import com.sylarel.international.base.widgets.LoadingLayout;
import com.sylarel.international.base.widgets.MaxLengthWatcher;
import com.sylarel.international.base.widgets.OrderStatusTipsDialog;
import com.sylarel.international.base.widgets.banner.BannerLayoutManager;
import com.sylarel.international.base.widgets.banner.BannerPager;
import com.sylarel.international.base.widgets.banner.DetailBannerBean;
import com.sylarel.international.foreign_trade.model.event.RefreshOrderInfoEvent;
import com.sylarel.international.presenter.TradeOrderDetailContract;
import com.sylarel.international.presenter.TradeOrderDetailPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most fields are written by showOrderDetail or by the upload dialog and read later by click
 * handlers, so a handler always sees the values from the most recent load or edit.
 */
public class TradeOrderDetailActivity extends BaseActivity<TradeOrderDetailPresenter> implements
        TradeOrderDetailContract.View {
    /**
     * The Intent extra key that start writes and getExtras reads; both sides must use the same
     * constant.
     */
    private static final String ORDER_ID = "id";
    /**
     * Used twice: as the gallery request code passed to forResult, and as the tag passed to
     * uploadImages that uploadImagesSuccess compares before it touches the dialog.
     */
    private final int REQUEST_CODE_CHOOSE_ORDER = 0x55;

    private LoadingLayout mLoadingLayout;

    private ImageCombinationRelativeLayout icrPaymentVoucher;
    private ImageCombinationRelativeLayout icrShippingVoucher;
    private BannerPager bannerProductDetail;
    private ImageIndicator imageIndicator;

    private LinearLayout bottomLayout;
    private LinearLayout llBottom;
    private TextView tvSubmit;
    private RelativeLayout rlBillListRenewContent;
    private ImageView ivBillListRenewClose;
    private TextView tvBillListHeadLeft;
    private ImageView tvJump;
    private TextView tvBillListRenew;
    private TextView tvStatus;
    private TextView tvOrderNo;
    private TextView tvCreateTime;
    private TextView tvCompleteOrder;
    private TextView tvOnlineCommunication;
    private TextView tvCopyUsername;
    private TextView tvPaymentVoucherRemarks;
    private TextView tvShippingVoucherRemarks;
    /**
     * The bill number, not the external number shown on screen; every presenter call that acts on
     * the order is keyed by it.
     */
    private String mOrderSN;
    private String mMobile;
    private String mOrderId;
    /**
     * The remark typed in the upload dialog. It survives closing the dialog and is sent with the
     * pictures in showWarningDialog.
     */
    private String remarks = "";
    /**
     * Server paths of the payment voucher pictures. Each detail load reseeds it from the buyer
     * pictures and each upload appends to it. It must keep the same order as the dialog's picture
     * grid, because deletes remove items by position.
     */
    private List<String> pathList = new ArrayList<>();
    /**
     * Order status code from the last detail load. It selects the branches in getStatusStr and
     * tvSubmitFun and gates the strip click in registerListeners.
     */
    private int mOrderStatus;
    /**
     * Comma-joined form of pathList, built by doPictureUrl just before submitSettle checks it.
     */
    private String ladingBillPics;
    /**
     * Assigned only when showUploadData builds the dialog. uploadImagesSuccess dereferences it, so
     * uploads are expected to finish only after that dialog has been opened.
     */
    private ChooseImageAndVideoLayout chooseImg1;

    /**
     * Launches the detail screen for one order id, which getExtras later reads back with the same
     * key.
     */
    public static void start(Context context, String id) {
        Intent starter = new Intent(context, TradeOrderDetailActivity.class);
        starter.putExtra(ORDER_ID, id);
        context.startActivity(starter);
    }

    @Override
    protected TradeOrderDetailPresenter initPresenter() {
        return new TradeOrderDetailPresenter();
    }

    @Override
    protected void assignViews() {
        mLoadingLayout = findViewById(R.id.loading_layout);
        icrPaymentVoucher = findViewById(R.id.icr_payment_voucher);
        icrShippingVoucher = findViewById(R.id.icr_shipping_voucher);
        imageIndicator = findViewById(R.id.image_indicator);
        rlBillListRenewContent = findViewById(R.id.rl_bill_list_renew_content);
        ivBillListRenewClose = findViewById(R.id.iv_bill_list_renew_close);
        tvBillListHeadLeft = findViewById(R.id.tv_bill_list_head_left);
        tvJump = findViewById(R.id.tv_jump);
        tvBillListRenew = findViewById(R.id.tv_bill_list_renew);
        bannerProductDetail = findViewById(R.id.banner_product_detail);
        // The cast needs the banner's parent to be a ConstraintLayout; any other parent type would
        // throw ClassCastException here.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bannerProductDetail.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bannerProductDetail.setLayoutParams(params);
        bannerProductDetail.setLayoutManager(new BannerLayoutManager(this));
        bannerProductDetail.setItemViewCacheSize(0);
        tvSubmit = findViewById(R.id.tv_submit);
        llBottom = findViewById(R.id.ll_bottom);
        tvStatus = findViewById(R.id.tv_status);
        tvOrderNo = findViewById(R.id.tv_order_no);
        tvCreateTime = findViewById(R.id.tv_create_time);
        tvCompleteOrder = findViewById(R.id.tv_complete_order);
        tvOnlineCommunication = findViewById(R.id.tv_online_communication);
        tvCopyUsername = findViewById(R.id.tv_copy_username);
        tvPaymentVoucherRemarks = findViewById(R.id.tv_payment_voucher_remarks);
        tvShippingVoucherRemarks = findViewById(R.id.tv_shipping_voucher_remarks);
        bottomLayout = findViewById(R.id.bottom_layout);
        // Hides the jump icon, the renew strip and the complete button, so none of them shows
        // before showOrderDetail decides from the status.
        initView();
    }

    /**
     * Copies the order's bill number to the clipboard as plain text and confirms with a toast. It
     * returns early when the activity reference is null.
     */
    private void doCopyLink(SaleOrderDetail information) {
        if (mActivity == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("url", information.getBillNo());
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        ToastUtils.showShortToast(mActivity, mContext.getString(R.string.successfully_copied));
    }

    void initView() {
        tvJump.setVisibility(View.GONE);
        rlBillListRenewContent.setVisibility(View.GONE);
        tvCompleteOrder.setVisibility(View.GONE);
    }

    @Override
    public void showOrderDetail(SaleOrderDetail information) {
        mLoadingLayout.showContent();
        if (information == null) {
            return;
        }
        bottomLayout.setVisibility(View.VISIBLE);
        mOrderStatus = information.getSaleOrderStatus();
        mOrderSN = information.getBillNo();
        mMobile = information.getMobile();
        tvOrderNo.setText(mContext.getString(R.string.sales_order_no) + information.getExternalBillNo());

        // getStatusStr runs before the status-1 block below, so that block has the last word on
        // the renew strip. For status 4, getStatusStr makes the strip visible and the else branch
        // then hides it again.
        setBanner(information);
        tvStatus.setText(getStatusStr(mOrderStatus, information));
        tvCreateTime.setText(mContext.getString(R.string.creation_date) + information.getCreateTime());
        setPiceList(information);
        // Both listeners are replaced on every load, so they capture the newest information object
        // rather than one from an earlier fetch.
        tvCopyUsername.setOnClickListener(view -> doCopyLink(information));
        tvOnlineCommunication.setOnClickListener(v -> {
            // With no seller account id there is no chat to open, and an explanatory dialog is
            // shown instead.
            if (!TextUtils.isEmpty(information.getSellerAccId())) {
                Routers.openSession(mContext, information.getSellerAccId());
            } else {
                shwoOnlineCommunication(mContext.getString(R.string.the_mobile_number_is_not_activated));
            }
        });

        // Clearing first means pictures uploaded but not yet submitted are dropped on any reload,
        // for example after onRestart, and the list restarts from the server's buyer pictures.
        pathList.clear();
        if (information.getBuyerPic() != null && information.getBuyerPic().size() > 0) {
            pathList.addAll(information.getBuyerPic());
        }
        // Only a non-empty server remark overwrites the field, so an empty buyer remark keeps
        // whatever was last typed in the dialog.
        if (!TextUtils.isEmpty(information.getBuyerRemark())) {
            remarks = information.getBuyerRemark();
        }

        if (mOrderStatus == 1) {
            ivBillListRenewClose.setVisibility(View.VISIBLE);
            tvBillListRenew.setVisibility(View.VISIBLE);
            tvJump.setVisibility(View.GONE);
            tvBillListHeadLeft.setText(mContext.getString(R.string.modify_store_information));
            rlBillListRenewContent.setVisibility(View.VISIBLE);
        } else {
            rlBillListRenewContent.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the payment voucher group from the buyer pictures and the shipping voucher group from
     * the seller pictures. When a list is null or empty, the group shows a label instead. Tapping
     * a picture previews the whole list starting at that position. Each remark line is hidden when
     * its text is empty and otherwise prefixed with its label and a colon.
     */
    public void setPiceList(SaleOrderDetail information) {

        if (information.getBuyerPic() != null && information.getBuyerPic().size() > 0) {
            icrPaymentVoucher.setLable("", true);
            icrPaymentVoucher.setData(information.getBuyerPic());
            icrPaymentVoucher.setOnItemClickListener(new ImageCombinationAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Routers.openImagePreview(mContext, information.getBuyerPic(), position);
                }
            });
        } else {
            icrPaymentVoucher.setLable(mContext.getString(R.string.purchaser_not_uploaded), false);
        }

        if (information.getSellerPic() != null && information.getSellerPic().size() > 0) {
            icrShippingVoucher.setLable("", true);
            icrShippingVoucher.setData(information.getSellerPic());
            icrShippingVoucher.setOnItemClickListener(new ImageCombinationAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Routers.openImagePreview(mContext, information.getSellerPic(), position);
                }
            });
        } else {
            icrShippingVoucher.setLable(mContext.getString(R.string.please_upload_the_delivery_voucher), false);
        }

        if (TextUtils.isEmpty(information.getBuyerRemark())) {
            tvPaymentVoucherRemarks.setVisibility(View.GONE);
        } else {
            tvPaymentVoucherRemarks.setVisibility(View.VISIBLE);
            tvPaymentVoucherRemarks.setText(mContext.getString(R.string.payment_remarks) + ":" + information.getBuyerRemark());
        }

        if (TextUtils.isEmpty(information.getSellerRemark())) {
            tvShippingVoucherRemarks.setVisibility(View.GONE);
        } else {
            tvShippingVoucherRemarks.setVisibility(View.VISIBLE);
            tvShippingVoucherRemarks.setText(mContext.getString(R.string.shipping_remarks) + ":" + information.getSellerRemark());
        }

    }

    /**
     * Turns each page-image URL into a type-0 banner item and keeps the same URLs in picList, so a
     * tapped banner position opens the matching preview. getPdfPicUrl must not be null, because
     * its size is read without a check. The indicator total equals the number of URLs.
     */
    public void setBanner(SaleOrderDetail information) {
        List<DetailBannerBean> dataSource = new ArrayList<>();
        List<String> picList = new ArrayList<>();
        for (int index = 0; index < information.getPdfPicUrl().size(); index++) {
            DetailBannerBean bannerBean = new DetailBannerBean();
            bannerBean.setUrl(information.getPdfPicUrl().get(index));
            bannerBean.setType(0);
            dataSource.add(bannerBean);
            picList.add(information.getPdfPicUrl().get(index));
        }
        imageIndicator.setTotalIndex(picList.size());
        final TradeNewDetailBannerAdapter adapter = new TradeNewDetailBannerAdapter(this);
        adapter.setVideoWidth(CommonUtil.getWindowWidth(this));
        adapter.addDatas(dataSource);
        bannerProductDetail.addOnPageChangeListener(new BannerPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.setNeedReStart(position - 1);
                // Keeps the indicator in step with the page the banner reports as selected.
                imageIndicator.setCurrentIndex(position);
            }
        });
        bannerProductDetail.setBannerAdapter(adapter);
        adapter.setBannerClickImpl(new TradeNewDetailBannerAdapter.BannerClickImpl() {
            @Override
            public void bannerClick(int position) {
                Routers.openImagePreview(mContext, picList, position);
            }
        });
    }

    @Override
    protected void onRestart() {
        // Refetches on return from another screen, such as the contact screen or an image preview,
        // so a status changed there is shown.
        super.onRestart();
        mPresenter.getOrderDetail(mOrderId);
    }

    @Override
    protected void registerListeners() {
        mLoadingLayout.setRetryListener(v -> mPresenter.getOrderDetail(mOrderId));
        // Closing only hides the strip; the next detail load decides its visibility again.
        ivBillListRenewClose.setOnClickListener(v -> rlBillListRenewContent.setVisibility(View.GONE));
        rlBillListRenewContent.setOnClickListener(v -> {
            // The strip leads to the contact-data screen only while the order is in status 1. For
            // other statuses the tap does nothing.
            if (mOrderStatus == 1) {
                startActivity(new Intent(this, TradeDataContactActivity.class));
            }
        });
        tvSubmit.setOnClickListener(view -> tvSubmitFun());
    }

    /**
     * Maps the current status to the submit action. -1 asks for confirmation and then calls
     * payConfirmOrder. 1 sends the order with the bill number and mobile. 4 opens the upload
     * dialog with pictures. 3, 5 and any other value do nothing.
     */
    public void tvSubmitFun() {
        if (mOrderStatus == 3) {
            return;
        }
        switch (mOrderStatus) {
            case -1:
                showOrderStatusTipsDialog(mContext.getString(R.string.confirmed_to_be_correct), false);
                break;
            case 1:
                mPresenter.sendOrder(mOrderSN, mMobile);
                break;
            case 4:
                showUploadData("", true);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the label for a status and restyles the bottom buttons as a side effect. An unknown
     * status returns the empty string. New layout params are built on every call with weights 54
     * and 33, so a width set for status 5 does not carry over to a later load with another status.
     */
    public String getStatusStr(int orderStatus, SaleOrderDetail information) {
        String status = "";
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = (int) ScreenUtils.dpToPx(mContext, 10);
        params.weight = 54;
        tvSubmit.setLayoutParams(params);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params2.weight = 33;
        tvOnlineCommunication.setLayoutParams(params2);

        // These resets undo what an earlier status may have set: hidden complete button, visible
        // submit, white text.
        tvCompleteOrder.setVisibility(View.GONE);
        tvSubmit.setVisibility(View.VISIBLE);
        tvSubmit.setTextColor(mContext.getResources().getColor(R.color.white));
        tvCompleteOrder.setTextColor(mContext.getResources().getColor(R.color.white));
        switch (orderStatus) {
            case -1:
                status = mContext.getString(R.string.to_be_confirmed);
                tvSubmit.setText(mContext.getString(R.string.confirm_the_purchase_order));
                tvSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_update_dialog_sure));
                break;
            case 1:
                // Status 1 shares the to-be-confirmed label with -1 but hides the submit button,
                // because its action goes through the renew strip.
                status = mContext.getString(R.string.to_be_confirmed);
                tvSubmit.setVisibility(View.GONE);
                tvSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_update_dialog_sure));
                break;
            case 4:
                rlBillListRenewContent.setVisibility(View.VISIBLE);
                status = mContext.getString(R.string.foreign_exchange_to_be_settled);
                tvSubmit.setText(mContext.getString(R.string.upload_payment_voucher));
                tvCompleteOrder.setVisibility(View.VISIBLE);

                // The complete button sends the order only when both the seller and buyer picture
                // lists are non-empty. Otherwise it is drawn grey and a tap names the first
                // missing list, seller first. Example: one seller picture and no buyer pictures
                // shows the payment-voucher toast.
                if ((information.getSellerPic() != null && information.getBuyerPic() != null) && (information.getSellerPic().size() > 0 && information.getBuyerPic().size() > 0)) {
                    tvCompleteOrder.setOnClickListener(v -> {
                        mPresenter.submitOrder(mOrderSN);
                    });
                    tvCompleteOrder.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_update_dialog_sure));
                } else {
                    tvCompleteOrder.setOnClickListener(v -> {
                        if (information.getSellerPic() == null || information.getSellerPic().size() <= 0) {
                            ToastUtils.showShortToast(mContext, mContext.getString(R.string.shipment_voucher_not_transferred));
                            return;
                        }
                        if (information.getBuyerPic() == null || information.getBuyerPic().size() <= 0) {
                            ToastUtils.showShortToast(mContext, mContext.getString(R.string.payment_voucher_not_transferred));
                            return;
                        }
                    });
                    tvCompleteOrder.setTextColor(mContext.getResources().getColor(R.color.color_black_ff666666));
                    tvCompleteOrder.setBackground(ContextCompat.getDrawable(this, R.drawable.background_product_button_trade_product));

                }

                break;
            case 5:
                status = mContext.getString(R.string.str_completed);

                params.leftMargin = (int) ScreenUtils.dpToPx(mContext, 10);
                // Fixed widths from the screen width: on a 1080-pixel-wide screen, submit gets
                // (int)(1080 × 0.54) = 583 pixels and the chat button (int)(1080 × 0.30) = 324
                // pixels.
                params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.54f);
                tvSubmit.setLayoutParams(params);

                params2.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.30f);
                tvOnlineCommunication.setLayoutParams(params2);

                tvSubmit.setText(mContext.getString(R.string.supplier_completes_foreign_exchange_settlement));
                tvSubmit.setTextColor(mContext.getResources().getColor(R.color.color_black_ff666666));
                tvSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.background_product_button_trade_product));
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * Applies y as top and bottom padding and x as left and right padding.
     */
    public void setPadding(TextView textView, int y, int x) {
        textView.setPadding(x, y, x, y);
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Reads the order id stored by start. It is passed to every getOrderDetail call, including
        // retries and event refreshes.
        mOrderId = bundle.getString(ORDER_ID);
    }

    @Override
    protected void doAction() {
        mPresenter.getOrderDetail(mOrderId);
    }

    @Override
    public void getOrderDetailFailed() {
        mLoadingLayout.showError();
    }

    @Override
    public void updateMemoSuccess(String content, boolean issuccess) {
        shwoOResponse(content, issuccess);
    }

    /**
     * Shows one result dialog whose title follows issuccess. Confirming refetches the order before
     * dismissing.
     */
    public void shwoOResponse(String content, boolean issuccess) {
        final OrderStatusTipsDialog dialog =
                new OrderStatusTipsDialog(this, R.layout.dialog_order_response);
        ((TextView) dialog.getView(R.id.tv_content)).setText(content);
        if (issuccess) {
            ((TextView) dialog.getView(R.id.tv_title)).setText(mContext.getString(R.string.sent_successfully));
        } else {
            ((TextView) dialog.getView(R.id.tv_title)).setText(mContext.getString(R.string.fail_in_send));
        }
        ((TextView) dialog.getView(R.id.tv_right)).setText(mContext.getString(R.string.confirm));
        dialog.setONclickListener(R.id.tv_right, v -> {
            mPresenter.getOrderDetail(mOrderId);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Information-only dialog with a fixed title; confirming just dismisses it.
     */
    public void shwoOnlineCommunication(String content) {
        final OrderStatusTipsDialog dialog =
                new OrderStatusTipsDialog(this, R.layout.dialog_order_response);
        ((TextView) dialog.getView(R.id.tv_content)).setText(content);
        ((TextView) dialog.getView(R.id.tv_title)).setText(mContext.getString(R.string.unable_to_communicate_online));

        ((TextView) dialog.getView(R.id.tv_right)).setText(mContext.getString(R.string.confirm));
        dialog.setONclickListener(R.id.tv_right, v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Confirmation for a status -1 order. Cancel only dismisses; confirm dismisses and then calls
     * payConfirmOrder with the bill number.
     */
    public void showOrderStatusTipsDialog(String content, boolean CancelOrder) {
        final OrderStatusTipsDialog dialog =
                new OrderStatusTipsDialog(this, R.layout.dialog_order_status_tips);

        ((TextView) dialog.getView(R.id.tv_title)).setText(content);
        ((TextView) dialog.getView(R.id.tv_left)).setText(mContext.getString(R.string.cancel));
        dialog.setONclickListener(R.id.tv_left, v -> {
            dialog.dismiss();
        });

        ((TextView) dialog.getView(R.id.tv_right)).setText(mContext.getString(R.string.confirm));
        dialog.setONclickListener(R.id.tv_right, v -> {
            dialog.dismiss();
            mPresenter.payConfirmOrder(mOrderSN);
        });
        dialog.show();
    }

    /**
     * Carries the picture paths and the remark to submitSettle. The constructor stores the list
     * reference it is given, and showWarningDialog passes pathList itself.
     */
    public class PiceInfo {
        List<String> pic;
        String remark;

        public PiceInfo(List<String> pics, String remarks) {
            this.pic = pics;
            this.remark = remarks;
        }
    }

    /**
     * Final confirmation before settlement. Confirming sends the bill number, the current pathList
     * and remarks, and the value 0 to the presenter, then dismisses.
     */
    public void showWarningDialog(String content) {
        final OrderStatusTipsDialog dialog =
                new OrderStatusTipsDialog(this, R.layout.dialog_order_status_tips);
        ((TextView) dialog.getView(R.id.tv_title)).setText(content);
        ((TextView) dialog.getView(R.id.tv_left)).setText(mContext.getString(R.string.cancel));
        ((TextView) dialog.getView(R.id.tv_right)).setText(mContext.getString(R.string.sure));
        dialog.setONclickListener(R.id.tv_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setONclickListener(R.id.tv_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.submitSettle(mOrderSN, new PiceInfo(pathList, remarks), 0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true subscribes this screen to the event bus, which is what lets
        // onOrderStatusChanged receive events.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusChanged(RefreshOrderInfoEvent event) {
        mPresenter.getOrderDetail(mOrderId);
    }

    @Override
    public void uploadImagesSuccess(List<Picture> list, int shutterId) {
        if (shutterId == REQUEST_CODE_CHOOSE_ORDER) {
            pathList.addAll(getListPictoStr(list));
            chooseImg1.addPictures(list);
        }
    }

    public void doPictureUrl() {
        // Rebuilds the joined string each time, so it always reflects pathList at submit time.
        ladingBillPics = getListStr(pathList);
    }

    /**
     * Joins with a leading comma and then drops the first character. Example: ["a","b"] builds
     * ",a,b" and returns "a,b". An empty list stays "" and makes submitSettle refuse.
     */
    public String getListStr(List<String> list) {
        String joined = "";
        for (int index = 0; index < list.size(); index++) {
            joined = joined + "," + list.get(index);
        }
        joined = joined.length() > 1 ? joined.substring(1, joined.length()) : joined;
        return joined;
    }

    /**
     * Extracts each picture's path in list order, matching the order the pictures are added to the
     * grid.
     */
    public List<String> getListPictoStr(List<Picture> list) {
        List<String> paths = new ArrayList<>();
        for (int index = 0; index < list.size(); index++) {
            paths.add(list.get(index).getP());
        }
        return paths;
    }

    /**
     * Wraps stored paths into Picture objects with fixed 100 and 100 values so the grid can
     * redisplay them when the dialog reopens.
     */
    public List<Picture> getPic(List<String> list) {
        List<Picture> pictures = new ArrayList<>();
        for (int index = 0; index < list.size(); index++) {
            Picture picture = new Picture(list.get(index), 100, 100);
            pictures.add(picture);
        }
        return pictures;
    }

    /**
     * Builds the bottom upload dialog. haveImg picks payment or shipping wording. The remark box
     * starts from the saved remarks and writes every change back through a watcher with a 400
     * limit. Pictures already in pathList are put back into the grid, so reopening the dialog
     * continues the earlier selection.
     */
    public void showUploadData(String content, boolean haveImg) {
        final OrderStatusTipsDialog dialog =
                new OrderStatusTipsDialog(this, R.layout.dialog_upload_data);
        // Stores the grid in the field so uploadImagesSuccess, which arrives later, can add
        // pictures to it.
        chooseImg1 = dialog.getView(R.id.choose_img_1);
        TextView lable1 = dialog.getView(R.id.lable_1);
        TextInputEditText etTermsContent = dialog.getView(R.id.et_terms_content);
        TextView mTvRemarks = dialog.getView(R.id.tv_remarks);
        dialog.getDialog().getWindow().setGravity(Gravity.BOTTOM);

        if (haveImg) {
            lable1.setText(mContext.getString(R.string.please_upload_the_payment_voucher));
            mTvRemarks.setText(mContext.getString(R.string.payment_remarks));
        } else {
            lable1.setText(mContext.getString(R.string.supplier_not_uploaded));
            mTvRemarks.setText(mContext.getString(R.string.shipping_remarks));
        }

        etTermsContent.setText(remarks);
        etTermsContent.addTextChangedListener(new MaxLengthWatcher(mContext, 400, etTermsContent,
                new MaxLengthWatcher.AfterTextChanged() {
                    @Override
                    public void res(String res) {
                        remarks = res;
                    }
                }));

        setChooseImagesetOnImageClickListener(chooseImg1, REQUEST_CODE_CHOOSE_ORDER);
        dialog.setHightAndWidth(0.65, 1);

        if (pathList.size() > 0) {
            chooseImg1.replacePictures(getPic(pathList));
        }
        chooseImg1.setOnImageCustomDeleteListener(new ChooseImageAndVideoLayout.OnImageCustomDeleteListener() {
            @Override
            public void onPhotoDeleteClick(ChooseImageAndVideoLayout.ConfirmDeleteListener listener, int position, Picture picture) {
                // The picture is removed from the grid and from pathList at the same index, which
                // holds only while both lists keep the same order.
                listener.onDelete();
                pathList.remove(position);
            }
        });

        dialog.setCanceledOnTouchOutside(true);

        dialog.setONclickListener(R.id.tv_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting validates and closes this dialog, then opens the confirmation dialog;
                // nothing is sent from here directly.
                submitSettle(dialog);
            }
        });

        dialog.show();
    }

    /**
     * Needs at least one uploaded picture. With none it shows a toast and keeps the dialog open;
     * otherwise it dismisses the dialog and asks for confirmation.
     */
    public void submitSettle(OrderStatusTipsDialog dialog) {
        doPictureUrl();
        if (TextUtils.isEmpty(ladingBillPics)) {
            ToastUtils.showShortToast(mActivity, mContext.getString(R.string.please_upload_the_payment_voucher));
            return;
        }
        dialog.dismiss();
        showWarningDialog(mContext.getString(R.string.confirm_upload));
    }

    /**
     * Connects a picture grid to the gallery and preview. Adding opens pickImages with the given
     * request code; preview opens the grid's own pictures at the tapped position.
     */
    public void setChooseImagesetOnImageClickListener(ChooseImageAndVideoLayout mChooseImageLayout, int sign) {
        mChooseImageLayout.setOnImageClickListener(new ChooseImageAndVideoLayout.OnImageClickListener() {
            @Override
            public void onPhotoAddClick() {
                pickImages(mChooseImageLayout, sign);
            }

            @Override
            public void onPhotoPreviewClick(int position, List<Picture> list) {
                // This local list shadows the field and is built from the grid's pictures, so
                // previewing leaves the stored upload paths untouched.
                List<String> pathList = new ArrayList<>();
                for (Picture picture : list) {
                    pathList.add(picture.getP());
                }
                Routers.openImagePreview(mActivity, pathList, position);
            }

            @Override
            public void onPhotoDeleteClick(int position, Picture list) {
            }

            @Override
            public void onLongSelectedClick() {
            }

        });
    }

    /**
     * Handles only successful gallery results for the upload request code. Local file paths go to
     * the presenter for upload under the same tag, and the outcome returns through
     * uploadImagesSuccess.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            List<String> list = new ArrayList<>();
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_ORDER:
                    List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : mSelectList) {
                        list.add(localMedia.getPath());
                    }
                    mPresenter.uploadImages(list, REQUEST_CODE_CHOOSE_ORDER);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens a multi-select image gallery after storage permission is granted; a refusal does
     * nothing. The cap is the grid's free slots: if getMaxCount returns 9 and 3 pictures are
     * shown, at most 6 can be picked. The result comes back to onActivityResult under the given
     * request code.
     */
    public void pickImages(final ChooseImageAndVideoLayout mChooseImageLayout, final int sign) {
        PermissionsManager.getInstance().requestPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionsManager.RequestPermissionsCallback() {
                    @Override
                    public void onGrant() {
                        int maxSelectNum = mChooseImageLayout.getMaxCount() - mChooseImageLayout.getPicturesCount();
                        // selection mode 2: multiple selection
                        PictureSelector.create(mActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(maxSelectNum)
                                .imageSpanCount(4)
                                .selectionMode(PictureSelector.MULTIPLE)
                                .minimumCompressSize(100)
                                .isCamera(true)
                                .isZoomAnim(true)
                                .compress(false)
                                .forResult(sign);
                    }

                    @Override
                    public void onRefuse() {
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_trade_order_detail;
    }
}
