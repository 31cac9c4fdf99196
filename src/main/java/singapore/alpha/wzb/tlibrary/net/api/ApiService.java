/*
 * Declares the app's shop backend HTTP calls as a Retrofit interface, one abstract method per
 * endpoint. A Retrofit instance generates the implementation, so none of the request code runs
 * here. Each call yields an RxJava Observable of a BaseResponse envelope around the typed payload,
 * and paged lists add a BasePageResponse layer inside it. Many calls pass a token as a query
 * parameter. Other request data goes either as more query parameters or as a JSON body written by
 * the request side of the converter factory.
 */
package singapore.alpha.wzb.tlibrary.net.api;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.AddAddressParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.AddCommentListParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.AddOrderParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.AddToCollectionParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.AddToShopParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.AddressDetailParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.BalancePayParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.BasePageParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.BigGoodsTypeParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.BindInviteParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.CancelApplyRefundParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.CheckPaymentPasswordParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.CheckVerifyCodeParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.CollectionListParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.CollectionPrams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetAdList;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetCanRefundListParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetGoodsCommentListParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetGoodsListByColumnIdParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetGoodsListByTypeParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetGoodsPointsParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetSeviceOrProtocolParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetVerifyCodeParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetVerifyCodeParamsByType;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GoodsIdParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GoodsTypeByParentParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.IdParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.InvitationInfoParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.JudgeGoodsStockParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.LoginParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.LogoutParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.MemberPointDetailPoint;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.ModifyUserName;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.NFCCheckParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.OrderIdParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.OrderListParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.PaymentPassParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.PhoneParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.PointListParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.RefundOrderParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.RegisterParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.ResetLoginPassParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.ResetPasswordParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.ResetPaymentPassParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.SaveSexParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.SaveUpgradeParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.SaveZoneParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.SearchGoodsByNameParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.UpdateAddressParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.UpdateCartNumParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.UpdatePhoneParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.ValidUserParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.WeixinZhifuParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.AdListResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.AddOrderResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.AddressDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.CollectionDetail;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.CollectionResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.CommendListResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GetAppVersionResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GetCanRefundListResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GetCommentStaticResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GetSetMealSetResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsTypeResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeColumnResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.InvitationInfoResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.LoginResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.LogisticsListResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MemberAccountResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MemberPointsDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.NextDisRulelPointResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.OrderAmountResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.OrderDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.OrderListResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.OrderLogisticsResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.OrderStatusStaticResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.PointListResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.PointTotalResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.RecommendPartnerResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.RegisterResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SaveUpgardeResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ServiceOrProtocolResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SetMealResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ShopCarDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ViewPersonInfoResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.WeixinPayResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.AddNewCard;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.BuyGoodBean;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.EditCard;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GroupList;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.MaterialList;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.MeetingAddOrderParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.ShareDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.WelfareBuyBean;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ActivityResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.AssembleInfo;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.AssembleList;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MeetingAddOrderResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MeetingDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MeetingOrderDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ShareGoodsDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SignBean;

/**
 * Retrofit can build this interface only if its builder registers an RxJava 2 call adapter,
 * because every method returns io.reactivex.Observable. Each Observable is cold: the request is
 * sent when it is subscribed, and again for each new subscriber.
 */
public interface ApiService {
    /**
     * Paths have no leading slash, so Retrofit resolves them against the path of the base URL.
     * goodsId is a primitive int, so it is always sent, even as 0.
     */
    @GET("shop/commentController/getCommentStatic")
    Observable<BaseResponse<GetCommentStaticResponse>> getCommentStatic(@Query("goodsId") int goodsId);

    /**
     * Retrofit leaves a null query value out of the URL rather than sending the text null. A call
     * with a null token therefore reaches the server without a token parameter at all.
     */
    @GET("shop/addressController/getDefaultAddress")
    Observable<BaseResponse<AddressDetailResponse>> getDefaultAddress(@Query("token") String token);

    /**
     * The payload is a String, but the converter is asked about the whole BaseResponse<String>
     * type. The converter's raw-text shortcut only matches String itself, so Gson parses this
     * envelope like any other.
     */
    @GET("shop/collection/delete")
    Observable<BaseResponse<String>> deleteCollection(@Query("token") String token, @Query("id") int id);

    /**
     * shopIds goes out as a single query value, exactly as the caller built it. Retrofit
     * URL-encodes it but never splits or joins values, so the caller owns its format.
     */
    @GET("shop/logistics/listByIds")
    Observable<BaseResponse<List<LogisticsListResponse>>> listLogisticsByShopIds(@Query("token") String token, @Query("shopIds") String shopIds);

    /**
     * The body is declared as Object, so Retrofit asks the converter for an Object adapter. Gson
     * then serializes the argument by its runtime class. Retrofit rejects a null body argument
     * with an exception before any request is made.
     */
    @POST("shop/addressController/getAddressList")
    Observable<BaseResponse<List<AddressDetailResponse>>> getAddressList(@Query("token") String token, @Body Object params);

    /**
     * The order number and order type travel in the query string here, not in a JSON body.
     * orderType is a primitive int, so a value is always present.
     */
    @GET("aliAppPay/pay")
    Observable<BaseResponse<String>> aliPay(@Query("token") String token, @Query("orderNo") String orderNo, @Query("orderType") int orderType);

    /**
     * Like aliPay, but it also puts paymentVoucher in the URL. The voucher is URL-encoded there,
     * so its length is bounded by what the URL can carry.
     */
    @GET("offlinePay/pay")
    Observable<BaseResponse<String>> offlinePay(@Query("token") String token, @Query("orderNo") String orderNo, @Query("paymentVoucher") String paymentVoucher, @Query("orderType") int orderType);

    /**
     * Sends the whole list as one JSON array in a single request, where saveShopCart sends one
     * item. An empty list is still sent, as an empty array.
     */
    @POST("shop/shopCart/saveShopCartList")
    Observable<BaseResponse<String>> saveShopCartList(@Query("token") String token, @Body List<AddToShopParams> params);

    /**
     * Posts a JSON array with one AddOrderParams per entry. The reply is one AddOrderResponse for
     * the whole batch, not one per entry.
     */
    @POST("shop/order/addOrder")
    Observable<BaseResponse<AddOrderResponse>> addOrder(@Query("token") String token, @Body List<AddOrderParams> params);

    /**
     * All comment data travels in a single AddCommentListParams body, while the token stays in the
     * query.
     */
    @POST("shop/commentController/addComment")
    Observable<BaseResponse<String>> addComment(@Query("token") String token, @Body AddCommentListParams params);

    /**
     * Pairs with cancelCollect, which posts the same AddToCollectionParams type to a different
     * path. The same bean shape therefore serves both adding and cancelling.
     */
    @POST("shop/collection/add")
    Observable<BaseResponse<String>> addCollection(@Query("token") String token, @Body AddToCollectionParams params);

    @POST("shop/shopCart/saveShopCart")
    Observable<BaseResponse<String>> saveShopCart(@Query("token") String token, @Body AddToShopParams params);

    /**
     * Unlike deleteCollection, which is a GET with an id query parameter, this deletion is a POST
     * with its data in the AddressDetailParams body.
     */
    @POST("shop/addressController/deleteAddress")
    Observable<BaseResponse<String>> deleteAddress(@Query("token") String token, @Body AddressDetailParams params);

    /**
     * Balance payment carries its data in a JSON body, whereas aliPay and offlinePay put the order
     * number in the query.
     */
    @POST("balancePay/pay")
    Observable<BaseResponse<String>> balancePay(@Query("token") String token, @Body BalancePayParams params);

    /**
     * Shares its payload type GetCanRefundListResponse with getCanRefundOrderList. Only the path
     * and body type differ, so the same item parsing serves both lists.
     */
    @POST("shop/refundOrderController/getRefundOrderList")
    Observable<BaseResponse<BasePageResponse<GetCanRefundListResponse>>> getRefundOrderList(@Query("token") String token, @Body BasePageParams params);

    /**
     * The path is under login, yet this call still sends a token, unlike login, register and the
     * verify-code requests.
     */
    @POST("login/bindRecommendRelation")
    Observable<BaseResponse<String>> bindInviteRelation(@Query("token") String token, @Body BindInviteParams params);

    @POST("shop/refundOrderController/updateRefundOrderState")
    Observable<BaseResponse<String>> cancelApplyRefund(@Query("token") String token, @Body CancelApplyRefundParams params);

    @POST("personalInfoController/checkPaymentPassword")
    Observable<BaseResponse<String>> checkPaymentPassword(@Query("token") String token, @Body CheckPaymentPasswordParams params);

    @POST("personalInfoController/checkVerifyCode")
    Observable<BaseResponse<String>> checkVerifyCode(@Query("token") String token, @Body CheckVerifyCodeParams params);

    /**
     * Paged: the outer BaseResponse holds a BasePageResponse, whose items are CollectionDetail.
     * The paging values come from CollectionListParams.
     */
    @POST("shop/collection/list")
    Observable<BaseResponse<BasePageResponse<CollectionDetail>>> getCollectionList(@Query("token") String token, @Body CollectionListParams params);

    /**
     * The token goes in the query and the CollectionPrams body describes what to check. The answer
     * comes back as a CollectionResponse object, not as a bare flag.
     */
    @POST("shop/collection/isCollect")
    Observable<BaseResponse<CollectionResponse>> isCollected(@Query("token") String token, @Body CollectionPrams params);

    @POST("shop/refundOrderController/getCanRefundOrderList")
    Observable<BaseResponse<BasePageResponse<GetCanRefundListResponse>>> getCanRefundOrderList(@Query("token") String token, @Body GetCanRefundListParams params);

    /**
     * The points come back as a boxed Integer in the envelope. If the JSON has no value, the field
     * stays null, and unboxing it to int would throw.
     */
    @POST("shop/order/calculateGoodsPointsByGoodsIds")
    Observable<BaseResponse<Integer>> calculateGoodsPoints(@Query("token") String token, @Body GetGoodsPointsParams params);

    @POST("cotentController/getContent")
    Observable<BaseResponse<ServiceOrProtocolResponse>> getContent(@Query("token") String token, @Body GetSeviceOrProtocolParams params);

    /**
     * Sends the token as well as the GetVerifyCodeParamsByType body. The verify-code requests
     * under login send no token.
     */
    @POST("personalInfoController/getValidWord")
    Observable<BaseResponse<String>> getValidWord(@Query("token") String token, @Body GetVerifyCodeParamsByType params);

    @POST("shop/shopCart/moveGoodsToCollection")
    Observable<BaseResponse<String>> moveGoodsToCollection(@Query("token") String token, @Body GoodsIdParams params);

    /**
     * IdParams is reused as the body for several unrelated endpoints, here and in
     * setDefaultAddress, deleteShopCart, viewPersonalInfo, deleteGroup, getActivityInfo and
     * getMaterialList. A change to its fields changes every one of those requests.
     */
    @POST("shop/goods/getGoodsDetail")
    Observable<BaseResponse<GoodsDetailResponse>> getGoodsDetail(@Query("token") String token, @Body IdParams params);

    @POST("login/getInvitationInfo")
    Observable<BaseResponse<InvitationInfoResponse>> getInvitationInfo(@Query("token") String token, @Body InvitationInfoParams params);

    /**
     * Paged like getPointsList, but the body type is MemberPointDetailPoint and the items are
     * MemberPointsDetailResponse.
     */
    @POST("shop/memberAccountDetailController/getMemberPointsDetailList")
    Observable<BaseResponse<BasePageResponse<MemberPointsDetailResponse>>> getMemberPointsDetailList(@Query("token") String token, @Body MemberPointDetailPoint params);

    @POST("shop/personalInfoManageController/updatePersonalInfo")
    Observable<BaseResponse<String>> updatePersonalInfo(@Query("token") String token, @Body ModifyUserName params);

    /**
     * Posts NFCCheckParams with the token, and the whole outcome arrives as a String payload in
     * the envelope.
     */
    @POST("webservice/nfc/check")
    Observable<BaseResponse<String>> checkNfc(@Query("token") String token, @Body NFCCheckParams params);

    /**
     * The payload type is OrderIdParams, the same bean as the request body, so any response data
     * is parsed into the request shape. confirmReceiveGoods is declared the same way.
     */
    @POST("shop/order/cancleOrder")
    Observable<BaseResponse<OrderIdParams>> cancelOrder(@Query("token") String token, @Body OrderIdParams params);

    /**
     * Filters and paging both live in OrderListParams, and the reply is a page of
     * OrderListResponse.
     */
    @POST("shop/order/getOrderList")
    Observable<BaseResponse<BasePageResponse<OrderListResponse>>> getOrderList(@Query("token") String token, @Body OrderListParams params);

    @POST("personalInfoController/setPaymentPassword")
    Observable<BaseResponse<String>> setPaymentPassword(@Query("token") String token, @Body PaymentPassParams params);

    @POST("shop/bonuspoints/getPointsList")
    Observable<BaseResponse<BasePageResponse<PointListResponse>>> getPointsList(@Query("token") String token, @Body PointListParams params);

    @POST("shop/refundOrderController/refundOrder")
    Observable<BaseResponse<String>> refundOrder(@Query("token") String token, @Body RefundOrderParams params);

    /**
     * Changing the login password and changing the payment password are separate endpoints with
     * separate body types.
     */
    @POST("personalInfoController/updatePass")
    Observable<BaseResponse<String>> updateLoginPassword(@Query("token") String token, @Body ResetLoginPassParams params);

    @POST("personalInfoController/updatePaymentPassword")
    Observable<BaseResponse<String>> updatePaymentPassword(@Query("token") String token, @Body ResetPaymentPassParams params);

    /**
     * saveUserSex and saveUserZone post to the same saveUser path and differ only in body type.
     * Which fields reach the server depends on which method is called.
     */
    @POST("personalInfoController/saveUser")
    Observable<BaseResponse<String>> saveUserSex(@Query("token") String token, @Body SaveSexParams params);

    /**
     * Posts to saveUserInfo, not saveUser, and is one of the few personal-info calls that returns
     * a typed object, SaveUpgardeResponse.
     */
    @POST("personalInfoController/saveUserInfo")
    Observable<BaseResponse<SaveUpgardeResponse>> saveUserUpgradeInfo(@Query("token") String token, @Body SaveUpgradeParams params);

    @POST("personalInfoController/saveUser")
    Observable<BaseResponse<String>> saveUserZone(@Query("token") String token, @Body SaveZoneParams params);

    @POST("shop/addressController/updateAddress")
    Observable<BaseResponse<String>> updateAddress(@Query("token") String token, @Body UpdateAddressParams params);

    /**
     * Changes the quantity of goods already in the cart. Adding items goes through saveShopCart or
     * saveShopCartList.
     */
    @POST("shop/shopCart/updateShopCartGoodsNum")
    Observable<BaseResponse<String>> updateCartGoodsNum(@Query("token") String token, @Body UpdateCartNumParams params);

    @POST("shop/personalInfoManageController/updatePhone")
    Observable<BaseResponse<String>> updatePhone(@Query("token") String token, @Body UpdatePhoneParams params);

    @POST("personalInfoController/validCard")
    Observable<BaseResponse<String>> validCard(@Query("token") String token, @Body ValidUserParams params);

    /**
     * The only payment call here whose payload is a structured object, WeixinPayResponse. The
     * other pay calls return a String.
     */
    @POST("wxAppPay/pay")
    Observable<BaseResponse<WeixinPayResponse>> weixinPay(@Query("token") String token, @Body WeixinZhifuParams params);

    /**
     * From here to getGoodsListByName, the calls carry no token parameter and send only their JSON
     * body.
     */
    @POST("shop/goods/getAttributeTypeListByParentId")
    Observable<BaseResponse<List<GoodsTypeResponse>>> getAttributeTypeListByParentId(@Body BigGoodsTypeParams params);

    /**
     * Ad positions come back paged, with the page request inside GetAdList.
     */
    @POST("advertPosition/list")
    Observable<BaseResponse<BasePageResponse<AdListResponse>>> getAdList(@Body GetAdList params);

    @POST("shop/commentController/getComment")
    Observable<BaseResponse<BasePageResponse<CommendListResponse>>> getCommentList(@Body GetGoodsCommentListParams params);

    /**
     * Shares HomeGoodsResponse items with getGoodsListByType, getGoodsListByName and
     * getSetmealGoodsListByColumnId. All four lists parse into the same item type.
     */
    @POST("column/getGoodsListByColumnId")
    Observable<BaseResponse<BasePageResponse<HomeGoodsResponse>>> getGoodsListByColumnId(@Body GetGoodsListByColumnIdParams params);

    @POST("shop/goods/getGoodsList")
    Observable<BaseResponse<BasePageResponse<HomeGoodsResponse>>> getGoodsListByType(@Body GetGoodsListByTypeParams params);

    /**
     * Login, register and forgot-password each use a separate verify-code path.
     * getVerifyCodeForRegister and getVerifyCodeForForgetPassword share PhoneParams, while this
     * one takes GetVerifyCodeParams.
     */
    @POST("login/getVerifyCodeForLogin")
    Observable<BaseResponse<String>> getVerifyCodeForLogin(@Body GetVerifyCodeParams params);

    @POST("shop/goods/getChildTypeByAttrParentType")
    Observable<BaseResponse<List<GoodsTypeResponse>>> getChildTypeByParentType(@Body GoodsTypeByParentParams params);

    /**
     * Sends only the LoginParams body, with no token. The LoginResponse is parsed into the
     * envelope's payload.
     */
    @POST("login/login")
    Observable<BaseResponse<LoginResponse>> login(@Body LoginParams params);

    /**
     * Logout also sends no token query parameter; whatever it needs travels in LogoutParams.
     */
    @POST("login/logout")
    Observable<BaseResponse<String>> logout(@Body LogoutParams params);

    @POST("login/getVerifyCodeForRegister")
    Observable<BaseResponse<String>> getVerifyCodeForRegister(@Body PhoneParams params);

    @POST("login/register")
    Observable<BaseResponse<RegisterResponse>> register(@Body RegisterParams params);

    @POST("login/resetPassword")
    Observable<BaseResponse<String>> resetPassword(@Body ResetPasswordParams params);

    @POST("shop/goods/getGoodsListByName")
    Observable<BaseResponse<BasePageResponse<HomeGoodsResponse>>> getGoodsListByName(@Body SearchGoodsByNameParams params);

    /**
     * Unlike most body calls here, the body parameter is named model; it is still serialized as
     * the JSON body.
     */
    @POST("shop/addressController/addAddress")
    Observable<BaseResponse<String>> addAddress(@Query("token") String token, @Body AddAddressParams model);

    /**
     * Takes no arguments, so the request is a plain GET to the path, and the payload is a list of
     * columns.
     */
    @GET("column/allColumnList")
    Observable<BaseResponse<List<HomeColumnResponse>>> getHomeColumns();

    @GET("column/allSetMealList")
    Observable<BaseResponse<List<SetMealResponse>>> getSetMealList();

    /**
     * systemType is a primitive int and is always sent. The call carries no token.
     */
    @GET("login/getAppVersion")
    Observable<BaseResponse<GetAppVersionResponse>> getAppVersion(@Query("systemType") int systemType);

    @GET("shop/order/getOrderStatusStatic")
    Observable<BaseResponse<OrderStatusStaticResponse>> getOrderStatusStatic(@Query("token") String token);

    /**
     * orderId is a primitive int in the query, so it is always sent, even as 0.
     */
    @GET("shop/refundOrderController/isLastRefundGoods")
    Observable<BaseResponse<String>> isLastRefundGoods(@Query("token") String token, @Query("orderId") int orderId);

    /**
     * Like getAddressList, this takes an Object body serialized by its runtime class. The payload
     * is a page of ShopCarDetailResponse.
     */
    @POST("shop/shopCart/getShopCartList")
    Observable<BaseResponse<BasePageResponse<ShopCarDetailResponse>>> getShopCartList(@Query("token") String token, @Body Object model);

    /**
     * Looks up an order by its number string, where several other order calls take a numeric
     * orderId.
     */
    @GET("shop/order/getOrderAmount")
    Observable<BaseResponse<OrderAmountResponse>> getOrderAmount(@Query("token") String token, @Query("orderNo") String orderNo);

    /**
     * Sends the goods to check as a JSON array and gets back a single boxed Integer, which may be
     * null if the server omits it.
     */
    @POST("shop/order/judgeGoodsStock")
    Observable<BaseResponse<Integer>> judgeGoodsStock(@Query("token") String token, @Body List<JudgeGoodsStockParams> params);

    @POST("shop/collection/cancelCollect")
    Observable<BaseResponse<String>> cancelCollect(@Query("token") String token, @Body AddToCollectionParams params);

    @POST("shop/addressController/setDefaultAddress")
    Observable<BaseResponse<String>> setDefaultAddress(@Query("token") String token, @Body IdParams params);

    @POST("shop/order/confirmRecieveGoods")
    Observable<BaseResponse<OrderIdParams>> confirmReceiveGoods(@Query("token") String token, @Body OrderIdParams params);

    @POST("column/getSetmealGoodsListByColumnId")
    Observable<BaseResponse<BasePageResponse<HomeGoodsResponse>>> getSetmealGoodsListByColumnId(@Body GetGoodsListByColumnIdParams params);

    @POST("login/getVerifyCodeForForgetPassword")
    Observable<BaseResponse<String>> getVerifyCodeForForgetPassword(@Body PhoneParams params);

    /**
     * Takes no parameters, like getHomeColumns and getSetMealList.
     */
    @GET("column/getSetMealSet")
    Observable<BaseResponse<GetSetMealSetResponse>> getSetMealSet();

    /**
     * The answer is a boxed Integer rather than a Boolean, so callers compare its value.
     */
    @GET("balancePay/isSetPaymentPassword")
    Observable<BaseResponse<Integer>> isSetPaymentPassword(@Query("token") String token);

    /**
     * Deletes an order through a GET, with the id in the query. cancelOrder and
     * confirmReceiveGoods post an OrderIdParams body instead.
     */
    @GET("shop/order/deleteOrder")
    Observable<BaseResponse<String>> deleteOrder(@Query("token") String token, @Query("orderId") int orderId);

    /**
     * Another Object body, serialized by the runtime class of whatever the caller passes.
     */
    @POST("shop/bonuspoints/getPointsTotal")
    Observable<BaseResponse<PointTotalResponse>> getPointsTotal(@Query("token") String token, @Body Object object);

    /**
     * shopId is a String here, although most ids in this interface are ints. A null shopId is left
     * out of the query.
     */
    @GET("shop/memberAccountController/getMemberAccount")
    Observable<BaseResponse<MemberAccountResponse>> getMemberAccount(@Query("token") String token, @Query("shopId") String shopId);

    @POST("shop/shopCart/deleteShopCart")
    Observable<BaseResponse<String>> deleteShopCart(@Query("token") String token, @Body IdParams params);

    @POST("shop/order/getOrderDetail")
    Observable<BaseResponse<OrderDetailResponse>> getOrderDetail(@Query("token") String token, @Body OrderIdParams params);

    @GET("personalInfoController/userIfNeedUpgrade")
    Observable<BaseResponse<Integer>> userIfNeedUpgrade(@Query("token") String token);

    /**
     * Logistics traces are looked up by orderId, while listLogisticsByShopIds uses a shopIds
     * string.
     */
    @GET("shop/logistics/logisticsTracesDetail")
    Observable<BaseResponse<OrderLogisticsResponse>> getLogisticsTracesDetail(@Query("token") String token, @Query("orderId") int orderId);

    @POST("shop/apply/recommendPartner")
    Observable<BaseResponse<RecommendPartnerResponse>> recommendPartner(@Query("token") String token, @Body Object object);

    /**
     * skus is passed through as one string. The Integer payload comes back boxed inside the
     * envelope.
     */
    @GET("shop/goods/getWhetherBlancePayBySkus")
    Observable<BaseResponse<Integer>> getWhetherBalancePayBySkus(@Query("token") String token, @Query("skus") String skus);

    @POST("shop/personalInfoManageController/viewPersonalInfo")
    Observable<BaseResponse<ViewPersonInfoResponse>> viewPersonalInfo(@Query("token") String token, @Body IdParams params);

    @GET("shop/disRuleController/getNextDisRulelPoint")
    Observable<BaseResponse<NextDisRulelPointResponse>> getNextDisRulePoint(@Query("token") String token);

    /**
     * getSkuCanGetPoint below also returns points for a skuId, but it sends an extra type
     * parameter and uses a different path.
     */
    @GET("column/getPointsByGoodsSku")
    Observable<BaseResponse<Integer>> getPointsByGoodsSku(@Query("token") String token, @Query("skuId") int skuId);

    /**
     * The calls below serve the screens of the other version (beans, share, welfare, group
     * cards, tickets, assemble, activities).
     */
    @POST("shop/app/addMeetingOrder")
    Observable<BaseResponse<MeetingAddOrderResponse>> addMeetingOrder(@Query("token") String token, @Body MeetingAddOrderParams params);

    /**
     * addNewCard, deleteGroup and editCard all reply with a boxed Integer payload, not a String.
     */
    @POST("shop/app/addNewCard")
    Observable<BaseResponse<Integer>> addNewCard(@Query("token") String token, @Body AddNewCard params);

    @POST("shop/app/deleteGroup")
    Observable<BaseResponse<Integer>> deleteGroup(@Query("token") String token, @Body IdParams params);

    @POST("shop/app/editCard")
    Observable<BaseResponse<Integer>> editCard(@Query("token") String token, @Body EditCard params);

    /**
     * No token is sent. The activity is chosen only by the IdParams body.
     */
    @POST("shop/app/getActivityInfo")
    Observable<BaseResponse<ActivityResponse>> getActivityInfo(@Body IdParams params);

    /**
     * groupId and orderId are primitive ints, so both are always present in the query.
     */
    @GET("shop/app/getAssembleInfo")
    Observable<BaseResponse<AssembleInfo>> getAssembleInfo(@Query("token") String token, @Query("groupId") int groupId, @Query("orderId") int orderId);

    /**
     * Takes only a type number and no token, and returns a single AssembleList object.
     */
    @GET("shop/app/getAssembleList")
    Observable<BaseResponse<AssembleList>> getAssembleList(@Query("type") int type);

    /**
     * Returns a plain list, not a page, so the whole group list arrives in one reply.
     */
    @GET("shop/app/getGroupList")
    Observable<BaseResponse<List<GroupList>>> getGroupList(@Query("token") String token);

    @POST("shop/app/getMaterialList")
    Observable<BaseResponse<MaterialList>> getMaterialList(@Body IdParams params);

    /**
     * getMeetingList below returns a list of the same MeetingDetailResponse type, filtered by a
     * type parameter.
     */
    @GET("shop/app/getMeetingDetail")
    Observable<BaseResponse<MeetingDetailResponse>> getMeetingDetail(@Query("meetingId") int meetingId);

    @GET("shop/app/getMeetingList")
    Observable<BaseResponse<List<MeetingDetailResponse>>> getMeetingList(@Query("token") String token, @Query("type") int type);

    @GET("shop/app/getMeetingOrderDetail")
    Observable<BaseResponse<MeetingOrderDetailResponse>> getMeetingOrderDetail(@Query("token") String token, @Query("orderId") int orderId);

    /**
     * The share detail depends only on showType; no token is sent.
     */
    @GET("shop/app/getShareDetail")
    Observable<BaseResponse<ShareDetailResponse>> getShareDetail(@Query("showType") int showType);

    /**
     * Reuses BasePageParams, as getRefundOrderList does, so both send the same paging body shape.
     */
    @POST("shop/app/getShareGoodsList")
    Observable<BaseResponse<BasePageResponse<ShareGoodsDetailResponse>>> getShareGoodsList(@Query("token") String token, @Body BasePageParams params);

    @GET("shop/app/getSignInfo")
    Observable<BaseResponse<SignBean>> getSignInfo(@Query("token") String token);

    @GET("shop/app/getSkuCanGetPoint")
    Observable<BaseResponse<Integer>> getSkuCanGetPoint(@Query("token") String token, @Query("skuId") int skuId, @Query("type") int type);

    /**
     * Takes no parameters and returns the goods as a list of BuyGoodBean, while
     * getWelfareGoodsList below uses WelfareBuyBean items.
     */
    @GET("shop/app/getWelfareGoods")
    Observable<BaseResponse<List<BuyGoodBean>>> getWelfareGoods();

    @GET("shop/app/getWelfareGoodsList")
    Observable<BaseResponse<List<WelfareBuyBean>>> getWelfareGoodsList(@Query("type") int type);

    /**
     * rewardType is a primitive int and is always sent with the token. The Integer payload is
     * boxed and may be null.
     */
    @GET("shop/app/receiveBean")
    Observable<BaseResponse<Integer>> receiveBean(@Query("token") String token, @Query("rewardType") int rewardType);
}
