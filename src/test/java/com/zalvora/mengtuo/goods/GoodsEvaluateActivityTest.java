/*
 * Checks the goods evaluation screen against the test server's goods 101. open fetches the goods
 * detail over HTTP and lifts its goods_evaluate_info into the bean the screen takes as its "data"
 * extra. It then starts GoodsEvaluateActivity for goods_id 101. The tab buttons show those counts,
 * and the list is read through the RecyclerView's adapter, which loads one page at a time and is
 * replaced when a tab is tapped. Every action is followed by waitForReplies, except where the test
 * holds the server's monitor to keep replies back and drives the main looper itself.
 */
package com.zalvora.mengtuo.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.adapter.GoodsEvaluateDetailListViewAdapter;
import com.zalvora.mengtuo.bean.goods.evaluateinfo.GoodsEvaluateInfoBean;
import com.zalvora.mengtuo.http.HttpHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class GoodsEvaluateActivityTest extends ShopTestBase {

    /** Opens the evaluations of goods 101 with the counts its goods detail carries. */
    private static GoodsEvaluateActivity open() throws Exception {
        // The counts come from the server's own goods detail, so the tab labels are checked
        // against the same figures the screen is given, not numbers written into the test.
        String detail = ResponseData.parse(HttpHelper.get(server.getUrl()
                + "/app/v1.7/index.php?act=goods&op=goods_detail&goods_id=101")).getJson();
        // fastjson binds the bean, while org.json only pulls the nested object out as a string.
        GoodsEvaluateInfoBean counts = JSON.parseObject(new JSONObject(detail).getString("goods_evaluate_info"), GoodsEvaluateInfoBean.class);
        Intent intent = new Intent().putExtra("goods_id", "101").putExtra("data", counts);
        GoodsEvaluateActivity activity = Robolectric.buildActivity(GoodsEvaluateActivity.class, intent).setup().get();
        waitForReplies();
        return activity;
    }

    private static GoodsEvaluateDetailListViewAdapter rows(GoodsEvaluateActivity activity) {
        RecyclerView list = activity.findViewById(R.id.lvEvaluateList);
        return (GoodsEvaluateDetailListViewAdapter) list.getAdapter();
    }

    private static String text(GoodsEvaluateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCountsAndPagesThroughAllEvaluations() throws Exception {
        GoodsEvaluateActivity activity = open();
        assertEquals("全部(12)", text(activity, R.id.btnEvaluateAll));
        assertEquals("好评(8)", text(activity, R.id.btnEvaluateGood));
        assertEquals("中评(2)", text(activity, R.id.btnEvaluateNormal));
        assertEquals("差评(2)", text(activity, R.id.btnEvaluateBad));
        assertEquals("有图(3)", text(activity, R.id.btnEvaluateImage));
        // 67% agrees with 8 good evaluations out of 12 in all, rounded: 8 / 12 = 0.667.
        assertEquals("67%", text(activity, R.id.commentRateId));
        assertTrue(activity.findViewById(R.id.btnEvaluateAll).isActivated());
        // The first page holds 10 of the 12 evaluations.
        assertEquals(10, rows(activity).getItemCount());
        assertEquals("小萌", rows(activity).getItem(0).getGeval_frommembername());
        assertEquals("保湿效果很好，冬天用正合适", rows(activity).getItem(0).getGeval_content());

        RecyclerView list = activity.findViewById(R.id.lvEvaluateList);
        // Scrolling to position 9, the last loaded row, makes the list ask for the next page.
        // After the reply the 2 remaining rows are appended, giving 12.
        list.scrollToPosition(9);
        waitForReplies();
        assertEquals(12, rows(activity).getItemCount());
        assertEquals("性价比很高", rows(activity).getItem(11).getGeval_content());
    }

    @Test
    public void aLatePageOfTheTabLeftDoesNotReplaceTheList() throws Exception {
        GoodsEvaluateActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.lvEvaluateList);
        // The server answers nothing while the test holds it: page 2 of 全部 is asked for, and its
        // reply is still waiting on the main thread when 差评 is tapped.
        synchronized (server) {
            list.scrollToPosition(9);
            // Idling the main looper runs the scroll handling, which sends the page-2 request that
            // the held server cannot yet answer.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Polls until no request is pending, so the page-2 reply has been produced. The main
        // looper is not idled here, so the screen has not handled that reply yet.
        while (RemoteDataHandler.pendingCount() > 0) {
            Thread.sleep(2);
        }
        synchronized (server) {
            activity.findViewById(R.id.btnEvaluateBad).performClick();
            // This idle handles the late page-2 reply while the 差评 request is still held back by
            // the monitor.
            shadowOf(Looper.getMainLooper()).idle();
            // Still 10 rows: the stale page-2 reply must not append its 2 rows, and the old list
            // stays until the 差评 reply lands.
            assertEquals(10, rows(activity).getItemCount());
        }
        waitForReplies();
        // Once the monitor is released, the 差评 reply replaces the list with its 2 rows.
        assertEquals(2, rows(activity).getItemCount());
        assertEquals("收到时外盒破损", rows(activity).getItem(1).getGeval_content());
    }

    @Test
    public void eachTabShowsItsKindOfEvaluation() throws Exception {
        GoodsEvaluateActivity activity = open();
        // tabs and sizes are parallel arrays: the tab at index i must end up activated and showing
        // sizes[i] rows. For example, the image tab shows 3 rows, matching its 有图(3) label.
        int[] tabs = {R.id.btnEvaluateGood, R.id.btnEvaluateNormal, R.id.btnEvaluateBad, R.id.btnEvaluateImage, R.id.btnEvaluateAgain};
        int[] sizes = {8, 2, 2, 3, 2};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            waitForReplies();
            assertTrue(activity.findViewById(tabs[i]).isActivated());
            assertEquals(sizes[i], rows(activity).getItemCount());
        }
        // The again tab: the evaluations with a later addition.
        assertEquals("质地清爽不油腻", rows(activity).getItem(0).getGeval_content());
        activity.findViewById(R.id.btnEvaluateBad).performClick();
        waitForReplies();
        assertEquals("收到时外盒破损", rows(activity).getItem(1).getGeval_content());
        activity.findViewById(R.id.btnEvaluateImage).performClick();
        waitForReplies();
        RecyclerView list = activity.findViewById(R.id.lvEvaluateList);
        // The first row is checked as it was laid out, where an evaluation with images shows its
        // image view.
        View firstRow = list.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, firstRow.findViewById(R.id.evaluateImage).getVisibility());
    }
}
