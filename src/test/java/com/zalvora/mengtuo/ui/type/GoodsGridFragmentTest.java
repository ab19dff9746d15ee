/*
 * Robolectric tests for GoodsGridFragment. Each test gives the fragment a goods_list url, attaches
 * it to a bare FragmentActivity, waits for replies and then reads the goodsData RecyclerView. The
 * tests check the cells shown for a keyword, the add-to-cart and open-goods clicks, a page that is
 * asked for again after it failed while the server was stopped, and the cell shown when a keyword
 * finds nothing. The grid helper stores its hosting activity in the static host field, and the
 * first test reads that field to look up the started screen, so host is only meaningful after grid
 * has run.
 */
package com.zalvora.mengtuo.ui.type;

import static com.zalvora.mengtuo.ui.type.GoodsDetailsActivityTest.cartLine;
import static com.zalvora.mengtuo.ui.type.GoodsDetailsActivityTest.nextStarted;
import static com.zalvora.mengtuo.ui.type.GoodsDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.goods.GoodsGridAdapter;
import com.zalvora.mengtuo.http.HttpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsGridFragmentTest extends ShopTestBase {

    /**
     * Overwritten by each call to grid, so it always holds the host of the latest grid built.
     */
    private static FragmentActivity host;

    /** The grid of the goods list its url names, in a screen of its own. */
    private static RecyclerView grid(String keyword) throws Exception {
        GoodsGridFragment fragment = new GoodsGridFragment();
        // The keyword is URL-encoded as UTF-8, so Chinese words such as the ones used below travel
        // as percent escapes in the query.
        fragment.url = "https://www.shop.example/app/v1.7/index.php?act=goods&op=goods_list&keyword=" + URLEncoder.encode(keyword, "UTF-8");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the replies are
        // waited for and the grid is looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitForReplies();
        return host.findViewById(R.id.goodsData);
    }

    /**
     * findViewByPosition returns null for a position that is not laid out, so only cells on screen
     * can be read this way.
     */
    private static View cell(RecyclerView grid, int position) {
        return grid.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void listsTheGoodsOfItsUrlAddsToCartAndOpensGoods() throws Exception {
        loginAs("1");
        RecyclerView grid = grid("面霜");
        // Three goods and the footer.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("萌拓保湿面霜 50ml", text(cell(grid, 0), R.id.goodsName));
        assertEquals("¥99.00", text(cell(grid, 0), R.id.price));
        assertEquals("¥129.00", text(cell(grid, 0), R.id.originPrice));
        assertEquals("澳洲羊毛脂面霜", text(cell(grid, 2), R.id.goodsName));

        // Goods 108 is the goods expected behind cell 2; after the add, the server's cart line for
        // member 1 and goods 108 is expected to hold 2.
        cell(grid, 2).findViewById(R.id.addCart).performClick();
        waitForReplies();
        assertEquals("添加进货单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cartLine("1", "108").get("goods_num").getAsInt());

        // Clicking the image of cell 0 is expected to start GoodsDetailsActivity with goods_id 101
        // as its extra.
        cell(grid, 0).findViewById(R.id.image).performClick();
        assertEquals("101", nextStarted(host, GoodsDetailsActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        // deepCopy keeps goods 103 itself unchanged while the copy gets its own id 112 and name.
        // This brings the goods to eleven, one more than the first page holds.
        JsonObject more = ShopServer.find(server.state.getAsJsonArray("goods"), "goods_id", "103").deepCopy();
        more.addProperty("goods_id", "112");
        more.addProperty("goods_name", "氨基酸洁面乳 旅行装");
        server.state.getAsJsonArray("goods").add(more);
        GoodsGridFragment fragment = new GoodsGridFragment();
        fragment.url = "https://www.shop.example/app/v1.7/index.php?act=goods&op=goods_list&keyword=";
        // Shown only once page 1 is in, so that the end of the grid is reached by scrolling.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).create().start();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitForReplies();
        screen.resume().visible();
        RecyclerView grid = screen.get().findViewById(R.id.goodsData);
        // Ten goods and the footer.
        assertEquals(11, grid.getAdapter().getItemCount());
        // The connection drops while page 2 is asked for, then comes back.
        server.stop();
        // Position 10 is the footer; reaching it while the server is stopped makes the request for
        // page 2 fail.
        grid.scrollToPosition(10);
        waitForReplies();
        // The restarted server may listen at a different url, so the system property is pointed at
        // its current url before anything is asked again.
        server.start(0);
        System.setProperty(HttpHelper.SERVER_PROPERTY, server.getUrl());
        // Scrolling back to the top and then to the footer reaches the end anew, and that asks for
        // page 2 a second time.
        grid.scrollToPosition(0);
        waitForReplies();
        grid.scrollToPosition(10);
        waitForReplies();
        // Eleven goods plus the footer give 12 items; the copy with goods_id 112 is the only goods
        // on page 2, at position 10.
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals("氨基酸洁面乳 旅行装", ((GoodsGridAdapter) grid.getAdapter()).getItem(10).optString("goods_name"));
    }

    @Test
    public void showsWhenNothingIsFound() throws Exception {
        // No goods are expected to match this keyword, so position 0 holds the no-result cell.
        RecyclerView grid = grid("口红");
        assertEquals("没有找到相关商品，换个词试试吧", text(cell(grid, 0), R.id.tvNoResult));
    }
}
