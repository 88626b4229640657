/*
 * Enumerates the keys of locally configured URL pages; each constant carries a key string read
 * through getKey(). Most keys equal the constant name, but getProdViewId's key is "prodViewId", so
 * lookups must use getKey() rather than name().
 */
package com.sylarel.international.base.enums;

/**
 * 本地URL对应的key
 */

public enum LocalUrlType {

    registerProtocol("registerProtocol"), // 注册协议
    privacyAgreement("privacyAgreement"), // 隐私协议
    sdkShareListUrl("sdkShareListUrl"), // 第三方SDK列表
    aboutUs("aboutUs"), // 关于我们
    disputeHandleRules("disputeHandleRules"), // 纠纷处理规则
    helpCenter("helpCenter"), // 帮助中心
    myOrderedService("myOrderedService"), // 我订阅的服务
    pcUploadIntro("pcUploadIntro"), // pc上传介绍
    suggestFeedBack("suggestFeedBack"), // 意见反馈
    unverify("unverify"), // 未认证
    wallet("wallet"), // 钱包
    ycbCompanyAuthenticationSuccess("ycbCompanyAuthenticationSuccess"), // 企业认证成功
    ycbHelpCenter("ycbHelpCenter"), // 帮助中心
    ycbIdentityVerify("ycbIdentityVerify"), // 实名认证
    ycbPersonalConcernedGoods("ycbPersonalConcernedGoods"), // 收藏商品列表
    ycbPersonalConcernedShop("ycbPersonalConcernedShop"), // 收藏店铺列表
    ycbPersonalRealAuthenticationSuccess("ycbPersonalRealAuthenticationSuccess"), // 实名认证成功
    ycbPurchaseForm("ycbPurchaseForm"), // 采购单
    ycbPurchaseOrder("ycbPurchaseOrder"), // 采购订单
    closeAccountAgreementI18n("closeAccountAgreementI18n"), // 注销账号协议
    ycbSuggestFeedBack("ycbSuggestFeedBack"), // 意见反馈
    partner("partner"), // 合作伙伴
    purchaseLevel("purchaseLevel"), // 采购商等级
    /**
     * Its key differs from its name: getProdViewId.getKey() returns "prodViewId".
     */
    getProdViewId("prodViewId"),

    /**
     * The lone semicolon ends the constant list so the field and constructor can follow; new
     * entries go above it.
     */
    ;

    String key;

    LocalUrlType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
