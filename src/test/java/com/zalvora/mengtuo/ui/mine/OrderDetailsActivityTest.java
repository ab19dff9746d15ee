/*
 * Drives the order-details screen under Robolectric against the shared test server and checks what
 * it shows for an order and what its buttons do. The private open helper logs in as member 1,
 * builds the activity with an order_id extra and waits for the server replies, so every test
 * starts from a screen already filled. Views are read through the text helper and server-side
 * order records through order, both imported from OrderListActivityTest. Dialog buttons, started
 * intents, broadcasts and toasts are checked through Robolectric shadows.
 */
package com.zalvora.mengtuo.ui.mine;

import static com.zalvora.mengtuo.ui.mine.OrderListActivityTest.order;
import static com.zalvora.mengtuo.ui.mine.OrderListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.ui.type.GoodsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest extends ShopTestBase {

    /**
     * Login has to come before setup because the activity requests the order while it is being
     * created. waitForReplies then lets those replies land before the test reads any view.
     */
    private OrderDetailsActivity open(String orderId) {
        loginAs("1");
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("order_id", orderId)).setup().get();
        waitForReplies();
        return activity;
    }

    /**
     * Takes the next intent the activity started and returns its target class name. It throws if
     * nothing was started since the last read, because getComponent is then called on null.
     */
    private static String next(OrderDetailsActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheOrderWithItsGoodsAndContacts() {
        OrderDetailsActivity activity = open("3");
        View screen = activity.getWindow().getDecorView();
        assertEquals("已发货", text(screen, R.id.textstate_desc));
        assertEquals("等待买家确认收货", text(screen, R.id.textstate_desc_reason));
        assertEquals("张萌", text(screen, R.id.textreciver_name));
        assertEquals("13800000001", text(screen, R.id.textreciver_phone));
        assertEquals("浙江省 杭州市 西湖区 文三路100号", text(screen, R.id.textreciver_addr));
        assertEquals("萌拓自营店", text(screen, R.id.textOrderStoreName));
        assertEquals("¥228.00", text(screen, R.id.textorder_amount));
        assertEquals("¥0.00", text(screen, R.id.textshipping_fee));
        assertEquals("¥228.00", text(screen, R.id.textorder_real_pay_amount));
        assertEquals("¥228.00", text(screen, R.id.orderAmount));
        assertEquals("订单编号：24060100000003", text(screen, R.id.textOrderSn));
        // Only the date is fixed here; the clock part is matched by pattern, so any hh:mm:ss value
        // passes.
        assertTrue(text(screen, R.id.textAddTime).matches("下单时间：2024-06-04 \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("支付方式：线下支付", text(screen, R.id.textFuKuanStyle));
        assertEquals("王晓", text(screen, R.id.kefuName));
        // For this shipped order neither the operation button nor the delete button is offered.
        assertEquals(View.GONE, activity.findViewById(R.id.textOrderOperation).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textOrderDelete).getVisibility());
        LinearLayout goods = activity.findViewById(R.id.addViewID);
        // There are two goods rows. Child 1 is checked for name, price and quantity, and child 0
        // is clicked later to open goods 103.
        assertEquals(2, goods.getChildCount());
        assertEquals("萌拓保湿面霜 100ml", text(goods.getChildAt(1), R.id.textGoodsName));
        assertEquals("¥169.00", text(goods.getChildAt(1), R.id.textGoodsPrice));
        assertEquals("×1", text(goods.getChildAt(1), R.id.textGoodsNUM));

        // The clip holds the bare number, without the "订单编号：" label the view shows.
        activity.findViewById(R.id.orderSnCopy).performClick();
        waitForReplies();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("24060100000003", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        TextView phone = activity.findViewById(R.id.kefuMobile);
        ((Spanned) phone.getText()).getSpans(0, phone.length(), ClickableSpan.class)[0].onClick(phone);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88886666", dial.getDataString());
        // A goods row's ll_goods opens GoodsDetailsActivity with the goods_id as a string extra.
        goods.getChildAt(0).findViewById(R.id.ll_goods).performClick();
        Intent goodsDetail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goodsDetail.getComponent().getClassName());
        assertEquals("103", goodsDetail.getStringExtra("goods_id"));
        activity.findViewById(R.id.kefu).performClick();
        waitForReplies();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1", chat.getStringExtra("store_id"));

        // Buy again opens MainFragmentManager, and the last broadcast sent through the application
        // carries the action "3".
        activity.findViewById(R.id.textAgain).performClick();
        assertEquals(MainFragmentManager.class.getName(), next(activity));
        List<Intent> broadcasts = shadowOf(MyShopApplication.getInstance()).getBroadcastIntents();
        assertEquals("3", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void cancelReloadsTheOrderAndDeleteClosesTheScreen() {
        // Order 5 starts as "待确认" with buy-again hidden. Confirming cancel in the dialog sets its
        // server state to "0". The screen then reloads as "已取消", hiding the operation button and
        // showing buy-again.
        OrderDetailsActivity activity = open("5");
        assertEquals("待确认", text(activity.getWindow().getDecorView(), R.id.textstate_desc));
        assertEquals(View.GONE, activity.findViewById(R.id.textAgain).getVisibility());
        activity.findViewById(R.id.textOrderOperation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitForReplies();
        assertEquals("0", order("5").get("order_state").getAsString());
        assertEquals("已取消", text(activity.getWindow().getDecorView(), R.id.textstate_desc));
        assertEquals(View.GONE, activity.findViewById(R.id.textOrderOperation).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textAgain).getVisibility());

        // Delete goes through the same kind of confirm dialog. The server sets delete_state to 1
        // and the screen finishes.
        activity.findViewById(R.id.textOrderDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitForReplies();
        assertEquals(1, order("5").get("delete_state").getAsInt());
        assertTrue(activity.isFinishing());

        // Reopening a deleted order gives a "订单不存在" toast and leaves the state text empty.
        OrderDetailsActivity deleted = open("5");
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(deleted.getWindow().getDecorView(), R.id.textstate_desc));
    }

    @Test
    public void anOrderThatCannotBeDeletedStaysOpen() {
        // The state is changed on the server after the screen loaded, so the screen still offers
        // delete but the server refuses it. The toast appears, delete_state stays 0 and the screen
        // stays open.
        OrderDetailsActivity activity = open("9");
        order("9").addProperty("order_state", "20");
        activity.findViewById(R.id.textOrderDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitForReplies();
        assertEquals("该订单不能删除", ShadowToast.getTextOfLatestToast());
        assertEquals(0, order("9").get("delete_state").getAsInt());
        assertTrue(!activity.isFinishing());
    }
}
