/*
 * Robolectric tests that open EasyBeautyRecordFloat with the string extra "data" set to "12" and
 * check what the record list shows for logins "1" and "2", using the rows laid out in each tab's
 * RecyclerView. rows() picks fragments by their EasyRecordFragment type ("1", "2" and "3" here,
 * for the tabs 全部, 获取 and 扣减) and turns each laid-out record row into text, so the assertions
 * compare plain strings. Each test logs in before open(); the second test then logs in as "2" and
 * opens a fresh activity rather than reusing the first.
 */
package com.zalvora.mengtuo.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.ui.home.SpecialActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A tall screen, so that each tab shows all its rows and the load-more row asks for the next page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class EasyRecordTest extends ShopTestBase {

    /**
     * setup() takes the activity through create, start, resume and visible; waitForReplies is
     * called before returning, so callers make their assertions only after it.
     */
    private static EasyBeautyRecordFloat open() {
        EasyBeautyRecordFloat activity = Robolectric.buildActivity(EasyBeautyRecordFloat.class,
                new Intent().putExtra("data", "12")).setup().get();
        waitForReplies();
        return activity;
    }

    /** The rows a tab shows, as "title value" (with "已过期" when the overdue mark shows). */
    private static List<String> rows(EasyBeautyRecordFloat activity, String type) {
        List<String> rows = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Every fragment in the manager is cast to EasyRecordFragment, so a fragment of any
            // other class there would throw ClassCastException instead of being skipped.
            if (!type.equals(((EasyRecordFragment) fragment).type)) {
                continue;
            }
            RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
            // Only attached children are read, so a row the RecyclerView has not laid out is not
            // counted.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // A child with neither changeValue nor tvNoResult, such as the load-more row, adds
                // nothing, which keeps it out of the counts checked by the tests.
                if (row.findViewById(R.id.changeValue) != null) {
                    rows.add(text(row, R.id.title) + " " + text(row, R.id.changeValue)
                            + (row.findViewById(R.id.overdue).getVisibility() == View.VISIBLE ? " 已过期" : ""));
                } else if (row.findViewById(R.id.tvNoResult) != null) {
                    rows.add(text(row, R.id.tvNoResult));
                }
            }
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAllRecordsPageByPage() {
        loginAs("1");
        EasyBeautyRecordFloat activity = open();
        assertEquals("小萌", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        List<String> all = rows(activity, "1");
        assertEquals(12, all.size());
        assertEquals("购物获得 +99", all.get(0));
        assertEquals("退款扣减 -59", all.get(1));
        assertEquals("系统赠送 +100 已过期", all.get(10));
        assertEquals("到期扣减 -10", all.get(11));

        activity.findViewById(R.id.tipArrow).performClick();
        Intent special = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecialActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("12", special.getStringExtra("data"));
    }

    @Test
    public void theTabsShowGainsAndDeductionsApart() {
        loginAs("1");
        EasyBeautyRecordFloat activity = open();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("获取", tabs.getTabAt(1).getText().toString());
        assertEquals("扣减", tabs.getTabAt(2).getText().toString());
        List<String> gains = rows(activity, "2");
        List<String> deductions = rows(activity, "3");
        // Eight gains and four deductions add up to the twelve rows of the 全部 tab in the first
        // test; each row is checked only by whether its text holds " +" or " -", and the row
        // itself is the failure message.
        assertEquals(8, gains.size());
        assertEquals(4, deductions.size());
        for (String row : gains) {
            assertTrue(row, row.contains(" +"));
        }
        for (String row : deductions) {
            assertTrue(row, row.contains(" -"));
        }

        loginAs("2");
        // A list holding only the tvNoResult row prints as this one-element list.
        assertEquals("[没有相关明细]", rows(open(), "1").toString());
    }
}
