package com.norletec.andes.api;

import android.app.Activity;

import com.norletec.andes.net.ResponseSubscriber;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;

/**
 * ResponseSubscriber for the ApiClient calls. The flag given last tells whether the screen wants
 * dialogs and screens opened from this answer.
 */
public abstract class ApiCallback<T extends BaseResponse> extends ResponseSubscriber<T> {
    private Activity activity;
    private boolean active = true;

    public ApiCallback(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public ApiCallback(Activity activity, int code) {
        super(activity, code);
        this.activity = activity;
    }

    public ApiCallback(Activity activity, boolean loading) {
        super(activity, loading);
        this.activity = activity;
    }

    public ApiCallback(Activity activity, boolean loading, boolean active) {
        super(activity, loading);
        this.activity = activity;
        this.active = active;
    }

    public boolean isContextActive() {
        return active && !activity.isFinishing();
    }
}
