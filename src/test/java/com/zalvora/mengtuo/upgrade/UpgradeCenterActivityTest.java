/*
 * Robolectric tests of UpgradeCenterActivity, opened with the 易美值 as the string extra "data", for
 * a member logged in as "2", one logged in as "1" and a guest with an empty login key, plus tests
 * of the UpgradeFloat popup. They read texts and visibilities by view id, click entry points and
 * check the Intent each click starts. getNextStartedActivity removes and returns the oldest
 * started intent, so each click is followed by exactly one read, which keeps the reads matched to
 * their clicks.
 */
package com.zalvora.mengtuo.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.ui.type.GoodsDetailsActivity;
import com.zalvora.mengtuo.ui.mine.RechargeOnlineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeCenterActivityTest extends ShopTestBase {

    private static UpgradeCenterActivity open(String yimei) {
        UpgradeCenterActivity activity = Robolectric.buildActivity(UpgradeCenterActivity.class,
                new Intent().putExtra("data", yimei)).setup().get();
        waitForReplies();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Clicks and lets the click debouncing of the binder settle. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void normalMemberSeesLevelRulesAndUpgradeWays() {
        loginAs("2");
        // The "320" passed in appears after the 易美值： label; 普通会员 and the thresholds 1000 and 5000
        // are the texts expected for login "2".
        UpgradeCenterActivity activity = open("320");
        assertEquals("易美值：320", text(activity, R.id.yimei));
        assertEquals("普通会员", text(activity, R.id.role));
        assertEquals("1000", text(activity, R.id.level2));
        assertEquals("5000", text(activity, R.id.level3));
        assertEquals(View.VISIBLE, visibility(activity, R.id.gitVipUpgrade));
        assertEquals(View.GONE, visibility(activity, R.id.gitVpUpgrade));
        assertEquals(View.VISIBLE, visibility(activity, R.id.rechargeVpUpgrade));

        click(activity, R.id.rechargeVpUpgrade);
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeOnlineActivity.class.getName(), recharge.getComponent().getClassName());
        // The recharge click passes type 1 and the double 5000.0 as "data", the same number as the
        // level3 threshold shown above; the delta of 0 asks for an exact match.
        assertEquals(1, recharge.getIntExtra("type", 0));
        assertEquals(5000.0, recharge.getDoubleExtra("data", 0), 0);

        click(activity, R.id.gitVipUpgrade);
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("106", goods.getStringExtra("goods_id"));

        click(activity, R.id.vipRights);
        Dialog rights = ShadowDialog.getLatestDialog();
        assertTrue(rights.isShowing());
        // The rights dialog is closed by its own close view, which is looked up inside the dialog
        // rather than in the activity.
        rights.findViewById(R.id.close).performClick();
        assertFalse(rights.isShowing());

        click(activity, R.id.yimei);
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(EasyBeautyRecordFloat.class.getName(), record.getComponent().getClassName());
        // The 易美值 text leads to the record screen and passes on the same string the activity was
        // opened with.
        assertEquals("320", record.getStringExtra("data"));
    }

    @Test
    public void vipSeesOnlyWhatTheServerOpensAndAGuestIsAskedToLogIn() {
        loginAs("1");
        UpgradeCenterActivity vip = open("900");
        assertEquals("VIP 会员", text(vip, R.id.role));
        // For login "1" all three of these upgrade entries are GONE, yet rechargeVipUpgrade can
        // still be clicked and starts a recharge with type 3 and 4000.0.
        assertEquals(View.GONE, visibility(vip, R.id.gitVipUpgrade));
        assertEquals(View.GONE, visibility(vip, R.id.gitVpUpgrade));
        assertEquals(View.GONE, visibility(vip, R.id.rechargeVpUpgrade));
        click(vip, R.id.rechargeVipUpgrade);
        Intent recharge = shadowOf(vip).getNextStartedActivity();
        assertEquals(3, recharge.getIntExtra("type", 0));
        assertEquals(4000.0, recharge.getDoubleExtra("data", 0), 0);

        // With the login key cleared, opening again must show the 请登录 toast; the activity returned
        // here is not needed.
        MyShopApplication.getInstance().setLoginKey("");
        open("");
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upgradeFloatShowsTheLevelPictureAndCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The boolean picks the picture, which is read back through getCreatedFromResId: true
        // gives float_vp and false gives float_vip. The first popup closes from its image and the
        // second from its close view.
        UpgradeFloat vp = new UpgradeFloat(host.getApplicationContext(), true);
        vp.showPopupWindow();
        ImageView image = vp.getContentView().findViewById(R.id.image);
        assertEquals(R.mipmap.float_vp, shadowOf(image.getDrawable()).getCreatedFromResId());
        image.performClick();
        assertFalse(vp.isShowing());
        UpgradeFloat vip = new UpgradeFloat(host.getApplicationContext(), false);
        vip.showPopupWindow();
        assertEquals(R.mipmap.float_vip, shadowOf(((ImageView) vip.getContentView().findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        vip.getContentView().findViewById(R.id.close).performClick();
        assertFalse(vip.isShowing());
    }
}
