/*
 * Checks the reward-order screen against the orders and refunds in the test server state. The
 * screen shows commission totals and five tabs, each backed by a FunsOrderFragment. open logs
 * member 1 in and starts the activity with the given extras. page finds a tab's fragment by its
 * type field, ids reads that fragment's adapter contents, and row scrolls the list so that a view
 * holder exists before it is read. Extras for a settlement id, commission figures or a fan id
 * narrow the lists and change the header.
 */
package com.zalvora.mengtuo.ui.mine;

import static com.zalvora.mengtuo.ui.mine.OrderListActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class FunsOrderActivityTest extends ShopTestBase {

    private FunsOrderActivity open(Intent intent) {
        loginAs("1");
        FunsOrderActivity activity = Robolectric.buildActivity(FunsOrderActivity.class, intent).setup().get();
        waitForReplies();
        return activity;
    }

    private static FunsOrderFragment page(FunsOrderActivity activity, int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Every fragment the manager holds is cast to FunsOrderFragment, and null means no
            // page of that type is attached.
            if (((FunsOrderFragment) f).type == type) {
                return (FunsOrderFragment) f;
            }
        }
        return null;
    }

    /** The order ids (refund ids on the refund tab) the page lists. */
    private static String ids(FunsOrderActivity activity, int type) {
        FunsOrderAdapter adapter = page(activity, type).mAdapter;
        List<String> ids = new ArrayList<>();
        // Walks the positions until getItem returns null, so this relies on the adapter returning
        // null past its last item.
        for (int i = 0; adapter.getItem(i) != null; i++) {
            // Type 4 is the refund tab, whose items carry refund_id instead of order_id. The ids
            // are joined in list order, for example "511,510,...".
            ids.add(adapter.getItem(i).optString(type == 4 ? "refund_id" : "order_id"));
        }
        return String.join(",", ids);
    }

    private static View row(FunsOrderActivity activity, int type, int position) {
        RecyclerView list = page(activity, type).getView().findViewById(R.id.recyclerView);
        // Scrolling and then waiting lays out the target row. Past the loaded items this also
        // loads the next page, and null is returned when nothing is bound at that position.
        list.scrollToPosition(position);
        waitForReplies();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void showsTheTotalsAndTheRewardOrdersPageByPage() {
        JsonObject latest = ShopServer.find(server.state.getAsJsonArray("fans_orders"), "order_id", "511");
        // Setting order 511's add_time to now puts it in the current month, so the monthly total
        // matches that row's ¥17.70 earnings.
        latest.addProperty("add_time", System.currentTimeMillis() / 1000);
        FunsOrderActivity activity = open(new Intent());
        View screen = activity.getWindow().getDecorView();
        assertEquals("奖励订单", text(screen, R.id.tvCommonTitle));
        assertEquals("¥17.70", text(screen, R.id.monthEaring));
        assertEquals("¥174.50", text(screen, R.id.allEaring));
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        String[] titles = activity.getResources().getStringArray(R.array.funsOrderTabText);
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], text(tabs.getTabAt(i).getCustomView(), R.id.main));
        }
        // The first page holds ten orders, 511 down to 502, with the highest id first.
        assertEquals("511,510,509,508,507,506,505,504,503,502", ids(activity, 0));
        View first = row(activity, 0, 0);
        assertEquals("13800000003", text(first, R.id.name));
        assertEquals("13800000003", text(first, R.id.phone));
        assertEquals("订单编号：24050100000511", text(first, R.id.orderId));
        assertEquals("已确认", text(first, R.id.orderState));
        assertEquals("¥17.70", text(first, R.id.earnings));
        assertEquals("¥177.00", text(first, R.id.price));
        assertEquals("氨基酸洁面乳", text(first, R.id.goodsName));
        assertEquals("数量：3", text(first, R.id.orderCount));
        assertEquals("所属店铺：萌拓自营店", text(first, R.id.storeName));

        row(activity, 0, 11); // the footer, then the load-more row
        // Laying out position 11 fetched the next page, which appends 501 as the eleventh order.
        assertEquals("511,510,509,508,507,506,505,504,503,502,501", ids(activity, 0));
    }

    @Test
    public void tabsFilterByStateAndTheLastListsRefunds() {
        FunsOrderActivity activity = open(new Intent());
        // Every tab's fragment has loaded without being selected. Tabs 1 and 2 filter by order
        // state, and tab 4 lists refunds 2 and 1.
        assertEquals("511,508,504", ids(activity, 1));
        assertEquals("507,505", ids(activity, 2));
        assertEquals("2,1", ids(activity, 4));
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(4).select();
        waitForReplies();
        // The earnings block is hidden while the refund tab is selected and comes back when tab 0
        // is selected again.
        assertEquals(View.GONE, activity.findViewById(R.id.earingLayout).getVisibility());
        View refund = row(activity, 4, 0);
        assertEquals("售后单号：R2405000002", text(refund, R.id.orderId));
        assertEquals("退款处理中", text(refund, R.id.orderState));
        assertEquals("¥9.90", text(refund, R.id.earnings));
        assertEquals("¥99.00", text(refund, R.id.price));
        assertEquals("萌拓保湿面霜 50ml", text(refund, R.id.goodsName));
        // Refund rows reuse the order row's views: orderId holds the refund number, and orderSn
        // holds the order it belongs to, here 505.
        assertEquals("所属单号：24050100000505", text(refund, R.id.orderSn));
        tabs.getTabAt(0).select();
        waitForReplies();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.earingLayout).getVisibility());
    }

    @Test
    public void eachStateTabIsLabelledAsTheRowsItLists() {
        FunsOrderActivity activity = open(new Intent());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Tabs 1 to 3 are state filters, so each tab's label must match the state text on its
        // first row. The refund tab is left out.
        for (int type = 1; type <= 3; type++) {
            tabs.getTabAt(type).select();
            waitForReplies();
            assertEquals(text(tabs.getTabAt(type).getCustomView(), R.id.main), text(row(activity, type, 0), R.id.orderState));
        }
    }

    @Test
    public void aSettlementOrAFanNarrowsTheOrders() {
        // settlement_id -1 hides the earnings block, and the fourth commission value, 9.90, is
        // shown negated as -9.90.
        FunsOrderActivity unsettled = open(new Intent().putExtra("settlement_id", "-1")
                .putExtra("commission", new String[]{"98.10", "50.00", "48.10", "9.90"}));
        View screen = unsettled.getWindow().getDecorView();
        assertEquals(View.GONE, unsettled.findViewById(R.id.earingLayout).getVisibility());
        assertEquals("未结奖励金订单明细", text(screen, R.id.settlementdetailView));
        assertEquals("-9.90", text(screen, R.id.earningSaleDirectly));
        assertEquals("511,510,508,507,505,504,503", ids(unsettled, 0));
        assertEquals("2", ids(unsettled, 4));

        // A positive settlement id shows that id, the type_name extra and the second commission
        // value as the amount. The lists then hold only orders 509, 506, 502 and 501 and refund 1.
        FunsOrderActivity settlement = open(new Intent().putExtra("settlement_id", "1").putExtra("type_name", "月度结算")
                .putExtra("commission", new String[]{"2024-05", "78.30", "70.47"}));
        screen = settlement.getWindow().getDecorView();
        assertEquals("1", text(screen, R.id.jiesuanId));
        assertEquals("类型    月度结算", text(screen, R.id.leixing));
        assertEquals("¥78.30", text(screen, R.id.yongjinjine));
        assertEquals("509,506,502,501", ids(settlement, 0));
        assertEquals("1", ids(settlement, 4));

        // The data extra is a member id. Both the all tab and state tab 1 list only that member's
        // orders, and the earnings block is hidden.
        FunsOrderActivity fan = open(new Intent().putExtra("data", "2"));
        assertEquals(View.GONE, fan.findViewById(R.id.earingLayout).getVisibility());
        assertEquals("510,508,506,505,503,501", ids(fan, 0));
        assertEquals("508", ids(fan, 1));
    }
}
