/*
 * Robolectric tests for InvoiceListActivity, opened for member 1 with can_pd_pay and invoice_type
 * set to "0". Each choice leaves a result, which the tests read as the code, inv_id, invoice_type
 * and inv_context joined by bars. The tests pick a saved title, add a personal or a company title,
 * choose no invoice and delete a title, checking the server's saved invoices list along the way.
 * One result is then handed to BuyStep1Activity to check that it shows the chosen title.
 */
package com.zalvora.mengtuo.ui.type;

import static com.zalvora.mengtuo.ui.cart.CartFragmentTest.click;
import static com.zalvora.mengtuo.ui.cart.CartFragmentTest.texts;
import static com.zalvora.mengtuo.ui.type.BuyStep1ActivityTest.fromCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvoiceListActivityTest extends ShopTestBase {

    private static InvoiceListActivity open() {
        loginAs("1");
        Intent intent = new Intent().putExtra("can_pd_pay", "0").putExtra("invoice_type", "0");
        InvoiceListActivity invoices = Robolectric.buildActivity(InvoiceListActivity.class, intent).setup().get();
        waitForReplies();
        return invoices;
    }

    /** The result: code, then inv_id, invoice_type and inv_context. */
    private static String result(InvoiceListActivity invoices) {
        // data is null when no result intent was set, and the getStringExtra calls would then
        // throw.
        Intent data = shadowOf(invoices).getResultIntent();
        return shadowOf(invoices).getResultCode() + "|" + data.getStringExtra("inv_id") + "|" + data.getStringExtra("invoice_type")
                + "|" + data.getStringExtra("inv_context");
    }

    private static JsonArray saved() {
        return server.state.getAsJsonArray("invoices");
    }

    @Test
    public void picksASavedTitleOrAddsAPersonalOne() {
        InvoiceListActivity invoices = open();
        RecyclerView list = invoices.findViewById(R.id.invoiceList);
        // The first row is the add entry, followed by the texts of the one saved title.
        assertEquals("+ 新增发票抬头|个人|明细|", texts(list));
        // Child 1 is the saved title; picking it gives code 4, inv_id 1, invoice_type 0 and
        // context "个人-明细".
        list.getChildAt(1).performClick();
        assertEquals("4|1|0|个人-明细", result(invoices));

        InvoiceListActivity add = open();
        ((RecyclerView) add.findViewById(R.id.invoiceList)).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.fp_type).getVisibility());
        // Company is clicked and then person, so the added title ends up personal. It is saved
        // second in the list, with inv_id 2 and invoice_type 1.
        click(add.findViewById(R.id.fp_company), R.id.fp_company);
        click(add.findViewById(R.id.fp_person), R.id.fp_person);
        click(add.findViewById(R.id.tv_button), R.id.tv_button);
        assertEquals("4|2|1|个人-明细", result(add));
        assertEquals("个人", saved().get(1).getAsJsonObject().get("inv_title").getAsString());
    }

    @Test
    public void aTitleAddedOnTheDefaultChoiceIsAPersonalOne() {
        InvoiceListActivity add = open();
        ((RecyclerView) add.findViewById(R.id.invoiceList)).getChildAt(0).performClick();
        // With no type clicked, the added title is personal and gives the same result as the test
        // above.
        click(add.findViewById(R.id.tv_button), R.id.tv_button);
        assertEquals("4|2|1|个人-明细", result(add));
    }

    @Test
    public void companyTitleNeedsNameAndTaxNumber() {
        InvoiceListActivity invoices = open();
        click(invoices.findViewById(R.id.dianzifapiao), R.id.dianzifapiao);
        click(invoices.findViewById(R.id.fp_company), R.id.fp_company);
        // With dianzifapiao and fp_company chosen, saving needs both the unit name and the tax
        // number. Each missing field shows its own toast and nothing is saved, as the size of 1
        // shows.
        click(invoices.findViewById(R.id.tv_button), R.id.tv_button);
        assertEquals("单位名称不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) invoices.findViewById(R.id.add_invoice_edit_danwei_name)).setText("萌拓公司");
        click(invoices.findViewById(R.id.tv_button), R.id.tv_button);
        assertEquals("纳税人识别号不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved().size());
        ((TextView) invoices.findViewById(R.id.add_invoice_edit_danwei_code)).setText("91330106MA2A000001");
        click(invoices.findViewById(R.id.tv_button), R.id.tv_button);
        // The company title is saved with invoice_type 2, and its context is the unit name
        // followed by "-明细".
        assertEquals("4|2|2|萌拓公司-明细", result(invoices));
        assertEquals("91330106MA2A000001", saved().get(1).getAsJsonObject().get("company_code").getAsString());

        BuyStep1Activity buy = BuyStep1ActivityTest.open(fromCart("1|2", "2"));
        // The result is handed over with request code 2 and result code 4, after which invInfoID
        // is expected to show the title.
        buy.onActivityResult(2, 4, shadowOf(invoices).getResultIntent());
        assertEquals("萌拓公司-明细", BuyStep1ActivityTest.text(buy, R.id.invInfoID));
    }

    @Test
    public void noInvoiceOrDeletedTitle() {
        InvoiceListActivity invoices = open();
        click(invoices.findViewById(R.id.bukaifapiao), R.id.bukaifapiao);
        // bukaifapiao gives inv_id -1 and the text "不需要发票".
        assertEquals("4|-1|0|不需要发票", result(invoices));

        InvoiceListActivity delete = open();
        // Deleting id 1 empties the saved list, leaving only the add row on screen.
        delete.invoiceDelete("1");
        waitForReplies();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved().size());
        assertEquals("+ 新增发票抬头|", texts(delete.findViewById(R.id.invoiceList)));
    }
}
