/*
 * Robolectric tests of the address list and the add/edit screen, checked against the server's
 * "addresses" array. `start` builds an activity and waits for replies, so views and server state
 * are settled before assertions. `edit` goes through the list to reach the edit screen the way a
 * user does. One test follows the checkout path, where the list returns a picked address by result
 * code 6. The other adds, edits and deletes addresses and reads the server state after each step.
 */
package com.zalvora.mengtuo.ui.type;

import static com.zalvora.mengtuo.ui.cart.CartFragmentTest.click;
import static com.zalvora.mengtuo.ui.type.BuyStep1ActivityTest.fromCart;
import static com.zalvora.mengtuo.ui.type.BuyStep1ActivityTest.open;
import static com.zalvora.mengtuo.ui.type.BuyStep1ActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest extends ShopTestBase {

    /**
     * Builds and sets up the activity from the given intent, then waits so the screen shows what
     * the server sent back.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitForReplies();
        return activity;
    }

    /**
     * Returns the live array in server state, not a copy, so each call sees the effect of the
     * latest save or delete.
     */
    private static JsonArray addresses() {
        return server.state.getAsJsonArray("addresses");
    }

    /**
     * Opens the list, taps every row whose detail text contains `name`, then opens the edit screen
     * with the intent the list started. The match is a substring, so part of the address is
     * enough.
     */
    private static AddressADDActivity edit(String name) {
        AddressListActivity list = start(AddressListActivity.class, new Intent());
        ViewGroup rows = list.findViewById(R.id.addressList);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.addrDetail)).getText().toString().contains(name)) {
                rows.getChildAt(i).performClick();
            }
        }
        return start(AddressADDActivity.class, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void checkoutTakesTheAddressPickedFromTheList() {
        loginAs("1");
        BuyStep1Activity buy = open(fromCart("1|2", "2"));
        click(buy.findViewById(R.id.addressInFoLayoutID), R.id.addressInFoLayoutID);
        ShadowActivity.IntentForResult pick = shadowOf(buy).getNextStartedActivityForResult();
        AddressListActivity list = start(AddressListActivity.class, pick.intent);
        ViewGroup rows = list.findViewById(R.id.addressList);
        // Member 1 has two seeded addresses; the second row is picked below.
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).performClick();
        // Picking a row from checkout sets result code 6 and finishes the list.
        assertEquals(6, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
        // Robolectric does not route results between activities, so the test hands the list's
        // result intent back to checkout itself, using the same code.
        shadowOf(buy).receiveResult(pick.intent, 6, shadowOf(list).getResultIntent());
        waitForReplies();
        assertEquals("广东省 深圳市 南山区科技园1号", text(buy, R.id.areaInfoID));
        // Changing the address leaves the goods total at 198.00, which is 2 × 99.00 for cart line
        // "1|2".
        assertEquals(" ¥198.00", text(buy, R.id.textViewGoodsTotal));
    }

    @Test
    public void addressesAreAddedEditedAndDeleted() {
        loginAs("1");
        AddressListActivity list = start(AddressListActivity.class, new Intent());
        click(list.findViewById(R.id.addAddress), R.id.addAddress);
        AddressADDActivity add = start(AddressADDActivity.class, shadowOf(list).getNextStartedActivity());
        // Saving an empty form is refused with the receiver-name toast, and nothing is written.
        click(add.findViewById(R.id.save), R.id.save);
        assertTrue(ShadowToast.showedToast("请填写收货人"));
        add.addressInput.setText("李四 13900000002 江苏省南京市玄武区中山路8号");
        // The recognise button splits the pasted line into name, phone, the space-joined area and
        // the street detail. The next assertion checks each field.
        click(add.findViewById(R.id.discern), R.id.discern);
        assertEquals("李四|13900000002|江苏省 南京市 玄武区|中山路8号", text(add, R.id.true_name) + "|" + text(add, R.id.mob_phone)
                + "|" + text(add, R.id.area) + "|" + text(add, R.id.address));
        click(add.findViewById(R.id.is_default), R.id.is_default);
        click(add.findViewById(R.id.save), R.id.save);
        assertTrue(add.isFinishing());
        // The new address is appended after the two seeded ones, so it sits at index 2.
        JsonObject added = addresses().get(2).getAsJsonObject();
        assertEquals("1|李四|320000|320100|320102|1", added.get("member_id").getAsString() + "|" + added.get("true_name").getAsString() + "|"
                + added.get("province_id").getAsString() + "|" + added.get("city_id").getAsString() + "|" + added.get("area_id").getAsString()
                + "|" + added.get("is_default").getAsString());
        // Marking the new address as default clears the default flag on the seeded address at
        // index 0.
        assertEquals("0", addresses().get(0).getAsJsonObject().get("is_default").getAsString());

        AddressADDActivity change = edit("文三路100号");
        ((TextView) change.findViewById(R.id.address)).setText("文三路200号");
        click(change.findViewById(R.id.save), R.id.save);
        // The edited address keeps its position at index 0, so the save updated it in place rather
        // than adding a new one.
        assertEquals("文三路200号", addresses().get(0).getAsJsonObject().get("address").getAsString());

        AddressADDActivity remove = edit("科技园1号");
        click(remove.findViewById(R.id.deleteAddr), R.id.deleteAddr);
        assertTrue(remove.isFinishing());
        // Deleting one of three addresses leaves two, and none contains the removed detail.
        assertEquals(2, addresses().size());
        assertTrue(!addresses().toString().contains("科技园1号"));
    }
}
