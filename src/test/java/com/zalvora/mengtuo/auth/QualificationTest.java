/*
 * Walks the company qualification flow. Step 1 takes company and buyer details with a region
 * picker, step 2 takes registration and bank details, step 3 sends for checking, and step 4 shows
 * checking, passed or refused. Tests log in seeded members, and some first edit the member's
 * record under "authentications" in the server state so that the server and the login see the
 * chosen step or result. Activities open through open, which waits for replies; clicks go through
 * click, which also drains the main looper. Assertions cover both the views and what the server
 * stored, and the last test checks which step ShopHelper.gotoQualification picks from the app's
 * stored status and step.
 */
package com.zalvora.mengtuo.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QualificationTest extends ShopTestBase {

    /**
     * The address text expected after picking the three levels, and also when the region is
     * restored from the server's region ids.
     */
    private static final String WEST_LAKE = "浙江省 杭州市 西湖区";

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitForReplies();
        return activity;
    }

    private static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly; setText still notifies any TextWatcher, which is how the next button
     * gets enabled without typing.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Idles the looper so posted click work runs, then waits for any request that the click sent.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForReplies();
    }

    /**
     * Returns null when nothing was started; otherwise a name relative to the app package, such as
     * ".auth.QualificationStep2Activity".
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /**
     * Returns the live record from the server state, so changes made here are served by the next
     * reply, and later reads show what the server stored.
     */
    private static JsonObject auth(String memberId) {
        return server.state.getAsJsonObject("authentications").getAsJsonObject(memberId);
    }

    /** Picks province, city and area by name in the open region picker. */
    private static void pick(String... names) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        for (String name : names) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(list.getAdapter().getItem(i))) {
                    list.getOnItemClickListener().onItemClick(list, null, i, i);
                    break;
                }
            }
        }
    }

    @Test
    public void stepOneKeepsTheBuyerAndOpensStepTwo() {
        loginAs("2");
        QualificationStep1Activity step1 = open(QualificationStep1Activity.class);
        // The next button stays disabled until every field has text.
        assertFalse(step1.findViewById(R.id.next).isEnabled());
        type(step1, R.id.companyName, "杭州小萌贸易有限公司");
        click(step1, R.id.companyAddress);
        pick("浙江省", "杭州市", "西湖区");
        assertEquals(WEST_LAKE, text(step1, R.id.companyAddress));
        type(step1, R.id.companyAddressDetail, "文一路8号");
        type(step1, R.id.procurementName, "王小萌");
        type(step1, R.id.procurementID, "330106199001011234");
        type(step1, R.id.companyMobile, "13800000002");
        assertTrue(step1.findViewById(R.id.next).isEnabled());
        // Passing step 1 finishes the activity, starts step 2 and makes the server record step 2
        // with the chosen area id and buyer name.
        click(step1, R.id.next);
        assertEquals(".auth.QualificationStep2Activity", started(step1));
        assertTrue(step1.isFinishing());
        assertEquals(2, auth("2").get("step").getAsInt());
        assertEquals("330106", auth("2").get("area_id").getAsString());
        assertEquals("王小萌", auth("2").get("real_name").getAsString());

        // A fresh step 1 refills every field from the server record, which also enables the next
        // button.
        QualificationStep1Activity again = open(QualificationStep1Activity.class);
        assertEquals("杭州小萌贸易有限公司", text(again, R.id.companyName));
        assertEquals(WEST_LAKE, text(again, R.id.companyAddress));
        assertTrue(again.findViewById(R.id.next).isEnabled());
    }

    @Test
    public void anEmptyFieldShowsItsHintAndNothingIsSent() {
        loginAs("2");
        QualificationStep1Activity step1 = open(QualificationStep1Activity.class);
        int[] fields = {R.id.companyName, R.id.companyAddress, R.id.companyAddressDetail, R.id.procurementName,
                R.id.procurementID, R.id.companyMobile};
        String[] hints = {"请输入公司名称", "请选择所在地区", "请输入详细地址", "请输入采购人姓名", "请输入采购人身份证号", "请输入联系电话"};
        // Each round clicks next while field i and every later field are empty, expects the hint
        // for field i, then fills that field. The last fill comes after the last click, so a
        // complete form is never submitted.
        for (int i = 0; i < fields.length; i++) {
            click(step1, R.id.next);
            assertEquals(hints[i], ShadowToast.getTextOfLatestToast());
            type(step1, fields[i], "x");
        }
        assertNull(started(step1));
        assertEquals(1, auth("2").get("step").getAsInt());
    }

    @Test
    public void stepTwoThenSendingForCheckingShowsTheCheckingResult() {
        // Puts the record at step 2 with the company name and region ids before login, so the
        // login keeps step 2 and step 2 can load them.
        JsonObject auth = auth("2");
        auth.addProperty("step", 2);
        auth.addProperty("corporate_name", "杭州小萌贸易有限公司");
        auth.addProperty("province_id", "330000");
        auth.addProperty("city_id", "330100");
        auth.addProperty("area_id", "330106");
        loginAs("2");
        QualificationStep2Activity step2 = open(QualificationStep2Activity.class);
        int[] fields = {R.id.companyName, R.id.socialCreditCode, R.id.companyAddressDetail, R.id.companyMobile,
                R.id.companyBank, R.id.companyAccount};
        String[] values = {"杭州小萌贸易有限公司", "91330106MA2B000002", "文一路8号", "0571-88880002", "杭州银行", "6222000000000002"};
        for (int i = 0; i < fields.length; i++) {
            type(step2, fields[i], values[i]);
        }
        assertTrue(step2.findViewById(R.id.next).isEnabled());
        click(step2, R.id.next);
        assertEquals(".auth.QualificationStep3Activity", started(step2));
        assertEquals(3, auth.get("step").getAsInt());
        assertEquals("91330106MA2B000002", auth.get("organization_code").getAsString());
        assertEquals("6222000000000002", auth.get("bank_account_number").getAsString());

        QualificationStep3Activity step3 = open(QualificationStep3Activity.class);
        // Sending for checking returns an intent whose "data" is "1" and moves the server record
        // to step 4 with status 1.
        click(step3, R.id.next);
        Intent result = shadowOf(step3).getNextStartedActivity();
        assertEquals("1", result.getStringExtra("data"));
        assertEquals(4, auth.get("step").getAsInt());
        assertEquals(1, auth.get("authentication_state").getAsInt());

        // The intent from step 3 is reused, so step 4 opens with the same "data" the real flow
        // passes.
        QualificationStep4Activity step4 = open(QualificationStep4Activity.class, result);
        assertEquals(View.VISIBLE, step4.findViewById(R.id.checkingLayout).getVisibility());
        assertEquals(View.GONE, step4.findViewById(R.id.failureLayout).getVisibility());
        assertEquals("杭州小萌贸易有限公司", text(step4, R.id.companyName));
        assertEquals(WEST_LAKE, text(step4, R.id.companyAddress));
    }

    @Test
    public void resultShowsPassedOrRefusedAndRecommitGoesBackToStepOne() {
        loginAs("1");
        // A "data" of "2" shows the passed layout with its bottom tip.
        QualificationStep4Activity passed = open(QualificationStep4Activity.class, new Intent().putExtra("data", "2"));
        assertEquals(View.VISIBLE, passed.findViewById(R.id.successLayout).getVisibility());
        assertEquals(View.GONE, passed.findViewById(R.id.checkingLayout).getVisibility());
        assertEquals("* 若需修改认证信息，请联系在线客服", text(passed, R.id.bottomTip));
        assertEquals(WEST_LAKE, text(passed, R.id.companyAddress));

        // Member 3's record is set to refused with a reason before login, so the refused layout
        // has a reason to show.
        auth("3").addProperty("authentication_state", 3);
        auth("3").addProperty("reason", "营业执照不清晰");
        loginAs("3");
        QualificationStep4Activity refused = open(QualificationStep4Activity.class, new Intent().putExtra("data", "3"));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.failureLayout).getVisibility());
        assertEquals("失败原因：营业执照不清晰", text(refused, R.id.reason));
        assertEquals("南京小美商贸有限公司", text(refused, R.id.companyName));
        click(refused, R.id.recommit);
        assertEquals(".auth.QualificationStep1Activity", started(refused));
    }

    @Test
    public void theStepLinksAndTheEntryFollowTheServersStep() {
        loginAs("2");
        // The app's stored step is left unchanged inside the loop, so any change in the link
        // outcomes follows the server's step. The step 2 link from step 1 opens only at step 3,
        // and the step 1 dot on step 2 opens only from step 2 on.
        for (int step = 1; step <= 3; step++) {
            auth("2").addProperty("step", step);
            QualificationStep1Activity step1 = open(QualificationStep1Activity.class);
            step1.findViewById(R.id.step2Info).performClick();
            assertEquals(step == 3 ? ".auth.QualificationStep2Activity" : null, started(step1));
            QualificationStep2Activity step2 = open(QualificationStep2Activity.class);
            step2.findViewById(R.id.dot1).performClick();
            assertEquals(step >= 2 ? ".auth.QualificationStep1Activity" : null, started(step2));
        }

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyShopApplication app = MyShopApplication.getInstance();
        // Columns are the auth status, the auth step, the expected activity and the expected
        // "data" extra. Status 1 or 3 leads to step 4 with data equal to the status whatever the
        // step, while status 0 leads to the activity for the stored step with no data.
        String[][] cases = {{"1", "1", "QualificationStep4Activity", "1"}, {"3", "4", "QualificationStep4Activity", "3"},
                {"0", "2", "QualificationStep2Activity", null}, {"0", "3", "QualificationStep3Activity", null},
                {"0", "1", "QualificationStep1Activity", null}};
        for (String[] c : cases) {
            app.setAuthStatus(c[0]);
            app.setAuthStep(c[1]);
            ShopHelper.gotoQualification(host);
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(".auth." + c[2], intent.getComponent().getShortClassName());
            assertEquals(c[3], intent.getStringExtra("data"));
        }
    }
}
