/*
 * Helpers for the order tests: login puts a login straight into PassPayApp without the login
 * screen, call and order post JSON to rule.server with that login's token, and row, confirmDialog
 * and money read or tap the screens. login must run before call, because the token comes from the
 * login it stores.
 */
package com.norletec.andes.main.order;

import android.support.v7.widget.RecyclerView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norletec.andes.R;
import com.norletec.andes.ServerRule;
import com.norletec.andes.base.PassPayApp;

import org.robolectric.shadows.ShadowLooper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.LoginResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;

/** Test support: a signed-in buyer, calls made straight to the server replacement, and reading lists. */
public class Buyer {
    public static void login(ServerRule rule, String phone) {
        // The token is the one the server issues for this phone, and the user id is its record's
        // id, so direct requests and the screens see the same user.
        LoginResponse login = new LoginResponse();
        login.setToken(rule.server.tokenFor(phone));
        login.setPhone(phone);
        login.setUserId(rule.server.user(phone).get("id").getAsInt());
        PassPayApp.getInstance().loginResponse = login;
        PassPayApp.getInstance().loggedIn = true;
    }

    /** Posts JSON to the server as the signed-in buyer and returns the answer's data. */
    public static JsonObject call(ServerRule rule, String path, String json) throws Exception {
        // The token is sent as a query parameter read from PassPayApp, so the request goes out as
        // whichever user login stored last.
        Request request = new Request.Builder().url(rule.server.baseUrl() + path + "?token=" + PassPayApp.getToken())
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        JsonObject answer = new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
        // Any status other than "1" fails the test, with the whole answer as the message.
        if (!"1".equals(answer.get("status").getAsString())) throw new AssertionError(answer.toString());
        // An answer whose data is not an object, such as a list or a plain value, is returned
        // whole.
        return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : answer;
    }

    /** Creates an unpaid order in shop 1 (default address, first delivery method) for the given goods/sku. */
    public static JsonObject order(ServerRule rule, int goodsId, int skuId, int shopId, int logisticsId) throws Exception {
        // One order in a one-element array, buying one unit of the given sku with receipt address
        // 1 and the given delivery method.
        return call(rule, "shop/order/addOrder", "[{shopId:" + shopId + ",receiptAddressId:1,logisticsId:" + logisticsId + ",shopCartIds:'',orderDetailList:[{goodsId:"
                + goodsId + ",skuId:" + skuId + ",goodsNum:1}]}]");
    }

    /** Lays the list out and returns the view of the given adapter row. */
    public static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        // The width is exactly 1080 and the height at most 20000, which lets the lists here lay
        // out every row; a row left out of the layout has no view holder, and the lookup below
        // then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the button of the open circle dialog that reads "确定". */
    public static void confirmDialog(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("circleDialog");
        // Searches the dialog's whole window for a text view that reads the sure string and clicks
        // it.
        click(dialog.getDialog().getWindow().getDecorView(), activity.getString(R.string.sure));
        ShadowLooper.idleMainLooper();
    }

    private static boolean click(View view, String text) {
        // Depth-first; clicks the first text view whose text matches exactly and stops there,
        // returning performClick's result, or false when nothing matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    public static String money(View view, double amount) {
        // Formats the amount with formatMoney and the price_ resource, so tests compare screen
        // text against the app's own formatting.
        return view.getContext().getString(R.string.price_, StringUtils.formatMoney(amount, true, true));
    }
}
