/*
 * Exercises the address list and the add and edit form through static helpers that other tests
 * reach by package access: withText searches a view tree, row and name read a list row after
 * idling, menu opens a row's swipe menu, save fills the form and returns its toast, and delete
 * confirms the dialog and waits for the row count to drop by one. The first test adds three copies
 * of the buyer's first address and checks that after deletions each row still maps to its own
 * address for set-default and for picking in select mode, where the pick is posted on EventBus.
 * The second walks through form validation, adding, setting default, editing and the refusal to
 * delete the default address, checking the server's address array each time.
 */
package com.norletec.andes.main.address;

import static com.norletec.andes.main.my.setting.AccountSettingsTest.login;
import static com.norletec.andes.main.my.setting.AccountSettingsTest.next;
import static com.norletec.andes.main.my.userinfo.PersonInfoActivityTest.region;
import static com.norletec.andes.main.my.userinfo.PersonInfoActivityTest.toastAfterClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norletec.andes.R;
import com.norletec.andes.ServerRule;
import com.norletec.andes.main.my.AddAddressActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.AddressDetailResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressSelectActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Depth-first: the view itself is checked before its children, and the first TextView, or
     * subclass, whose text matches exactly is returned; null when none does.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Idling first runs pending layout so the holder exists; findViewHolderForAdapterPosition
     * returns null for a position that is not laid out, and this then throws.
     */
    static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    /** Opens a row's right swipe menu and taps one of its items. */
    static void menu(RecyclerView list, int position, String item) {
        ((SwipeMenuRecyclerView) list).smoothOpenRightMenu(position, 0);
        // computeScroll moves the opening animation along so the menu items are laid out; the
        // click then goes to the parent of the item's text.
        View row = row(list, position);
        row.computeScroll();
        ((View) withText(row, item).getParent()).performClick();
    }

    /** Fills the address form and saves it; returns the toast. */
    static String save(AddAddressActivity a, String name, String phone, String detail) throws Exception {
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_room_number)).setText(detail);
        // Each validation failure or success is read back as toast text.
        return toastAfterClick(a, R.id.btn_save_address);
    }

    /**
     * Keeps the last AddressDetailResponse posted on EventBus; address stays null until one
     * arrives.
     */
    public static class Picked {
        AddressDetailResponse address;

        @Subscribe
        public void onPicked(AddressDetailResponse address) {
            this.address = address;
        }
    }

    static void delete(AddressSelectActivity a, RecyclerView list, int position) throws Exception {
        // The count is taken before the deletion so the wait can tell when exactly one row has
        // gone.
        int count = list.getAdapter().getItemCount();
        menu(list, position, a.getString(R.string.delete));
        ShadowLooper.idleMainLooper();
        // The confirmation is a dialog fragment tagged circleDialog, and its sure button carries
        // out the deletion.
        withText(a.getSupportFragmentManager().findFragmentByTag("circleDialog").getView(), a.getString(R.string.sure)).performClick();
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == count - 1);
    }

    @Test
    public void rowsBelowADeletedOneSetDefaultAndAreChosenAsThemselves() throws Exception {
        // Copies get ids 2 to 4, names 收件人2 to 收件人4 and no default flag, giving four addresses
        // where only the first is the default.
        JsonArray addresses = rule.server.user("13800000001").getAsJsonArray("addresses");
        for (int id = 2; id <= 4; id++) {
            JsonObject copy = addresses.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", id);
            copy.addProperty("name", "收件人" + id);
            copy.addProperty("defaultAddress", 0);
            addresses.add(copy);
        }
        assertTrue(login("13800000001", "abc123"));
        AddressSelectActivity a = Robolectric.buildActivity(AddressSelectActivity.class, new Intent().putExtra("intent_is_from_select", true)).setup().get();
        RecyclerView list = a.findViewById(R.id.srv_address);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Deleting position 1 removes 收件人2, so the row now at 1 is 收件人3; setting it as default
        // must reach id 3 and move it to the top.
        delete(a, list, 1);
        row(list, 1).findViewById(R.id.cb_default).performClick();
        ServerRule.waitFor(() -> name(list, 0).equals("收件人3"));
        // Index 1 of the server array holds id 3 once id 2 is gone.
        assertEquals(1, addresses.get(1).getAsJsonObject().get("defaultAddress").getAsInt());

        // Position 1 then holds 收件人4, the address the pick must report.
        delete(a, list, 1);
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        // Opened with intent_is_from_select, tapping a row posts its address and finishes the
        // screen.
        row(list, 1).performClick();
        assertTrue(a.isFinishing());
        assertEquals("收件人4", picked.address.getName());
    }

    @Test
    public void addressesAddEditSetDefaultAndDelete() throws Exception {
        assertTrue(login("13800000001", "abc123"));
        ActivityController<AddressSelectActivity> controller = Robolectric.buildActivity(AddressSelectActivity.class, new Intent()).setup();
        AddressSelectActivity a = controller.get();
        RecyclerView list = a.findViewById(R.id.srv_address);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_content).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_empty).getVisibility());

        withText(a.getWindow().getDecorView(), "新增收货地址").performClick();
        AddAddressActivity add = next(a, AddAddressActivity.class);
        // Checks run in this order: blank name, empty phone, phone too short, no region chosen,
        // then blank detail; each save call returns the first failing toast.
        assertEquals(a.getString(R.string.plz_input_recive_name), save(add, " ", "13800000006", "长安街1号"));
        assertEquals(a.getString(R.string.please_input_phone), save(add, "赵六", "", "长安街1号"));
        assertEquals(a.getString(R.string.input_right_phone), save(add, "赵六", "1380000", "长安街1号"));
        assertEquals(a.getString(R.string.plz_select_zone), save(add, "赵六", "13800000006", "长安街1号"));
        add.findViewById(R.id.receive_rl_select_address).performClick();
        // Picks the first entry at each level of the region picker opened by the tap above; the
        // stored full address below shows what it chose.
        region(0, 0, 0);
        assertEquals(a.getString(R.string.plz_input_detail_address), save(add, "赵六", "13800000006", " "));
        assertEquals(a.getString(R.string.add_address_success), save(add, "赵六", "13800000006", "长安街1号"));
        assertTrue(add.isFinishing());
        JsonArray addresses = rule.server.user("13800000001").getAsJsonArray("addresses");
        assertEquals("北京市北京市东城区长安街1号", addresses.get(1).getAsJsonObject().get("fullAddress").getAsString());

        // Pausing and resuming reloads the list, which now holds the new address.
        controller.pause().resume();
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 1).findViewById(R.id.cb_default).performClick();
        ServerRule.waitFor(() -> name(list, 0).equals("赵六"));
        assertEquals(2, addresses.size());
        assertEquals(1, addresses.get(1).getAsJsonObject().get("defaultAddress").getAsInt());
        // Only one address is default at a time, so the old one loses the flag.
        assertEquals(0, addresses.get(0).getAsJsonObject().get("defaultAddress").getAsInt());

        // After the default change 赵六 is at the top, so row 1 is the original address, index 0 on
        // the server.
        menu(list, 1, a.getString(R.string.edit));
        AddAddressActivity edit = next(a, AddAddressActivity.class);
        ((CheckBox) edit.findViewById(R.id.ct_toggle)).setChecked(true);
        assertEquals(a.getString(R.string.update_address_success), save(edit, "张三丰", "13800000001", "科技园一路1号"));
        assertEquals("张三丰", addresses.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(1, addresses.get(0).getAsJsonObject().get("defaultAddress").getAsInt());

        controller.pause().resume();
        ServerRule.waitFor(() -> name(list, 0).equals("张三丰"));
        // The default row cannot be deleted and only shows a toast, so the next step removes row
        // 1, 赵六.
        menu(list, 0, a.getString(R.string.delete));
        assertEquals(a.getString(R.string.defualt_address_no_delete), ShadowToast.getTextOfLatestToast());
        delete(a, list, 1);
        assertEquals(1, addresses.size());
        assertEquals("张三丰", addresses.get(0).getAsJsonObject().get("name").getAsString());
    }
}
