/*
 * Observes a stream of network responses as an RxJava Observer, wraps the request in a loading
 * dialog and turns every outcome into user feedback. Each constructor builds the dialog and shows
 * it at once unless a loading flag is false; only onComplete and onError dismiss it. Each emitted
 * response goes through handleResponse: a status of "1" reaches the subclass's onSuccess, and any
 * other status goes to showFailure. showFailure either ends the session for "9997" or toasts the
 * server's message. Thrown errors are mapped by exception type to an ErrorType and shown as a
 * localized toast, and onFinish is a hook run on both terminal paths.
 */
package com.norletec.andes.net;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.norletec.andes.R;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.LogoutEvent;
import com.norletec.andes.main.login.LoginActivity;
import com.norletec.andes.util.AppPrefs.LoginPrefs;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.dialog.LoadingDialog;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

/**
 * subscriber for net response.
 */
public abstract class ResponseSubscriber<T extends BaseResponse> implements Observer<T> {

    /**
     * Context for the dialog, the toasts and the login redirect, held for the subscriber's
     * lifetime.
     */
    private Activity     activity;
    private LoadingDialog loadingDialog;
    /**
     * Stored only for getCode; constructors that take no code leave it 0, and those without a tag
     * leave tag null.
     */
    private int          code;
    private boolean      loading = false;
    private String       tag;

    /**
     * The constructors without a loading flag always show the dialog as soon as they run, before
     * any subscription.
     */
    public ResponseSubscriber(Activity activity) {
        this.activity = activity;
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
    }

    public ResponseSubscriber(Activity activity, int code) {
        this.activity = activity;
        this.code = code;
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
    }

    /**
     * With loading false the dialog is still created, so dismissLoading later calls dismiss on a
     * dialog that was never shown.
     */
    public ResponseSubscriber(Activity activity, int code, boolean loading) {
        this.activity = activity;
        this.code = code;
        loadingDialog = new LoadingDialog(activity);
        if (loading) {
            loadingDialog.show();
        }
    }

    public ResponseSubscriber(Activity activity, boolean loading) {
        this.activity = activity;
        loadingDialog = new LoadingDialog(activity);
        if (loading) {
            loadingDialog.show();
        }
    }

    public ResponseSubscriber(Activity activity, boolean loading, String tag) {
        this.activity = activity;
        this.tag = tag;
        loadingDialog = new LoadingDialog(activity);
        if (loading) {
            loadingDialog.show();
        }
    }

    public String getTag() {
        return tag;
    }

    public int getCode() {
        return code;
    }

    public abstract void onSuccess(T t);

    public void onFinish() {
    }

    /**
     * TextUtils.equals treats a null status as unequal, so a status of null or "9997" goes to
     * showFailure; only an exact "1" reaches onSuccess.
     */
    public void handleResponse(T t) {
        if (TextUtils.equals(t.getStatus(), StatusCode.SUCCESS.getCode())) {
            onSuccess(t);
        } else {
            showFailure(t);
        }
    }

    @Override
    public void onNext(T t) {
        // The dialog stays up after onNext; only onComplete or onError closes it.
        handleResponse(t);
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable e) {
        LogHelper.logError("Retrofit --e==" + e.getMessage());
        LogHelper.logError("Retrofit --e==" + e.getLocalizedMessage());
        onFinish();
        dismissLoading();
        // With null, showFailure returns without acting, so the only feedback for a thrown error
        // is the toast chosen below.
        showFailure(null);
        // Checked in order. SocketTimeoutException extends InterruptedIOException and so maps to
        // CONNECT_TIMEOUT, while any type not listed falls through to UNKNOWN_ERROR.
        if (e instanceof HttpException) {
            showErrorToast(ErrorType.BAD_NETWORK);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            showErrorToast(ErrorType.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            showErrorToast(ErrorType.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            showErrorToast(ErrorType.PARSE_ERROR);
        } else {
            showErrorToast(ErrorType.UNKNOWN_ERROR);
        }
    }

    @Override
    public void onComplete() {
        // On normal termination, as in onError, this is where the dialog closes and onFinish runs.
        dismissLoading();
        onFinish();
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    public void showFailure(T t) {
        if (t != null) {
            String msg = t.getMsg();
            if (TextUtils.equals(t.getStatus(), StatusCode.USER_UNLOGIN.getCode())) {
                PassPayApp app = PassPayApp.getInstance();
                // The loggedIn guard makes the logout run once: later "9997" responses find it
                // false and do nothing, so several failing requests don't open LoginActivity
                // repeatedly.
                if (app.loggedIn) {
                    app.loggedIn = false;
                    app.loginResponse = null;
                    LoginPrefs.setLoggedIn(activity, false);
                    LoginPrefs.saveLoginUser(app);
                    EventBus.getDefault().post(new LogoutEvent());
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
            } else {
                // Any other non-success status shows the server-supplied message as a toast.
                ToastUtils.showToast(activity, msg);

            }
        }
    }

    public void showErrorToast(ErrorType errorType) {
        // Each ErrorType maps to one short string resource; default also covers UNKNOWN_ERROR.
        switch (errorType) {
            case CONNECT_ERROR:
                ToastUtils.showToast(activity, R.string.connect_error, Toast.LENGTH_SHORT);
                break;
            case CONNECT_TIMEOUT:
                ToastUtils.showToast(activity, R.string.connect_timeout, Toast.LENGTH_SHORT);
                break;
            case BAD_NETWORK:
                ToastUtils.showToast(activity, R.string.bad_network, Toast.LENGTH_SHORT);
                break;
            case PARSE_ERROR:
                ToastUtils.showToast(activity, R.string.parse_error, Toast.LENGTH_SHORT);
                break;
            case UNKNOWN_ERROR:
            default:
                ToastUtils.showToast(activity, R.string.unknown_error, Toast.LENGTH_SHORT);
                break;
        }
    }

    public enum ErrorType {
        PARSE_ERROR, BAD_NETWORK, CONNECT_ERROR, CONNECT_TIMEOUT, UNKNOWN_ERROR,
    }

    /**
     * Server status codes, compared as strings with BaseResponse.getStatus(); only SUCCESS and
     * USER_UNLOGIN change behaviour in this class.
     */
    public enum StatusCode {
        SUCCESS("1", "成功"),
        FAIL("0", "失败"),
        PARAM_EMPTY("9901", "参数为空"),
        DAO_ERROR("9902", "数据库操作失败"),
        USER_NOT_EXIST("9903", "用户不存在"),
        USER_PASSWORD_ERROR("9904", "用户密码错误"),
        USER_EXIST("9905", "用户已经存在"),
        PASSWORD_INCONSIST("9906", "密码不一致"),
        VERIFY_CODE_ERROR("9907", "验证码错误"),
        VERIFY_CODE_SEND_OUT_MAX_NUMBER("9908", "验证码发送超过当天最大次数"),
        VERIFY_CODE_NOT_EXIST("9909", "不存在可用的验证码"),
        PARAM_UNDEFINE("9910", "参数未定义"),
        PARAM_ERROR_REGION_PUT("9911", "解析区域投放参数错误"),
        PARAM_INVALID("9912", "参数不合法"),
        USER_NO_PERMISSIONS("9913", "用户无权限"),
        INVITATIONCODE_USER_NOT_EXIST("9914", "邀请码对应用户不存在"),
        INVITATIONCODE_USER_NOT_PARENT("9915", "邀请码对应用户不是同一个上级"),
        NOT_PERMISSIONS("9916", "没有权限"),
        IN_USE("9917", "使用中，不能删除"),
        PARAM_CHECK_ERROR("9995", "参数检查错误"),
        USER_UNAUTH("9996", "用户微信未授权"),
        USER_UNLOGIN("9997", "用户未登录"),
        QUERY_EMPTY("9998", "查询结果为空"),
        FILE_TOO_BIG("9920", "文件超过5M"),
        UNKNOW("9999", "未知异常");

        private String code;
        private String message;

        StatusCode(String code, String message) {
            this.message = message;
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }


}
