/*
 * Lists the calls between the send-inquiry form and SendInquiryPresenter (form data, photo upload
 * and send); only successes reach these callbacks.
 */
package com.sylarel.international.presenter.inquiry;

import com.sylarel.international.base.IPresenter;
import com.sylarel.international.base.IView;
import com.sylarel.international.base.model.Picture;
import com.sylarel.international.model.request.SendInquiryRequest;
import com.sylarel.international.model.response.inquiry.InitInquiryInfo;

import java.util.List;

/**
 * Contract of the send-inquiry form: its starting data, the requirement photos and the send.
 */
public interface SendInquiryContract {
    interface View extends IView {
        void showInitInquiryInfo(InitInquiryInfo info);

        void sendForeignInquirySuccess();

        /**
         * Called only after a non-empty list of local paths has uploaded.
         */
        void uploadImageSuccess(List<Picture> pictures);

        void chooseImage();
    }

    interface Presenter extends IPresenter<View> {
        void getInitInquiryInfo(String prodId);

        void sendForeignInquiry(SendInquiryRequest request);

        void uploadImages(List<String> localPaths);
    }
}
