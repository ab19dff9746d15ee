package com.zalvora.mengtuo.ui.type;

import static com.zalvora.mengtuo.ui.type.GoodsDetailsActivityTest.cartLine;
import static com.zalvora.mengtuo.ui.type.GoodsDetailsActivityTest.nextStarted;
import static com.zalvora.mengtuo.ui.type.GoodsDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class GoodsGridFragmentTest extends ShopTestBase {

    private static FragmentActivity host;

    /** The grid of the goods list its url names, in a screen of its own. */
    private static RecyclerView grid(String keyword) throws Exception {
        GoodsGridFragment fragment = new GoodsGridFragment();
        fragment.url = "https://www.shop.example/app/v1.7/index.php?act=goods&op=goods_list&keyword=" + URLEncoder.encode(keyword, "UTF-8");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitForReplies();
        return host.findViewById(R.id.goodsData);
    }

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

        cell(grid, 2).findViewById(R.id.addCart).performClick();
        waitForReplies();
        assertEquals("添加进货单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cartLine("1", "108").get("goods_num").getAsInt());

        cell(grid, 0).findViewById(R.id.image).performClick();
        assertEquals("101", nextStarted(host, GoodsDetailsActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void showsWhenNothingIsFound() throws Exception {
        RecyclerView grid = grid("口红");
        assertEquals("没有找到相关商品，换个词试试吧", text(cell(grid, 0), R.id.tvNoResult));
    }
}
