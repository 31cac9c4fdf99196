/*
 * Shows a full-screen bottom dialog where the user picks a product variant in a
 * SkuNoSelectScrollView and a quantity, then buys, confirms or adds to cart. One of the two data
 * constructors copies the standards, skus, price, image, name and stock, and initViews then wires
 * the controls. setListener must be called next: it binds the sku data and preselects the first
 * available sku, and every selection callback and button reaches the listener without a null
 * check. Selection events from the list keep selectedSku, the stock text, the price and the
 * quantity bounds in step, while the buttons read the sku again from the list before reporting it.
 * Static status-bar helpers run each time the dialog is attached to a window.
 */
package com.norletec.andes.widget.noskudialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.widget.MoneyTextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.NoSkuAttribute;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SkuInfo;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.StandarInfo;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

public class SkuDialog extends Dialog{
    private Context context;
    private TextView pointPopView;

    private TextView quantityPopView;
    private TextView addCartButton;
    private View outsideView;
    private ImageButton closeButton;
    private ImageView logoView;
    private TextView titleView;
    private MoneyTextView priceView;
    private SkuNoSelectScrollView skuListView;
    private TextView quantityLabel;
    private TextView quantityView;
    private TextView minusButton;
    private EditText quantityInput;
    private TextView plusButton;
    private TextView buyNowButton;
    /**
     * The sku the list last reported as complete, or null while some attribute has no value. The
     * button handlers overwrite it from skuListView before use, and updateButtonStates enables or
     * disables all quantity controls from it.
     */
    private SkuInfo selectedSku;
    /**
     * 0 shows both add-to-cart and buy-now. Any other value hides add-to-cart and labels the main
     * button as confirm, but only 1 sends that button to onConfirm.
     */
    private int actionType = 0;

    private SkuActionListener listener;

    private List<StandarInfo> standardList;
    private List<SkuInfo> skuList;

    /**
     * Product-level price and stock, shown while no sku is selected. A totalStock of zero or less
     * disables the buy controls when the views are built.
     */
    private double showPrice;
    private String mainImage,goodsName;
    private int totalStock;

    private boolean fromHome;//来自于首页

    private LinearLayout pointSwitchLayout;

    /**
     * Sets up no views. Only the two data constructors run initViews, and every other instance
     * method needs the views it finds.
     */
    public SkuDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    /**
     * The fields are copied before initViews because it reads actionType, goodsName and
     * totalStock.
     */
    public SkuDialog(int actionType, GoodsDetailResponse goodsDetailResponse, @NonNull Context context) {
        this(context, R.style.CommonBottomDialogStyle);

        this.actionType = actionType;
        standardList = goodsDetailResponse.getGoodsStandardList();
        skuList = goodsDetailResponse.getGoodsSkuList();

        showPrice=goodsDetailResponse.getShowPrice();
        mainImage=goodsDetailResponse.getMainImage();
        goodsName=goodsDetailResponse.getGoodsName();
        totalStock=goodsDetailResponse.getTotalStock();
        initViews();

    }

    /**
     * Same as the detail constructor, but fed from a home listing response, and it sets fromHome.
     */
    public SkuDialog(int actionType, HomeGoodsResponse goodsDetailResponse, @NonNull Context context) {
        this(context, R.style.CommonBottomDialogStyle);
        fromHome=true;
        this.actionType = actionType;
        standardList = goodsDetailResponse.getGoodsStandardList();
        skuList = goodsDetailResponse.getGoodsSkuList();

        showPrice=goodsDetailResponse.getShowPrice();
        mainImage=goodsDetailResponse.getMainImage();
        goodsName=goodsDetailResponse.getGoodsName();
        totalStock=goodsDetailResponse.getTotalStock();
        initViews();

    }

    private void initViews() {

        // The content view must be set before any findViewById, which would otherwise return null.
        super.setContentView(R.layout.dialog_product_no_sku);

        outsideView = findViewById(R.id.v_outside);

        pointSwitchLayout = (LinearLayout) findViewById(R.id.ll_switch_point);

        closeButton = (ImageButton) findViewById(R.id.ib_sku_close);
        logoView = (ImageView) findViewById(R.id.iv_sku_logo);
        titleView = (TextView) findViewById(R.id.tv_title);
        priceView = (MoneyTextView) findViewById(R.id.tv_sku_selling_price);
        skuListView = (SkuNoSelectScrollView) findViewById(R.id.scroll_sku_list);
        quantityLabel = (TextView) findViewById(R.id.tv_sku_quantity_label);
        quantityView = (TextView) findViewById(R.id.tv_sku_quantity);
        minusButton = (TextView) findViewById(R.id.btn_sku_quantity_minus);
        quantityInput = (EditText) findViewById(R.id.et_sku_quantity_input);
        plusButton = (TextView) findViewById(R.id.btn_sku_quantity_plus);
        addCartButton = (TextView)findViewById(R.id.tv_add_car);
        buyNowButton = (TextView) findViewById(R.id.tv_buy_now);
        quantityPopView= (TextView) findViewById(R.id.tv_quantity_pop);
        pointPopView= (TextView) findViewById(R.id.tv_switch_point_pop);


        // Tapping the outside strip or the close button dismisses the dialog.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };

        outsideView.setOnClickListener(closeListener);
        closeButton.setOnClickListener(closeListener);

        if(actionType == 0){
            addCartButton.setVisibility(View.VISIBLE);
            buyNowButton.setText(R.string.buy_now);
        }else{
            addCartButton.setVisibility(View.GONE);
            buyNowButton.setText(R.string.sure);
        }

        titleView.setText(goodsName);
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a sku is selected. An empty field counts as 1, and the count
                // never drops below 1: 3 becomes 2, while 1 stays 1. The setText below also fires
                // the watcher, which re-checks the range.
                String quantityStr = quantityInput.getText().toString();

                if(selectedSku==null){

                    return;
                }
                //输入为空时按数量1处理
                if(TextUtils.isEmpty(quantityStr)){

                    quantityInput.setText("1");
                    quantityInput.setSelection(quantityInput.getText().toString().trim().length());
                    quantityStr="1";
                }

                int quantity = Integer.parseInt(quantityStr);
                if (quantity > 1) {
                    quantity -= 1;
                    quantityStr = String.valueOf(quantity);
                    quantityInput.setText(quantityStr);
                    quantityInput.setSelection(quantityStr.length());
                    updateButtonStates(quantity);
                }
            }
        });
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one with no upper check here. The stock cap comes from the watcher, which
                // the setText below fires, and from updateButtonStates, which disables plus once
                // the quantity reaches the sku's stock.
                String quantityStr = quantityInput.getText().toString();
                if(selectedSku==null){
                    return;
                }
                //输入为空时按数量1处理
                if(TextUtils.isEmpty(quantityStr)){
                    quantityInput.setText("1");
                    quantityInput.setSelection(quantityInput.getText().toString().trim().length());
                    quantityStr="1";
                }
                int quantity = Integer.parseInt(quantityStr);
                quantity += 1;
                quantityStr = String.valueOf(quantity);
                quantityInput.setText(quantityStr);
                quantityInput.setSelection(quantityStr.length());
                updateButtonStates(quantity);
            }
        });
        quantityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clamps whatever is typed. Empty text is left alone so the user can clear the
                // field, values below 1 become 1, and any value above 1 becomes 1 when no sku is
                // selected. Text that does not parse as an int, such as a number too long for it,
                // is treated as Integer.MAX_VALUE and so is cut down to stock.
                String quantityStr = quantityInput.getText().toString();
                if(TextUtils.isEmpty(quantityStr))
                    return;

                int quantity;
                try {
                    quantity = Integer.parseInt(quantityStr);
                } catch (NumberFormatException e) {
                    quantity = Integer.MAX_VALUE;
                }

                //检查quantity的范围
                if(quantity <= 1){
                    if(quantity < 1){
                        quantity = 1;
                        quantityInput.setText(String.valueOf(quantity));
                        quantityInput.setSelection(1);
                    }
                    updateButtonStates(quantity);
                } else {

                    if(selectedSku==null){
                        quantity=1;
                        quantityInput.setText(String.valueOf(quantity));
                        quantityInput.setSelection(quantity);
                        updateButtonStates(quantity);
                    }else {
                        // Example: with 5 in stock, typing 12 rewrites the field to 5 and shows
                        // the out-of-stock toast. The rewrite fires this watcher again, and that
                        // pass is in range, so it stops.
                        if (quantity > selectedSku.getGoodsNum()) {
                            quantity = selectedSku.getGoodsNum();
                            quantityInput.setText(String.valueOf(quantity));
                            quantityInput.setSelection(quantityInput.getText().toString().trim().length());
                            ToastUtils.showToast(context, R.string.stock_off);
                        }

                        updateButtonStates(quantity);
                    }
                }

            }
        });

        // Keeps the dialog in step with the list. A complete sku sets selectedSku, the price and
        // the stock text, and a cleared attribute falls back to the product-level values.
        skuListView.setListener(new SkuSelectListener() {
            @Override
            public void onSkuSelected(SkuInfo sku) {
                selectedSku = sku;
                StringBuilder titleBuilder = new StringBuilder();

                for (int i = 0; i < selectedSku.getGoodsSkuValList().size(); i++) {
                    if (i != 0)
                        titleBuilder.append("　");

                    titleBuilder.append("\"" + selectedSku.getGoodsSkuValList().get(i).getStandardValName() + "\"");
                }

                // A typed quantity survives a sku change unless it exceeds the new sku's stock, so
                // 8 typed with 3 in stock becomes 3. An empty or unparseable field becomes 1.
                int quantity ;
                String quantityStr = quantityInput.getText().toString();
                if(!TextUtils.isEmpty(quantityStr)){
                    try {
                        quantity = Integer.parseInt(quantityStr);
                    }catch (Exception e){
                        e.printStackTrace();
                        quantity=1;
                    }
                }else{
                    quantity=1;
                }

                if(quantity>sku.getGoodsNum()){
                    quantity=sku.getGoodsNum();
                }

                quantityInput.setText(String.valueOf(quantity));
                LogHelper.logWarning("onSkuSelected onSkuSelect");
                // The listener gets the clamped quantity, and it is called before the button
                // states and texts below are refreshed.
                listener.onSkuChanged(selectedSku, quantity);

                updateButtonStates(quantity);

                quantityPopView.setText(String.format(getContext().getString(R.string.quantity_select),sku.getGoodsNum()));
                priceView.setMoney(sku.getShowPrice());
            }

            @Override
            public void onAttributeDeselected(NoSkuAttribute attribute) {
                // Clearing any value drops the sku. The quantity controls are then disabled, the
                // price goes back to the product price, and the point hint is hidden.
                selectedSku = null;
                listener.onAttributeDeselected(attribute);
                updateButtonStates(1);

                quantityPopView.setText(String.format(getContext().getString(R.string.quantity_select),totalStock));
                priceView.setMoney(showPrice);
                pointPopView.setText("");
                pointSwitchLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAttributeSelected(NoSkuAttribute attribute) {
                skuListView.getFirstUnelectedAttributeName();
            }


        });
        buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the sku from the list again rather than trusting selectedSku, and names
                // the first attribute without a value when there is no sku.
                selectedSku = skuListView.getSelectedSku();

                if (selectedSku == null) {

                    ToastUtils.showToast(context, String.format(context.getString(R.string.plz_select_),
                            skuListView.getFirstUnelectedAttributeName()));
                    return;
                }


                String quantityStr = quantityInput.getText().toString();
                int quantity;

                if(TextUtils.isEmpty(quantityStr))
                    return;
                quantity = Integer.parseInt(quantityStr);
                // Only a positive count is reported. actionType 1 sends onConfirm and every other
                // type sends onBuyNow, and the dialog closes after reporting.
                if(quantity > 0) {

                    if(actionType == 1){
                        listener.onConfirm(selectedSku, quantity);
                    }else{
                        listener.onBuyNow(selectedSku, quantity);

                    }

                    dismiss();
                }
            }
        });
        addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same checks as the main button, but it always reports through onConfirm.
                selectedSku = skuListView.getSelectedSku();

                //未选择完整sku提示
                if (selectedSku == null) {
                    ToastUtils.showToast(context, String.format(context.getString(R.string.plz_select_),
                            skuListView.getFirstUnelectedAttributeName()));
                    return;
                }

                String quantityStr = quantityInput.getText().toString();
                int quantity;

                if(TextUtils.isEmpty(quantityStr))
                    return;
                quantity = Integer.parseInt(quantityStr);
                if(quantity > 0) {
                    listener.onConfirm(selectedSku,quantity);
                    dismiss();
                }
            }
        });

        this.setCanceledOnTouchOutside(true);

        // Out of stock disables every buy and quantity control. Otherwise updateButtonStates(1)
        // still leaves the quantity controls disabled, because selectedSku is null until
        // setListener selects a sku.
        if(totalStock<=0){
            addCartButton.setEnabled(false);
            buyNowButton.setEnabled(false);
            quantityInput.setText("0");
            minusButton.setEnabled(false);
            plusButton.setEnabled(false);
            quantityInput.setEnabled(false);
        }else{
            buyNowButton.setEnabled(true);
            addCartButton.setEnabled(true);
            updateButtonStates(1);
        }

    }

    /**
     * Repeats the button setup from initViews so the type can change after construction.
     */
    public void setActionType(int actionType){
        this.actionType = actionType;
        if(actionType == 0){
            addCartButton.setVisibility(View.VISIBLE);
            buyNowButton.setText(R.string.buy_now);
        }else{
            addCartButton.setVisibility(View.GONE);
            buyNowButton.setText(R.string.sure);
        }
    }

    /**
     * A positive point count shows the formatted hint row. Zero or less clears the text and hides
     * the row.
     */
    public void setPointHint(int point){
        if(point>0) {
            pointPopView.setText(String.format(getContext().getString(R.string.buy_point), point));
            pointSwitchLayout.setVisibility(View.VISIBLE);
        }else{
            pointPopView.setText("");
            pointSwitchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called after construction: it binds the skus into the list, preselects one and
     * reports it, then sets the quantity controls for a count of 1.
     */
    public void setListener(SkuActionListener listener) {
        this.listener = listener;
        updateSkuData();
        updateButtonStates(1);
    }

    /**
     * bindSkuData already preselects. The repeat call and the read-back of getSelectedSku put the
     * list's choice into selectedSku, and that sku is reported with quantity 1 whatever the field
     * holds.
     */
    private void updateSkuData(){
        skuListView.bindSkuData(skuList,standardList);
        //default select first candidate sku
        skuListView.selectFirstAvailableSku();

        selectedSku=skuListView.getSelectedSku();
        LogHelper.logWarning("updateSkuData onSkuSelect");
        Glide.with(context).load(StringUtils.toAbsoluteUrl(mainImage)).into(logoView);
        priceView.setMoney(showPrice);

        if(selectedSku!=null){
            listener.onSkuChanged(selectedSku, 1);
        }
        updatePriceAndQuantity();
    }

    /**
     * Falls back to the product-level stock and price when no sku is complete.
     */
    private void updatePriceAndQuantity() {
        if(selectedSku==null){

            quantityPopView.setText(String.format(getContext().getString(R.string.quantity_select),totalStock));
            priceView.setMoney(showPrice);

        }else{
            quantityPopView.setText(String.format(getContext().getString(R.string.quantity_select),selectedSku.getGoodsNum()));

            priceView.setMoney(selectedSku.getShowPrice());

        }
    }

    /**
     * Plus is enabled only below the sku's stock and minus only above 1. With 3 in stock, quantity
     * 3 enables minus only; with 1 in stock both stay off. Without a sku all three controls are
     * disabled.
     */
    private void updateButtonStates(int quantity) {
        if(selectedSku==null){
            minusButton.setEnabled(false);
            plusButton.setEnabled(false);
            quantityInput.setEnabled(false);
        }else {
            if (quantity < selectedSku.getGoodsNum()) {
                plusButton.setEnabled(true);
            } else {
                plusButton.setEnabled(false);
            }
            if (quantity > 1) {
                minusButton.setEnabled(true);
            } else {
                minusButton.setEnabled(false);
            }

            quantityInput.setEnabled(true);
        }

    }


    /**
     * The window settings are applied on attach. The keyboard pans the window instead of resizing
     * it, and the dialog fills the screen from the bottom with no decor padding.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window dialogWindow = getWindow();
        //键盘弹起与dialog共存
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        setLightStatusBar(this.getWindow());
    }



    /**
     * From API 19 on, it first tries two reflection helpers that darken status-bar icons, and
     * makes the status bar translucent if either succeeds. If both fail, from API 23 it switches
     * to a transparent status bar that the window draws, with the layout extending under it. Below
     * 19 nothing changes, and on 19 to 22 nothing changes when both helpers fail.
     */
    public static void setLightStatusBar(Window window) {
        if (Build.VERSION.SDK_INT >= 19) {
            boolean result = setMiuiStatusBarDark(window, true);
            if (result) {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                result = setMeizuStatusBarDark(window, true);
                if (result) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                } else if (Build.VERSION.SDK_INT >= 23) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
        }
    }

    /**
     * Reads a bit constant and a flags int from WindowManager.LayoutParams by reflection, sets or
     * clears the bit, and writes the params back. Returns false for a null window or when any
     * reflective step throws, as it does when those fields are absent.
     */
    public static boolean setMeizuStatusBarDark(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(layoutParams);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(layoutParams, value);
                window.setAttributes(layoutParams);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    public static boolean setMiuiStatusBarDark(Window window, boolean darkmode) {
        // Starts as true, so success is reported once the extra-flags call goes through, even if
        // the later visibility step throws. A null window or any failure in the first try gives
        // false.
        boolean result = true;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);// 状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);// 清除黑色字体
                }
            } catch (Exception e) {
                return false;
            }
            try {
                // On API 23 and later it also sets the platform light-status-bar flag, or resets
                // the flags to visible when dark mode is turned off.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (darkmode) {
                        window.getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            } catch (Exception e) {

            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Callbacks the dialog raises. onSkuChanged fires on preselection and on each complete
     * selection. onBuyNow and onConfirm come from the buttons with a positive quantity.
     * onAttributeDeselected fires when a value is cleared.
     */
    public interface SkuActionListener {
        void onSkuChanged(SkuInfo sku, int quantity);
        void onBuyNow(SkuInfo sku, int quantity);
        void onConfirm(SkuInfo sku, int quantity);
        void onAttributeDeselected(NoSkuAttribute noSkuAttribute);
    }

    /**
     * Another listener shape, adapted onto SkuActionListener by the setListener overload below.
     */
    public interface SkuDialogListener {
        void onSkuChanged(SkuInfo sku, int quantity);
        void onConfirm(SkuInfo sku, int quantity);
        void onSkuComplete(SkuInfo sku, int quantity);
        void onSkuCleared(NoSkuAttribute noSkuAttribute);
    }

    /**
     * A chosen sku reaches both onSkuChanged and onSkuComplete; buy-now and add-to-cart both
     * confirm.
     */
    public void setListener(final SkuDialogListener dialogListener) {
        // Goes through the other overload, so registering this listener also binds and preselects
        // the skus.
        setListener(new SkuActionListener() {
            @Override
            public void onSkuChanged(SkuInfo sku, int quantity) {
                dialogListener.onSkuChanged(sku, quantity);
                dialogListener.onSkuComplete(sku, quantity);
            }

            @Override
            public void onBuyNow(SkuInfo sku, int quantity) {
                dialogListener.onConfirm(sku, quantity);
            }

            @Override
            public void onConfirm(SkuInfo sku, int quantity) {
                dialogListener.onConfirm(sku, quantity);
            }

            @Override
            public void onAttributeDeselected(NoSkuAttribute noSkuAttribute) {
                dialogListener.onSkuCleared(noSkuAttribute);
            }
        });
    }

    /**
     * Alias of setActionType.
     */
    public void setType(int type) {
        setActionType(type);
    }

    public int getType() {
        return actionType;
    }

    /**
     * Alias of setPointHint.
     */
    public void setCanGetPoint(int point) {
        setPointHint(point);
    }

    /**
     * Takes the new detail's skus, price, image, name and stock and binds them again.
     */
    public void setGoodsDetail(GoodsDetailResponse goodsDetailResponse) {
        standardList = goodsDetailResponse.getGoodsStandardList();
        skuList = goodsDetailResponse.getGoodsSkuList();
        showPrice = goodsDetailResponse.getShowPrice();
        mainImage = goodsDetailResponse.getMainImage();
        goodsName = goodsDetailResponse.getGoodsName();
        totalStock = goodsDetailResponse.getTotalStock();
        titleView.setText(goodsName);
        // Stock decides whether the buy buttons and quantity controls work, and the quantity field
        // is reset before the skus are bound again.
        boolean inStock = totalStock > 0;
        addCartButton.setEnabled(inStock);
        buyNowButton.setEnabled(inStock);
        quantityInput.setText(inStock ? "1" : "0");
        // Calls the listener when a sku is preselected, so setListener must already have run.
        updateSkuData();
        if(inStock){
            updateButtonStates(1);
        }else{
            minusButton.setEnabled(false);
            plusButton.setEnabled(false);
            quantityInput.setEnabled(false);
        }
    }

}
