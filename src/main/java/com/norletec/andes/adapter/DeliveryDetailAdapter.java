/*
 * Lays out a logistics trace as a vertical timeline. Each LogisticsTracesDetailResponse gets a
 * date, a time, a state marker, dashed connectors and its station text. Binding chooses the
 * marker, the connector visibility and the card background from the row's place in the list, then
 * passes the station text through linkPhoneNumbers. Phone numbers found there become tappable
 * spans. A tap opens showPhoneDialog: its first choice goes to callNumber, which asks for the call
 * permission before dialing, and its other choice copies the number to the clipboard.
 */
package com.norletec.andes.adapter;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.widget.DashView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.LogisticsTracesDetailResponse;
import singapore.alpha.wzb.tlibrary.util.DateUtils;
import singapore.alpha.wzb.tlibrary.util.PermissionUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;
import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;

public class DeliveryDetailAdapter extends ItemClickAdapter {

    /**
     * This activity is passed to the permission helper, the settings dialog, the CircleDialog
     * builder and the clipboard lookup, and it supplies the colors and dimensions used in binding.
     */
    private BaseActivity activity;

    public DeliveryDetailAdapter(BaseActivity activity, List<LogisticsTracesDetailResponse> traces) {
        this.activity = activity;
        // The list is read on every bind and count, so it must not be null.
        this.items = traces;
    }

    public static class DeliveryDetailHolder extends CachedViewHolder {
        private LinearLayout content = getView(R.id.ll_content);
        private TextView date = getView(R.id.tv_date);
        private TextView time = getView(R.id.tv_time);
        private DashView topDash = getView(R.id.dv_top);
        private ImageView stateIcon = getView(R.id.img_state);
        private DashView bottomDash = getView(R.id.dv_bottom);
        private TextView info = getView(R.id.tv_info);
        private TextView stateText = getView(R.id.tv_state);

        private DeliveryDetailHolder(View view) {
            super(view);
        }
    }

    public List<LogisticsTracesDetailResponse> items = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindListeners((CachedViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public DeliveryDetailHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_delivery_detail_list, parent, false);
        return new DeliveryDetailHolder(view);
    }

    @Override
    public void bindListeners(final CachedViewHolder holder, final int position) {
        super.bindListeners(holder, position);
        final DeliveryDetailHolder h = (DeliveryDetailHolder) holder;
        final LogisticsTracesDetailResponse response = items.get(position);

        // These two resets come first because a recycled holder may come from the top row, which
        // hides the icon and shows the state text instead.
        h.stateText.setVisibility(View.GONE);
        h.stateIcon.setVisibility(View.VISIBLE);

        // A single trace has no neighbours, so both connectors are hidden, and it uses the start
        // icon with the title background.
        if (items.size() == 1){ //表示起点
            h.topDash.setVisibility(View.INVISIBLE);
            h.bottomDash.setVisibility(View.INVISIBLE);
            h.stateIcon.setImageResource(R.drawable.delivery_start);
            h.content.setBackgroundResource(R.drawable.shape_delivery_title_bg);
        }else {
            // The top row replaces its icon with the state text and has a connector only below it.
            if (position == 0){
                h.topDash.setVisibility(View.INVISIBLE);
                h.bottomDash.setVisibility(View.VISIBLE);
                h.stateIcon.setVisibility(View.GONE);
                h.stateText.setVisibility(View.VISIBLE);
                h.content.setBackgroundResource(R.drawable.shape_delivery_list_top);
            }else if (position == items.size() - 1){ //表示起点
                h.topDash.setVisibility(View.VISIBLE);
                h.bottomDash.setVisibility(View.INVISIBLE);
                h.stateIcon.setImageResource(R.drawable.delivery_start);
                h.content.setBackgroundResource(R.drawable.shape_delivery_list_bottom);
            }else {
                h.topDash.setVisibility(View.VISIBLE);
                h.bottomDash.setVisibility(View.VISIBLE);
                h.stateIcon.setImageResource(R.drawable.delivery_go);
                h.content.setBackgroundColor(activity.getResources().getColor(R.color.white));
            }
        }

        // The date and the time are both formatted from the same accept time.
        h.date.setText(DateUtils.formatMonthDay(response.getAcceptTime()));
        h.time.setText(DateUtils.formatTime(response.getAcceptTime()));

        linkPhoneNumbers(response.getAcceptStation(), h.info);

        // The margin is set in both cases so a holder that was once the last row does not keep the
        // extra space at another position.
        if (position == items.size() - 1) {
            ((ViewGroup.MarginLayoutParams) h.content.getLayoutParams()).bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.d_20);
        }else {
            ((ViewGroup.MarginLayoutParams) h.content.getLayoutParams()).bottomMargin = 0;
        }
    }

    /**
     * Finds phone-like runs in the text and sets a ClickableSpan over each one, so a tap reaches
     * showPhoneDialog. The LinkMovementMethod must be set on the TextView for the spans to receive
     * clicks.
     */
    private void linkPhoneNumbers(String content, final TextView tv) {

        tv.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString spanStr = new SpannableString(content);

        // The pattern matches three or four digits, a hyphen and seven or eight digits, or else an
        // unbroken run of 11 to 20 digits. For "Call 021-12345678 now", the match is
        // "021-12345678", spanning indexes 5 to 17.
        String phoneRule = "\\d{3}-\\d{8}|\\d{3}-\\d{7}|\\d{4}-\\d{8}|\\d{4}-\\d{7}|\\d{11,20}";
        Pattern phonePattern = Pattern.compile(phoneRule);
        Matcher phoneMatcher = phonePattern.matcher(content);

        // Each search resumes at the end of the previous match, so matches never overlap.
        int start = 0;
        String findText;
        while (phoneMatcher.find(start)) {
            //拿到匹配字符串
            findText = phoneMatcher.group();
            //修改起始位置
            start = phoneMatcher.end();
            // Each span captures its own final copy of the matched text, because findText is
            // reassigned on the next pass through the loop.
            final String tempStr = findText;
            //为匹配的区域添加clickableSpan
            spanStr.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Matched numbers are drawn in the phone_link color.
                    ds.setColor(activity.getResources().getColor(R.color.phone_link));    // 设置文本颜色
                    // 去除下划线
                    ds.setUnderlineText(false);  // 设置下划线
                }

                @Override
                public void onClick(View widget) {
                    String phoneStr = tempStr;
                    LogHelper.logWarning("onClick findText==" + phoneStr);
                    showPhoneDialog(phoneStr);
                }
            }, phoneMatcher.start(), phoneMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The loop stops once a match ends exactly at the end of the text, since nothing
            // remains to search.
            if (start >= content.length()) {
                break;
            }
        }

        tv.setText(spanStr);
    }

    /**
     * Requests the call permission through PermissionUtils and dials only from the success
     * callback, never directly.
     */
    private void callNumber(final String phoneStr) {
        PermissionUtils.requestCallPhonePermission(activity,
                new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        // 权限申请成功回调。
                        if (requestCode == 600
                                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                                == PackageManager.PERMISSION_GRANTED) {
                            // This runs only when the request code is 600 and a fresh check
                            // confirms CALL_PHONE is granted. ACTION_CALL places the call directly
                            // rather than opening the dialer.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneStr));
                            activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // 权限申请失败回调。
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                            // When the denial is permanent, a settings dialog with request code
                            // 300 is shown; any other denial ends without a message.
                            AndPermission.defaultSettingDialog(activity,
                                    300).show();
                        }
                    }
                });
    }

    private void showPhoneDialog(final String phoneStr) {
        // The choices come from the delivery_phone array: index 0 dials the number, and any other
        // index copies it.
        final String[] ways = activity.getResources().getStringArray(R.array.delivery_phone);
        new CircleDialog.Builder(activity)
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(final DialogParams p) {
                        p.animStyle = R.style.dialogWindowAnim;  //启用动画
                    }
                })
                .configItems(new ConfigItems() {
                    @Override
                    public void onConfig(ItemsParams params) {
                        params.textColor = activity.getResources().getColor(R.color.text_66);
                    }
                })
                .setItems(ways, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        if (position == 0)
                            callNumber(phoneStr);
                        else {
                            // A plain-text clip labelled phoneStr replaces the current primary
                            // clip, and a toast then confirms the copy.
                            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("phoneStr", phoneStr);
                            cm.setPrimaryClip(clipData);
                            ToastUtils.showToast(activity, activity.getString(R.string.copy_success));
                        }

                    }
                })
                .setTitle(phoneStr)
                .setNegative(activity.getResources().getString(R.string.cancel), null)
                .configNegative(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        // The cancel button text uses the same phone_link color as the number
                        // links.
                        params.textColor = activity.getResources().getColor(R.color.phone_link);
                    }
                })
                .show();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
