/*
 * Gives screens one static call per server operation. Each method asks the ApiClient singleton for
 * the matching request stream, hands it the caller's params (or a value it builds itself) and
 * subscribes the caller's ResponseSubscriber. Every method except uploadImage runs the same chain:
 * bind the stream to the calling activity's lifecycle, run the request on the IO scheduler, and
 * deliver results on the Android main thread. Most methods put PassPayApp.getToken(), read fresh
 * on each call, before the params, while catalogue, sign-in, registration and version calls send
 * none. The private shopId is the only state the methods share. uploadImage instead posts a
 * multipart file through its own OkHttp client and reports to a plain OkHttp Callback.
 */
package com.norletec.andes.net;

import com.norletec.andes.base.PassPayApp;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.api.ApiClient;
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

/**
 * Static wrappers around the API calls: each request is bound to the activity's
 * lifecycle, runs in the background and delivers its result on the main thread.
 */
public class ShopApi {

    /**
     * Class-wide value sent as the second argument of getMemberAccount. It is private and no
     * method in this class assigns it, so every getMemberAccount request carries this initial
     * value. Changing it here changes that request for every caller at once.
     */
    private static String shopId = "";
    /**
     * This is the pattern every stream method below follows. The ApiClient call builds the
     * request. compose(activity.bindToLifecycle()) ends the stream when the activity reaches the
     * event that matches the one it was subscribed in: subscribed in onCreate, it stops at
     * onDestroy. subscribeOn(Schedulers.io()) keeps the network work off the UI thread.
     * observeOn(AndroidSchedulers.mainThread()) moves callbacks back so the subscriber may touch
     * views. Without observeOn, results would arrive on an IO thread, where view updates fail.
     * This call sends neither token nor params.
     */
    public static void getHomeColumns(RxAppCompatActivity activity, ResponseSubscriber<BaseResponse<List<HomeColumnResponse>>> subscriber) {
        ApiClient.getInstance().getHomeColumns().compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Pages of goods for one home column. The column and the page both travel inside the params
     * object, which is forwarded as is. No token is added, the same as for the other catalogue
     * reads up to getGoodsDetail.
     */
    public static void getGoodsByColumnId(RxAppCompatActivity activity, GetGoodsListByColumnIdParams params,
                                          ResponseSubscriber<BaseResponse<BasePageResponse<HomeGoodsResponse>>> subscriber) {
        ApiClient.getInstance().getGoodsListByColumnId(params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Takes the same params type and returns the same page type as getGoodsByColumnId, but calls
     * ApiClient's set-meal column query. Both results therefore fit the same
     * BasePageResponse<HomeGoodsResponse> shape.
     */
    public static void getSetMealGoodsByColumnId(RxAppCompatActivity activity, GetGoodsListByColumnIdParams params,
                                          ResponseSubscriber<BaseResponse<BasePageResponse<HomeGoodsResponse>>> subscriber) {
        ApiClient.getInstance().getSetmealGoodsListByColumnId(params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Fetches one page of ads described by the GetAdList object. No token is sent. The items
     * arrive as AdListResponse entries inside a BasePageResponse.
     */
    public static void getAdList(RxAppCompatActivity activity, GetAdList params,
                                 ResponseSubscriber<BaseResponse<BasePageResponse<AdListResponse>>> subscriber) {
        ApiClient.getInstance().getAdList(params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Builds a fresh BigGoodsTypeParams with its no-arg constructor, so callers cannot choose the
     * parent. Whatever that class sets by default is what getAttributeTypeListByParentId receives.
     * To list the children of a chosen parent, use getGoodsTypesByParent.
     */
    public static void getBigGoodsTypes(RxAppCompatActivity activity, ResponseSubscriber<BaseResponse<List<GoodsTypeResponse>>> subscriber) {
        ApiClient.getInstance().getAttributeTypeListByParentId(new BigGoodsTypeParams())
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Lists the child goods types for the parent carried in params. The result is a plain List
     * rather than a BasePageResponse, so there is no paging and the whole set comes back in one
     * reply.
     */
    public static void getGoodsTypesByParent(RxAppCompatActivity activity, GoodsTypeByParentParams params, ResponseSubscriber<BaseResponse<List<GoodsTypeResponse>>> subscriber) {
        ApiClient.getInstance().getChildTypeByParentType(params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Goods filtered by type, paged through BasePageResponse. The type and the page position both
     * live in GetGoodsListByTypeParams. Nothing here checks them.
     */
    public static void getGoodsByType(RxAppCompatActivity activity, GetGoodsListByTypeParams params,
                                      ResponseSubscriber<BaseResponse<BasePageResponse<HomeGoodsResponse>>> subscriber) {
        ApiClient.getInstance().getGoodsListByType(params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Name search through getGoodsListByName. The query and the paging are whatever
     * SearchGoodsByNameParams holds. Nothing here trims or checks the query, so an empty or blank
     * search is sent unchanged and the server decides the result.
     */
    public static void searchGoodsByName(RxAppCompatActivity activity, SearchGoodsByNameParams params,
                                         ResponseSubscriber<BaseResponse<BasePageResponse<HomeGoodsResponse>>> subscriber) {
        ApiClient.getInstance().getGoodsListByName(params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Goods detail for the id in IdParams. Unlike the catalogue reads above it, this call adds the
     * token as the first argument. The reply is a single GoodsDetailResponse, not a page.
     */
    public static void getGoodsDetail(RxAppCompatActivity activity, IdParams params, ResponseSubscriber<BaseResponse<GoodsDetailResponse>> subscriber) {
        ApiClient.getInstance().getGoodsDetail(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Requests the sign-in verify code through getVerifyCodeForLogin, without a token.
     * sendPhoneCode and getVerifyCodeForForgetPassword reach the register and forgotten-password
     * code calls with PhoneParams instead. getVerifyCodeByType is the token-carrying variant.
     */
    public static void getVerifyCode(RxAppCompatActivity activity, GetVerifyCodeParams params, ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().getVerifyCodeForLogin(params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sign-in with LoginParams and no token. The LoginResponse reaches the subscriber on the main
     * thread. Nothing in this class stores what it returns, so anything that later
     * PassPayApp.getToken() calls should see must be saved by the caller.
     */
    public static void login(RxAppCompatActivity activity, LoginParams params, ResponseSubscriber<BaseResponse<LoginResponse>> subscriber) {
        ApiClient.getInstance().login(params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Logout sends only LogoutParams and no token argument, unlike the account calls around it.
     * Anything the server needs to end the session has to be inside those params.
     */
    public static void logout(RxAppCompatActivity activity, LogoutParams params, ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().logout(params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Adds goods to the user's collection, with the token. removeFromCollection takes the same
     * AddToCollectionParams type but calls cancelCollect. The same params object can therefore
     * drive both directions of a collect toggle.
     */
    public static void addToCollection(RxAppCompatActivity activity, AddToCollectionParams params, ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().addCollection(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Reverses addToCollection. It takes the same params type but makes a different ApiClient
     * call, cancelCollect. The reply is a plain String payload.
     */
    public static void removeFromCollection(RxAppCompatActivity activity, AddToCollectionParams params, ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().cancelCollect(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Deletes through deleteCollection, which is a separate ApiClient call from the cancelCollect
     * used by removeFromCollection. Choose between them by what the screen holds: an entry id
     * here, AddToCollectionParams there.
     */
    public static void cancelCollection(RxAppCompatActivity activity, int id, ResponseSubscriber<BaseResponse<String>> subscriber) {
        // Takes the bare int id of the collection entry instead of a params object.
        ApiClient.getInstance().deleteCollection(PassPayApp.getToken(), id).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Adds a single cart line described by AddToShopParams. To add several lines, addAllToShopCart
     * sends them together in one request instead of one call per line.
     */
    public static void addToShopCart(RxAppCompatActivity activity, AddToShopParams params, ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().saveShopCart(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends the whole list in one request through saveShopCartList, so the subscriber gets a
     * single BaseResponse for all items rather than one per item. An empty list is passed through
     * unchecked and its result is the server's to decide.
     */
    public static void addAllToShopCart(RxAppCompatActivity activity, List<AddToShopParams> params, ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().saveShopCartList(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Lists every saved address of the signed-in user. The second argument is a new Object with no
     * fields, so the request carries only the token and callers pass nothing. The result is an
     * unpaged List of AddressDetailResponse.
     */
    public static void getAddressList(RxAppCompatActivity activity,
                                      ResponseSubscriber<BaseResponse<List<AddressDetailResponse>>> subscriber) {
        ApiClient.getInstance().getAddressList(PassPayApp.getToken(), new Object()).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The String payload is the server's reply only. Nothing in this class updates a local address
     * list, so a screen has to refetch with getAddressList to show the removal.
     */
    public static void deleteAddress(RxAppCompatActivity activity, AddressDetailParams params,
                                   ResponseSubscriber<BaseResponse<String>> subscriber) {
        // deleteAddress, addAddress, updateAddress and setDefaultAddress each take their own params
        // type; the address to delete is identified by AddressDetailParams.
        ApiClient.getInstance().deleteAddress(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Creates an address from AddAddressParams, with the token. The String payload is delivered to
     * the subscriber unchanged.
     */
    public static void addAddress(RxAppCompatActivity activity, AddAddressParams params,
                                   ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().addAddress(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Edits an existing address. Which address is edited is set by the fields of
     * UpdateAddressParams, since there is no separate id argument.
     */
    public static void updateAddress(RxAppCompatActivity activity, UpdateAddressParams params,
                                     ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().updateAddress(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Pairs with getDefaultAddress, which reads the current default back as a single
     * AddressDetailResponse.
     */
    public static void setDefaultAddress(RxAppCompatActivity activity, IdParams params,
                                     ResponseSubscriber<BaseResponse<String>> subscriber) {
        // The address to make the default is identified by IdParams.
        ApiClient.getInstance().setDefaultAddress(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Paged collection list. The page position travels in CollectionListParams, and each item
     * arrives as a CollectionDetail.
     */
    public static void getCollectionList(RxAppCompatActivity activity, CollectionListParams params,
                                         ResponseSubscriber<BaseResponse<BasePageResponse<CollectionDetail>>> subscriber) {
        ApiClient.getInstance().getCollectionList(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Reads the cart. Like getAddressList, it sends a field-less Object as the second argument.
     * The result is still wrapped in BasePageResponse, so the reply has a page shape even though
     * the caller cannot pass a page number.
     */
    public static void getShopCarList(RxAppCompatActivity activity,
                                      ResponseSubscriber<BaseResponse<BasePageResponse<ShopCarDetailResponse>>> subscriber) {
        ApiClient.getInstance().getShopCartList(PassPayApp.getToken(), new Object()).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sets the quantity of one cart line from UpdateCartNumParams. Nothing here checks for zero or
     * negative counts, so the server decides how those are treated.
     */
    public static void updateCartNum(RxAppCompatActivity activity, UpdateCartNumParams params,
                                     ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().updateCartGoodsNum(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * IdParams is also the argument of getGoodsDetail, setDefaultAddress and getPersonInfo. What
     * the id means therefore depends on which method receives it, not on the type.
     */
    public static void deleteCartItem(RxAppCompatActivity activity, IdParams params,
                                      ResponseSubscriber<BaseResponse<String>> subscriber) {
        // Removes a cart entry by IdParams.
        ApiClient.getInstance().deleteShopCart(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Calls ApiClient.moveGoodsToCollection with GoodsIdParams, with the token. Only a String
     * comes back, so cart and collection lists shown on screen must be refetched to reflect the
     * change.
     */
    public static void moveGoodsToCollection(RxAppCompatActivity activity, GoodsIdParams params,
                                   ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().moveGoodsToCollection(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * How several ids are joined into that String is up to the caller. Nothing here splits, trims
     * or checks it before passing it to listLogisticsByShopIds.
     */
    public static void getLogisticsList(RxAppCompatActivity activity, String shopIds,
                                      ResponseSubscriber<BaseResponse<List<LogisticsListResponse>>> subscriber) {
        // Takes the shop ids as one plain String.
        ApiClient.getInstance().listLogisticsByShopIds(PassPayApp.getToken(), shopIds).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Reads the default address with the token alone. Unlike getAddressList, no second argument is
     * sent, and the reply is one AddressDetailResponse rather than a list.
     */
    public static void getDefaultAddress(RxAppCompatActivity activity,
                                         ResponseSubscriber<BaseResponse<AddressDetailResponse>> subscriber) {
        ApiClient.getInstance().getDefaultAddress(PassPayApp.getToken()).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Submits a list of AddOrderParams in one request and gets back a single AddOrderResponse for
     * the whole list. An empty list is passed through unchecked.
     */
    public static void submitOrders(RxAppCompatActivity activity, List<AddOrderParams> params,
                                    ResponseSubscriber<BaseResponse<AddOrderResponse>> subscriber) {
        ApiClient.getInstance().addOrder(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Token plus order number, delivered to getOrderAmount. The OrderAmountResponse arrives on the
     * main thread.
     */
    public static void getOrderAmount(RxAppCompatActivity activity, String orderNo,
                                    ResponseSubscriber<BaseResponse<OrderAmountResponse>> subscriber) {
        // Uses the order number as a String, like aliPay.
        ApiClient.getInstance().getOrderAmount(PassPayApp.getToken(), orderNo).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Paged order list. Any filter and the page position both come from OrderListParams.
     */
    public static void getOrderList(RxAppCompatActivity activity, OrderListParams params,
                                    ResponseSubscriber<BaseResponse<BasePageResponse<OrderListResponse>>> subscriber) {
        ApiClient.getInstance().getOrderList(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Confirms receipt through confirmReceiveGoods. The payload is typed as OrderIdParams, the
     * same class as the request, so the subscriber receives that shape back rather than a String.
     */
    public static void confirmOrder(RxAppCompatActivity activity, OrderIdParams params,
                                    ResponseSubscriber<BaseResponse<OrderIdParams>> subscriber) {
        ApiClient.getInstance().confirmReceiveGoods(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Asks weixinPay for payment data and hands the WeixinPayResponse to the subscriber. Nothing
     * in this class starts any payment app, so acting on that data is the caller's job.
     */
    public static void payByWeixin(RxAppCompatActivity activity, WeixinZhifuParams params,
                                   ResponseSubscriber<BaseResponse<WeixinPayResponse>> subscriber) {
        ApiClient.getInstance().weixinPay(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends the token, the order number and the order type to ApiClient.aliPay. The reply is a
     * String payload.
     */
    public static void aliPay(RxAppCompatActivity activity, String orderNo, int orderType,
                                   ResponseSubscriber<BaseResponse<String>> subscriber) {
        // The order type is passed through as an int without any check here; the allowed values are
        // not defined in this class.
        ApiClient.getInstance().aliPay(PassPayApp.getToken(), orderNo, orderType).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Cancels an order by OrderIdParams. As in confirmOrder, the payload is typed as
     * OrderIdParams.
     */
    public static void cancelOrder(RxAppCompatActivity activity, OrderIdParams params,
                                   ResponseSubscriber<BaseResponse<OrderIdParams>> subscriber) {
        ApiClient.getInstance().cancelOrder(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Full order detail for the id in OrderIdParams, with the token.
     */
    public static void getOrderDetail(RxAppCompatActivity activity, OrderIdParams params,
                                   ResponseSubscriber<BaseResponse<OrderDetailResponse>> subscriber) {
        ApiClient.getInstance().getOrderDetail(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Posts all comments held in AddCommentListParams in one request. A single String reply covers
     * the whole set.
     */
    public static void addComment(RxAppCompatActivity activity, AddCommentListParams params,
                                      ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().addComment(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * This variant calls getCanRefundOrderList with GetCanRefundListParams.
     */
    public static void getCanRefundList(RxAppCompatActivity activity, GetCanRefundListParams params,
                                  ResponseSubscriber<BaseResponse<BasePageResponse<GetCanRefundListResponse>>> subscriber) {
        // getCanRefundList and getRefundOrderList both return pages of GetCanRefundListResponse but
        // take different params types.
        ApiClient.getInstance().getCanRefundOrderList(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Calls getRefundOrderList with plain BasePageParams. Callers pass only what that base type
     * holds, unlike the dedicated params of getCanRefundList.
     */
    public static void getRefundOrderList(RxAppCompatActivity activity, BasePageParams params,
                                        ResponseSubscriber<BaseResponse<BasePageResponse<GetCanRefundListResponse>>> subscriber) {
        ApiClient.getInstance().getRefundOrderList(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Submits a refund request through refundOrder with RefundOrderParams. cancelRefund reverses
     * it through cancelApplyRefund with CancelApplyRefundParams.
     */
    public static void applyRefund(RxAppCompatActivity activity, RefundOrderParams params,
                                           ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().refundOrder(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Withdraws a refund request. The String payload is the only result.
     */
    public static void cancelRefund(RxAppCompatActivity activity, CancelApplyRefundParams params,
                                   ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().cancelApplyRefund(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Requests a verify code through getValidWord, adding the token, unlike getVerifyCode,
     * sendPhoneCode and getVerifyCodeForForgetPassword. The type travels inside params and is not
     * checked here.
     */
    public static void getVerifyCodeByType(RxAppCompatActivity activity, GetVerifyCodeParamsByType params,
                                ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().getValidWord(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Submits a code for checking with the token. Whether it matched reaches the subscriber only
     * through the BaseResponse<String>, so the caller reads the outcome there.
     */
    public static void checkVerifyCode(RxAppCompatActivity activity, CheckVerifyCodeParams params,
                                      ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().checkVerifyCode(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Changes the account phone from UpdatePhoneParams, with the token.
     */
    public static void updatePhone(RxAppCompatActivity activity, UpdatePhoneParams params,
                                   ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().updatePhone(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Calls the general updatePersonalInfo with ModifyUserName params. saveSex and saveZone reach
     * their own ApiClient calls instead of this one.
     */
    public static void modifyUserName(RxAppCompatActivity activity, ModifyUserName params,
                                   ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().updatePersonalInfo(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Reads profile data for the id in IdParams, with the token, as one ViewPersonInfoResponse.
     */
    public static void getPersonInfo(RxAppCompatActivity activity, IdParams params, ResponseSubscriber<BaseResponse<ViewPersonInfoResponse>> subscriber) {
        ApiClient.getInstance().viewPersonalInfo(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Paged comments for goods, with no token. Goods and page both come from
     * GetGoodsCommentListParams.
     */
    public static void getGoodsComments(RxAppCompatActivity activity, GetGoodsCommentListParams params, ResponseSubscriber<BaseResponse<BasePageResponse<CommendListResponse>>> subscriber) {
        ApiClient.getInstance().getCommentList(params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Deletes an order through deleteOrder by a bare int id, while cancelOrder and getOrderDetail
     * take OrderIdParams.
     */
    public static void deleteOrder(RxAppCompatActivity activity, int id, ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().deleteOrder(PassPayApp.getToken(), id).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Comment statistics for an int id, sent without a token, as one GetCommentStaticResponse.
     */
    public static void getCommentStatistics(RxAppCompatActivity activity, int id, ResponseSubscriber<BaseResponse<GetCommentStaticResponse>> subscriber) {
        ApiClient.getInstance().getCommentStatic(id).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Fetches text through getContent. Which text is returned is chosen by
     * GetSeviceOrProtocolParams. The token is sent as well.
     */
    public static void getServiceOrProtocol(RxAppCompatActivity activity, GetSeviceOrProtocolParams params, ResponseSubscriber<BaseResponse<ServiceOrProtocolResponse>> subscriber) {
        ApiClient.getInstance().getContent(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * The String payload is passed to the subscriber as received, and reading its meaning is left
     * to the subscriber.
     */
    public static void isLastRefundGoods(RxAppCompatActivity activity,int orderId, ResponseSubscriber<BaseResponse<String>> subscriber) {
        // Takes the bare int id of the order.
        ApiClient.getInstance().isLastRefundGoods(PassPayApp.getToken(), orderId).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Callers pass nothing that selects the account: only the token and the class-wide shopId are
     * sent.
     */
    public static void getMemberAccount(RxAppCompatActivity activity, ResponseSubscriber<BaseResponse<MemberAccountResponse>> subscriber) {
        // The second argument is always shopId.
        ApiClient.getInstance().getMemberAccount(PassPayApp.getToken(), shopId).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Shares the order number and int order type with aliPay and adds a voucher String. The reply
     * is a String payload.
     */
    public static void offlinePay(RxAppCompatActivity activity, String orderNo,String paymentVoucher,int orderType, ResponseSubscriber<BaseResponse<String>> subscriber) {
        // Order number, payment voucher and an int order type are passed through unchecked; their
        // allowed values are set by the server, not here.
        ApiClient.getInstance().offlinePay(PassPayApp.getToken(), orderNo,paymentVoucher,orderType).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Point total. A field-less new Object is the second argument, so only the token is
     * meaningful.
     */
    public static void getPointTotal(RxAppCompatActivity activity, ResponseSubscriber<BaseResponse<PointTotalResponse>> subscriber) {
        ApiClient.getInstance().getPointsTotal(PassPayApp.getToken(), new Object()).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Paged point list from PointListParams, here named point.
     */
    public static void getPointList(RxAppCompatActivity activity, PointListParams point, ResponseSubscriber<BaseResponse<BasePageResponse<PointListResponse>>> subscriber) {
        ApiClient.getInstance().getPointsList(PassPayApp.getToken(), point).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Order statistics by status, requested with the token alone and no params argument.
     */
    public static void getOrderStatusStatic(RxAppCompatActivity activity, ResponseSubscriber<BaseResponse<OrderStatusStaticResponse>> subscriber) {
        ApiClient.getInstance().getOrderStatusStatic(PassPayApp.getToken()).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Sends a field-less Object with the token. The reply is a single RecommendPartnerResponse,
     * not a list or page.
     */
    public static void getRecommendPartners(RxAppCompatActivity activity, ResponseSubscriber<BaseResponse<RecommendPartnerResponse>> subscriber) {
        ApiClient.getInstance().recommendPartner(PassPayApp.getToken(), new Object()).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Saves the sex field through its own saveUserSex call rather than updatePersonalInfo.
     */
    public static void saveSex(RxAppCompatActivity activity, SaveSexParams saveSexParams, ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().saveUserSex(PassPayApp.getToken(), saveSexParams).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Saves the zone through saveUserZone, with the token.
     */
    public static void saveZone(RxAppCompatActivity activity, SaveZoneParams saveZoneParams, ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().saveUserZone(PassPayApp.getToken(), saveZoneParams).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Calls validCard with ValidUserParams. The String payload carries the result.
     */
    public static void validateUser(RxAppCompatActivity activity, ValidUserParams validUserParams, ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().validCard(PassPayApp.getToken(), validUserParams).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * The Integer payload's values are set by the server. Because it is boxed it can be null, so a
     * subscriber that unboxes it needs a null check.
     */
    public static void isSetPaymentPassword(RxAppCompatActivity activity, ResponseSubscriber<BaseResponse<Integer>> subscriber) {
        ApiClient.getInstance().isSetPaymentPassword(PassPayApp.getToken()).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sets a payment password through setPaymentPassword with PaymentPassParams.
     * resetPaymentPassword calls updatePaymentPassword with a different params type.
     */
    public static void setPaymentPassword(RxAppCompatActivity activity, PaymentPassParams paymentPass, ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().setPaymentPassword(PassPayApp.getToken(), paymentPass).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Changes the payment password through updatePaymentPassword, with the token.
     */
    public static void resetPaymentPassword(RxAppCompatActivity activity, ResetPaymentPassParams paymentPass, ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().updatePaymentPassword(PassPayApp.getToken(), paymentPass).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Pays from balance through balancePay. Checking the payment password with
     * checkPaymentPassword is a separate call, and nothing here chains the two.
     */
    public static void payByBalance(RxAppCompatActivity activity, BalancePayParams balancePayParams,
                                    ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().balancePay(PassPayApp.getToken(), balancePayParams).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Paged point details. The params class is MemberPointDetailPoint and is forwarded unchanged.
     */
    public static void getMemberPointDetails(RxAppCompatActivity activity, MemberPointDetailPoint point,
                                             ResponseSubscriber<BaseResponse<BasePageResponse<MemberPointsDetailResponse>>> subscriber) {
        ApiClient.getInstance().getMemberPointsDetailList(PassPayApp.getToken(), point).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Calls getVerifyCodeForRegister with PhoneParams and no token. The phone number is not
     * checked here.
     */
    public static void sendPhoneCode(RxAppCompatActivity activity, PhoneParams phoneParams,
                                     ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().getVerifyCodeForRegister(phoneParams).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Same PhoneParams and no token, but calls the forgotten-password code request.
     */
    public static void getVerifyCodeForForgetPassword(RxAppCompatActivity activity, PhoneParams phoneParams,
                                     ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().getVerifyCodeForForgetPassword(phoneParams).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Registers with RegisterParams and no token. The RegisterResponse arrives on the main thread,
     * and nothing here stores any part of it.
     */
    public static void register(RxAppCompatActivity activity, RegisterParams registerParams,
                                ResponseSubscriber<BaseResponse<RegisterResponse>> subscriber) {
        ApiClient.getInstance().register(registerParams).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Resets the password without a token through resetPassword. resetLoginPassword is the
     * token-carrying change through updateLoginPassword.
     */
    public static void resetPassword(RxAppCompatActivity activity, ResetPasswordParams params,
                                     ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().resetPassword(params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Calls calculateGoodsPoints with GetGoodsPointsParams and returns a boxed Integer.
     * getPointsByGoodsSku asks by a single sku id instead.
     */
    public static void getGoodsPoints(RxAppCompatActivity activity, GetGoodsPointsParams params,
                                      ResponseSubscriber<BaseResponse<Integer>> subscriber) {
        ApiClient.getInstance().calculateGoodsPoints(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Changes the login password with the token, through updateLoginPassword and
     * ResetLoginPassParams.
     */
    public static void resetLoginPassword(RxAppCompatActivity activity, ResetLoginPassParams params,
                                          ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().updateLoginPassword(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Lists set meals with no token and no params. The result is an unpaged List of
     * SetMealResponse.
     */
    public static void getSetMeals(RxAppCompatActivity activity,
                                   ResponseSubscriber<BaseResponse<List<SetMealResponse>>> subscriber) {
        ApiClient.getInstance().getSetMealList().compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Reads set-meal settings with no token and no params, as one GetSetMealSetResponse.
     */
    public static void getSetMealSet(RxAppCompatActivity activity,
                                     ResponseSubscriber<BaseResponse<GetSetMealSetResponse>> subscriber) {
        ApiClient.getInstance().getSetMealSet().compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Always passes the fixed argument 1 to getAppVersion, and callers cannot change it. No token
     * is sent.
     */
    public static void getAppVersion(RxAppCompatActivity activity,
                                     ResponseSubscriber<BaseResponse<GetAppVersionResponse>> subscriber) {
        ApiClient.getInstance().getAppVersion(1).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Checks a payment password with the token. The String payload carries the server's answer.
     */
    public static void checkPaymentPassword(RxAppCompatActivity activity, CheckPaymentPasswordParams params,
                                            ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().checkPaymentPassword(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Integer payload from userIfNeedUpgrade, requested with the token only. Because it is boxed,
     * it can be null.
     */
    public static void userIfNeedUpgrade(RxAppCompatActivity activity,
                                       ResponseSubscriber<BaseResponse<Integer>> subscriber) {
        ApiClient.getInstance().userIfNeedUpgrade(PassPayApp.getToken()).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Token-only request, with the reply as one NextDisRulelPointResponse.
     */
    public static void getNextDisRulePoint(RxAppCompatActivity activity, ResponseSubscriber<BaseResponse<NextDisRulelPointResponse>> subscriber) {
        ApiClient.getInstance().getNextDisRulePoint(PassPayApp.getToken()).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends NFCCheckParams with the token. The String payload carries the result.
     */
    public static void checkNfc(RxAppCompatActivity activity, NFCCheckParams nfc, ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().checkNfc(PassPayApp.getToken(), nfc).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Calls getLogisticsTracesDetail and returns one OrderLogisticsResponse.
     */
    public static void getOrderLogistics(RxAppCompatActivity activity, int id, ResponseSubscriber<BaseResponse<OrderLogisticsResponse>> subscriber) {
        // Takes a bare int id, while getLogisticsList takes a String of shop ids.
        ApiClient.getInstance().getLogisticsTracesDetail(PassPayApp.getToken(), id).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Reads invitation data for InvitationInfoParams, with the token.
     */
    public static void getInvitationInfo(RxAppCompatActivity activity, InvitationInfoParams params, ResponseSubscriber<BaseResponse<InvitationInfoResponse>> subscriber) {
        ApiClient.getInstance().getInvitationInfo(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Binds an invitation relation through bindInviteRelation with BindInviteParams.
     */
    public static void bindInvite(RxAppCompatActivity activity, BindInviteParams params, ResponseSubscriber<BaseResponse<String>> subscriber) {
        ApiClient.getInstance().bindInviteRelation(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Saves upgrade data through saveUserUpgradeInfo and returns a SaveUpgardeResponse, not a
     * plain String.
     */
    public static void saveUpgrade(RxAppCompatActivity activity, SaveUpgradeParams params, ResponseSubscriber<BaseResponse<SaveUpgardeResponse>> subscriber) {
        ApiClient.getInstance().saveUserUpgradeInfo(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Returns a boxed Integer, which can be null.
     */
    public static void getPointsByGoodsSku(RxAppCompatActivity activity, int skuId, ResponseSubscriber<BaseResponse<Integer>> subscriber) {
        // The sku id is passed as an int without any check here.
        ApiClient.getInstance().getPointsByGoodsSku(PassPayApp.getToken(), skuId).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends the whole list of stock checks in one request and receives one Integer for all of
     * them, not one per item. An empty list is passed through unchecked.
     */
    public static void checkGoodsStock(RxAppCompatActivity activity, List<JudgeGoodsStockParams> params, ResponseSubscriber<BaseResponse<Integer>> subscriber) {
        ApiClient.getInstance().judgeGoodsStock(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Calls isCollected with CollectionPrams, whatever the method name suggests. The reply is a
     * single CollectionResponse.
     */
    public static void getCollectionDetail(RxAppCompatActivity activity, CollectionPrams params, ResponseSubscriber<BaseResponse<CollectionResponse>> subscriber) {
        ApiClient.getInstance().isCollected(PassPayApp.getToken(), params).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static void getWhetherBalancePayBySkus(RxAppCompatActivity activity, String skuIds, ResponseSubscriber<BaseResponse<Integer>> subscriber) {
        // Takes the sku ids as a String; the payload is a boxed Integer.
        ApiClient.getInstance().getWhetherBalancePayBySkus(PassPayApp.getToken(), skuIds).compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Uploads one file outside the Rx chain: no lifecycle binding and no token. The caller
     * supplies the whole url, and results come only through the OkHttp Callback, which OkHttp runs
     * on its own background thread. UI work in that callback must be posted to the main thread.
     */
    public static void uploadImage(String url, File file, Callback callback) {

        // Logs the url, then the file name and path. A null file throws at the getName call before
        // any request is built.
        LogHelper.logError("url==" + url);
        LogHelper.logError("file.getName" + file.getName());
        LogHelper.logError("file.getAbsolutePath" + file.getAbsolutePath());

        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);

        // Form-data body with a single part named file. The file's own name is sent as the part's
        // filename.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), body)
                .build();
        // POST to the given url as is. No headers are added beyond those OkHttp sets itself.
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // A new client is built on every call, with a 10 second connect timeout and a 15 second
        // write timeout. The read timeout stays at OkHttp's default.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .build();
        // enqueue returns at once and runs the call asynchronously. Success or failure arrives
        // only through callback, and nothing here keeps the Call for cancelling.
        client.newCall(request).enqueue(callback);
    }

}
