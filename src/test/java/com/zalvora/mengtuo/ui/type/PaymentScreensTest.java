/*
 * Robolectric tests for the screens around a payment: PaymentSuccessfulActivity,
 * RechargeSuccessfullActivity and PaymentTypeActivity, each started for member 1 before its
 * replies are waited for. The went helper drains the started activities and appends the latest
 * broadcast action. The idle helper advances the main looper's clock so that delayed dialogs and
 * screen starts take place. The assertions read the resulting screens, activity results and
 * tracked Statistics events.
 */
package com.zalvora.mengtuo.ui.type;

import static com.zalvora.mengtuo.ui.cart.CartFragmentTest.click;
import static com.zalvora.mengtuo.ui.cart.CartFragmentTest.dialog;
import static com.zalvora.mengtuo.ui.type.BuyStep1ActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.track.Statistics;
import com.zalvora.mengtuo.ui.home.SpecialActivity;
import com.zalvora.mengtuo.ui.mine.OrderListActivity;
import com.zalvora.mengtuo.ui.mine.PredepositActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentScreensTest extends ShopTestBase {

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Logs in before building, so every screen here runs as member 1; setup takes the activity
        // through create, start and resume.
        loginAs("1");
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitForReplies();
        return activity;
    }

    /** The screens started, the last first, then the last broadcast. */
    private static String went(Activity activity) {
        StringBuilder sb = new StringBuilder();
        // Each call removes one started intent and returns null once none remain, so the loop
        // empties the queue; a later call sees only screens started after it.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            sb.append(next.getComponent().getShortClassName()).append(' ');
        }
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Throws if no broadcast was sent, since the index is then -1.
        return sb + sent.get(sent.size() - 1).getAction();
    }

    private static void idle(long millis) {
        // idleFor runs the main-looper tasks that fall due within that time; replies are waited
        // for afterwards, in case those tasks asked the server for something.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        waitForReplies();
    }

    @Test
    public void paymentSuccessfulLeadsToTheOrdersOrHome() {
        PaymentSuccessfulActivity done = start(PaymentSuccessfulActivity.class, new Intent());
        click(done.findViewById(R.id.tv_check_order), R.id.tv_check_order);
        // Checking the order starts OrderListActivity and MainFragmentManager, broadcasts action
        // "1" and finishes the screen.
        assertEquals(".ui.mine." + OrderListActivity.class.getSimpleName() + " ." + MainFragmentManager.class.getSimpleName() + " 1", went(done));
        assertTrue(done.isFinishing());
        // With is_upgrade true, a dialog holding an image is expected within one second.
        PaymentSuccessfulActivity home = start(PaymentSuccessfulActivity.class, new Intent().putExtra("is_upgrade", true));
        idle(1000);
        assertTrue(dialog().isShowing());
        assertTrue(dialog().findViewById(R.id.image) != null);
        click(home.findViewById(R.id.tv_return_home), R.id.tv_return_home);
        // Returning home starts MainFragmentManager and broadcasts action "9".
        assertEquals(".MainFragmentManager 9", went(home));
    }

    @Test
    public void rechargeSuccessfulShowsTheOrderTracksItAndMovesOn() {
        // Order 7 has pay_sn P7 and city_id 330100, and the events are expected to report that
        // city as 杭州市.
        server.state.getAsJsonArray("orders").add(JsonParser.parseString("{\"order_id\":\"7\",\"order_sn\":\"S7\",\"pay_sn\":\"P7\",\"member_id\":\"1\","
                + "\"store_id\":\"1\",\"order_state\":\"10\",\"goods_amount\":\"198.00\",\"shipping_fee\":\"0.00\",\"order_amount\":\"198.00\","
                + "\"address\":{\"city_id\":\"330100\"},\"goods\":[{\"goods_id\":\"101\",\"goods_name\":\"萌拓保湿面霜 50ml\",\"goods_price\":\"99.00\",\"goods_num\":2}]}"));
        // Events from earlier steps are cleared, so the list checked below holds only this
        // screen's events.
        Statistics.Instance.getEvents().clear();
        Intent paid = new Intent().putExtra("OrderNumber", "P7").putExtra("PaymentMethod", "线下支付").putExtra("PaymentAmount", "198.00")
                .putExtra("upgrade", true).putExtra("type", 1);
        RechargeSuccessfullActivity done = start(RechargeSuccessfullActivity.class, paid);
        assertEquals("支付单号：P7|支付方式：线下支付|支付金额：¥198.00", text(done, R.id.tv_order_number) + "|"
                + text(done, R.id.tv_payment_method) + "|" + text(done, R.id.tv_payment_amount));
        // PaymentMethod is 线下支付 here as well, yet the tip stays hidden with these extras, while
        // the bare offline start further down shows it.
        assertEquals(View.GONE, done.findViewById(R.id.resultTip).getVisibility());
        List<String> events = new ArrayList<>();
        for (Statistics.Event event : Statistics.Instance.getEvents()) {
            events.add(event.name + ":" + event.params.get("orderID_var") + ":" + event.params.get("shipTo_var"));
        }
        // There are five events, each found from pay_sn P7 and carrying order_sn S7 and the city
        // 杭州市.
        assertEquals("[orderSuccess:S7:杭州市, orderSuccessByAmount:S7:杭州市, orderSuccessByDiscAmount:S7:杭州市, "
                + "orderSuccessByProd:S7:杭州市, orderSuccessByProdAmount:S7:杭州市]", events.toString());
        // The setPayPwd dialog comes first. A second later a dialog with an image is current, and
        // after one more second SpecialActivity starts with data "1" and the screen finishes.
        click(done.findViewById(R.id.setPayPwd), R.id.setPayPwd);
        assertEquals("设置支付密码", ((TextView) dialog().findViewById(R.id.title)).getText().toString());
        idle(1000);
        assertTrue(dialog().findViewById(R.id.image) != null);
        idle(1000);
        Intent special = shadowOf(done).getNextStartedActivity();
        assertEquals(SpecialActivity.class.getName() + " 1", special.getComponent().getClassName() + " " + special.getStringExtra("data"));
        assertTrue(done.isFinishing());

        RechargeSuccessfullActivity offline = start(RechargeSuccessfullActivity.class, new Intent().putExtra("PaymentMethod", "线下支付"));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.resultTip).getVisibility());
        // Without the upgrade extra the upgrade layout is hidden, and checking the order leads to
        // PredepositActivity instead.
        assertEquals(View.GONE, offline.findViewById(R.id.upgradeLayout).getVisibility());
        click(offline.findViewById(R.id.tv_check_order), R.id.tv_check_order);
        assertEquals(PredepositActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paymentTypeReturnsTheChoiceWithResult7() {
        // With from "1" and type "2", the second payment choice is shown.
        PaymentTypeActivity both = start(PaymentTypeActivity.class, new Intent().putExtra("from", "1").putExtra("type", "2"));
        assertEquals(View.VISIBLE, both.findViewById(R.id.tv_futype2).getVisibility());
        click(both.findViewById(R.id.tv_futype2), R.id.tv_futype2);
        // Result code 7 carries the chosen type as a string extra, and the screen finishes.
        assertEquals("7 2", shadowOf(both).getResultCode() + " " + shadowOf(both).getResultIntent().getStringExtra("type"));
        assertTrue(both.isFinishing());
        // With from "2" and no type extra, the second choice is hidden.
        PaymentTypeActivity one = start(PaymentTypeActivity.class, new Intent().putExtra("from", "2"));
        assertEquals(View.GONE, one.findViewById(R.id.tv_futype2).getVisibility());
        click(one.findViewById(R.id.tv_futype1), R.id.tv_futype1);
        assertEquals("7 1", shadowOf(one).getResultCode() + " " + shadowOf(one).getResultIntent().getStringExtra("type"));
    }
}
