package com.sylarel.international.model.response;

/**
 * QR code picture of a shop poster.
 */
public class ShopPosterQRResponse {
    private String qrCodeUrl;

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }
}
