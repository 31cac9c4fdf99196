/*
 * Robolectric tests for SkuDialog, built from goods JSON that Gson parses leniently, so unquoted
 * names and single quotes are accepted. Each test opens the dialog on a themed plain Activity and
 * clicks value chips, the quantity field and the buy or cart buttons. It checks the listener
 * calls, recorded in order as text such as "changed 101 x1", along with the chips' selected and
 * enabled states, the quantity text and the latest toast.
 */
package com.norletec.andes.widget.noskudialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.norletec.andes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.NoSkuAttribute;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SkuInfo;

/** The SKU picker: default SKU, values without stock, the stock limit on the quantity, buying, and goods without standards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkuDialogTest {
    /** Colour 红/蓝 and size S/M; 红+M has no stock. */
    private static final String GOODS = "{goodsName:'T恤',totalStock:10,"
            + "goodsStandardList:[{id:1,standardName:'颜色',goodsStandarValList:[{id:11,standardId:1,standardValName:'红'},{id:12,standardId:1,standardValName:'蓝'}]},"
            + "{id:2,standardName:'尺码',goodsStandarValList:[{id:21,standardId:2,standardValName:'S'},{id:22,standardId:2,standardValName:'M'}]}],"
            + "goodsSkuList:[" + sku(101, 5, 11, 21) + "," + sku(102, 0, 11, 22) + "," + sku(103, 3, 12, 21) + "]}";

    /**
     * Every dialog opened in a test reports into this one list, so a second open in the same test
     * adds to the same calls.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private SkuDialog dialog;

    /**
     * Each SKU has one value per standard: standard 1 takes a colour id (11 红, 12 蓝) and standard
     * 2 takes a size id (21 S, 22 M).
     */
    private static String sku(int id, int stock, int colour, int size) {
        return "{id:" + id + ",goodsNum:" + stock + ",goodsPrice:9.9,goodsSkuValList:[{standardId:1,standardValId:" + colour
                + "},{standardId:2,standardValId:" + size + "}]}";
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
    }

    private void open(String goodsJson) {
        dialog = new SkuDialog(0, new Gson().fromJson(goodsJson, GoodsDetailResponse.class), activity);
        // The listener is set before show(), so the first "changed" call that the dialog makes
        // while showing is recorded.
        dialog.setListener(new SkuDialog.SkuActionListener() {
            @Override
            public void onSkuChanged(SkuInfo sku, int quantity) {
                calls.add("changed " + sku.getId() + " x" + quantity);
            }

            @Override
            public void onBuyNow(SkuInfo sku, int quantity) {
                calls.add("buy " + sku.getId() + " x" + quantity);
            }

            @Override
            public void onConfirm(SkuInfo sku, int quantity) {
                calls.add("cart " + sku.getId() + " x" + quantity);
            }

            @Override
            public void onAttributeDeselected(NoSkuAttribute attribute) {
                calls.add("deselected " + attribute.getKey().getStandardName());
            }
        });
        dialog.show();
    }

    /** The value chip of a standard row, in the order the goods lists them. */
    private View chip(int row, int value) {
        // Child 0 of the scroll view holds one row per standard, and child 1 of each row holds its
        // chips, so this helper depends on that layout order.
        ViewGroup rows = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.scroll_sku_list)).getChildAt(0);
        return ((ViewGroup) ((ViewGroup) rows.getChildAt(row)).getChildAt(1)).getChildAt(value);
    }

    private EditText quantity() {
        return (EditText) dialog.findViewById(R.id.et_sku_quantity_input);
    }

    @Test
    public void firstSkuInStockIsChosenAndItsStockLimitsTheQuantity() {
        // 101 is the first SKU with stock, so 红 and S start selected.
        open(GOODS);
        assertEquals("[changed 101 x1]", calls.toString());
        assertTrue(chip(0, 0).isSelected());
        assertTrue(chip(1, 0).isSelected());
        // 红+M has no stock, so M cannot be picked while 红 is chosen.
        assertFalse(chip(1, 1).isEnabled());

        quantity().setText("9");
        assertEquals("5", quantity().getText().toString());
        // 99999999999 is over the int maximum of 2147483647, yet the field still stops at 101's
        // stock of 5, the plus button turns off and the stock_off toast shows.
        quantity().setText("99999999999");
        assertEquals("a number too long for an int stops at the stock too", "5", quantity().getText().toString());
        assertFalse(dialog.findViewById(R.id.btn_sku_quantity_plus).isEnabled());
        assertEquals(activity.getString(R.string.stock_off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherValueChoosesItsSkuAndBuyingHandsOnSkuAndQuantity() {
        open(GOODS);
        // Picking 蓝 while S stays selected matches SKU 103 (蓝+S, stock 3).
        chip(0, 1).performClick();
        assertEquals("changed 103 x1", calls.get(calls.size() - 1));

        quantity().setText("2");
        // Buy now hands the chosen SKU and the typed quantity to onBuyNow and closes the dialog.
        dialog.findViewById(R.id.tv_buy_now).performClick();
        assertEquals("buy 103 x2", calls.get(calls.size() - 1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void incompleteChoiceAsksForTheMissingStandard() {
        open(GOODS);
        // Clicking the S chip, which is already selected, clears it and reports the size standard
        // as deselected. Buy now then makes no onBuyNow call, asks for 尺码 in a toast and leaves
        // the dialog open.
        chip(1, 0).performClick();
        assertEquals("deselected 尺码", calls.get(calls.size() - 1));

        dialog.findViewById(R.id.tv_buy_now).performClick();
        assertFalse(calls.get(calls.size() - 1).startsWith("buy"));
        assertEquals(activity.getString(R.string.plz_select_, "尺码"), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void goodsWithoutStandardsSellTheirOnlySku() {
        open("{goodsName:'书',totalStock:4,goodsSkuList:[{id:201,goodsNum:4,goodsPrice:20,goodsSkuValList:[]}]}");
        assertEquals("[changed 201 x1]", calls.toString());

        dialog.findViewById(R.id.tv_add_car).performClick();
        assertEquals("cart 201 x1", calls.get(calls.size() - 1));
    }

    @Test
    public void goodsWithoutStandardsSellOnlyAnEnabledSkuInStock() {
        // disStatus 1 must keep SKU 201 out of the cart. In the second goods, 201 has no stock, so
        // 202 is the one added.
        open("{goodsName:'书',totalStock:4,goodsSkuList:[{id:201,goodsNum:4,disStatus:1,goodsPrice:20,goodsSkuValList:[]}]}");
        dialog.findViewById(R.id.tv_add_car).performClick();
        assertFalse(calls.toString().contains("cart 201"));

        open("{goodsName:'书',totalStock:4,goodsSkuList:[{id:201,goodsNum:0,goodsPrice:20,goodsSkuValList:[]},{id:202,goodsNum:4,goodsPrice:20,goodsSkuValList:[]}]}");
        dialog.findViewById(R.id.tv_add_car).performClick();
        assertEquals("cart 202 x1", calls.get(calls.size() - 1));
    }
}
