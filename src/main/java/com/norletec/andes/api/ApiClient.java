/*
 * Forwards each screen's request either to the shared ApiService, passing the returned Observable
 * through call, or to the ShopApi method that already covers it, passing the same callback. Twelve
 * of the direct requests read PassPayApp.getToken() and send it as the first argument, and seven
 * send no token. Callbacks must be ApiCallback instances typed to the matching BaseResponse, and
 * every wrapper returns at once because the result arrives later through that callback.
 */
package com.norletec.andes.api;

import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.net.ShopApi;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import singapore.alpha.wzb.tlibrary.net.api.ApiService;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.AddNewCard;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.BasePageParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.BuyGoodBean;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.EditCard;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetGoodsCommentListParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GroupList;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.IdParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.JudgeGoodsStockParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.MaterialList;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.MeetingAddOrderParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.MemberPointDetailPoint;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.ShareDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.WelfareBuyBean;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ActivityResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.AssembleInfo;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.AssembleList;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.CommendListResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GetCommentStaticResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MeetingAddOrderResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MeetingDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MeetingOrderDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MemberAccountResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MemberPointsDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ShareGoodsDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SignBean;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ViewPersonInfoResponse;

/**
 * Static wrappers like ShopApi: each request is bound to the activity's lifecycle, runs in the
 * background and delivers its result to the callback on the main thread. Requests that ShopApi
 * already wraps are handed to it.
 */
public class ApiClient {

    /**
     * The library's client is named in full because it has the same simple name as this class; its
     * getInstance supplies the ApiService that every direct request uses.
     */
    private static ApiService api() {
        return singapore.alpha.wzb.tlibrary.net.api.ApiClient.getInstance();
    }

    /**
     * The callback is the subscriber, so its success and error handlers receive whatever the
     * pipeline emits; subscribing here is what starts the request.
     */
    private static <T extends BaseResponse> void call(BaseActivity context, Observable<T> observable, ApiCallback<T> callback) {
        // RxLifecycle's bindToLifecycle ends the stream at the lifecycle event opposite to the one
        // in which it subscribed, e.g. onDestroy for a call made in onCreate. observeOn comes
        // before subscribe so that the callback runs on the main thread.
        observable.compose(context.<T>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public static void addMeetingOrder(BaseActivity context, MeetingAddOrderParams params, ApiCallback<BaseResponse<MeetingAddOrderResponse>> callback) {
        // Sends the token and the order parameters; the data comes back as a
        // MeetingAddOrderResponse.
        call(context, api().addMeetingOrder(PassPayApp.getToken(), params), callback);
    }

    public static void addNewCard(BaseActivity context, AddNewCard params, ApiCallback<BaseResponse<Integer>> callback) {
        // Sends the token and the card fields; the data comes back as an Integer.
        call(context, api().addNewCard(PassPayApp.getToken(), params), callback);
    }

    public static void deleteGroup(BaseActivity context, IdParams params, ApiCallback<BaseResponse<Integer>> callback) {
        // Sends the token and the group id wrapped in IdParams.
        call(context, api().deleteGroup(PassPayApp.getToken(), params), callback);
    }

    public static void editCard(BaseActivity context, EditCard params, ApiCallback<BaseResponse<Integer>> callback) {
        // Has the same shape as addNewCard, with EditCard in place of AddNewCard.
        call(context, api().editCard(PassPayApp.getToken(), params), callback);
    }

    public static void getActivityInfo(BaseActivity context, IdParams params, ApiCallback<BaseResponse<ActivityResponse>> callback) {
        // Sends no token, only the id parameters.
        call(context, api().getActivityInfo(params), callback);
    }

    public static void getAssembleInfo(BaseActivity context, int groupId, int orderId, ApiCallback<BaseResponse<AssembleInfo>> callback) {
        // Sends the token and both ids as plain ints rather than as a params object.
        call(context, api().getAssembleInfo(PassPayApp.getToken(), groupId, orderId), callback);
    }

    public static void getAssembleList(BaseActivity context, int type, ApiCallback<BaseResponse<AssembleList>> callback) {
        // Sends no token; type is the only argument.
        call(context, api().getAssembleList(type), callback);
    }

    public static void getCommentStatic(BaseActivity context, int goodsId, ApiCallback<BaseResponse<GetCommentStaticResponse>> callback) {
        // Handed to ShopApi.getCommentStatistics, whose name differs from this wrapper's.
        ShopApi.getCommentStatistics(context, goodsId, callback);
    }

    public static void getGoodsCommentList(BaseActivity context, GetGoodsCommentListParams params, ApiCallback<BaseResponse<BasePageResponse<CommendListResponse>>> callback) {
        // Handed to ShopApi.getGoodsComments; the result is a BasePageResponse of comments.
        ShopApi.getGoodsComments(context, params, callback);
    }

    public static void getGoodsDetail(BaseActivity context, IdParams params, ApiCallback<BaseResponse<GoodsDetailResponse>> callback) {
        // Handed to ShopApi.getGoodsDetail unchanged.
        ShopApi.getGoodsDetail(context, params, callback);
    }

    public static void getGroupList(BaseActivity context, ApiCallback<BaseResponse<List<GroupList>>> callback) {
        // The token is the only argument.
        call(context, api().getGroupList(PassPayApp.getToken()), callback);
    }

    public static void getMaterialList(BaseActivity context, IdParams params, ApiCallback<BaseResponse<MaterialList>> callback) {
        // Sends no token, only the id parameters.
        call(context, api().getMaterialList(params), callback);
    }

    public static void getMeetingDetail(BaseActivity context, int meetingId, ApiCallback<BaseResponse<MeetingDetailResponse>> callback) {
        // Sends no token; the meeting id is the only argument.
        call(context, api().getMeetingDetail(meetingId), callback);
    }

    /**
     * Type 1: the meetings on sale; type 2: the meetings of the user's paid ticket orders, with orderId.
     */
    public static void getMeetingList(BaseActivity context, int type, ApiCallback<BaseResponse<List<MeetingDetailResponse>>> callback) {
        // Sends the token and the type.
        call(context, api().getMeetingList(PassPayApp.getToken(), type), callback);
    }

    public static void getMeetingOrderDetail(BaseActivity context, int orderId, ApiCallback<BaseResponse<MeetingOrderDetailResponse>> callback) {
        // Sends the token and the order id.
        call(context, api().getMeetingOrderDetail(PassPayApp.getToken(), orderId), callback);
    }

    public static void getMemberAccount(BaseActivity context, ApiCallback<BaseResponse<MemberAccountResponse>> callback) {
        // Handed to ShopApi.getMemberAccount with no extra arguments.
        ShopApi.getMemberAccount(context, callback);
    }

    public static void getMemberPointDetails(BaseActivity context, MemberPointDetailPoint point, ApiCallback<BaseResponse<BasePageResponse<MemberPointsDetailResponse>>> callback) {
        // Handed to ShopApi.getMemberPointDetails; the result is a BasePageResponse.
        ShopApi.getMemberPointDetails(context, point, callback);
    }

    /**
     * The signed-in user's own information.
     */
    public static void getPersonInfo(BaseActivity context, ApiCallback<BaseResponse<ViewPersonInfoResponse>> callback) {
        // Takes the user id from PassPayApp's loginResponse, so a login response must already be
        // stored when this is called.
        ShopApi.getPersonInfo(context, new IdParams(PassPayApp.getInstance().loginResponse.getUserId()), callback);
    }

    public static void getShareDetail(BaseActivity context, int showType, ApiCallback<BaseResponse<ShareDetailResponse>> callback) {
        // Sends no token; showType is the only argument.
        call(context, api().getShareDetail(showType), callback);
    }

    public static void getShareGoodsList(BaseActivity context, BasePageParams params, ApiCallback<BaseResponse<BasePageResponse<ShareGoodsDetailResponse>>> callback) {
        // Sends the token and the paging params; the result is a BasePageResponse.
        call(context, api().getShareGoodsList(PassPayApp.getToken(), params), callback);
    }

    public static void getSignInfo(BaseActivity context, ApiCallback<BaseResponse<SignBean>> callback) {
        // The token is the only argument.
        call(context, api().getSignInfo(PassPayApp.getToken()), callback);
    }

    public static void getSkuCanGetPoint(BaseActivity context, int skuId, int type, ApiCallback<BaseResponse<Integer>> callback) {
        // Sends the token, the sku id and the type, in that order.
        call(context, api().getSkuCanGetPoint(PassPayApp.getToken(), skuId, type), callback);
    }

    public static void getWelfareGoods(BaseActivity context, ApiCallback<BaseResponse<List<BuyGoodBean>>> callback) {
        // Sends no token and no parameters.
        call(context, api().getWelfareGoods(), callback);
    }

    public static void getWelfareGoodsList(BaseActivity context, int type, ApiCallback<BaseResponse<List<WelfareBuyBean>>> callback) {
        // Sends no token; type is the only argument.
        call(context, api().getWelfareGoodsList(type), callback);
    }

    public static void judgeGoodsStock(BaseActivity context, List<JudgeGoodsStockParams> params, ApiCallback<BaseResponse<Integer>> callback) {
        // Handed to ShopApi.checkGoodsStock, with the whole list of stock entries passed at once.
        ShopApi.checkGoodsStock(context, params, callback);
    }

    public static void receiveBean(BaseActivity context, int rewardType, ApiCallback<BaseResponse<Integer>> callback) {
        // Sends the token and the rewardType.
        call(context, api().receiveBean(PassPayApp.getToken(), rewardType), callback);
    }
}
