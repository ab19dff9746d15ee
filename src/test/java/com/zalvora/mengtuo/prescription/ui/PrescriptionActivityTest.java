/*
 * Walks a prescription goods from its detail page to a placed order. Goods 111 is bought through
 * the spec dialog, and BuyStep1Activity opens PrescriptionActivity for a result. The form's answer
 * is fed back with Robolectric's receiveResult. The test then reopens the form to see it prefilled
 * and submits the order, checking the patient id the server stored. click, from CartFragmentTest,
 * waits for replies after each tap, just as open waits after setup.
 */
package com.zalvora.mengtuo.prescription.ui;

import static com.zalvora.mengtuo.ui.cart.CartFragmentTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.ui.type.BuyStep1Activity;
import com.zalvora.mengtuo.ui.type.GoodsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrescriptionActivityTest extends ShopTestBase {

    /**
     * Generic over the screen class, so each activity comes back with its own type.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitForReplies();
        return activity;
    }

    private static void fill(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    @Test
    public void aPrescriptionGoodsNamesItsPatientWhoIsSavedWithTheOrder() {
        loginAs("1");
        GoodsDetailsActivity goods = open(GoodsDetailsActivity.class, new Intent().putExtra("goods_id", "111"));
        click(goods.getWindow().getDecorView(), R.id.llspecNameID);
        ShadowDialog.getLatestDialog().findViewById(R.id.buyStepID).performClick();
        Intent checkout = shadowOf(goods).getNextStartedActivity();
        // The checkout intent must mark this goods as a prescription buy.
        assertTrue(checkout.getBooleanExtra("isPrescription", false));
        BuyStep1Activity buy = open(BuyStep1Activity.class, checkout);

        buy.findViewById(R.id.pvAdd).performClick();
        ShadowActivity.IntentForResult started = shadowOf(buy).getNextStartedActivityForResult();
        // The form is started for a result with request code 112. The same started.intent is
        // passed back to receiveResult below, so the result answers this request.
        assertEquals(112, started.requestCode);
        PrescriptionActivity form = open(PrescriptionActivity.class, started.intent);
        fill(form, R.id.mobile_phone, "13900000009");
        click(form.getWindow().getDecorView(), R.id.confirm);
        // Only the phone is filled, so confirm must refuse with the toast asking for the patient's
        // name.
        assertEquals("请填写用药人姓名", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.sick_user_name, "李明");
        ((CheckBox) form.findViewById(R.id.is_recipe)).setChecked(true);
        click(form.getWindow().getDecorView(), R.id.confirm);
        // The form finishes with result code 111, and the buy screen is given the result with that
        // same code below.
        assertEquals(111, shadowOf(form).getResultCode());
        Intent result = shadowOf(form).getResultIntent();
        // The four extras are joined with "|" so one assertion checks them all and shows them all
        // on failure: id 1, the name, the phone, and isRecipe 1 from the ticked box.
        assertEquals("1|李明|13900000009|1", result.getStringExtra("data") + "|" + result.getStringExtra("sick_user_name") + "|"
                + result.getStringExtra("mobile_phone") + "|" + result.getStringExtra("isRecipe"));
        shadowOf(buy).receiveResult(started.intent, 111, result);
        // The buy screen's pvLable shows the chosen patient's name and phone.
        assertEquals("用药人：李明    13900000009", ((TextView) buy.findViewById(R.id.pvLable)).getText().toString());

        buy.findViewById(R.id.pvAdd).performClick();
        // Opening the form again must show the saved name and the ticked box.
        PrescriptionActivity again = open(PrescriptionActivity.class, shadowOf(buy).getNextStartedActivity());
        assertEquals("李明", ((TextView) again.findViewById(R.id.sick_user_name)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.is_recipe)).isChecked());

        click(buy.getWindow().getDecorView(), R.id.commitID);
        JsonArray orders = server.state.getAsJsonArray("orders");
        // The last order in the server state carries sick_id 1, the id the form returned as
        // "data".
        assertEquals("1", orders.get(orders.size() - 1).getAsJsonObject().get("sick_id").getAsString());
    }
}
