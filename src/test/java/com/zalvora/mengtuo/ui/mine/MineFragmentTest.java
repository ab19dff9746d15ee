/*
 * Checks the mine tab of the main screen: the member's name, the pending-order badge, the
 * qualification badge, the guest login block and where each entry leads. openMineTab starts the
 * main activity at index 3, throws away the intents started during startup so that click sees only
 * the intent from its own tap, and returns the MineFragment. Orders are added to the server state
 * before login, so the counts the tab fetches include them. A broadcast with action "2" makes the
 * tab reload the member data.
 */
package com.zalvora.mengtuo.ui.mine;

import static com.zalvora.mengtuo.ui.mine.SettingActivityTest.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.auth.QualificationStep4Activity;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.ui.type.AddressListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends ShopTestBase {

    private MainFragmentManager main;

    /** The main screen on the mine tab, with what it started on the way dropped. */
    private MineFragment openMineTab() {
        // The activity is kept in a field so that text and click can find views in it after the
        // tab is open.
        main = Robolectric.buildActivity(MainFragmentManager.class, new Intent().putExtra("index", 3)).setup().get();
        waitForReplies();
        // getNextStartedActivity removes each intent it returns, so this empty loop discards every
        // startup intent until it gets null.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return (MineFragment) fragment;
            }
        }
        throw new AssertionError("no mine tab");
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        // Idles the main looper without waiting for server replies. Returns null when the tap
        // started nothing.
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void addOrder(String id, String memberId, String state) {
        // Appends a minimal order with only an id, a member and a state, and orders in state 10
        // are the ones the pending badge counts.
        server.state.getAsJsonArray("orders").add(JsonParser.parseString(
                "{\"order_id\":\"" + id + "\",\"member_id\":\"" + memberId + "\",\"order_state\":\"" + state + "\"}"));
    }

    @Test
    public void showsTheMembersNamePendingOrdersAndQualificationState() {
        addOrder("1", "3", "10");
        addOrder("2", "3", "10");
        addOrder("3", "3", "20");
        addOrder("4", "1", "10");
        loginAs("3");
        MineFragment mine = openMineTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llMemberInfo).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llLogin).getVisibility());
        assertEquals("审核中的会员", text(R.id.tvMemberName));
        // Member 3 has two state-10 orders. The state-20 order and member 1's order are not
        // counted, so the badge shows 2.
        assertEquals("2", text(R.id.daiziti_num));
        assertEquals(View.VISIBLE, main.findViewById(R.id.daiziti_num).getVisibility());
        assertEquals("审核中", mine.zizhiBadge.getText().toString());
        assertEquals(View.VISIBLE, mine.zizhiBadge.getVisibility());

        // The server's data changes: broadcast "2" reloads it.
        member("3").addProperty("member_nickname", "");
        // These edits change only server data, so nothing on screen changes until the reload.
        server.state.getAsJsonObject("authentications").getAsJsonObject("3").addProperty("authentication_state", 3);
        main.sendBroadcast(new Intent("2"));
        waitForReplies();
        // An empty nickname falls back to fixed text. Authentication state 3 is both shown on the
        // badge and saved as the app's auth status.
        assertEquals("未设置昵称", text(R.id.tvMemberName));
        assertEquals("审核失败", mine.zizhiBadge.getText().toString());
        assertEquals("3", MyShopApplication.getInstance().getAuthStatus());
    }

    @Test
    public void aMemberWithoutAnAvatarSeesThePlaceholder() {
        loginAs("3");
        openMineTab();
        ImageView avatar = main.findViewById(R.id.ivMemberAvatar);
        // Member 3 has no avatar, so the image view keeps the placeholder drawable resource.
        assertEquals(R.drawable.image_placeholder, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void badgesFollowTheCountAndTheStateAndAGuestSeesTheLoginBlock() {
        for (int i = 1; i <= 100; i++) {
            addOrder(String.valueOf(i), "1", "10");
        }
        loginAs("1");
        MineFragment mine = openMineTab();
        assertEquals("小萌", text(R.id.tvMemberName));
        assertEquals(member("1").get("member_avatar").getAsString(), MyShopApplication.getInstance().getAvator());
        // With 100 pending orders the count is capped and shown as 99+.
        assertEquals("99+", text(R.id.daiziti_num));
        // Member 1's qualification badge is hidden, and after the tab loads, the app's saved
        // avatar equals member 1's member_avatar.
        assertEquals(View.GONE, mine.zizhiBadge.getVisibility());

        loginAs("2");
        mine = openMineTab();
        // Member 2 has no pending orders, so the badge is INVISIBLE rather than GONE, and the
        // qualification badge shows member 2's state.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.daiziti_num).getVisibility());
        assertEquals("待认证", mine.zizhiBadge.getText().toString());

        // Clearing the login key puts the tab in guest mode: the member info and member layout are
        // hidden and the login block is shown.
        MyShopApplication.getInstance().setLoginKey("");
        openMineTab();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.llMemberInfo).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llLogin).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.memberLayout).getVisibility());
        // For a guest, the settings and order entries start nothing, while both login controls
        // open the login screen.
        assertNull(click(R.id.btnSetting));
        assertNull(click(R.id.btnOrderAll));
        assertEquals(LoginActivity.class.getName(), click(R.id.btton_login).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), click(R.id.llLogin).getComponent().getClassName());
    }

    @Test
    public void entriesOpenSettingsOrdersAddressesChatAndQualification() {
        loginAs("3");
        openMineTab();
        assertEquals(SettingActivity.class.getName(), click(R.id.btnSetting).getComponent().getClassName());
        int[] orderEntries = {R.id.btnOrderAll, R.id.llOrderNew, R.id.llOrderSend, R.id.llOrderNotakes, R.id.llOrderNoeval};
        // The entries map in order to state_type values, and the all-orders and new-order entries
        // both send an empty state.
        String[] states = {"", "", "state_confirmed", "state_beconfirm", "state_cancel"};
        for (int i = 0; i < orderEntries.length; i++) {
            Intent intent = click(orderEntries[i]);
            assertEquals(OrderListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(states[i], intent.getStringExtra("state_type"));
        }
        Intent address = click(R.id.address);
        assertEquals(AddressListActivity.class.getName(), address.getComponent().getClassName());
        // The address list opens with addressFlag 0, customer service opens chat type 1, and
        // member 3's qualification entry opens step 4 with data 1.
        assertEquals("0", address.getStringExtra("addressFlag"));
        Intent chat = click(R.id.kefu);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("type", 0));
        Intent qualification = click(R.id.zizhi);
        assertEquals(QualificationStep4Activity.class.getName(), qualification.getComponent().getClassName());
        assertEquals("1", qualification.getStringExtra("data"));
    }
}
