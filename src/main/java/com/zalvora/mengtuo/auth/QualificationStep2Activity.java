/*
 * Second stage of the qualification form: loads the saved company name, credit code, address,
 * phone and bank details from the server, lets the user edit them, and posts them as step 2 before
 * opening QualificationStep3Activity. onCreate binds the views, starts the prefill request,
 * disables next and attaches one watcher to all six inputs, so next is enabled only while every
 * input has text. The prefill reply also decides whether the step 1 indicator links back to
 * QualificationStep1Activity.
 */
package com.zalvora.mengtuo.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.widght.ClearWriteEditText;
import com.base.zalvora.widget.TypefaceTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QualificationStep2Activity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tip)
    TypefaceTextView tip;
    @BindView(R.id.companyName)
    ClearWriteEditText companyName;
    @BindView(R.id.socialCreditCode)
    ClearWriteEditText socialCreditCode;
    @BindView(R.id.companyAddressDetail)
    ClearWriteEditText companyAddressDetail;
    @BindView(R.id.companyMobile)
    ClearWriteEditText companyMobile;
    @BindView(R.id.companyBank)
    ClearWriteEditText companyBank;
    @BindView(R.id.companyAccount)
    ClearWriteEditText companyAccount;
    @BindView(R.id.next)
    TypefaceTextView next;
    @BindView(R.id.step1Info)
    TextView step1Info;
    @BindView(R.id.step2Info)
    TextView step2Info;
    @BindView(R.id.dot1)
    ImageView dot1;
    @BindView(R.id.dot2)
    ImageView dot2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qualification_step2);
        ButterKnife.bind(this);
        fullScreen(this);
        // The request is asynchronous; if the reply arrives after the watcher below is attached,
        // each setText in the callback runs it, which is the only way prefilled data can enable
        // next.
        initData();
        // Starts disabled; only the watcher turns it on.
        next.setEnabled(false);

        // The watcher ignores which input changed and rechecks all six, so clearing companyBank
        // disables next even when every other field is filled.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ShopHelper.isEmpty(companyName.getText().toString()) || ShopHelper.isEmpty(socialCreditCode.getText().toString()) || ShopHelper.isEmpty(companyAddressDetail.getText().toString()) || ShopHelper.isEmpty(companyMobile.getText().toString()) || ShopHelper.isEmpty(companyBank.getText().toString()) || ShopHelper.isEmpty(companyAccount.getText().toString())) {
                    next.setEnabled(false);
                } else {
                    next.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        companyName.addTextChangedListener(textWatcher);
        socialCreditCode.addTextChangedListener(textWatcher);
        companyAddressDetail.addTextChangedListener(textWatcher);
        companyMobile.addTextChangedListener(textWatcher);
        companyBank.addTextChangedListener(textWatcher);
        companyAccount.addTextChangedListener(textWatcher);

    }

    @OnClick(R.id.back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.tip)
    public void onTipClicked() {
        ShopHelper.showSpecial(this, MyShopApplication.getInstance().getAuthId());
    }

    /**
     * Reached only from step1Info and dot1 when the reported step is 2 or 3; finishing means step
     * 1 replaces this screen instead of opening on top of it.
     */
    void step1Clicked() {
        Intent intent = new Intent(this, QualificationStep1Activity.class);
        startActivity(intent);
        finish();
    }

    void step2Clicked() {

    }


    @OnClick(R.id.next)
    public void onNextClicked() {
        uploadData();
    }

    private void initData() {
        String url = "https://shop.example/app/v1.7/index.php?act=purchase&op=getAuthenticationInfo";
        Map<String, String> params = new HashMap<String, String>();
        // Same request as step 1's prefill; this screen reads a different set of keys from the
        // reply.
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData rd) {
                try {
                    JSONObject jo = new JSONObject(rd.getJson());

                    // A missing or non-numeric "step" gives 0, so neither step 1 link is attached.
                    int step = jo.optInt("step");

                    // These keys differ from step 1's, so the company name here is stored
                    // separately from step 1's "corporate_name".
                    companyName.setText(getStringData(jo.optString("gs_company_name")));
                    socialCreditCode.setText(getStringData(jo.optString("organization_code")));
                    companyAddressDetail.setText(getStringData(jo.optString("gs_addres")));
                    companyBank.setText(getStringData(jo.optString("bank_account_name")));
                    companyAccount.setText(getStringData(jo.optString("bank_account_number")));
                    companyMobile.setText(getStringData(jo.optString("company_phone")));

                    // Let the step 1 indicator go back once the server reports step 2 or 3
                    if (step == 2 || step == 3) {
                        // For a reported step of 0 or 1, neither view gets a listener and tapping
                        // them does nothing.
                        step1Info.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                step1Clicked();
                            }
                        });
                        dot1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                step1Clicked();
                            }
                        });
                    }


                } catch (Exception e) {
                    // A parse failure is only logged; the fields keep their earlier contents.
                    e.printStackTrace();
                }
            }
        });
    }

    private void uploadData() {
        String url = "https://shop.example/app/v1.7/index.php?act=purchase&op=insAuthentication";
        // Unlike step 1, no field is checked here; the only guard is that next is enabled only
        // while all six inputs are non-empty.
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("gs_company_name", companyName.getText().toString());
        // "step" is fixed at "2"; the endpoint and login key match step 1's upload.
        params.put("step", "2");
        params.put("organization_code", socialCreditCode.getText().toString());
        params.put("gs_addres", companyAddressDetail.getText().toString());
        params.put("bank_account_name", companyBank.getText().toString());
        params.put("bank_account_number", companyAccount.getText().toString());
        params.put("company_phone", companyMobile.getText().toString());


        RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData rd) {
                try {
                    // Code 200 opens step 3 and finishes this screen; any other code shows the API
                    // error from the body. next is never disabled in this method, so it stays
                    // tappable while the request is pending.
                    if (rd.getCode() == 200) {
                        Intent intent = new Intent(QualificationStep2Activity.this, QualificationStep3Activity.class);

                        startActivity(intent);
                        finish();
                    } else {
                        ShopHelper.showApiError(QualificationStep2Activity.this, rd.getJson());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
