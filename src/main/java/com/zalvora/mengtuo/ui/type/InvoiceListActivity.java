/*
 * Lets the shopper pick the invoice option for an order and hands the choice back, with result
 * code 4, to the activity that started this one for a result. onCreate binds the views, wires the
 * person/company form, then fetches the saved invoice titles into a list and the invoice content
 * options into two spinners, both asynchronously. The caller receives the extras inv_id,
 * invoice_type and inv_context from one of three paths: declining an invoice, tapping a saved
 * title, or saving a new title through the form. The fields invoice_type, inv_title_select and
 * spnnerstring are shared by the radio group, the spinner listeners and the save request, so
 * whatever the form currently shows is what gets posted and returned.
 */
package com.zalvora.mengtuo.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.adapter.InvoiceAdapter;
import com.zalvora.mengtuo.adapter.InvoiceAddSpinnerAdapter;
import com.zalvora.mengtuo.bean.InvoiceList;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.custom.NCInvoicePopupWindow;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceListActivity extends BaseActivity implements View.OnClickListener {



    /**
     * Backs the saved-title list; it holds an empty list until loadingInvoiceListData replaces it,
     * and after each successful load row 0 is null.
     */
    InvoiceAdapter mAdapter;
    /**
     * Source of the login key; every request here puts that key in its parameters and passes this
     * object to RemoteDataHandler.
     */
    private MyShopApplication myApplication;
    Handler handler = new Handler();


    private InvoiceAddSpinnerAdapter invoiceAddSpinnerAdapter;

    /**
     * Read from the launching intent and kept as is.
     */
    private String can_pd_pay;
    /**
     * Returned to the caller as invoice_type: it starts as the launching intent's value, becomes
     * "0" when no invoice is wanted, "1" for a person title and "2" for a company title.
     */
    private String invoice_type;

    @BindView(R.id.invoiceList)
    RecyclerView invoiceList;

    @BindView(R.id.fapiaotitle)
    TextView fapiaoTitle;


    /**
     * Chooses the branch in loadingSaveInvoiceData and in its result handler: "company" validates
     * and sends the typed name and code, while any other value sends the fixed person title.
     */
    private String inv_title_select = "person";//默认个人

    /**
     * Shows an NCInvoicePopupWindow built with this activity; nothing here reads a result from it.
     */
    @OnClick(R.id.tv_tight)
    public void onTightClicked() {
        NCInvoicePopupWindow ncInvoicePopupWindow = new NCInvoicePopupWindow(this);
        ncInvoicePopupWindow.showPopupWindow();

    }


    /**
     * Becomes "-1" when no invoice is wanted, or the server id of a newly saved title; in both
     * cases it is returned to the caller.
     */
    private String inv_id;
    /**
     * Returns the no-invoice choice at once: inv_id "-1", invoice_type "0" and a fixed
     * description, with result code 4, then closes without any request to the server.
     */
    @OnClick(R.id.bukaifapiao)
    public void bukaifapiao() {
        rl_list_person.setVisibility(View.GONE);
        rl_list_company.setVisibility(View.GONE);
        ll_price.setVisibility(View.GONE);

        inv_id = "-1";
        inv_context = "不需要发票";
        invoice_type = "0";
        Intent intent = new Intent(InvoiceListActivity.this, BuyStep1Activity.class);
        intent.putExtra("inv_id", inv_id);
        intent.putExtra("invoice_type", invoice_type);
        intent.putExtra("inv_context", inv_context);
        setResult(4, intent);
        finish();


    }

    @OnClick(R.id.dianzifapiao)
    public void dianzifapiao() {

        // Swaps the saved-title list and the option buttons for the radio group and the person
        // form. This is the same view state the null list row produces, and nothing is posted yet.
        fp_type.setVisibility(View.VISIBLE);
        optionLayout.setVisibility(View.GONE);
        invoiceList.setVisibility(View.GONE);
        rl_list_person.setVisibility(View.VISIBLE);
        rl_list_company.setVisibility(View.GONE);
        fapiaoTitle.setText("*发票抬头");
        // The form opens on the person choice, which the radio group reports only when changed.
        invoice_type = "1";

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_list_view);
        // Must run before initViewID, which sets listeners on the bound spinners and radio group;
        // in the reverse order those fields would still be null.
        ButterKnife.bind(this);
        MyExceptionHandler.getInstance().setContext(this);
        setCommonHeader("发票信息");
        // getStringExtra yields null for an absent extra, so both fields can start as null.
        can_pd_pay = getIntent().getStringExtra("can_pd_pay");
        invoice_type = getIntent().getStringExtra("invoice_type");
        myApplication = (MyShopApplication) getApplicationContext();
        initViewID();
        fullScreen(this);
        // The adapter has to be installed before loadingInvoiceListData, because that request's
        // callback writes straight into mAdapter.
        initInvoiceData();
        loadingInvoiceListData();
    }


    /**
     * Installs an empty adapter on a vertical list and routes taps. Row 0, the null placeholder,
     * opens the new-title form, and any other row returns that saved title to the caller.
     */
    private void initInvoiceData() {
        List<InvoiceList> invoiceLists = new ArrayList<>();
        mAdapter = new InvoiceAdapter(invoiceLists);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        invoiceList.setLayoutManager(manager);
        invoiceList.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(invoiceList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InvoiceList mDatum = mAdapter.getItem(position);
                // The null first row opens the form for a new invoice title
                if (mDatum == null) {
                    fp_type.setVisibility(View.VISIBLE);
                    optionLayout.setVisibility(View.GONE);
                    invoiceList.setVisibility(View.GONE);
                    rl_list_person.setVisibility(View.VISIBLE);
                    rl_list_company.setVisibility(View.GONE);
                    fapiaoTitle.setText("*发票抬头");
                    invoice_type = "1";
                } else {
                    // A saved title is returned with its server id and "title-content" as the
                    // description; for example, title X and content Y give "X-Y". invoice_type is
                    // whatever the field holds at tap time, which is the launching intent's value
                    // unless the form has changed it.
                    Intent intent = new Intent(InvoiceListActivity.this, BuyStep1Activity.class);
                    intent.putExtra("inv_id", mDatum.getInv_id());
                    intent.putExtra("invoice_type", invoice_type);
                    intent.putExtra("inv_context",
                            mDatum.getInv_title() + "-" + mDatum.getInv_content());
                    setResult(4, intent);
                    finish();

                }
            }
        });
    }

    @BindView(R.id.ll_danweicentent)
    LinearLayout ll_danweicentent;
    @BindView(R.id.ll_spnner)
    LinearLayout ll_spnner;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.rl_list_company)
    LinearLayout rl_list_company;
    @BindView(R.id.rl_list_person)
    LinearLayout rl_list_person;

    /**
     * Person/company switch; its listener keeps invoice_type and inv_title_select in step with the
     * visible form.
     */
    @BindView(R.id.fp_type)
    RadioGroup fp_type;
    /**
     * Hidden whenever the new-title form opens.
     */
    @BindView(R.id.optionLayout)
    ViewGroup optionLayout;


    /**
     * Inputs whose text is sent as inv_title and company_code. They are looked up by id in
     * initViewID rather than bound, and read only when inv_title_select is "company".
     */
    private EditText add_invoice_edit_danwei_name;
    private EditText add_invoice_edit_danwei_code;
    private TextView tv_button;
    /**
     * Wires the form. Both content spinners write their selection into spnnerstring, the radio
     * group switches between the person and company forms, and tv_button posts the new title. It
     * then hides the form parts and starts loading the content options. It depends on
     * ButterKnife.bind having already filled the spinner and radio group fields.
     */
    public void initViewID() {
        // Reassigns the view that ButterKnife already bound to this field, looked up by the same
        // id.
        ll_spnner = findViewById(R.id.ll_spnner);
        add_invoice_edit_danwei_name = findViewById(R.id.add_invoice_edit_danwei_name);
        add_invoice_edit_danwei_code = findViewById(R.id.add_invoice_edit_danwei_code);
        // Both spinners feed the same field, so the content that gets sent comes from whichever
        // spinner last reported a selection.
        add_invoice_spinner_context.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                  @Override
                                                                  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                                      spnnerstring = (String) add_invoice_spinner_context.getAdapter().getItem(position);
                                                                  }

                                                                  @Override
                                                                  public void onNothingSelected(AdapterView<?> parent) {

                                                                  }
                                                              }
        );

        add_invoice_spinner_context_person.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                         @Override
                                                                         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                                             spnnerstring = (String) add_invoice_spinner_context_person.getAdapter().getItem(position);
                                                                         }

                                                                         @Override
                                                                         public void onNothingSelected(AdapterView<?> parent) {

                                                                         }
                                                                     }
        );

        fp_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch shows one form, hides the price row and sets the pair of fields the
                // save path reads; any other id changes nothing.
                switch (checkedId) {
                    case R.id.fp_person:
                        rl_list_company.setVisibility(View.GONE);
                        rl_list_person.setVisibility(View.VISIBLE);
                        ll_price.setVisibility(View.GONE);
                        invoice_type = "1";
                        inv_title_select = "person";

                        break;
                    case R.id.fp_company:
                        rl_list_company.setVisibility(View.VISIBLE);
                        rl_list_person.setVisibility(View.GONE);
                        ll_price.setVisibility(View.GONE);
                        invoice_type = "2";
                        inv_title_select = "company";

                        break;
                    default:
                        break;
                }
            }
        });

        tv_button=findViewById(R.id.tv_button);
        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingSaveInvoiceData();
            }
        });

        // The screen starts in list mode: the radio group and both forms stay hidden until
        // dianzifapiao or the null row reveals them.
        fp_type.setVisibility(View.GONE);
        rl_list_person.setVisibility(View.GONE);
        rl_list_company.setVisibility(View.GONE);



        invoiceAddSpinnerAdapter = new InvoiceAddSpinnerAdapter(this);
        // Asynchronous; the spinners receive their adapter only when the response arrives.
        getInvoiceContextData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }

    }


    private String inv_context;
    private String spnnerstring;

    public void initSpinnerAdapter() {

    }


    @BindView(R.id.add_invoice_spinner_context)
    Spinner add_invoice_spinner_context;

    @BindView(R.id.add_invoice_spinner_context_person)
    Spinner add_invoice_spinner_context_person;

    private InvoiceList carlist;

    /**
     * Posts the login key to the invoice_list endpoint and, on code 200, replaces the adapter data
     * with the parsed titles. Any other code shows a load-error toast, and a body that fails to
     * parse is only logged.
     */
    public void loadingInvoiceListData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", myApplication.getLoginKey());
        RemoteDataHandler.asyncLoginPostDataString(
                "https://www.shop.example/app/v1.7/index.php?act=member_invoice&op=invoice_list", params,
                myApplication, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            try {
                                JSONObject result = new JSONObject(json);
                                List<InvoiceList> newData = JSON.parseArray(
                                        result.optString("invoice_list"),
                                        InvoiceList.class);
                                // Inserts the placeholder as row 0 so the list opens with the
                                // new-title entry. Saved titles shift down by one; for example,
                                // three titles become four rows with the first at position 1,
                                // which matches getItem(position) in the click handler.
                                newData.add(0, null);
                                mAdapter.setNewData(newData);
                                mAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(InvoiceListActivity.this,
                                    R.string.load_error, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }


    /**
     * Fetches the invoice content choices and gives one ArrayAdapter to both spinners, so the
     * person and company forms offer identical options.
     */
    public void getInvoiceContextData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", myApplication.getLoginKey());
        RemoteDataHandler.asyncLoginPostDataString(
                "https://www.shop.example/app/v1.7/index.php?act=member_invoice&op=invoice_content_list", params,
                myApplication, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            try {
                                JSONObject result = new JSONObject(json);
                                JSONArray jsonArray = result.optJSONArray("invoice_content_list");
                                int count = jsonArray.length();
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < count; i++) {
                                    String itemstring = jsonArray.optString(i);
                                    list.add(itemstring);
                                }
                                // Seeds spnnerstring with the first option, so a save without
                                // touching a spinner still sends content. With an empty list it
                                // keeps its previous value, which is null at start.
                                if (list.size() > 0) {
                                    spnnerstring = list.get(0);
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter(InvoiceListActivity.this,android.R.layout.simple_spinner_item,list);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                add_invoice_spinner_context.setAdapter(adapter);
                                add_invoice_spinner_context_person.setAdapter(adapter);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(InvoiceListActivity.this,
                                    R.string.load_error, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }


    /**
     * Deletes a saved title by id. Only a 200 response whose body is exactly "1" shows the success
     * toast and reloads the list; any other 200 body gives no feedback. A non-200 response shows
     * the server's error text, and a body without an error field is only logged.
     */
    public void invoiceDelete(String inv_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", myApplication.getLoginKey());
        params.put("inv_id", inv_id);
        RemoteDataHandler.asyncLoginPostDataString(
                "https://www.shop.example/app/v1.7/index.php?act=member_invoice&op=invoice_del", params,
                myApplication, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        String json = data.getJson();
                        if (data.getCode() == 200) {
                            if (json.equals("1")) {
                                Toast.makeText(InvoiceListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                loadingInvoiceListData();
                            }
                        } else {
                            try {
                                JSONObject result = new JSONObject(json);
                                String error = result.getString("error");
                                if (error != null) {
                                    Toast.makeText(InvoiceListActivity.this,
                                            error, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    //添加发票
    public void loadingSaveInvoiceData() {
        // Builds the add-title request from the current form. Company mode requires both inputs to
        // be non-empty and stops with a message otherwise; person mode sends a fixed title. The
        // content sent is the current spnnerstring.
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", myApplication.getLoginKey());
        if (inv_title_select.equals("company")) {
            String danwei_name=add_invoice_edit_danwei_name.getText().toString();

            String danwei_code = add_invoice_edit_danwei_code.getText().toString();

            if (ShopHelper.isEmpty(danwei_name)){
                ShopHelper.showMessage(InvoiceListActivity.this, "单位名称不能为空");
                return;
            }
            if (ShopHelper.isEmpty(danwei_code)){
                ShopHelper.showMessage(InvoiceListActivity.this, "纳税人识别号不能为空");
                return;
            }
            params.put("inv_title", danwei_name);
            params.put("company_code", danwei_code);
        } else {
            params.put("inv_title", "个人");

        }

        params.put("inv_content", spnnerstring);

        RemoteDataHandler.asyncLoginPostDataString(
                "https://www.shop.example/app/v1.7/index.php?act=member_invoice&op=invoice_add",
                params, myApplication,
                new RemoteDataHandler.Callback() {

                    @Override
                    public void dataLoaded(ResponseData data) {
                        String json = data.getJson();
                        if (data.getCode() == 200) {
                            try {
                                JSONObject result = new JSONObject(json);

                                // The server's id for the new title becomes the returned inv_id.
                                // If that key is missing, getString throws, so the activity stays
                                // open and the error is only logged.
                                inv_id = result.getString("inv_id");


                                Intent intent = new Intent(InvoiceListActivity.this, BuyStep1Activity.class);
                                intent.putExtra("inv_id", inv_id);
                                intent.putExtra("invoice_type", invoice_type);

                                // The description mirrors what was posted: the fixed person title
                                // or the typed company name, joined to the content with "-". For
                                // example, name N and content C give "N-C".
                                if (inv_title_select.equals("person")) {
                                    intent.putExtra("inv_context", "个人-" + spnnerstring);
                                } else {
                                    intent.putExtra("inv_context", add_invoice_edit_danwei_name.getText().toString() + "-" + spnnerstring);
                                }
                                // Same result code as the other two return paths, so the caller
                                // handles all three alike.
                                setResult(4, intent);
                                finish();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-200 response shows the server's error message and leaves the
                            // form open so the input can be corrected.
                            try {
                                JSONObject result = new JSONObject(json);
                                String error = result.getString("error");
                                if (error != null) {
                                    Toast.makeText(InvoiceListActivity.this,
                                            error, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


}
