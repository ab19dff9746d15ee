/*
 * Robolectric tests of the goods detail screen against the test server's goods, carts, bargain and
 * pre-sale data. The `@Before` method empties the guest cart kept in `Global` statics, so badge
 * and cart-list assertions start from zero. Helpers open the screen for a goods id and wait, read
 * texts, find views in the latest dialog, click and wait, find a member's cart line, and check the
 * next started activity's class. Tests cover display, sale states, area freight, adding to the
 * cart for members and guests, buy-now, taps before the detail loads, pre-sale codes and
 * countdowns, gift bags by member level, and bargains.
 */
package com.zalvora.mengtuo.ui.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.common.Global;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.ui.cart.GitListActivity;
import com.zalvora.mengtuo.ui.mine.ChatActivity;
import com.zalvora.mengtuo.ui.mine.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsActivityTest extends ShopTestBase {

    @Before
    public void emptyGuestCart() {
        // These fields are static, so values left by one test would leak into the next without
        // this reset.
        Global.cartnum = 0;
        Global.cartlist = "";
        Global.cartListBeanArrayList = new ArrayList<>();
    }

    static GoodsDetailsActivity open(String goodsId) {
        GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("goods_id", goodsId)).setup().get();
        waitForReplies();
        return activity;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the window's decor view, so it also finds views outside the content layout.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Finds a view in the most recently shown dialog, such as the quantity float or the code
     * prompt.
     */
    static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * Clicks then waits, so server-backed results are in place before the caller asserts.
     */
    static void click(View view) {
        view.performClick();
        waitForReplies();
    }

    /** The member's cart line of the goods, or null. */
    static JsonObject cartLine(String memberId, String goodsId) {
        JsonArray lines = server.state.getAsJsonObject("carts").getAsJsonArray(memberId);
        for (JsonElement e : lines) {
            if (e.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Asserts that the next started activity has the expected class and returns its intent for
     * checking extras.
     */
    static Intent nextStarted(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsNamePricesPicturesFreightAndBody() {
        GoodsDetailsActivity activity = open("101");
        assertEquals("萌拓保湿面霜 50ml", text(activity, R.id.goodsNameID));
        assertEquals("深层补水，温和不刺激", text(activity, R.id.goodsJingleID));
        assertEquals("¥99.00", text(activity, R.id.goodsPriceID));
        assertEquals("¥129.00", text(activity, R.id.tvGoodsMarketPrice));
        assertEquals("免运费", text(activity, R.id.tv_goodsmenu_freight));
        // The banner's first child is the pager, and its adapter holds one page per picture; this
        // goods has two.
        ViewPager pages = (ViewPager) ((ViewGroup) activity.findViewById(R.id.goodsImageBanner)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        ViewGroup body = activity.findViewById(R.id.wvGoodsBody);
        // The body is split into blocks: a text block followed by an image block.
        assertEquals(2, body.getChildCount());
        assertEquals("50ml 装，适合干性与中性肌肤。", text(body.getChildAt(0), R.id.text));
        assertEquals(View.VISIBLE, body.getChildAt(1).findViewById(R.id.image).getVisibility());
        assertTrue(activity.findViewById(R.id.addCartID).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buyStepID).getVisibility());
        // A normal load shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offShelfAndNoStockGoodsCannotBeBought() {
        GoodsDetailsActivity offShelf = open("104");
        assertEquals("已下架", text(offShelf, R.id.addCartID));
        assertFalse(offShelf.findViewById(R.id.addCartID).isEnabled());
        assertEquals(View.GONE, offShelf.findViewById(R.id.buyStepID).getVisibility());
        GoodsDetailsActivity noStock = open("105");
        assertEquals("无货", text(noStock, R.id.addCartID));
        assertFalse(noStock.findViewById(R.id.addCartID).isEnabled());
        assertEquals(View.GONE, noStock.findViewById(R.id.buyStepID).getVisibility());
    }

    @Test
    public void pickingAnAreaShowsTheFreightThere() {
        GoodsDetailsActivity activity = open("108");
        // Before an area is picked, the freight line has no city in front.
        assertEquals("运费 ¥10.00", text(activity, R.id.tv_goodsmenu_freight));
        activity.findViewById(R.id.btnHairAreaName).performClick();
        ListView regions = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        for (String name : new String[]{"浙江省", "杭州市", "西湖区"}) {
            int i = 0;
            // The same list is reused for each level, so each name is searched for again in the
            // adapter after every click.
            while (!name.equals(regions.getAdapter().getItem(i))) {
                i++;
            }
            regions.performItemClick(null, i, i);
        }
        waitForReplies();
        assertEquals("杭州市 运费 ¥10.00", text(activity, R.id.tv_goodsmenu_freight));
        // The picked area's id is kept on the application object.
        assertEquals("330100", MyShopApplication.getInstance().getAreaId());
    }

    @Test
    public void memberAddsGoodsToTheCart() {
        loginAs("1");
        GoodsDetailsActivity activity = open("103");
        // Goods 103 has no specs, so the button adds it directly without the quantity float.
        click(activity.findViewById(R.id.addCartID));
        assertEquals("添加进货单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cartLine("1", "103").get("goods_num").getAsInt());

        // Goods with specs go through the quantity float.
        activity = open("101");
        click(activity.findViewById(R.id.addCartID));
        assertEquals("萌拓保湿面霜 50ml", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.goodsName));
        dialogView(R.id.btnAppCommonAdd).performClick();
        click(dialogView(R.id.perform));
        // One + tap in the float, then the line for goods 101 ends at 4.
        assertEquals(4, cartLine("1", "101").get("goods_num").getAsInt());
    }

    @Test
    public void guestCartIsKeptInGlobalAndShownOnTheBadge() {
        GoodsDetailsActivity activity = open("103");
        click(activity.findViewById(R.id.addCartID));
        assertEquals("添加进货单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Global.cartnum);
        // The guest cart is kept as "goodsId,quantity|" entries in a string.
        assertEquals("103,1|", Global.cartlist);
        // The badge is the sibling at index 1 of the cart button's parent.
        ViewGroup cart = (ViewGroup) activity.findViewById(R.id.showCartLayoutID).getParent();
        BadgeView badge = (BadgeView) cart.getChildAt(1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void addingMoreThanTheStockIsRefused() {
        loginAs("1");
        GoodsDetailsActivity activity = open("102");
        click(activity.findViewById(R.id.addCartID));
        // Five + taps ask for more than the goods' stock, so the add is refused and no cart line
        // is created.
        for (int i = 0; i < 5; i++) {
            dialogView(R.id.btnAppCommonAdd).performClick();
        }
        click(dialogView(R.id.perform));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertNull(cartLine("1", "102"));
    }

    @Test
    public void buyNowOpensCheckoutWithTheChosenQuantity() {
        loginAs("1");
        GoodsDetailsActivity activity = open("103");
        click(activity.findViewById(R.id.buyStepID));
        dialogView(R.id.btnAppCommonAdd).performClick();
        click(dialogView(R.id.perform));
        Intent checkout = nextStarted(activity, BuyStep1Activity.class);
        // Buy-now passes "goodsId|quantity" as `cart_id` with `ifcart` 0. One + tap gives quantity
        // 2.
        assertEquals("103|2", checkout.getStringExtra("cart_id"));
        assertEquals("103", checkout.getStringExtra("goods_id"));
        assertEquals(0, checkout.getIntExtra("ifcart", -1));
        assertFalse(checkout.getBooleanExtra("is_bag", true));
        assertEquals("2", checkout.getStringExtra("g_crosstype"));
        assertFalse(checkout.hasExtra("isGroup"));
    }

    @Test
    public void buyAndTheBellWaitForTheDetail() {
        loginAs("1");
        GoodsDetailsActivity activity;
        // The server answers nothing while the test holds it, so the taps come before the detail.
        synchronized (server) {
            activity = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent().putExtra("goods_id", "101")).setup().get();
            activity.findViewById(R.id.buyStepID).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.imID).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitForReplies();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Once the detail has loaded, the same customer-service tap opens chat for store 1.
        click(activity.findViewById(R.id.imID));
        assertEquals("1", nextStarted(activity, ChatActivity.class).getStringExtra("store_id"));
    }

    @Test
    public void guestMustLogInToBuy() {
        GoodsDetailsActivity activity = open("103");
        click(activity.findViewById(R.id.buyStepID));
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void preSaleCodeOpensCheckoutWithTheCode() {
        loginAs("1");
        GoodsDetailsActivity activity = open("109");
        // Pre-sale goods show a countdown on the buy button and a separate pre-sale code entry.
        assertTrue(text(activity, R.id.buyStepID).startsWith("距离发售还有\n"));
        View beforeBuy = activity.findViewById(R.id.beforeBuy);
        assertEquals(View.VISIBLE, beforeBuy.getVisibility());

        beforeBuy.performClick();
        ((EditText) dialogView(R.id.input)).setText("YS2024002");
        click(dialogView(R.id.sure));
        // An already used code is refused and nothing is started.
        assertEquals("预售码已使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        beforeBuy.performClick();
        ((EditText) dialogView(R.id.input)).setText("YS2024001");
        click(dialogView(R.id.sure));
        Intent checkout = nextStarted(activity, BuyStep1Activity.class);
        assertEquals("YS2024001", checkout.getStringExtra("voucher_sn"));
        assertEquals("109|1", checkout.getStringExtra("cart_id"));
    }

    @Test
    public void aClosedPreSaleScreenStopsItsCountdown() {
        loginAs("1");
        ActivityController<GoodsDetailsActivity> screen = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("goods_id", "109")).setup();
        waitForReplies();
        // After the screen is destroyed, its text is cleared and two seconds are idled. A
        // countdown still running would write into the button again.
        screen.pause().stop().destroy();
        TextView buy = screen.get().findViewById(R.id.buyStepID);
        buy.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", buy.getText().toString());
    }

    @Test
    public void aPreSaleCodeIsUsedUpByTheOrderItOpens() {
        loginAs("1");
        GoodsDetailsActivity activity = open("109");
        activity.findViewById(R.id.beforeBuy).performClick();
        ((EditText) dialogView(R.id.input)).setText("YS2024001");
        click(dialogView(R.id.sure));
        BuyStep1Activity buy = BuyStep1ActivityTest.open(nextStarted(activity, BuyStep1Activity.class));
        click(buy.findViewById(R.id.commitID));
        nextStarted(buy, PaymentSuccessfulActivity.class);

        activity.findViewById(R.id.beforeBuy).performClick();
        ((EditText) dialogView(R.id.input)).setText("YS2024001");
        click(dialogView(R.id.sure));
        assertEquals("预售码已使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void giftBagsAreBoughtOrListedByMemberLevel() {
        loginAs("2");
        GoodsDetailsActivity activity = open("106");
        // Member 2 may buy this gift bag: the gift-bag menu replaces the normal buy menu, and
        // buying sends `is_bag` true.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gitbagMenu).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buyMenu).getVisibility());
        assertEquals("立即购买", text(activity, R.id.upToVIP));
        click(activity.findViewById(R.id.upToVIP));
        Intent checkout = nextStarted(activity, BuyStep1Activity.class);
        assertTrue(checkout.getBooleanExtra("is_bag", false));
        assertEquals("106|1", checkout.getStringExtra("cart_id"));

        // Member 1 gets the list action for goods 107 instead. Adding creates a cart line of 1,
        // and the list button passes "1" as data.
        loginAs("1");
        activity = open("107");
        assertEquals("加入礼包清单", text(activity, R.id.gitToCart));
        click(activity.findViewById(R.id.gitToCart));
        assertEquals(1, cartLine("1", "107").get("goods_num").getAsInt());
        click(activity.findViewById(R.id.gitList));
        assertEquals("1", nextStarted(activity, GitListActivity.class).getStringExtra("data"));
    }

    @Test
    public void giftBagIsRefusedToAMemberOfAnotherLevel() {
        loginAs("1");
        GoodsDetailsActivity activity = open("106");
        assertEquals("当前用户等级不可购买", text(activity, R.id.upToVIP));
        // A member of another level sees a refusal text on a disabled button.
        assertFalse(activity.findViewById(R.id.upToVIP).isEnabled());
    }

    @Test
    public void bargainIsStartedThenContinued() {
        loginAs("1");
        GoodsDetailsActivity activity = open("110");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bargainMenu).getVisibility());
        // The bargain button shows the floor price 99.00 and the other button the original 199.00.
        assertEquals("砍价购买\n¥99.00", text(activity, R.id.bargainToBuy));
        assertEquals("原价购买\n¥199.00", text(activity, R.id.originPriceToBuy));

        click(activity.findViewById(R.id.bargainToBuy));
        Dialog cut = ShadowDialog.getLatestDialog();
        assertEquals("成功砍掉 ¥20.00", text(cut.getWindow().getDecorView(), R.id.cut));
        assertEquals("最低可砍至 ¥99.00", text(cut.getWindow().getDecorView(), R.id.floorPrice));
        JsonObject started = server.state.getAsJsonArray("bargain_goods").get(0).getAsJsonObject();
        assertEquals("1", started.get("member_id").getAsString());
        // The first cut of 20.00 takes 199.00 to 179.00, and this record is the bargain saved for
        // member 1.
        assertEquals("179.00", started.get("current_price").getAsString());
        click(cut.findViewById(R.id.sure));
        // Confirming the dialog turns the button into a 24-hour countdown.
        assertEquals("剩余时间\n24:00:00", text(activity, R.id.bargainToBuy));

        click(activity.findViewById(R.id.bargainToBuy));
        assertEquals("砍价进行中", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.cut));
        // Tapping again while the bargain runs shows its state and adds no second record.
        assertEquals(1, server.state.getAsJsonArray("bargain_goods").size());
    }

    /** The seconds left that the bargain button shows. */
    private static int bargainSecondsLeft(Activity activity) {
        String shown = text(activity, R.id.bargainToBuy);
        return LocalTime.parse(shown.substring(shown.indexOf('\n') + 1)).toSecondOfDay();
    }

    @Test
    public void aBargainShownAgainCountsDownOnce() {
        loginAs("1");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the first load goes offline. The network is restored before any
        // tap.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GoodsDetailsActivity activity = open("110");
        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(activity.findViewById(R.id.bargainToBuy));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        // Opened offline, the page shows the bargain again when its retry loads the goods.
        click(activity.findViewById(R.id.noNetworkRetry));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int left = bargainSecondsLeft(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of idle must lower the count by exactly 1. Two countdowns on the button would
        // lower it by 2.
        assertEquals(left - 1, bargainSecondsLeft(activity));
    }

    @Test
    public void guestIsSentToLoginToBargain() {
        GoodsDetailsActivity activity = open("110");
        click(activity.findViewById(R.id.bargainToBuy));
        nextStarted(activity, LoginActivity.class);
        // A guest's bargain tap opens login and creates no bargain record.
        assertEquals(0, server.state.getAsJsonArray("bargain_goods").size());
    }
}
