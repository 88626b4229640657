package com.sylarel.international.model.response;

/**
 * QR code picture of a product poster.
 */
public class ProductPosterQRResponse {
    private String qrCodeUrl;

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }
}
