/*
 * Exercises the cart against the test server's carts state for member 1. The cart is reached
 * either as a tab of MainFragmentManager or through CartActivity's fragment. The static helpers
 * here are shared with other cart tests: texts flattens visible text so whole rows can be
 * compared, and near and clickNear find a control by the row text beside it. dialog and
 * clickDialog act on the latest dialog, while guestCart and guestCartIds set and read the guest
 * cart kept in Global. Most tests log in, open the screen, act, then check both the UI and the
 * server state. The guest tests log out with the screen open, and the last test holds the server's
 * monitor so replies arrive after the screens are gone.
 */
package com.zalvora.mengtuo.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.bean.CartListBean;
import com.zalvora.mengtuo.common.Global;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.ui.mine.LoginActivity;
import com.zalvora.mengtuo.ui.type.BuyStep1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest extends ShopTestBase {

    /** The visible texts under v, each followed by "|". */
    public static String texts(View v) {
        // A view that is not VISIBLE cuts off its whole subtree, so hidden rows and blocks add
        // nothing. GONE and INVISIBLE are treated alike.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Any TextView subclass counts, so button labels such as - and + and the quantity field
        // appear in the string too.
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        // Children are visited depth first in the view tree's child order, so the string follows
        // the layout from top to bottom.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The view of that id nearest to the text shown, as in its row or store. */
    public static View near(View list, String text, int id) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, in
        // tree order. Only the first match is used, so the text given must pick out the wanted
        // row.
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        // Walks up from the text until an ancestor holds a view with the id; findViewById also
        // checks the view itself. If the text is missing, get(0) throws; if no ancestor has the
        // id, the walk leaves the view hierarchy and fails.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    public static void clickNear(View list, String text, int id) {
        near(list, text, id).performClick();
        waitForReplies();
    }

    public static void click(View v, int id) {
        v.findViewById(id).performClick();
        waitForReplies();
    }

    /** The dialog or popup shown last. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Throws when no dialog has been shown. Nothing checks that the last dialog is still
        // showing.
        return shown.get(shown.size() - 1);
    }

    public static void clickDialog(int id) {
        Dialog dialog = dialog();
        dialog.findViewById(id).performClick();
        waitForReplies();
    }

    private View open() {
        // The fragment in fragmentContainer is looked up only after the replies, so its view holds
        // the loaded cart.
        CartActivity activity = Robolectric.buildActivity(CartActivity.class, new Intent().putExtra("data", 1)).setup().get();
        waitForReplies();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
    }

    /** A guest's cart as the app keeps it in Global: one store, each line in a group of its own. */
    public static void guestCart(String... cartIds) {
        // Only the cart ids are set, and names, prices and counts stay unset.
        CartListBean store = new CartListBean();
        store.setGoods(new ArrayList<CartListBean.GoodsBeanList>());
        for (String cartId : cartIds) {
            CartListBean.GoodsBean line = new CartListBean.GoodsBean();
            line.setCart_id(cartId);
            CartListBean.GoodsBeanList group = new CartListBean.GoodsBeanList();
            group.setList(new ArrayList<>(Arrays.asList(line)));
            store.getGoods().add(group);
        }
        // Replaces whatever cart Global held. cartnum becomes the number of ids, for example 2 for
        // guestCart("1031", "2").
        Global.cartListBeanArrayList = new ArrayList<>(Arrays.asList(store));
        Global.cartnum = cartIds.length;
    }

    public static List<String> guestCartIds() {
        List<String> ids = new ArrayList<>();
        // Flattens stores, groups and lines in order, so the result can be compared with
        // Arrays.asList.
        for (CartListBean store : Global.cartListBeanArrayList) {
            for (CartListBean.GoodsBeanList group : store.getGoods()) {
                for (CartListBean.GoodsBean line : group.getList()) {
                    ids.add(line.getCart_id());
                }
            }
        }
        return ids;
    }

    private static JsonArray cart(String member) {
        // Each member's cart is an array under carts, keyed by the member id.
        return server.state.getAsJsonObject("carts").getAsJsonArray(member);
    }

    private static String sum(View cart) {
        return ((TextView) cart.findViewById(R.id.tvSum)).getText().toString();
    }

    @Test
    public void cartTabShowsStoresLostGoodsAndSum() {
        loginAs("1");
        MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
        waitForReplies();
        View cart = null;
        // The main screen holds several fragments. The cart fragment is picked by type, and the
        // last match wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CartFragment) {
                cart = f.getView();
            }
        }
        // Each store row is followed by its total and its lines: 99.00 × 2 + 59.00 = 257.00 for
        // the first store and 199.00 for the second. A lost line shows only its name.
        assertEquals("萌拓自营店|¥257.00|萌拓保湿面霜 50ml|¥99.00|-|2|+|删除|氨基酸洁面乳|¥59.00|-|1|+|删除|"
                        + "海外直采店|¥199.00|澳洲羊毛脂面霜|¥199.00|-|1|+|删除|失效商品|清空失效商品|玫瑰精华水（已下架）|",
                texts(cart.findViewById(R.id.llCartList)));
        // The sum covers both stores, 257.00 + 199.00 = 456.00, and the lost goods add nothing.
        assertEquals("¥456.00", sum(cart));
        // As a main tab the cart hides its back button. Opened through CartActivity it shows it,
        // as the guest test checks.
        assertEquals(View.GONE, cart.findViewById(R.id.back).getVisibility());
    }

    @Test
    public void guestSeesTheLoginBlock() {
        View cart = open();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.llNoLogin).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.ll_money).getVisibility());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.back).getVisibility());
        cart.findViewById(R.id.btnLogin).performClick();
        Intent next = shadowOf((Activity) cart.getContext()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private static JsonObject line(String cartId) {
        return ShopServer.find(cart("1"), "cart_id", cartId);
    }

    private static JsonObject goods(String goodsId) {
        return ShopServer.find(server.state.getAsJsonArray("goods"), "goods_id", goodsId);
    }

    @Test
    public void totalsFollowTheSelectionAndSubmitNeedsASum() {
        loginAs("1");
        View cart = open();
        View list = cart.findViewById(R.id.llCartList);
        clickNear(list, "萌拓保湿面霜 50ml", R.id.btnSelect);
        // Unselecting the 99.00 × 2 line leaves 59.00 + 199.00 = 258.00, and the store row's own
        // total drops to 59.00.
        assertEquals("¥258.00", sum(cart));
        assertTrue(texts(list).startsWith("萌拓自营店|¥59.00|"));
        // With one line unselected, select-all must switch off.
        assertFalse(cart.findViewById(R.id.btnSelectAll).isSelected());
        clickNear(list, "海外直采店", R.id.btnSelectStore);
        assertEquals("¥59.00", sum(cart));
        click(cart, R.id.btnSelectAll);
        assertEquals("¥456.00", sum(cart));
        assertTrue(cart.findViewById(R.id.btnSubmit).isEnabled());
        // A second select-all tap clears every line. With a sum of 0.00 the submit button is
        // disabled.
        click(cart, R.id.btnSelectAll);
        assertEquals("¥0.00", sum(cart));
        assertFalse(cart.findViewById(R.id.btnSubmit).isEnabled());
    }

    @Test
    public void quantityGoesToTheServerAndTheStockCapAsksFirst() {
        loginAs("1");
        View cart = open();
        View list = cart.findViewById(R.id.llCartList);
        clickNear(list, "萌拓保湿面霜 50ml", R.id.btnAppCommonAdd);
        assertEquals(3, line("1").get("goods_num").getAsInt());
        assertEquals("¥555.00", sum(cart));
        // The stock of goods 103 is cut to 1 on the server, so the next + on its line brings a
        // stock message dialog instead of a change.
        goods("103").addProperty("goods_storage", "1");
        clickNear(list, "氨基酸洁面乳", R.id.btnAppCommonAdd);
        assertEquals("库存不足，最多可购买1件", ((TextView) dialog().findViewById(R.id.message)).getText().toString());
        assertEquals(1, line("2").get("goods_num").getAsInt());
        clickDialog(R.id.ok);
        assertTrue(texts(list).contains("氨基酸洁面乳|¥59.00|-|1|+|"));
        assertEquals("¥555.00", sum(cart));
    }

    @Test
    public void deletesALineAndTheLostGoods() {
        loginAs("1");
        View cart = open();
        View list = cart.findViewById(R.id.llCartList);
        clickNear(list, "氨基酸洁面乳", R.id.tv_delete);
        clickDialog(R.id.ok);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, line("2"));
        assertFalse(texts(list).contains("氨基酸洁面乳"));
        click(list, R.id.tv_delete_lnvalid);
        clickDialog(R.id.ok);
        assertEquals("[{\"cart_id\":\"1\",\"goods_id\":\"101\",\"goods_num\":2},{\"cart_id\":\"3\",\"goods_id\":\"108\",\"goods_num\":1}]", cart("1").toString());
        assertFalse(texts(list).contains("失效商品"));
    }

    @Test
    public void checkoutChecksTheLinesThenOpensBuyStep1() {
        loginAs("1");
        View cart = open();
        View list = cart.findViewById(R.id.llCartList);
        // Goods 103 is taken off sale on the server after the cart loaded, so only the check at
        // submit can find it. The dialog lists the goods with its reason.
        goods("103").addProperty("goods_state", "0");
        click(cart, R.id.btnSubmit);
        Dialog check = dialog();
        assertEquals("氨基酸洁面乳|商品已下架|", texts(check.findViewById(R.id.goodsList)));
        check.findViewById(R.id.close).performClick();
        assertFalse(check.isShowing());
        // Unselecting that line lets checkout through.
        clickNear(list, "氨基酸洁面乳", R.id.btnSelect);
        click(cart, R.id.btnSubmit);
        Intent next = shadowOf((Activity) cart.getContext()).getNextStartedActivity();
        assertEquals(BuyStep1Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("ifcart", 0));
        assertEquals("1", next.getStringExtra("g_crosstype"));
        // cart_id is a comma list of cart id|quantity pairs for the selected lines, 1|2 and 3|1
        // here. Sets are compared, so the order of the pairs does not matter.
        assertEquals(new HashSet<>(Arrays.asList("1|2", "3|1")), new HashSet<>(Arrays.asList(next.getStringExtra("cart_id").split(","))));
    }

    @Test
    public void theStoreTotalKeepsTheNewQuantityWhenTheStoreIsSelectedAgain() {
        loginAs("1");
        View cart = open();
        View list = cart.findViewById(R.id.llCartList);
        clickNear(list, "萌拓保湿面霜 50ml", R.id.btnAppCommonAdd);
        clickNear(list, "萌拓自营店", R.id.btnSelectStore);
        // After the + tap the store's lines total 99.00 × 3 + 59.00 = 356.00. Unselecting the
        // store shows 0.00, and selecting it again must use the new quantity of 3.
        assertTrue(texts(list).startsWith("萌拓自营店|¥0.00|"));
        clickNear(list, "萌拓自营店", R.id.btnSelectStore);
        assertTrue(texts(list).startsWith("萌拓自营店|¥356.00|"));
    }

    @Test
    public void cancelOnAStockMessagePutsTheQuantityBack() {
        loginAs("1");
        View list = open().findViewById(R.id.llCartList);
        goods("101").addProperty("goods_storage", "0");
        clickNear(list, "萌拓保湿面霜 50ml", R.id.btnAppCommonMinus);
        assertEquals(0, line("1").get("goods_num").getAsInt());
        // Stock comes in while the message is up.
        goods("101").addProperty("goods_storage", "20");
        clickDialog(R.id.cancel);
        // cancel sends the earlier quantity of 2 back, and the server now takes it because stock
        // is 20.
        assertEquals(2, line("1").get("goods_num").getAsInt());
    }

    @Test
    public void aGuestDeletesALineOfTheCartKeptInMemory() {
        loginAs("1");
        View cart = open();
        // The member logs out with the cart on screen; the guest's cart holds line 2 as well.
        guestCart("1031", "2");
        // An empty login key logs the test out, so the delete below works on the cart in Global.
        MyShopApplication.getInstance().setLoginKey("");
        clickNear(cart.findViewById(R.id.llCartList), "氨基酸洁面乳", R.id.tv_delete);
        clickDialog(R.id.ok);
        assertEquals(Arrays.asList("1031"), guestCartIds());
        assertEquals(1, Global.cartnum);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.llNoLogin).getVisibility());
    }

    @Test
    public void aGuestClearsTheLostGoodsOfTheCartKeptInMemory() {
        loginAs("1");
        View cart = open();
        // The member logs out with the cart on screen; the guest's cart holds lost line 4.
        guestCart("4");
        MyShopApplication.getInstance().setLoginKey("");
        click(cart.findViewById(R.id.llCartList), R.id.tv_delete_lnvalid);
        clickDialog(R.id.ok);
        // The only store is dropped once its lost line is cleared, while cartnum is expected to
        // stay at 1.
        assertEquals(0, Global.cartListBeanArrayList.size());
        assertEquals(1, Global.cartnum);
    }

    @Test
    public void leavingBeforeTheRepliesKeepsTheChangesAndCrashesNothing() {
        loginAs("1");
        ActivityController<CartActivity> screen = Robolectric.buildActivity(CartActivity.class).setup();
        waitForReplies();
        View cart = screen.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        View list = cart.findViewById(R.id.llCartList);
        // The server answers only once the screens are closed.
        synchronized (server) {
            // A second CartActivity is built and destroyed while replies are held, so its requests
            // answer a screen that no longer exists.
            Robolectric.buildActivity(CartActivity.class).setup().pause().stop().destroy();
            near(list, "萌拓保湿面霜 50ml", R.id.btnAppCommonAdd).performClick();
            cart.findViewById(R.id.btnSubmit).performClick();
            near(list, "氨基酸洁面乳", R.id.tv_delete).performClick();
            dialog().findViewById(R.id.ok).performClick();
            list.findViewById(R.id.tv_delete_lnvalid).performClick();
            dialog().findViewById(R.id.ok).performClick();
            screen.pause().stop().destroy();
        }
        // Released from the monitor, all held replies arrive after both screens are destroyed. The
        // test passes only if none of them throws and the server kept every change.
        waitForReplies();
        assertEquals(null, line("2"));
        assertEquals(null, line("4"));
        assertEquals(3, line("1").get("goods_num").getAsInt());
    }
}
