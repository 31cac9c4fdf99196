/*
 * Walks the group tool flow against the ServerRule server. It creates a group card from a picked
 * QR image, lists it in a ViewPager, edits two cards, shares one and deletes one. The picture
 * selector is answered by writing a bitmap to a PNG file and returning its Uri, and save checks
 * are read from the latest toast. The server's groupCards array is read and changed through
 * cards(), and each step waits for server answers to reach the pager before asserting.
 */
package com.norletec.andes.main.my.groupTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norletec.andes.R;
import com.norletec.andes.ServerRule;
import com.norletec.andes.main.Screens;
import com.norletec.andes.main.order.Buyer;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GroupToolTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void grantPermissions() {
        // Camera and storage are granted before each test, so screens that check these permissions
        // find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Picks this image in the picture selector the screen opened. */
    static void pick(Activity a, Bitmap image) throws Exception {
        // Tapping the camera icon starts the selector. The image is written as a PNG under a
        // nanoTime name, so repeated picks do not reuse a file. The started Intent, taken off the
        // queue, gets RESULT_OK with the file Uri.
        a.findViewById(R.id.iv_camera).performClick();
        File file = new File(a.getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    static String saveToast(Activity a) {
        // Resets first so the returned text can only be a toast the save tap raised; it is null if
        // the tap raised none.
        ShadowToast.reset();
        a.findViewById(R.id.tv_save).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the live server array, so adding to it, as the coffee copy does, changes the server
     * data without any request.
     */
    JsonArray cards() {
        return rule.server.user("13800000001").getAsJsonArray("groupCards");
    }

    @Test
    public void groupCardsAreCreatedFromAQrImageListedEditedSharedAndDeleted() throws Exception {
        Buyer.login(rule, "13800000001");
        final GroupToolActivity tool = Robolectric.buildActivity(GroupToolActivity.class, new Intent()).setup().get();
        // tv_create shows once the empty card list has arrived.
        ServerRule.waitFor(() -> tool.findViewById(R.id.tv_create).getVisibility() == View.VISIBLE);
        tool.findViewById(R.id.tv_create).performClick();
        final CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class, shadowOf(tool).getNextStartedActivity()).setup().get();
        // Save checks run in order: QR, then title, then description. A plain white image decodes
        // to nothing, toasts 图片解析失败 and leaves the QR empty.
        assertEquals("二维码为空", saveToast(create));
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        pick(create, blank);
        assertEquals("图片解析失败", ShadowToast.getTextOfLatestToast());
        assertEquals("二维码为空", saveToast(create));
        // A QR image made by CodeUtils decodes, and the server stores its decoded text as
        // qrcodeImage.
        pick(create, CodeUtils.createImage("http://www.shop.example/group/1", 300, 300, null));
        assertEquals("标题为空", saveToast(create));
        ((EditText) create.findViewById(R.id.et_title)).setText("坚果团");
        assertEquals("内容描述为空", saveToast(create));
        ((EditText) create.findViewById(R.id.et_describe)).setText("每日坚果拼单");
        create.findViewById(R.id.tv_save).performClick();
        ServerRule.waitFor(create::isFinishing);
        assertEquals("http://www.shop.example/group/1", cards().get(0).getAsJsonObject().get("qrcodeImage").getAsString());

        final ViewPager pager = tool.findViewById(R.id.viewPager);
        // After saving, the pager shows one card and tv_create is hidden.
        ServerRule.waitFor(() -> pager.getAdapter().getCount() == 1 && tool.findViewById(R.id.tv_create).getVisibility() == View.GONE);
        // A second card is added straight into the server data, a copy of the first with id one
        // higher and the name 咖啡团. The pager shows it only after the edit save reloads the list,
        // when the count reaches 2.
        JsonObject coffee = cards().get(0).getAsJsonObject().deepCopy();
        coffee.addProperty("id", coffee.get("id").getAsInt() + 1);
        coffee.addProperty("groupName", "咖啡团");
        cards().add(coffee);
        View card = pager.getChildAt(0);
        assertEquals("坚果团", ((TextView) card.findViewById(R.id.tv_group_name)).getText().toString());
        card.findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(tool).getNextStartedActivity();
        // Edit starts CreateGroupActivity with GROUP_EDIT true and the card's fields filled in.
        assertTrue(edit.getBooleanExtra("GROUP_EDIT", false));
        final CreateGroupActivity editor = Robolectric.buildActivity(CreateGroupActivity.class, edit).setup().get();
        EditText title = editor.findViewById(R.id.et_title);
        assertEquals("坚果团", title.getText().toString());
        title.setText("坚果二群");
        editor.findViewById(R.id.tv_save).performClick();
        ServerRule.waitFor(() -> editor.isFinishing() && Screens.find(pager, "坚果二群") != null && pager.getAdapter().getCount() == 2);

        // A reload rebuilds the pager at its first page; 编辑 still opens the card it is on.
        pager.setCurrentItem(1);
        // getViews gives the card views by index, so a card can be tapped whichever page the pager
        // shows.
        GroupPagerAdapter shown = (GroupPagerAdapter) pager.getAdapter();
        shown.getViews().get(1).findViewById(R.id.tv_edit).performClick();
        final CreateGroupActivity second = Robolectric.buildActivity(CreateGroupActivity.class, shadowOf(tool).getNextStartedActivity()).setup().get();
        ((EditText) second.findViewById(R.id.et_title)).setText("咖啡二群");
        second.findViewById(R.id.tv_save).performClick();
        ServerRule.waitFor(() -> second.isFinishing() && Screens.find(pager, "咖啡二群") != null);
        // The first card's edit still carries 坚果二群, so saving the second card changed only that
        // card.
        shown.getViews().get(0).findViewById(R.id.tv_edit).performClick();
        assertEquals("坚果二群", shadowOf(tool).getNextStartedActivity().getStringExtra("GROUP_NAME"));

        card = pager.getChildAt(0);
        // Share opens the share dialog with the card's QR text in its link. The operate button
        // opens the groupActivity dialog, and only its bt_delete_sure removes a card, on the
        // server and from the pager.
        card.findViewById(R.id.tv_share).performClick();
        tool.getSupportFragmentManager().executePendingTransactions();
        DialogFragment qr = (DialogFragment) tool.getSupportFragmentManager().findFragmentByTag("share");
        assertTrue(((TextView) qr.getView().findViewById(R.id.tv_link)).getText().toString().contains("http://www.shop.example/group/1"));
        card.findViewById(R.id.tv_operate).performClick();
        tool.getSupportFragmentManager().executePendingTransactions();
        DialogFragment operate = (DialogFragment) tool.getSupportFragmentManager().findFragmentByTag("groupActivity");
        assertEquals("nothing is deleted before the confirm", 2, cards().size());
        operate.getView().findViewById(R.id.bt_delete_sure).performClick();
        ServerRule.waitFor(() -> pager.getAdapter().getCount() == 1);
        assertEquals(1, cards().size());
    }
}
