/*
 * Exercises the order list screen against the shared test server state: paging, state tabs,
 * keyword search, cancel, delete and buy again. open logs in as member 1 and starts the activity
 * with a state_type extra. ids reads the order ids from the adapter, row scrolls a position into
 * view so its holder exists, and order looks up the live server record so tests can change it or
 * check its fields. text and order are static and package-visible because OrderDetailsActivityTest
 * imports them. confirm taps OK on the latest dialog and waits for the request it triggers.
 */
package com.zalvora.mengtuo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.common.MyShopApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest extends ShopTestBase {

    /**
     * An empty state_type lists all orders. The tests also pass state_beconfirm, state_confirmed
     * and state_cancel, each of which activates one tab.
     */
    private OrderListActivity open(String stateType) {
        loginAs("1");
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra("state_type", stateType)).setup().get();
        waitForReplies();
        return activity;
    }

    /** The order ids the list holds, in order. */
    static List<String> ids(OrderListActivity activity) {
        OrderListActivity.OrderAdapter adapter = activity.mOrderAdapter;
        List<String> ids = new ArrayList<>();
        // Walks positions until getItem returns null, so the adapter must return null past its end
        // rather than throw. An empty list gives an empty result.
        for (int i = 0; adapter.getItem(i) != null; i++) {
            ids.add(adapter.getItem(i).optString("order_id"));
        }
        return ids;
    }

    /** The row at position, scrolled into view. */
    static View row(OrderListActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.dataView);
        // Reaching the end of the list can load the next page, which is why this waits for replies
        // before looking up the holder. In the first test, position 10 pulls in orders 2 and 1.
        list.scrollToPosition(position);
        waitForReplies();
        // Throws if the position has still not been laid out, because the holder is then null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static JsonObject order(String id) {
        // Reads the live server state, so a change made through it before an action is what the
        // server sees on the next request.
        return ShopServer.find(server.state.getAsJsonArray("orders"), "order_id", id);
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitForReplies();
    }

    @Test
    public void listsTheOrdersNewestFirstAndLoadsPageTwoAtTheEnd() {
        OrderListActivity activity = open("");
        assertEquals("我的订单", text(activity.getWindow().getDecorView(), R.id.tvCommonTitle));
        // Page one holds ten orders, with the newest id first.
        assertEquals(Arrays.asList("12", "11", "10", "9", "8", "7", "6", "5", "4", "3"), ids(activity));
        View first = row(activity, 0);
        assertEquals("海外直采店", text(first, R.id.textOrderStoreName));
        assertEquals("待付款", text(first, R.id.textOrderState));
        assertEquals("2024-06-13", text(first, R.id.orderTime));
        assertEquals("澳洲羊毛脂面霜", text(first, R.id.goodsName));
        assertEquals("¥199.00", text(first, R.id.goodsPrice));
        assertEquals(View.VISIBLE, first.findViewById(R.id.textOrderOperationCancel).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.textOrderOperationDelete).getVisibility());

        // Position 10 is the eleventh row, past the ten on page one. Scrolling to it loads page
        // two, after which all twelve ids are listed.
        View last = row(activity, 10);
        assertEquals(Arrays.asList("12", "11", "10", "9", "8", "7", "6", "5", "4", "3", "2", "1"), ids(activity));
        assertEquals("已取消", text(last, R.id.textOrderState));
        // A cancelled order's state text is grey, 0xFF999999 as ARGB, and its row shows delete.
        assertEquals(0xFF999999, ((TextView) last.findViewById(R.id.textOrderState)).getCurrentTextColor());
        assertEquals(View.VISIBLE, last.findViewById(R.id.textOrderOperationDelete).getVisibility());
        assertEquals("x2", text(row(activity, 11), R.id.goodsNum));

        // Tapping the top area of a row opens the details screen with that row's order id; row 0
        // is order 12.
        row(activity, 0).findViewById(R.id.topLayout).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("order_id"));
    }

    @Test
    public void startExtrasAndTabsFilterByState() {
        // Each case pairs a state_type extra with the ids it must list and, by the same index, the
        // tab in tabs that must be activated. For example, state_confirmed activates
        // btnOrderNotakes and lists 7 and 4.
        String[][] cases = {{"state_beconfirm", "12,11,5"}, {"state_confirmed", "7,4"}, {"state_cancel", "9,2"}};
        int[] tabs = {R.id.btnOrderNew, R.id.btnOrderNotakes, R.id.btnOrderSend};
        for (int i = 0; i < cases.length; i++) {
            OrderListActivity activity = open(cases[i][0]);
            assertTrue(activity.findViewById(tabs[i]).isActivated());
            assertEquals(cases[i][1], String.join(",", ids(activity)));
        }
        // Tab clicks refetch under the new state, and btnOrderAll brings back the first page of
        // ten.
        OrderListActivity activity = open("state_cancel");
        activity.findViewById(R.id.btnOrderNotakes).performClick();
        waitForReplies();
        assertEquals("7,4", String.join(",", ids(activity)));
        activity.findViewById(R.id.btnOrderAll).performClick();
        waitForReplies();
        assertTrue(activity.findViewById(R.id.btnOrderAll).isActivated());
        assertEquals(10, ids(activity).size());

        // With the login key cleared, a tab click gives a "请登录" toast and the list keeps its
        // previous ten rows.
        MyShopApplication.getInstance().setLoginKey("");
        activity.findViewById(R.id.btnOrderNew).performClick();
        waitForReplies();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(10, ids(activity).size());
    }

    @Test
    public void keywordSearchFindsGoodsNamesAndOrderNumbersAndCancelClearsIt() {
        OrderListActivity activity = open("");
        // The search bar stays hidden until findmenu is tapped.
        activity.findViewById(R.id.findmenu).performClick();
        LinearLayout find = activity.findViewById(R.id.ll_find);
        assertEquals(View.VISIBLE, find.getVisibility());
        EditText search = activity.findViewById(R.id.etOrderSearch);
        search.setText("洁面");
        // The search runs on the IME search action, not on text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForReplies();
        assertEquals(Arrays.asList("10", "5", "3"), ids(activity));
        // The keyword stays in force across a tab switch, so the new-orders tab narrows the three
        // matches to order 5.
        activity.findViewById(R.id.btnOrderNew).performClick();
        waitForReplies();
        assertEquals(Arrays.asList("5"), ids(activity));

        // A full order number matches as well as a goods name.
        search.setText("24060100000012");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForReplies();
        assertEquals(Arrays.asList("12"), ids(activity));
        search.setText("没有的商品");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForReplies();
        assertEquals(0, ids(activity).size());

        // Child 1 of the search bar is its cancel control. It hides the bar, clears the text and
        // reloads without a keyword but keeps the current tab, which yields 12, 11 and 5.
        find.getChildAt(1).performClick();
        waitForReplies();
        assertEquals(View.GONE, find.getVisibility());
        assertEquals("", search.getText().toString());
        assertEquals(Arrays.asList("12", "11", "5"), ids(activity));
    }

    @Test
    public void aSearchAfterPageTwoStartsFromPageOne() {
        OrderListActivity activity = open("");
        // Page two is loaded first to show that a new search starts over from page one. The result
        // is the same three matches a fresh list gives, not rows added to the twelve already
        // shown.
        row(activity, 10);
        assertEquals(12, ids(activity).size());
        activity.findViewById(R.id.findmenu).performClick();
        EditText search = activity.findViewById(R.id.etOrderSearch);
        search.setText("洁面");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForReplies();
        assertEquals(Arrays.asList("10", "5", "3"), ids(activity));
    }

    @Test
    public void cancelAndDeleteChangeTheOrderAndReloadTheList() {
        OrderListActivity activity = open("state_beconfirm");
        // Order 11's state is changed on the server after the list loaded. The server then refuses
        // its cancel with "该订单不能取消" and leaves the state at "20".
        order("11").addProperty("order_state", "20");
        row(activity, 1).findViewById(R.id.textOrderOperationCancel).performClick();
        confirm();
        assertEquals("该订单不能取消", ShadowToast.getTextOfLatestToast());
        assertEquals("20", order("11").get("order_state").getAsString());

        row(activity, 2).findViewById(R.id.textOrderOperationCancel).performClick();
        // Choosing cancel in the dialog leaves order 5 at "10"; only OK sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        waitForReplies();
        assertEquals("10", order("5").get("order_state").getAsString());
        row(activity, 2).findViewById(R.id.textOrderOperationCancel).performClick();
        confirm();
        assertEquals("0", order("5").get("order_state").getAsString());
        // After a successful cancel the list reloads the current tab, where only 12 is left: 11
        // was moved to "20" and 5 is now "0".
        assertEquals(Arrays.asList("12"), ids(activity));

        activity.findViewById(R.id.btnOrderSend).performClick();
        waitForReplies();
        // The cancelled tab now includes 5 between 9 and 2, and its row hides cancel and shows
        // delete.
        assertEquals(Arrays.asList("9", "5", "2"), ids(activity));
        View cancelled = row(activity, 1);
        assertEquals(View.GONE, cancelled.findViewById(R.id.textOrderOperationCancel).getVisibility());
        cancelled.findViewById(R.id.textOrderOperationDelete).performClick();
        confirm();
        assertEquals(1, order("5").get("delete_state").getAsInt());
        // Delete sets delete_state to 1, and the reload drops order 5.
        assertEquals(Arrays.asList("9", "2"), ids(activity));
    }

    @Test
    public void buyAgainPutsEachGoodsInTheCartAndOpensIt() {
        OrderListActivity activity = open("");
        activity.findViewById(R.id.findmenu).performClick();
        EditText search = activity.findViewById(R.id.etOrderSearch);
        // Searching the order number narrows the list to order 3, which is then row 0.
        search.setText("24060100000003");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForReplies();
        row(activity, 0).findViewById(R.id.textOrderOperationBuyAgain).performClick();
        waitForReplies();

        JsonArray cart = server.state.getAsJsonObject("carts").getAsJsonArray("1");
        // After buy again, goods 103 has quantity 2 and goods 102 has a row with cart_id "5" and
        // quantity 1. Member 1's cart then holds five rows in all.
        assertEquals(2, ShopServer.find(cart, "goods_id", "103").get("goods_num").getAsInt());
        JsonObject added = ShopServer.find(cart, "goods_id", "102");
        assertEquals("5", added.get("cart_id").getAsString());
        assertEquals(1, added.get("goods_num").getAsInt());
        assertEquals(5, cart.size());
        // The main screen opens next, and the last application broadcast has the action "3", as in
        // the details test.
        assertEquals(MainFragmentManager.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        List<Intent> broadcasts = shadowOf(MyShopApplication.getInstance()).getBroadcastIntents();
        assertEquals("3", broadcasts.get(broadcasts.size() - 1).getAction());
    }
}
