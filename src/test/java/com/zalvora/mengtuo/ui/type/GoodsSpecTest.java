/*
 * Robolectric tests of the spec float on the goods detail screen, which is opened by clicking the
 * spec row and fetched as the latest dialog. Picking a spec value switches the page to another
 * goods; here choosing 100ml takes goods 101 to goods 102. The tests then check that the float,
 * the page's name and price, the cart buttons and the buy button all act on the new goods. Other
 * tests cover the quantity of a gift bag, a quantity over the stock, and the guest cart held in
 * Global static fields. Those fields persist between tests, so emptyGuestCart resets them before
 * each one.
 */
package com.zalvora.mengtuo.ui.type;

import static com.zalvora.mengtuo.ui.type.GoodsDetailsActivityTest.cartLine;
import static com.zalvora.mengtuo.ui.type.GoodsDetailsActivityTest.click;
import static com.zalvora.mengtuo.ui.type.GoodsDetailsActivityTest.nextStarted;
import static com.zalvora.mengtuo.ui.type.GoodsDetailsActivityTest.open;
import static com.zalvora.mengtuo.ui.type.GoodsDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.bean.CartListBean;
import com.zalvora.mengtuo.common.Constants;
import com.zalvora.mengtuo.common.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.ShopServer;

/** The spec float of the goods detail (NCGoodsSpecPopupWindow), opened from the spec row. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSpecTest extends ShopTestBase {

    @Before
    public void emptyGuestCart() {
        // The Global cart fields are static and outlive a test; without this reset, a guest cart
        // left by one test would be merged into the next and break the counts checked in
        // guestCartMergesTheSameGoodsByStore.
        Global.cartnum = 0;
        Global.cartlist = "";
        Global.cartListBeanArrayList = new ArrayList<>();
    }

    /** Opens the spec float from the spec row. */
    private static Dialog openSpecs(GoodsDetailsActivity activity) {
        click(activity.findViewById(R.id.llspecNameID));
        // Returns the latest dialog Robolectric saw, so it is the float only if clicking the spec
        // row was the last thing to show a dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** The spec value button of that name in the float. */
    private static View specValue(Dialog spec, String name) {
        ViewGroup specs = spec.findViewById(R.id.llGoodsSpec);
        ArrayList<View> found = new ArrayList<>();
        // Matching is done on text, and only the first match is taken by the next line, so the
        // result is ambiguous if a name is part of another value's text. If nothing matches,
        // get(0) throws.
        specs.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void pickingASpecSwitchesToItsGoodsWhichIsAddedAndBought() {
        loginAs("1");
        GoodsDetailsActivity activity = open("101");
        Dialog spec = openSpecs(activity);
        assertEquals("颜色", ((TextView) spec.findViewById(R.id.specNameID)).getText().toString());
        // On opening, white and 50ml are activated, which are the values of goods 101.
        assertTrue(specValue(spec, "白色").isActivated());
        assertTrue(specValue(spec, "50ml").isActivated());

        // Choosing 100ml moves the activation away from 50ml, and switches Constants.goodId and
        // the page's name and price to those of goods 102.
        click(specValue(spec, "100ml"));
        assertTrue(specValue(spec, "100ml").isActivated());
        assertFalse(specValue(spec, "50ml").isActivated());
        assertEquals("102", Constants.goodId);
        assertEquals("萌拓保湿面霜 100ml", text(activity, R.id.goodsNameID));
        assertEquals("¥169.00", text(activity, R.id.goodsPriceID));

        // Adding from the float puts one unit of 102 into member 1's server cart and closes the
        // float.
        click(spec.findViewById(R.id.addCartID));
        assertEquals("添加进货单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cartLine("1", "102").get("goods_num").getAsInt());
        assertFalse(spec.isShowing());

        spec = openSpecs(activity);
        click(spec.findViewById(R.id.buyStepID));
        // The cart_id passed to BuyStep1Activity is the goods id and the quantity joined by a bar,
        // here "102|1".
        assertEquals("102|1", nextStarted(activity, BuyStep1Activity.class).getStringExtra("cart_id"));
    }

    /** Goods 101's page switched to goods 102 by its spec float, which is closed again. */
    private static GoodsDetailsActivity switchedTo102() {
        loginAs("1");
        GoodsDetailsActivity activity = open("101");
        Dialog spec = openSpecs(activity);
        click(specValue(spec, "100ml"));
        // Dismissing the float leaves the page on goods 102, so callers start either from the spec
        // row or from the page's own buttons.
        spec.dismiss();
        return activity;
    }

    @Test
    public void afterASpecSwitchTheSpecRowShowsTheNewGoodsAndChecksItsStock() {
        GoodsDetailsActivity activity = switchedTo102();
        Dialog spec = openSpecs(activity);
        // When reopened, the float names goods 102 and not the goods the page was opened with.
        assertEquals("萌拓保湿面霜 100ml", ((TextView) spec.findViewById(R.id.tvGoodsName)).getText().toString());
        // Five presses take the quantity from 1 to 6. Buying is then expected to be refused with
        // the stock message and to start nothing.
        for (int i = 0; i < 5; i++) {
            spec.findViewById(R.id.btnAppCommonAdd).performClick();
        }
        click(spec.findViewById(R.id.buyStepID));
        assertEquals("库存不足，请重新选择", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void afterASpecSwitchTheCartButtonAddsTheNewGoods() {
        GoodsDetailsActivity activity = switchedTo102();
        // The page's cart button opens a dialog whose perform button confirms the add. Goods 101
        // is expected to stay at 2, which shows that the add went only to 102.
        click(activity.findViewById(R.id.addCartID));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.perform));
        assertEquals(1, cartLine("1", "102").get("goods_num").getAsInt());
        assertEquals(2, cartLine("1", "101").get("goods_num").getAsInt());
    }

    @Test
    public void aGoodsPickedAfterOneTheMemberMayNotBuyCanBeBought() {
        JsonObject blocked = ShopServer.find(server.state.getAsJsonArray("goods"), "goods_id", "101");
        // Goods 101 is given rebate and buy-role values before the page opens; with them, member 1
        // is expected to find buying disabled and the cart button hidden.
        blocked.addProperty("rebate_scale", "0.1");
        blocked.addProperty("rebate_member_type", "2");
        blocked.addProperty("is_buy_role", 2);
        loginAs("1");
        GoodsDetailsActivity activity = open("101");
        assertFalse(activity.findViewById(R.id.buyStepID).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.addCartID).getVisibility());
        // Switching to 102 through the float enables buying again, restores the buy label and
        // shows the cart button.
        click(specValue(openSpecs(activity), "100ml"));
        assertTrue(activity.findViewById(R.id.buyStepID).isEnabled());
        assertEquals("立即购买", text(activity, R.id.buyStepID));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addCartID).getVisibility());
    }

    @Test
    public void aGiftBagIsListedInTheQuantityChosen() {
        loginAs("1");
        Dialog spec = openSpecs(open("107"));
        // One press takes the gift bag's quantity to 2, which is the count then expected in member
        // 1's cart line for 107.
        spec.findViewById(R.id.btnAppCommonAdd).performClick();
        click(spec.findViewById(R.id.addToGitList));
        assertEquals(2, cartLine("1", "107").get("goods_num").getAsInt());
    }

    @Test
    public void quantityOverTheStockIsRefused() {
        loginAs("1");
        GoodsDetailsActivity activity = open("102");
        Dialog spec = openSpecs(activity);
        for (int i = 0; i < 5; i++) {
            spec.findViewById(R.id.btnAppCommonAdd).performClick();
        }
        click(spec.findViewById(R.id.buyStepID));
        assertEquals("库存不足，请重新选择", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The float stays open after the refusal, so the quantity can still be changed there.
        assertTrue(spec.isShowing());
    }

    @Test
    public void guestCartMergesTheSameGoodsByStore() {
        // There is no loginAs here, so the adds are expected in the Global guest cart that
        // emptyGuestCart cleared.
        GoodsDetailsActivity activity = open("101");
        Dialog spec = openSpecs(activity);
        click(spec.findViewById(R.id.addCartID));
        spec = openSpecs(activity);
        // The second add of 101 is merged into the first line under one store, and its goods_num
        // becomes "2".
        click(spec.findViewById(R.id.addCartID));
        assertEquals("添加进货单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Global.cartListBeanArrayList.size());
        CartListBean store = Global.cartListBeanArrayList.get(0);
        assertEquals(1, store.getGoods().size());
        assertEquals("2", store.getGoods().get(0).getList().get(0).getGoods_num());

        spec = openSpecs(activity);
        // Goods 102 from the same store joins the same CartListBean as a second goods entry.
        // cartnum then counts 3 units, and cartlist keeps one "id,num|" record per add, so 101
        // appears in it twice.
        click(specValue(spec, "100ml"));
        click(spec.findViewById(R.id.addCartID));
        assertEquals(1, Global.cartListBeanArrayList.size());
        assertEquals(2, store.getGoods().size());
        CartListBean.GoodsBean other = store.getGoods().get(1).getList().get(0);
        assertEquals("102", other.getGoods_id());
        assertEquals("1", other.getGoods_num());
        assertEquals(3, Global.cartnum);
        assertEquals("101,1|101,1|102,1|", Global.cartlist);
    }
}
