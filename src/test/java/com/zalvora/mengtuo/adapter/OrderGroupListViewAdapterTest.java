/*
 * Tests OrderGroupListViewAdapter against member 1's orders on the test server. openHost logs in,
 * opens the order list as host, creates the adapter and calls reload, which fetches the orders,
 * groups them by pay_sn into OrderGroupList beans and hands them to the adapter. A test then
 * builds a group's row view with entries, clicks its buttons, and checks the started intents and
 * the order state held by the server. Every action that sends a request is followed by
 * waitForReplies, and reload is run again after a state change so that rows are bound from fresh
 * data.
 */
package com.zalvora.mengtuo.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.bean.OrderGroupList;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.ui.mine.OrderDeliverDetailsActivity;
import com.zalvora.mengtuo.ui.mine.OrderListActivity;
import com.zalvora.mengtuo.ui.mine.PayMentWebActivity;
import com.zalvora.mengtuo.ui.type.OrderSubmissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import server.ShopServer;

/** Nothing in the app creates the adapter: its host here is the order list, fed as such a host would feed it. */
@RunWith(RobolectricTestRunner.class)
public class OrderGroupListViewAdapterTest extends ShopTestBase {

    private OrderListActivity host;
    private OrderGroupListViewAdapter adapter;
    /**
     * Shared by reload and entries; the adapter is given this same list, so an index here is also
     * the adapter position.
     */
    private final ArrayList<OrderGroupList> groups = new ArrayList<>();

    @Before
    public void openHost() {
        // Logged in first, because the host and reload both send the login key with their
        // requests.
        loginAs("1");
        host = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        waitForReplies();
        adapter = new OrderGroupListViewAdapter(host);
        reload();
    }

    /** The member's orders grouped by payment (pay_sn), newest first. */
    private void reload() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("page", "50");
        RemoteDataHandler.asyncPostDataString("https://mall.example/app/v1.7/index.php?act=member_order&op=order_list", params,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // A LinkedHashMap keeps groups in the order their first order arrives, so
                        // group order follows the server's list.
                        Map<String, JsonObject> byPay = new LinkedHashMap<>();
                        for (JsonElement e : JsonParser.parseString(data.getJson()).getAsJsonArray()) {
                            JsonObject order = e.getAsJsonObject();
                            JsonObject group = byPay.get(order.get("pay_sn").getAsString());
                            // The first order seen for a pay_sn creates the group, which takes
                            // that order's add_time.
                            if (group == null) {
                                group = new JsonObject();
                                group.addProperty("pay_sn", order.get("pay_sn").getAsString());
                                group.addProperty("add_time", order.get("add_time").getAsString());
                                group.addProperty("pay_amount", 0.0);
                                group.add("orders", new JsonArray());
                                byPay.put(order.get("pay_sn").getAsString(), group);
                            }
                            // Each order adds its order_amount, and the sum is stored back as a
                            // two-decimal string that getAsDouble parses for the next order; for
                            // example, 100 then 208 gives "308.00".
                            group.addProperty("pay_amount", String.format("%.2f", group.get("pay_amount").getAsDouble() + order.get("order_amount").getAsDouble()));
                            group.getAsJsonArray("orders").add(order);
                        }
                        groups.clear();
                        for (JsonObject group : byPay.values()) {
                            // The orders array is converted to its JSON text under order_list
                            // before Gson maps the group object onto OrderGroupList.
                            group.addProperty("order_list", group.remove("orders").toString());
                            groups.add(new Gson().fromJson(group, OrderGroupList.class));
                        }
                        // The adapter receives the same list instance that entries indexes.
                        adapter.setOrderLists(groups);
                        adapter.notifyDataSetChanged();
                    }
                });
        // Returns only after the reply has arrived and the callback above has run on the main
        // thread.
        waitForReplies();
    }

    /** The entries of the group whose pay_sn ends with suffix. */
    private ViewGroup entries(String paySuffix) {
        // Looks for the first group whose pay_sn ends with the suffix and builds its row with no
        // convertView, so the row is always bound fresh. It returns the container that holds one
        // child per displayed entry, or null when no group matches, which the delete test relies
        // on.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (groups.get(i).getPay_sn().endsWith(paySuffix)) {
                return adapter.getView(i, null, new FrameLayout(host)).findViewById(R.id.addViewID);
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String state(String orderId) {
        JsonObject order = ShopServer.find(server.state.getAsJsonArray("orders"), "order_id", orderId);
        // The delete flag is checked before order_state, so a deleted order reads as "deleted"
        // whatever its state.
        return order.get("delete_state").getAsInt() == 1 ? "deleted" : order.get("order_state").getAsString();
    }

    private static void confirmLatestAlert() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForReplies();
    }

    @Test
    public void anUnpaidGroupIsOneEntryThatPaysAndCancelsAsAWhole() {
        ViewGroup group = entries("11");
        // The unpaid group is shown as a single entry even though it holds two orders, 11 and 12,
        // as the cancel checks below show.
        assertEquals(1, group.getChildCount());
        View entry = group.getChildAt(0);
        assertEquals("待付款", text(entry, R.id.textOrderSuccess));
        assertEquals("¥308.00", text(entry, R.id.textOrderAllPrice));
        assertEquals("共2件  应付款：", text(entry, R.id.textOrderGoodsNum));
        assertEquals("立即付款", text(entry, R.id.buttonQueRen));
        // Paying from the row starts OrderSubmissionActivity with the group's pay_sn and its
        // summed amount.
        entry.findViewById(R.id.buttonQueRen).performClick();
        Intent pay = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderSubmissionActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("84060100000011", pay.getStringExtra("pay_sn"));
        assertEquals("308.00", pay.getStringExtra("totalAll"));

        // Loads the payment methods into adapter.pop; two of the three options are expected to be
        // visible.
        adapter.loadingPaymentListData();
        waitForReplies();
        View payWindow = adapter.pop.getContentView();
        assertEquals(View.VISIBLE, payWindow.findViewById(R.id.social_sb_wechat).getVisibility());
        assertEquals(View.VISIBLE, payWindow.findViewById(R.id.social_sb_wzhifubao).getVisibility());
        assertEquals(View.GONE, payWindow.findViewById(R.id.social_sb_zhifubao).getVisibility());
        // This option sends the pay request itself. The test expects the reply's toast, a closed
        // popup and an order still in state 10.
        payWindow.findViewById(R.id.social_sb_wechat).performClick();
        waitForReplies();
        assertEquals("正常调起支付", ShadowToast.getTextOfLatestToast());
        assertTrue(!adapter.pop.isShowing());
        assertEquals("10", state("11"));

        // Cancelling from the group's single entry cancels every order in it, so both 11 and 12
        // end in state 0.
        entry.findViewById(R.id.textOrderOperation).performClick();
        confirmLatestAlert();
        assertEquals("0", state("11"));
        assertEquals("0", state("12"));
        // After rebinding, the cancelled group shows one entry per order, each with its delete
        // button visible.
        reload();
        group = entries("11");
        assertEquals(2, group.getChildCount());
        assertEquals("已取消", text(group.getChildAt(0), R.id.textOrderSuccess));
        assertEquals(View.VISIBLE, group.getChildAt(0).findViewById(R.id.deleteOrder).getVisibility());

        // Binding another group must not change the pay target. The choice below still pays group
        // 11, which is now cancelled, so the server replies that nothing is due.
        entries("10");
        adapter.loadingPaymentListData();
        waitForReplies();
        adapter.pop.getContentView().findViewById(R.id.social_sb_wechat).performClick();
        waitForReplies();
        assertEquals("该订单无需支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPayChoicePaysTheGroupWhosePayWasTappedNotTheRowBoundLast() {
        entries("11").getChildAt(0).findViewById(R.id.buttonQueRen).performClick();
        // Discards the submission intent so that the next read sees only what the pay choice
        // starts.
        shadowOf(host).getNextStartedActivity();
        // Binds a different group after pay was tapped, to check that the adapter keeps the tapped
        // group as the pay target.
        entries("10");
        adapter.loadingPaymentListData();
        waitForReplies();
        // This option opens PayMentWebActivity instead of sending the request, and carries the
        // pay_sn of group 11.
        adapter.pop.getContentView().findViewById(R.id.social_sb_wzhifubao).performClick();
        Intent pay = shadowOf(host).getNextStartedActivity();
        assertEquals(PayMentWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("84060100000011", pay.getStringExtra("pay_sn"));
    }

    @Test
    public void anOrderIsReceivedThenDeleted() {
        View entry = entries("08").getChildAt(0);
        assertEquals("已发货", text(entry, R.id.textOrderSuccess));
        assertEquals("¥209.00", text(entry, R.id.textOrderAllPrice));
        assertEquals("共1件  实付款：", text(entry, R.id.textOrderGoodsNum));
        assertEquals("查看物流", text(entry, R.id.textOrderOperation));
        // For a shipped order, the operation button opens the delivery details for that order's
        // id.
        entry.findViewById(R.id.textOrderOperation).performClick();
        Intent deliver = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderDeliverDetailsActivity.class.getName(), deliver.getComponent().getClassName());
        assertEquals("8", deliver.getStringExtra("order_id"));

        // Confirming receipt first asks through an AlertDialog; only after its positive button
        // does the server move the order to state 40.
        entry.findViewById(R.id.buttonQueRen).performClick();
        assertEquals("确认收货吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirmLatestAlert();
        assertEquals("40", state("8"));
        reload();
        entry = entries("08").getChildAt(0);
        assertEquals("已完成", text(entry, R.id.textOrderSuccess));
        // A completed order hides the confirm button, and deletion goes through a custom dialog's
        // sure view instead of an AlertDialog button.
        assertEquals(View.GONE, entry.findViewById(R.id.buttonQueRen).getVisibility());
        entry.findViewById(R.id.deleteOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitForReplies();
        assertEquals("deleted", state("8"));
        reload();
        // The deleted order no longer comes back from the server, so no group ends with 08 and
        // entries returns null.
        assertEquals(null, entries("08"));
    }

    @Test
    public void aSingleOrderCancelsAndBuysAgain() {
        View entry = entries("05").getChildAt(0);
        assertEquals("取消订单", text(entry, R.id.textOrderOperation));
        // A single unpaid order has its own cancel operation, and confirming it moves only order 5
        // to state 0.
        entry.findViewById(R.id.textOrderOperation).performClick();
        confirmLatestAlert();
        assertEquals("0", state("5"));

        entry = entries("03").getChildAt(0);
        // Buy again adds the order's goods to member 1's cart on the server. The wait ensures the
        // cart and the started main screen are read after the reply.
        entry.findViewById(R.id.buttonBuyAgain).performClick();
        waitForReplies();
        JsonArray cart = server.state.getAsJsonObject("carts").getAsJsonArray("1");
        assertEquals(2, ShopServer.find(cart, "goods_id", "103").get("goods_num").getAsInt());
        assertEquals(1, ShopServer.find(cart, "goods_id", "102").get("goods_num").getAsInt());
        assertEquals(MainFragmentManager.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
