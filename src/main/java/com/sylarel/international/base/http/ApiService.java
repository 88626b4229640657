/*
 * Declares the Retrofit HTTP contract for the app's network calls. Retrofit builds each request
 * from a method's annotations: they set the verb, path and encoding, and the single map argument
 * supplies the parameters. Nearly every method targets the same relative path "m/" on the base
 * URL, so two calls differ on the wire only by GET versus form POST and by the keys and values the
 * caller puts into the map. Most responses arrive wrapped in HttpResult, with the payload class as
 * its type argument, and most methods return an rx Observable that sends nothing until it is
 * subscribed. Three methods stand apart: one translate overload and download take a
 * caller-supplied URL, and getOssSTSToken and download return a Retrofit Call instead of an
 * Observable.
 */
package com.sylarel.international.base.http;

import com.sylarel.international.base.model.response.AdvResponse;
import com.sylarel.international.base.model.response.BuyerInfo;
import com.sylarel.international.base.model.response.Category;
import com.sylarel.international.base.model.response.HttpResult;
import com.sylarel.international.base.model.response.LogoutUserResponse;
import com.sylarel.international.base.model.response.MsgCount;
import com.sylarel.international.base.model.response.NimResponse;
import com.sylarel.international.base.model.response.PageData;
import com.sylarel.international.base.model.response.PaySignResponse;
import com.sylarel.international.base.model.response.PayWayResponse;
import com.sylarel.international.base.model.response.PushSetting;
import com.sylarel.international.base.model.response.STSToken;
import com.sylarel.international.base.model.response.SaleOrderDetail;
import com.sylarel.international.base.model.response.SendOrderBean;
import com.sylarel.international.base.model.response.ShareInfoResult;
import com.sylarel.international.base.model.response.ShopBaseInfo;
import com.sylarel.international.base.model.response.ShopIdResponse;
import com.sylarel.international.base.model.response.SoundSetting;
import com.sylarel.international.base.model.response.Translation;
import com.sylarel.international.base.model.response.UserIMInfo;
import com.sylarel.international.base.model.response.Version;
import com.sylarel.international.base.model.response.VisitorAndFansResult;
import com.sylarel.international.base.model.response.WxLoginResponse;
import com.sylarel.international.base.model.response.YiqichaCertiStatusResponse;
import com.sylarel.international.base.model.response.YiqichaRedPointMsgResponse;
import com.sylarel.international.foreign_trade.model.SalesSlipData;
import com.sylarel.international.model.bean.IndustrialBelt;
import com.sylarel.international.model.bean.Product;
import com.sylarel.international.model.bean.QuotationInfo;
import com.sylarel.international.model.bean.QuotationReply;
import com.sylarel.international.model.bean.Shop;
import com.sylarel.international.model.bean.UnitConfig;
import com.sylarel.international.model.response.BrowsingProductRecordResponse;
import com.sylarel.international.model.response.BuyerProfileBen;
import com.sylarel.international.model.response.CategoryGroup;
import com.sylarel.international.model.response.ChatUser;
import com.sylarel.international.model.response.FilterConditionsResponse;
import com.sylarel.international.model.response.FocusClickResponse;
import com.sylarel.international.model.response.HomeConfig;
import com.sylarel.international.model.response.HomeProductResponse;
import com.sylarel.international.model.response.HomeSupplierResponse;
import com.sylarel.international.model.response.HotCategoryResponse;
import com.sylarel.international.model.response.IdentificationKeywordResponse;
import com.sylarel.international.model.response.IdentificationResultsResponse;
import com.sylarel.international.model.response.IdentifyingResponse;
import com.sylarel.international.model.response.MainProductResponse;
import com.sylarel.international.model.response.Message;
import com.sylarel.international.model.response.MessageResponse;
import com.sylarel.international.model.response.MyFocusProductResponse;
import com.sylarel.international.model.response.ProductDetailDescResponse;
import com.sylarel.international.model.response.ProductPosterQRResponse;
import com.sylarel.international.model.response.PurchaserChanalResponse;
import com.sylarel.international.model.response.QuotationListResponse;
import com.sylarel.international.model.response.ReportReasonsResponse;
import com.sylarel.international.model.response.SearchHistoryResponse;
import com.sylarel.international.model.response.SearchLikeResponse;
import com.sylarel.international.model.response.SearchProductAdditional;
import com.sylarel.international.model.response.SearchProductResponse;
import com.sylarel.international.model.response.SearchResultBannerResponse;
import com.sylarel.international.model.response.SearchStoreResponse;
import com.sylarel.international.model.response.ShopDetailEvaluaQiugouInfoResponse;
import com.sylarel.international.model.response.ShopDetailEvaluaQiugouListResponse;
import com.sylarel.international.model.response.ShopDetailBaseInfoResponse;
import com.sylarel.international.model.response.ShopDetailInfoResponse;
import com.sylarel.international.model.response.ShopPosterQRResponse;
import com.sylarel.international.account.model.response.SortModel;
import com.sylarel.international.model.response.TranslateResult;
import com.sylarel.international.model.response.YwtFollowShopsListBean;
import com.sylarel.international.model.response.belt.BeltDetailInfo;
import com.sylarel.international.model.response.belt.BeltSourceProductResponse;
import com.sylarel.international.model.response.belt.BeltStrengthFactoryResponse;
import com.sylarel.international.model.response.belt.BeltTab;
import com.sylarel.international.model.response.belt.FactoryDetailInfo;
import com.sylarel.international.model.response.belt.ProductAtlasResponse;
import com.sylarel.international.model.response.belt.ProductCategoryResponse;
import com.sylarel.international.model.response.inquiry.ForeignInquiry;
import com.sylarel.international.model.response.inquiry.InitInquiryInfo;

import com.sylarel.international.model.YwtBusinessTypeVean;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit only implements interfaces that extend no other interface. Each abstract method needs
 * exactly one HTTP method annotation and a return type free of type variables and wildcards.
 * Otherwise Retrofit rejects the method when it is first used.
 */
public interface ApiService {
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> setYiqichaPostRead(@FieldMap Map<String, Object> fieldMap);

    /**
     * Verb, path, parameter and payload type are identical to the next method's, so the two send
     * identical requests for identical maps. Which red-point info comes back depends only on what
     * the caller puts in the query map.
     */
    @GET("m/")
    Observable<HttpResult<YiqichaRedPointMsgResponse>> refreshYiqichaOutRedPointInfo(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<YiqichaRedPointMsgResponse>> refreshYiqichaInnerRedPointInfo(@QueryMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> getH5SignUrl(@FieldMap Map<String, Object> fieldMap);

    /**
     * getAuthCode below declares the same payload type, so both responses are parsed into
     * WxLoginResponse.
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<WxLoginResponse>> login(@FieldMap Map<String, Object> fieldMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<WxLoginResponse>> getAuthCode(@FieldMap Map<String, Object> fieldMap);

    @GET("m/")
    Observable<HttpResult<Object>> getPhoneVerificationCode(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<Object>> getEmailCode(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<BuyerInfo>> getBuyerInfo(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<BuyerProfileBen>> getBuyerProfile(@QueryMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> buyerProfileModify(@FieldMap Map<String, Object> fieldMap);

    @GET("m/")
    Observable<HttpResult<PaySignResponse>> getPaySigns(@QueryMap Map<String, Object> queryMap);

    /**
     * The returned Observable is cold: each subscription issues a new POST. Resubscribing, as a
     * retry or repeat operator does, sends the confirmation again.
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> payConfirmOrder(@FieldMap Map<String, Object> fieldMap);

    @GET("m/")
    Observable<HttpResult<SearchHistoryResponse>> getHistoryList(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<SearchProductResponse>> getResultProduct(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<SearchProductAdditional>> getResultProductAdditional(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<SearchStoreResponse>> getResultStore(@QueryMap Map<String, Object> queryMap);

    /**
     * The payload type is a List, so the response data is parsed as a collection of CategoryGroup
     * rather than a single object. Retrofit keeps the nested generic type because it reads it from
     * this declared return type.
     */
    @GET("m/")
    Observable<HttpResult<List<CategoryGroup>>> getCategoryWithChildren(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<HotCategoryResponse>> getHotCategory(@QueryMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> deleteHistory(@FieldMap Map<String, Object> fieldMap);

    @GET("m/")
    Observable<HttpResult<FilterConditionsResponse>> getFilterConditions(@QueryMap Map<String, Object> queryMap);

    @GET
    Observable<TranslateResult> translate(@Url String url, @QueryMap Map<String, String> map);

    @GET("m/")
    Observable<HttpResult<Object>> checkVerificationCode(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<Object>> checkEmailVerificationCode(@QueryMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> getReport(@FieldMap Map<String, Object> fieldMap);

    @GET("m/")
    Observable<HttpResult<MainProductResponse>> getMainProductInShopDetail(@QueryMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> callPhone(@FieldMap Map<String, Object> fieldMap);

    @GET("m/")
    Observable<HttpResult<ShopDetailInfoResponse>> getShopDetailInfoAndCard(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<ShopDetailEvaluaQiugouInfoResponse>> getEvaluateQiugouInfoInShopDetail(@QueryMap Map<String, Object> queryMap);

    /**
     * Paged lists come wrapped twice: HttpResult carries a PageData whose items are
     * ShopDetailEvaluaQiugouListResponse. queryMessageList and getQuotationReplyList use the same
     * shape with their own item types.
     */
    @GET("m/")
    Observable<HttpResult<PageData<ShopDetailEvaluaQiugouListResponse>>> getEvaluateQiugouListInShopDetail(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<ProductDetailDescResponse>> getProductDetailDesc(@QueryMap Map<String, Object> queryMap);

    /**
     * The payload class is fully qualified because HomePageConfigV4 is not imported; it is a
     * different class from the imported HomeConfig.
     */
    @GET("m/")
    Observable<HttpResult<com.sylarel.international.model.response.HomePageConfigV4>> getHomeConfig(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<ReportReasonsResponse>> getReportReasons(@QueryMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<FocusClickResponse>> changeFollow(@FieldMap Map<String, Object> fieldMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> closeOrder(@FieldMap Map<String, Object> fieldMap);

    @GET("m/")
    Observable<HttpResult<HomeProductResponse>> getHomeProductList(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<HomeSupplierResponse>> getHomeShopList(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<MsgCount>> refreshMessageCount(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<PageData<Message>>> queryMessageList(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<MessageResponse>> queryMessageCategory(@QueryMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> markMessageRead(@FieldMap Map<String, Object> fieldMap);

    @GET("m/")
    Observable<HttpResult<BrowsingProductRecordResponse>> getBrowsingHistory(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<PushSetting>> getPushSetting(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<SoundSetting>> getSoundSetting(@QueryMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> clearBrowsingHistory(@FieldMap Map<String, Object> fieldMap);

    /**
     * The raw Map payload has no key or value types, so callers must cast what they read from it.
     * getLocalUrl, getLastRfqDefaultInfo and getSpecializedCustomService return the same untyped
     * shape.
     */
    @GET("m/")
    Observable<HttpResult<Map>> getUnreadMessageNumb(@QueryMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<List<ChatUser>>> getChatIMInfo(@FieldMap Map<String, Object> fieldMap);

    @GET("m/")
    Observable<HttpResult<QuotationListResponse>> getMyRfqList(@QueryMap Map<String, Object> queryMap);

    //询盘回复列表
    @GET("m/")
    Observable<HttpResult<PageData<QuotationReply>>> getQuotationReplyList(@QueryMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> flushSubscribe(@FieldMap Map<String, Object> fieldMap);

    @GET("m/")
    Observable<HttpResult<UnitConfig>> getUnitList(@QueryMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> sendInquiryMessage(@FieldMap Map<String, Object> fieldMap);

    @GET("m/")
    Observable<HttpResult<NimResponse>> getUserIMInfo(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<ShopDetailBaseInfoResponse>> getShopDetailBaseInfo(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<com.sylarel.international.model.response.ProductDetailInfoResponse>> getProductDetailInfo(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<UserIMInfo>> getChatIMUser(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<QuotationInfo>> getQuotationInfo(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<PayWayResponse>> getPayWayList(@QueryMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> getChangeCurrency(@FieldMap Map<String, Object> fieldMap);

    @GET("m/")
    Observable<HttpResult<ShareInfoResult>> getShareInfo(@QueryMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> confirmOrder(@FieldMap Map<String, Object> fieldMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<SendOrderBean>> sendOrder(@FieldMap Map<String, Object> fieldMap);

    /**
     * This returns a Call, so no RxJava adapter is involved. The caller runs it with execute(),
     * which blocks, or with enqueue(). A Call runs only once, so a fresh token needs clone() or a
     * new call to this method.
     */
    @GET("m/")
    Call<HttpResult<STSToken>> getOssSTSToken(@QueryMap Map<String, Object> queryMap);

    /**
     * Posting a quotation parses its reply into QuotationInfo, the same payload type
     * getQuotationInfo reads.
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<QuotationInfo>> sendQuotation(@FieldMap Map<String, Object> fieldMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> updateClientId(@FieldMap Map<String, Object> fieldMap);

    @GET("m/")
    Observable<HttpResult<ShopIdResponse>> getShopId(@QueryMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> sendForeignInquiry(@FieldMap Map<String, Object> fieldMap);

    @GET("m/")
    Observable<HttpResult<List<Category>>> getSystemCategory(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<List<Category>>> getSupplyCategory(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<MyFocusProductResponse>> requestMyFocusProduct(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<List<SortModel>>> getNationalData(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<SaleOrderDetail>> getSaleOrderDetail(@QueryMap Map<String, Object> queryMap);

    @GET
    @Streaming
    Call<ResponseBody> download(@Url String url);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> allocationStore(@FieldMap Map<String, Object> fieldMap);

    /**
     * The form POSTs UserRegister, UserEmailRegister and signUp are declared alike, each with an
     * untyped Object payload. What separates them on the wire is only the content of the caller's
     * map.
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> UserRegister(@FieldMap Map<String, Object> fieldMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> UserLogout(@FieldMap Map<String, Object> fieldMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> accountIsExists(@FieldMap Map<String, Object> fieldMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> UserPasswordReset(@FieldMap Map<String, Object> fieldMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> focusProduct(@FieldMap Map<String, Object> fieldMap);

    @GET("m/")
    Observable<HttpResult<Object>> getVerificationCode(@QueryMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> getChangeLanguage(@FieldMap Map<String, Object> fieldMap);

    @GET("m/")
    Observable<HttpResult<Translation>> translate(@QueryMap Map<String, Object> param);

    @GET("m/")
    Observable<HttpResult<Version>> checkVersion(@QueryMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<LogoutUserResponse>> getLogoutUser(@FieldMap Map<String, Object> params);

    @GET("m/")
    Observable<HttpResult<Map>> getLocalUrl(@QueryMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> getUpdateCountry(@FieldMap Map<String, Object> fieldMap);

    @GET("m/")
    Observable<HttpResult<ShopBaseInfo>> getShopBaseInfo(@QueryMap Map<String, Object> param);

    /**
     * The payload is the ShopContact type nested inside ShopDetailInfoResponse, the class
     * getShopDetailInfoAndCard returns whole. updateShopContactInfo below sends contact changes
     * back as a form.
     */
    @GET("m/")
    Observable<HttpResult<ShopDetailInfoResponse.ShopContact>> getShopContactInfo(@QueryMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> updateShopContactInfo(@FieldMap Map<String, Object> fieldMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> bindMobileEmail(@FieldMap Map<String, Object> fieldMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> showChangeFollow(@FieldMap Map<String, Object> fieldMap);

    @GET("m/")
    Observable<HttpResult<PurchaserChanalResponse>> getPurchaserAllChanals(@QueryMap Map<String, Object> queryMap);

    /**
     * Unlike login, this declares an untyped Object payload, so no WxLoginResponse is parsed from
     * its response.
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> loginGoogle(@FieldMap Map<String, Object> map);

    /**
     * This and the next two methods are declared identically apart from their names, as are
     * getVerificationCode, getPhoneVerificationCode and getEmailCode. All go to "m/" by GET, so
     * only the map separates their requests.
     */
    @GET("m/")
    Observable<HttpResult<Object>> getVeriCodeByLogoutUserOrShop(@QueryMap Map<String, Object> map);

    @GET("m/")
    Observable<HttpResult<Object>> getVeriCodeByUpdateEmail(@QueryMap Map<String, Object> map);

    @GET("m/")
    Observable<HttpResult<Object>> getVeriCodeByUpdatePhone(@QueryMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> updatePassword(@FieldMap Map<String, Object> fieldMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> receivePhone(@FieldMap Map<String, Object> fieldMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> changePhone(@FieldMap Map<String, Object> fieldMap);

    /**
     * These three form POSTs share a path and encoding. Each parses a different payload type:
     * IdentificationKeywordResponse, IdentifyingResponse and IdentificationResultsResponse.
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<IdentificationKeywordResponse>> picKeywordDiscern(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<IdentifyingResponse>> picDetectionDiscern(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<IdentificationResultsResponse>> picDetectionResult(@FieldMap Map<String, Object> map);

    @GET("m/")
    Observable<HttpResult<VisitorAndFansResult>> checkNewVisitor(@QueryMap Map<String, Object> map);

    @GET("m/")
    Observable<HttpResult<AdvResponse>> getAdvResult(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> postThirdPushToken(@FieldMap Map<String, Object> map);

    @GET("m/")
    Observable<HttpResult<InitInquiryInfo>> getInitInquiryInfo(@QueryMap Map<String, Object> map);

    @GET("m/")
    Observable<HttpResult<Map>> getLastRfqDefaultInfo(@QueryMap Map<String, Object> map);

    @GET("m/")
    Observable<HttpResult<ForeignInquiry>> getForeignInquiryDetail(@QueryMap Map<String, Object> map);

    /**
     * The payload is a List of IndustrialBelt rather than a paged or wrapped object, so the whole
     * list comes back in one response.
     */
    @GET("m/")
    Observable<HttpResult<List<IndustrialBelt>>> getHomeBeltList(@QueryMap Map<String, Object> map);

    @GET("m/")
    Observable<HttpResult<PageData<ForeignInquiry>>> getForeignInquiryList(@QueryMap Map<String, Object> map);

    /**
     * getBeltTabList through getFactoryDetailInfo all read "m/" by GET. Within this interface, the
     * declared payload type is the only thing tying each of them to its response shape.
     */
    @GET("m/")
    Observable<HttpResult<List<BeltTab>>> getBeltTabList(@QueryMap Map<String, Object> map);

    @GET("m/")
    Observable<HttpResult<BeltDetailInfo>> getBeltDetailInfo(@QueryMap Map<String, Object> map);

    @GET("m/")
    Observable<HttpResult<BeltSourceProductResponse>> getSourceProductList(@QueryMap Map<String, Object> map);

    @GET("m/")
    Observable<HttpResult<BeltStrengthFactoryResponse>> getStrengthFactoryList(@QueryMap Map<String, Object> map);

    @GET("m/")
    Observable<HttpResult<ProductAtlasResponse>> getProductAtlas(@QueryMap Map<String, Object> map);

    @GET("m/")
    Observable<HttpResult<ProductCategoryResponse>> getProductCategory(@QueryMap Map<String, Object> map);

    @GET("m/")
    Observable<HttpResult<FactoryDetailInfo>> getFactoryDetailInfo(@QueryMap Map<String, Object> map);

    //订阅列表
    @GET("m/")
    Observable<HttpResult<YwtFollowShopsListBean>> getFollowShopsList(@QueryMap Map<String, Object> map);

    /**
     * Because the Observable is cold, nothing is sent unless something subscribes to the returned
     * value. Calling this, or addTrackInfo below, and discarding the result posts nothing.
     */
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> addCrashLog(@FieldMap Map<String, Object> fieldMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> closeQuotation(@FieldMap Map<String, Object> fieldMap);

    // 数据埋点
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> addTrackInfo(@FieldMap Map<String, Object> fieldMap);

    // 首页: 热搜词点击, 了解商铺, 爆款产品, 为你推荐
    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> getClickHotSearchWord(@FieldMap Map<String, Object> fieldMap);

    /**
     * These three recommendation calls use fully qualified payload classes from the model response
     * package, which are not imported above.
     */
    @GET("m/")
    Observable<HttpResult<com.sylarel.international.model.response.ShopRecmdResponse>> getShopRecmd(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<com.sylarel.international.model.response.ProdRecmdResponse>> getProdRecmd(@QueryMap Map<String, Object> queryMap);

    @GET("m/")
    Observable<HttpResult<com.sylarel.international.model.response.RecommendProductListResponse>> getRecommendProductList(@QueryMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> UserEmailRegister(@FieldMap Map<String, Object> fieldMap);

    /**
     * Declared like checkVerificationCode and checkEmailVerificationCode: a GET with an untyped
     * payload, differing only in its name and the caller's map.
     */
    @GET("m/")
    Observable<HttpResult<Object>> checkVeriCodeByUpdatePhone(@QueryMap Map<String, Object> map);

    /**
     * The payload class SalesSlipData comes from the foreign_trade model package rather than from
     * the response packages most methods use.
     */
    @GET("m/")
    Observable<HttpResult<SalesSlipData>> getBillSaleListForBuyer(@QueryMap Map<String, Object> map);

    @GET("m/")
    Observable<HttpResult<SearchLikeResponse>> getLikeList(@QueryMap Map<String, Object> map);

    @GET("m/")
    Observable<HttpResult<ProductPosterQRResponse>> getProductPosterQRUrl(@QueryMap Map<String, Object> map);

    @GET("m/")
    Observable<HttpResult<ShopPosterQRResponse>> getShopPosterQRUrl(@QueryMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("m/")
    Observable<HttpResult<Object>> signUp(@FieldMap Map<String, Object> fieldMap);

    @GET("m/")
    Observable<HttpResult<YiqichaCertiStatusResponse>> getYiqichaCertiStatus(@QueryMap Map<String, Object> map);

    /**
     * This is another untyped Map payload, so callers must cast its entries themselves.
     */
    @GET("m/")
    Observable<HttpResult<Map>> getSpecializedCustomService(@QueryMap Map<String, Object> queryMap);

    /**
     * The payload is a List of YwtBusinessTypeVean, parsed as a collection from the response data.
     */
    @GET("m/")
    Observable<HttpResult<List<YwtBusinessTypeVean>>> getBusinessTypes(@QueryMap Map<String, Object> queryMap);
}
