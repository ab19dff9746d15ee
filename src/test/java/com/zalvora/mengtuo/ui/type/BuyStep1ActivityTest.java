/*
 * Robolectric tests of the checkout screen against the test server's goods, carts, addresses,
 * members and orders. `fromCart` builds the extras the cart sends, and `open` builds the screen
 * and waits. The `@Before` method records how many orders were seeded, so `orders` returns only
 * the orders a test created. The tests cover totals per store, refusals (no address, unverified
 * member, goods taken off sale or not sold in the area), order creation from the cart and from one
 * goods, and the invoice, message and real-name fields carried into orders.
 */
package com.zalvora.mengtuo.ui.type;

import static com.zalvora.mengtuo.ui.cart.CartFragmentTest.click;
import static com.zalvora.mengtuo.ui.cart.CartFragmentTest.clickDialog;
import static com.zalvora.mengtuo.ui.cart.CartFragmentTest.dialog;
import static com.zalvora.mengtuo.ui.cart.CartFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.bean.goods.info.GoodsInfoBean;
import com.zalvora.mengtuo.ui.cart.CartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class BuyStep1ActivityTest extends ShopTestBase {

    /** Checkout as the cart opens it. */
    static Intent fromCart(String cartId, String crosstype) {
        // `cart_id` lists entries as "id|quantity" joined by commas, as in "2|1,3|1". `ifcart` 1
        // marks a checkout that comes from the cart.
        return new Intent().putExtra("ifcart", 1).putExtra("isPrescription", false).putExtra("g_crosstype", crosstype)
                .putExtra("is_huangdao", "0").putExtra("cart_id", cartId);
    }

    /**
     * Static so other test classes can open checkout the same way; the wait lets the screen's
     * first server replies arrive before it is returned.
     */
    static BuyStep1Activity open(Intent intent) {
        BuyStep1Activity buy = Robolectric.buildActivity(BuyStep1Activity.class, intent).setup().get();
        waitForReplies();
        return buy;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Size of the seeded orders array, taken before each test. It is the index where orders made
     * by the test begin.
     */
    private int seededOrders;

    @Before
    public void countSeededOrders() {
        seededOrders = server.state.getAsJsonArray("orders").size();
    }

    /** The orders the test made. */
    private JsonArray orders() {
        JsonArray all = server.state.getAsJsonArray("orders");
        JsonArray made = new JsonArray();
        for (int i = seededOrders; i < all.size(); i++) {
            made.add(all.get(i));
        }
        return made;
    }

    /**
     * Looks up a goods record in server state by its `goods_id`, for reading fields such as stock
     * after an order.
     */
    private static JsonObject goods(String id) {
        return ShopServer.find(server.state.getAsJsonArray("goods"), "goods_id", id);
    }

    /**
     * Resolves the next started activity's class name to a `Class`, so tests can compare it with a
     * class literal.
     */
    private static Class<?> next(Activity activity) throws ClassNotFoundException {
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsAddressStoresAndTotals() {
        loginAs("1");
        BuyStep1Activity buy = open(fromCart("2|1,3|1", "1"));
        assertEquals("浙江省 杭州市 西湖区文三路100号", text(buy, R.id.areaInfoID));
        assertEquals("张萌", text(buy, R.id.trueNameID));
        // Each store block lists goods, quantity, freight, discount and subtotal. That gives 59.00
        // + 10.00 = 69.00 for the first store and 199.00 + 0.00 = 199.00 for the second.
        assertEquals("萌拓自营店|氨基酸洁面乳|¥59.00|x1||运费|¥10.00|店铺优惠|-¥0.00||小计：|¥69.00|海外直采店|澳洲羊毛脂面霜|¥199.00|x1||运费|¥0.00|店铺优惠|-¥0.00||小计：|¥199.00|",
                texts(buy.findViewById(R.id.storeCartListID)));
        // Goods total 59.00 + 199.00 = 258.00, freight +10.00, so the amount to pay is 268.00.
        assertEquals(" ¥258.00", text(buy, R.id.textViewGoodsTotal));
        assertEquals(" +¥10.00", buy.tvGoodsFreight.getText().toString());
        assertEquals("¥268.00", text(buy, R.id.textviewAllPrice));
    }

    @Test
    public void noAddressUnverifiedMemberAndUnbuyableGoodsAreTold() {
        loginAs("2");
        // `ifcart` 0 is a single-goods purchase, so `cart_id` carries goods id and quantity.
        // Member 2 has no address, which brings up the add-address prompt.
        Intent one = new Intent().putExtra("ifcart", 0).putExtra("g_crosstype", "2").putExtra("cart_id", "101|1");
        BuyStep1Activity buy = open(one);
        assertEquals("您还没有收货地址，请点击添加", ((TextView) dialog().findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, buy.findViewById(R.id.noAreaInfoID).getVisibility());
        clickDialog(R.id.ok);
        ShadowActivity.IntentForResult add = shadowOf(buy).getNextStartedActivityForResult();
        assertEquals(AddressListActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals("1", add.intent.getStringExtra("addressFlag"));
        // The prompt opens the address list for a result with request code 5 and `addressFlag`
        // "1".
        assertEquals(5, add.requestCode);
        click(buy.findViewById(R.id.commitID), R.id.commitID);
        assertTrue(ShadowToast.showedToast("您尚未认证资质,请先完成资质认证"));
        // The refused submit placed no order.
        assertEquals(0, orders().size());

        // Copies the first intent and swaps in goods 104. The screen shows the off-sale toast and
        // finishes after a delay, which the 500 ms idle lets pass.
        BuyStep1Activity off = open(new Intent(one).putExtra("cart_id", "104|1"));
        assertTrue(ShadowToast.showedToast("玫瑰精华水（已下架）商品已下架"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(off.isFinishing());
    }

    @Test
    public void goodsNotSoldInTheAreaAreTakenOut() throws Exception {
        loginAs("1");
        JsonArray addresses = server.state.getAsJsonArray("addresses");
        // Swapping the default flag makes checkout use the second address, where one of the cart's
        // goods is not sold.
        addresses.get(0).getAsJsonObject().addProperty("is_default", "0");
        addresses.get(1).getAsJsonObject().addProperty("is_default", "1");
        BuyStep1Activity buy = open(fromCart("1|2,3|1", "1"));
        // The prompt lists only the goods that cannot be delivered there.
        assertEquals("澳洲羊毛脂面霜|", texts(dialog().findViewById(R.id.goodsList)));
        clickDialog(R.id.perform);
        // After two taps on the dialog's perform button, the store that sold only that goods is
        // gone from the screen.
        clickDialog(R.id.perform);
        assertFalse(texts(buy.findViewById(R.id.storeCartListID)).contains("海外直采店"));
        click(buy.findViewById(R.id.commitID), R.id.commitID);
        // The placed order holds only goods 101 with quantity 2, taken from cart line "1|2".
        assertEquals("[{\"goods_id\":\"101\",\"goods_name\":\"萌拓保湿面霜 50ml\",\"goods_price\":\"99.00\",\"goods_num\":2,\"goods_image\":\"https://www.shop.example/upload/goods/101.png\"}]",
                orders().get(0).getAsJsonObject().get("goods").toString());

        // With only unsellable goods, accepting their removal leaves nothing to buy. The screen
        // then goes to `MainFragmentManager`, sends a broadcast with action "3" and finishes, and
        // no second order is made.
        BuyStep1Activity only = open(fromCart("3|1", "1"));
        click(only.findViewById(R.id.commitID), R.id.commitID);
        clickDialog(R.id.perform);
        clickDialog(R.id.perform);
        assertEquals(MainFragmentManager.class, next(only));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("3", sent.get(sent.size() - 1).getAction());
        assertTrue(only.isFinishing());
        assertEquals(1, orders().size());
    }

    @Test
    public void ordersAreMadeFromTheCartAndFromOneGoods() throws Exception {
        loginAs("1");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitForReplies();
        // Submitting the whole cart for member 1 opens checkout from the intent the cart started.
        click(cart.findViewById(R.id.btnSubmit), R.id.btnSubmit);
        BuyStep1Activity buy = open(shadowOf(cart).getNextStartedActivity());
        click(buy.findViewById(R.id.commitID), R.id.commitID);
        assertEquals(PaymentSuccessfulActivity.class, next(buy));
        assertTrue(buy.isFinishing());
        JsonObject first = orders().get(0).getAsJsonObject();
        assertEquals(2, orders().size());
        // Two orders, one per store. The first order, for store 1, holds two goods with amount
        // 257.00, which is 2 × 99.00 + 59.00.
        assertEquals("1|10|257.00|线下支付|2", first.get("store_id").getAsString() + "|" + first.get("order_state").getAsString() + "|"
                + first.get("order_amount").getAsString() + "|" + first.get("payment_name").getAsString() + "|" + first.getAsJsonArray("goods").size());
        assertEquals("张萌", first.getAsJsonObject("address").get("true_name").getAsString());
        assertEquals("[{\"cart_id\":\"4\",\"goods_id\":\"104\",\"goods_num\":1}]", server.state.getAsJsonObject("carts").get("1").toString());
        // Stock of goods 101 reads 18 after the order.
        assertEquals("18", goods("101").get("goods_storage").getAsString());

        // A bare activity hosts the add-to-cart float so the intent it starts can be captured.
        // Type 2 makes its perform button start checkout for the single goods.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddCartFloat add = new AddCartFloat(host);
        add.init(JSON.parseObject(goods("102").toString(), GoodsInfoBean.class), "");
        add.setType(2);
        add.showPopupWindow();
        add.getContentView().findViewById(R.id.perform).performClick();
        BuyStep1Activity one = open(shadowOf(host).getNextStartedActivity());
        click(one.findViewById(R.id.commitID), R.id.commitID);
        assertEquals(PaymentSuccessfulActivity.class, next(one));
        assertEquals(3, orders().size());
        assertEquals("102", orders().get(2).getAsJsonObject().getAsJsonArray("goods").get(0).getAsJsonObject().get("goods_id").getAsString());
        // Buying one goods directly leaves the cart's single remaining line untouched.
        assertEquals(1, server.state.getAsJsonObject("carts").getAsJsonArray("1").size());
    }

    @Test
    public void theOrderKeepsTheInvoicePicked() {
        loginAs("1");
        BuyStep1Activity buy = open(fromCart("2|1", "1"));
        // Stands in for the invoice screen's reply: it is delivered with result code 4 to the
        // intent the invoice row started.
        Intent picked = new Intent().putExtra("inv_id", "1").putExtra("invoice_type", "1").putExtra("inv_context", "个人 明细");
        buy.findViewById(R.id.invInfoID).performClick();
        shadowOf(buy).receiveResult(shadowOf(buy).getNextStartedActivity(), 4, picked);
        click(buy.findViewById(R.id.commitID), R.id.commitID);
        assertEquals("1", orders().get(0).getAsJsonObject().get("invoice_id").getAsString());
    }

    @Test
    public void eachStoreOrderKeepsTheMessageWrittenInItsBlock() {
        loginAs("1");
        BuyStep1Activity buy = open(fromCart("2|1,3|1", "1"));
        ViewGroup stores = buy.findViewById(R.id.storeCartListID);
        ((TextView) stores.getChildAt(0).findViewById(R.id.etMessage)).setText("请尽快发货");
        click(buy.findViewById(R.id.commitID), R.id.commitID);
        assertEquals("1|请尽快发货", orders().get(0).getAsJsonObject().get("store_id").getAsString() + "|"
                + orders().get(0).getAsJsonObject().get("pay_message").getAsString());
        assertEquals("2|", orders().get(1).getAsJsonObject().get("store_id").getAsString() + "|"
                + orders().get(1).getAsJsonObject().get("pay_message").getAsString());
    }

    @Test
    public void realNameIsCheckedThenKept() {
        loginAs("1");
        BuyStep1Activity buy = open(fromCart("1|2", "2"));
        TextView name = buy.findViewById(R.id.tv_user_name);
        TextView code = buy.findViewById(R.id.et_code);
        click(buy.findViewById(R.id.tv_bt_content), R.id.tv_bt_content);
        // Verifying with both fields empty shows a dialog asking for name and ID number.
        assertEquals("请输入姓名和证件号码", ((TextView) dialog().findViewById(R.id.message)).getText().toString());
        clickDialog(R.id.ok);
        name.setText("张萌");
        code.setText("330106198801011234");
        click(buy.findViewById(R.id.tv_bt_content), R.id.tv_bt_content);
        assertEquals("证件号码无效", ((TextView) dialog().findViewById(R.id.message)).getText().toString());
        // This number differs from the refused one only in its last digit, and it passes.
        code.setText("330106198801011233");
        click(buy.findViewById(R.id.tv_bt_content), R.id.tv_bt_content);
        assertEquals("认证成功", text(buy, R.id.tv_bt_content));
        // After success the ID field is locked, the number is saved on the member, and a new
        // checkout shows it already verified.
        assertFalse(code.isEnabled());
        assertEquals("330106198801011233", ShopServer.find(server.state.getAsJsonArray("members"), "member_id", "1").get("id_number").getAsString());
        BuyStep1Activity again = open(fromCart("1|2", "2"));
        assertEquals("认证成功|330106198801011233", text(again, R.id.tv_bt_content) + "|" + text(again, R.id.et_code));
    }
}
