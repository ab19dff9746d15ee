/*
 * Checks that the group-buy channel fragment, hosted in a bare AppCompatActivity, loads its
 * channel's items from the test server and shows them in its RecyclerView. setOrderType is called
 * before the fragment is attached, and waitForReplies runs before any assertion.
 */
package com.zalvora.mengtuo.ui.fightgroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.bean.FightChannelBeanList;
import com.zalvora.mengtuo.common.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FightGroupsTest extends ShopTestBase {

    @Test
    public void listsTheGroupBuysOfTheChannel() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fightGroupsChannelFragment fragment = new fightGroupsChannelFragment();
        // The channel bean is parsed from JSON that sets only gc_id.
        fragment.setOrderType(JsonUtil.getBean("{\"gc_id\":\"1\"}", FightChannelBeanList.class), "", host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitForReplies();
        // getLatestDialog returns null if no dialog was ever shown, so this line also requires
        // that a dialog appeared while loading.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = host.findViewById(R.id.recylerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 0 has a view holder only because the list was laid out inside the activity's
        // content view.
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.goodsName);
        TextView price = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.price);
        assertEquals("萌拓保湿面霜 50ml", name.getText().toString());
        assertEquals("¥79.00", price.getText().toString());
    }
}
