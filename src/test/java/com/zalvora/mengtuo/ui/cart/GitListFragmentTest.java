package com.zalvora.mengtuo.ui.cart;

import static com.zalvora.mengtuo.ui.cart.CartFragmentTest.click;
import static com.zalvora.mengtuo.ui.cart.CartFragmentTest.clickDialog;
import static com.zalvora.mengtuo.ui.cart.CartFragmentTest.clickNear;
import static com.zalvora.mengtuo.ui.cart.CartFragmentTest.dialog;
import static com.zalvora.mengtuo.ui.cart.CartFragmentTest.guestCart;
import static com.zalvora.mengtuo.ui.cart.CartFragmentTest.guestCartIds;
import static com.zalvora.mengtuo.ui.cart.CartFragmentTest.near;
import static com.zalvora.mengtuo.ui.cart.CartFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.common.Global;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.ui.type.BuyStep1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class GitListFragmentTest extends ShopTestBase {

    /**
     * Set by open, and used by the tests that destroy the screen before idling or releasing the
     * server.
     */
    private ActivityController<GitListActivity> screen;

    private View open() {
        loginAs("3");
        screen = Robolectric.buildActivity(GitListActivity.class, new Intent().putExtra("data", "1")).setup();
        waitForReplies();
        return screen.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static JsonObject goods(String goodsId) {
        return ShopServer.find(server.state.getAsJsonArray("goods"), "goods_id", goodsId);
    }

    private static JsonArray cart() {
        return server.state.getAsJsonObject("carts").getAsJsonArray("3");
    }

    /** A gift-bag order of member 3 placed secondsAgo, of goods 106 x n106 and 107 x n107. */
    private static void ordered(long secondsAgo, int n106, int n107) {
        // add_time is in seconds, now minus secondsAgo, so ordered(7200, …) dates the order two
        // hours back. The order id 1 and state 10 are the same for every call.
        server.state.getAsJsonArray("orders").add(JsonParser.parseString("{\"order_id\":\"1\",\"member_id\":\"3\",\"order_state\":\"10\",\"add_time\":"
                + (System.currentTimeMillis() / 1000 - secondsAgo) + ",\"goods\":[{\"goods_id\":\"106\",\"goods_price\":\"399.00\",\"goods_num\":" + n106
                + "},{\"goods_id\":\"107\",\"goods_price\":\"120.00\",\"goods_num\":" + n107 + "}]}"));
    }

    @Test
    public void giftListChecksOutOnceTheGapIsFilled() {
        View git = open();
        View list = git.findViewById(R.id.llCartList);
        assertEquals("VIP会员    礼包清单", text(git, R.id.tvCommonTitle));
        assertEquals("购买礼包满599.00元即可升级为VIP会员", text(git, R.id.infoView));
        // Both bags sit in one store, whose total is 399.00 + 120.00 = 519.00.
        assertEquals("萌拓自营店|¥519.00|VIP精选礼包|VIP精选礼包|¥399.00|-|1|+||删除|VIP自选礼包|VIP自选礼包·面膜|¥120.00|-|1|+|删除|全选本店|", texts(list));
        assertEquals("¥519.00", text(git, R.id.tvSum));
        // The gap is 599.00 − 519.00 = 80.00, so submit stays disabled until the gap is filled.
        assertEquals("差80.00元升级", text(git, R.id.btnSubmit));
        assertFalse(git.findViewById(R.id.btnSubmit).isEnabled());

        clickNear(list, "VIP自选礼包·面膜", R.id.btnAppCommonAdd);
        assertEquals(2, ShopServer.find(cart(), "cart_id", "52").get("goods_num").getAsInt());
        // A second mask adds 120.00: 519.00 + 120.00 = 639.00 passes 599.00, so the button
        // switches to its checkout label.
        assertEquals("¥639.00", text(git, R.id.tvSum));
        assertEquals("结算升级", text(git, R.id.btnSubmit));
        click(git, R.id.btnSubmit);
        Intent next = shadowOf((Activity) git.getContext()).getNextStartedActivity();
        assertEquals(BuyStep1Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_bag", false));
        // is_bag marks a gift-bag checkout, with cart id|quantity pairs 51|1 and 52|2.
        assertEquals(new HashSet<>(Arrays.asList("51|1", "52|2")), new HashSet<>(Arrays.asList(next.getStringExtra("cart_id").split(","))));

        clickNear(list, "VIP精选礼包", R.id.tv_delete);
        // This list's confirm button is sure, not the cart's ok.
        clickDialog(R.id.sure);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cart().size());
        assertFalse(texts(list).contains("VIP精选礼包"));
    }

    @Test
    public void submittedBagsShortenTheGapWhileTheirTimeRunsDown() {
        // The order is 3 seconds short of a day old and holds one mask at 120.00. Together with
        // the 519.00 cart it reaches 599.00, so the info line stays hidden.
        ordered(86400 - 3, 0, 1);
        View git = open();
        View info = git.findViewById(R.id.bottomInfoView);
        assertEquals("结算升级", text(git, R.id.btnSubmit));
        assertEquals(View.GONE, info.getVisibility());
        clickNear(git.findViewById(R.id.llCartList), "VIP精选礼包", R.id.btnSelect);
        // Unselecting the 399.00 bag leaves 120.00 in the cart plus 120.00 submitted: 599.00 −
        // 240.00 = 359.00.
        assertEquals("差359.00元升级", text(git, R.id.btnSubmit));
        assertEquals(View.VISIBLE, info.getVisibility());
        // About 3 seconds of the day remain. The range 1–4 allows for time passing between ordered
        // and this check.
        assertTrue(text(git, R.id.bottomInfoView).matches("已提交购买礼包金额 120.0 元 \n请于 00:00:0[1-4] 提交剩余升级所需金额的商品，超时失效"));
        // After 5 more seconds the window has run out, and the info line hides again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, info.getVisibility());
    }

    @Test
    public void theCountdownRunsOneSecondPerSecondFromTtl() {
        ordered(7200, 0, 1);
        cart().remove(0);
        View git = open();
        String shown = text(git, R.id.bottomInfoView);
        assertTrue(shown, shown.contains("请于 22:00:00 ") || shown.contains("请于 21:59:59 "));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Idling 3 seconds of main-looper time must take exactly 3 seconds off whichever start was
        // shown.
        assertEquals(shown.replace("22:00:00", "21:59:57").replace("21:59:59", "21:59:56"), text(git, R.id.bottomInfoView));
    }

    @Test
    public void nothingSelectedIsToldAtCheckout() {
        // The order already holds 399.00 + 2 × 120.00 = 639.00, so the gap is filled and submit
        // stays enabled with nothing selected. Only the toast stops the checkout.
        ordered(60, 1, 2);
        View git = open();
        click(git, R.id.btnSelectAll);
        assertEquals("¥0.00", text(git, R.id.tvSum));
        assertTrue(git.findViewById(R.id.btnSubmit).isEnabled());
        click(git, R.id.btnSubmit);
        assertEquals("请选择想要购买的商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lostBagsSayWhyAndAreCleared() {
        ShopServer.find(server.state.getAsJsonArray("goods"), "goods_id", "107").addProperty("goods_storage", "0");
        View git = open();
        View list = git.findViewById(R.id.llCartList);
        // With stock 0 the mask moves to the lost section, which gives its reason and has no
        // quantity controls.
        assertTrue(texts(list).endsWith("失效商品|清空失效商品|VIP自选礼包·面膜||库存不足|¥120.00|1|"));
        click(list, R.id.tv_delete_lnvalid);
        clickDialog(R.id.sure);
        assertEquals("[{\"cart_id\":\"51\",\"goods_id\":\"106\",\"goods_num\":1}]", cart().toString());
        assertFalse(texts(list).contains("面膜"));
    }

    @Test
    public void theCountdownStopsWhenTheScreenCloses() {
        ordered(7200, 0, 1);
        cart().remove(0);
        View git = open();
        TextView info = git.findViewById(R.id.bottomInfoView);
        String shown = info.getText().toString();
        // Closing the screen must stop the ticking: 3 idle seconds later the text is unchanged.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, info.getText().toString());
    }

    @Test
    public void theStoreTotalKeepsTheNewQuantityWhenTheStoreIsSelectedAgain() {
        View list = open().findViewById(R.id.llCartList);
        clickNear(list, "VIP自选礼包·面膜", R.id.btnAppCommonAdd);
        clickNear(list, "萌拓自营店", R.id.btnSelectStore);
        // Toggling the store off and on, with either control, must keep the new count of 2 masks:
        // 399.00 + 240.00 = 639.00.
        clickNear(list, "萌拓自营店", R.id.btnSelectStore);
        assertTrue(texts(list).startsWith("萌拓自营店|¥639.00|"));
        clickNear(list, "萌拓自营店", R.id.storeSelectAll);
        clickNear(list, "萌拓自营店", R.id.storeSelectAll);
        assertTrue(texts(list).startsWith("萌拓自营店|¥639.00|"));
    }

    @Test
    public void cancelOnAStockMessagePutsTheCountBack() {
        View list = open().findViewById(R.id.llCartList);
        clickNear(list, "VIP自选礼包·面膜", R.id.btnAppCommonAdd);
        goods("107").addProperty("goods_storage", "0");
        clickNear(list, "VIP自选礼包·面膜", R.id.btnAppCommonMinus);
        assertEquals(0, ShopServer.find(cart(), "cart_id", "52").get("goods_num").getAsInt());
        // Stock comes in while the message is up.
        goods("107").addProperty("goods_storage", "50");
        clickDialog(R.id.cancel);
        // cancel puts back the count from before the - tap, which is 2 after the earlier +.
        assertEquals(2, ShopServer.find(cart(), "cart_id", "52").get("goods_num").getAsInt());
    }

    @Test
    public void aGuestDeletesFromTheCartKeptInMemory() {
        goods("107").addProperty("goods_storage", "0");
        View list = open().findViewById(R.id.llCartList);
        // The member logs out with the list on screen; the guest's cart holds both lines.
        guestCart("51", "52");
        MyShopApplication.getInstance().setLoginKey("");
        clickNear(list, "VIP精选礼包", R.id.tv_delete);
        clickDialog(R.id.sure);
        assertEquals(Arrays.asList("52"), guestCartIds());
        assertEquals(1, Global.cartnum);
        click(list, R.id.tv_delete_lnvalid);
        clickDialog(R.id.sure);
        // Clearing the lost line removes the store, leaving no stores at all.
        assertEquals(0, Global.cartListBeanArrayList.size());
    }

    @Test
    public void leavingBeforeTheRepliesKeepsTheChangesAndCrashesNothing() {
        ordered(60, 1, 0);
        goods("107").addProperty("goods_storage", "0");
        View git = open();
        View list = git.findViewById(R.id.llCartList);
        // The server answers only once the screens are closed.
        synchronized (server) {
            // A second gift-list screen is built and destroyed while replies are held.
            Robolectric.buildActivity(GitListActivity.class, new Intent().putExtra("data", "1")).setup().pause().stop().destroy();
            near(list, "VIP精选礼包", R.id.btnAppCommonAdd).performClick();
            git.findViewById(R.id.btnSubmit).performClick();
            near(list, "VIP精选礼包", R.id.tv_delete).performClick();
            dialog().findViewById(R.id.sure).performClick();
            list.findViewById(R.id.tv_delete_lnvalid).performClick();
            dialog().findViewById(R.id.sure).performClick();
            screen.pause().stop().destroy();
        }
        waitForReplies();
        // Every held change reaches the server: bag 51 is deleted and the lost line cleared,
        // leaving member 3 with an empty cart.
        assertEquals(0, cart().size());
    }
}
