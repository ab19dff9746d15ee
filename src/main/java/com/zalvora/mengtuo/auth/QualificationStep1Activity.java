/*
 * Collects the first stage of a qualification form (company name, region, detail address, contact
 * name, ID number, mobile), prefills it from the server and posts it as step 1 before opening
 * QualificationStep2Activity. onCreate binds the views, starts the prefill request in initData,
 * then attaches one shared TextWatcher to all six inputs so next is enabled only while every field
 * has text. The region ids are written by the prefill reply and by the area picker in
 * onCompanyAddressClicked, and read by uploadData. uploadData checks the fields again before
 * posting.
 */
package com.zalvora.mengtuo.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.custom.PickAreaFloat;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.ncinterface.INCOnAddressDialogConfirm;
import com.zalvora.mengtuo.widght.ClearWriteEditText;
import com.base.zalvora.widget.TypefaceTextView;
import com.louisgeek.dropdownviewlib.tools.KeyBoardTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QualificationStep1Activity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tip)
    TypefaceTextView tip;
    @BindView(R.id.companyName)
    ClearWriteEditText companyName;
    @BindView(R.id.companyAddress)
    TypefaceTextView companyAddress;
    @BindView(R.id.companyAddressDetail)
    ClearWriteEditText companyAddressDetail;
    @BindView(R.id.procurementName)
    ClearWriteEditText procurementName;
    @BindView(R.id.procurementID)
    EditText procurementID;
    @BindView(R.id.companyMobile)
    EditText companyMobile;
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
    /**
     * Region ids sent with the upload in place of the address text shown in companyAddress; they
     * stay null until the prefill reply or the picker sets them.
     */
    String mProvinceId, mCityId, mAreaId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qualification_step1);
        // Binding must come before initData and the listeners below, since both use the bound view
        // fields.
        ButterKnife.bind(this);
        fullScreen(this);
        // The request is asynchronous, so its reply may arrive after the watchers below are
        // attached; each setText in the callback then also runs the watcher.
        initData();
        // The watcher ignores which input changed and rechecks all six, so typing into
        // companyMobile while companyName is empty keeps next disabled.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ShopHelper.isEmpty(companyName.getText().toString()) || ShopHelper.isEmpty(companyAddress.getText().toString()) || ShopHelper.isEmpty(companyAddressDetail.getText().toString()) || ShopHelper.isEmpty(procurementName.getText().toString()) || ShopHelper.isEmpty(procurementID.getText().toString()) || ShopHelper.isEmpty(companyMobile.getText().toString())) {
                    next.setEnabled(false);
                } else {
                    next.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (ShopHelper.isEmpty(companyName.getText().toString()) || ShopHelper.isEmpty(companyAddress.getText().toString()) || ShopHelper.isEmpty(companyAddressDetail.getText().toString()) || ShopHelper.isEmpty(procurementName.getText().toString()) || ShopHelper.isEmpty(procurementID.getText().toString()) || ShopHelper.isEmpty(companyMobile.getText().toString())) {
                    next.setEnabled(false);
                } else {
                    next.setEnabled(true);
                }
            }
        };

        companyName.addTextChangedListener(textWatcher);
        // companyAddress is not typed into; its watcher fires on the setText calls from the picker
        // and from the prefill reply.
        companyAddress.addTextChangedListener(textWatcher);
        companyAddressDetail.addTextChangedListener(textWatcher);
        procurementName.addTextChangedListener(textWatcher);
        procurementID.addTextChangedListener(textWatcher);
        companyMobile.addTextChangedListener(textWatcher);

        // The fields are still empty at this point; only the watcher or the prefill callback turns
        // next on.
        next.setEnabled(false);
    }

    @OnClick(R.id.back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.tip)
    public void onTipClicked() {
        ShopHelper.showSpecial(this, MyShopApplication.getInstance().getAuthId());
    }

    @OnClick(R.id.companyAddress)
    public void onCompanyAddressClicked() {
        // A new picker is built on each tap; its confirm callback replaces all three region ids
        // and the shown address together, so ids and text stay in step.
        PickAreaFloat mPickAreaFloat = new PickAreaFloat(this);
        mPickAreaFloat.setConfirm(new INCOnAddressDialogConfirm() {
            @Override
            public void onAddressDialogConfirm(String provinceId, String cityId, String areaId, String address) {
                mProvinceId = provinceId;
                mCityId = cityId;
                mAreaId = areaId;
                companyAddress.setText(address);
            }
        });
        mPickAreaFloat.init();
        mPickAreaFloat.showPopupWindow();
        // Hides the soft keyboard through companyName's window while the picker popup is shown.
        KeyBoardTool.hideKeyboard(companyName);
    }

    /**
     * Reached only from step2Info and dot2, which get listeners only when the server reports step
     * 3; finishing here means back from step 2 does not return to this screen.
     */
    void step2Clicked() {
        Intent intent = new Intent(this, QualificationStep2Activity.class);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.next)
    public void onNextClicked() {
        uploadData();
    }

    private void initData() {
        String url = "https://shop.example/app/v1.7/index.php?act=purchase&op=getAuthenticationInfo";
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        // Posts only the login key; the reply is read as one JSON object holding the saved fields
        // and the current step.
        RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData rd) {
                try {
                    JSONObject jo = new JSONObject(rd.getJson());

                    // optInt gives 0 when "step" is missing or not a number, which fails the step
                    // == 3 check, so the step 2 views get no listeners.
                    int step = jo.optInt("step");

                    companyName.setText(getStringData(jo.optString("corporate_name")));
                    companyAddress.setText(getStringData(jo.optString("address")));
                    // The detail address comes from the key "addres", while the region text comes
                    // from "address"; uploadData writes the detail back under "addres".
                    companyAddressDetail.setText(getStringData(jo.optString("addres")));
                    procurementName.setText(getStringData(jo.optString("real_name")));
                    procurementID.setText(getStringData(jo.optString("number_id")));
                    companyMobile.setText(getStringData(jo.optString("contac_tel")));
                    // optString gives an empty string for a missing key, so after a successful
                    // parse these ids are "" rather than null.
                    mProvinceId = jo.optString("province_id");
                    mCityId = jo.optString("city_id");
                    mAreaId = jo.optString("area_id");

                    // The step 2 indicator only becomes clickable when the server reports step 3
                    if (step == 3) {
                        step2Info.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                step2Clicked();
                            }
                        });
                        dot2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                step2Clicked();
                            }
                        });
                    }

                    // Rechecked here so next matches the loaded values whether or not the watchers
                    // were attached when setText ran.
                    if (ShopHelper.isEmpty(companyName.getText().toString()) || ShopHelper.isEmpty(companyAddress.getText().toString()) || ShopHelper.isEmpty(companyAddressDetail.getText().toString()) || ShopHelper.isEmpty(procurementName.getText().toString()) || ShopHelper.isEmpty(procurementID.getText().toString()) || ShopHelper.isEmpty(companyMobile.getText().toString())) {
                        next.setEnabled(false);
                    } else {
                        next.setEnabled(true);
                    }
                } catch (Exception e) {
                    // A parse failure, such as a reply that is not JSON, is only logged; the
                    // fields and next keep their earlier state.
                    e.printStackTrace();
                }
            }
        });
    }

    private void uploadData() {
        String url = "https://shop.example/app/v1.7/index.php?act=purchase&op=insAuthentication";
        Map<String, String> params = new HashMap<String, String>();

        // Fields are checked in screen order and only the first empty one is reported, using its
        // hint as the message. For example, with the name filled and the address empty, the
        // companyAddress hint is shown and nothing is posted.
        if (ShopHelper.isEmpty(companyName.getText().toString())) {
            ShopHelper.showByMessage(this, companyName.getHint().toString());
            return;
        }
        if (ShopHelper.isEmpty(companyAddress.getText().toString())) {
            ShopHelper.showByMessage(this, companyAddress.getHint().toString());
            return;
        }
        if (ShopHelper.isEmpty(companyAddressDetail.getText().toString())) {
            ShopHelper.showByMessage(this, companyAddressDetail.getHint().toString());
            return;
        }
        if (ShopHelper.isEmpty(procurementName.getText().toString())) {
            ShopHelper.showByMessage(this, procurementName.getHint().toString());
            return;
        }
        if (ShopHelper.isEmpty(procurementID.getText().toString())) {
            ShopHelper.showByMessage(this, procurementID.getHint().toString());
            return;
        }
        if (ShopHelper.isEmpty(companyMobile.getText().toString())) {
            ShopHelper.showByMessage(this, companyMobile.getHint().toString());
            return;
        }

        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("corporate_name", companyName.getText().toString());
        // "step" is fixed at "1"; QualificationStep2Activity posts to the same endpoint with "2".
        params.put("step", "1");
        params.put("province_id", mProvinceId);
        params.put("city_id", mCityId);
        params.put("area_id", mAreaId);
        params.put("addres", companyAddressDetail.getText().toString());
        params.put("real_name", procurementName.getText().toString());
        params.put("number_id", procurementID.getText().toString());
        params.put("contac_tel", companyMobile.getText().toString());


        // next stays disabled while the request is pending, so repeated taps cannot post twice;
        // only the error branch turns it back on.
        next.setEnabled(false);
        RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData rd) {
                try {
                    // Only code 200 counts as success. Any other code shows the API error from the
                    // body and leaves the user on this screen.
                    if (rd.getCode() == 200) {
                        Intent intent = new Intent(QualificationStep1Activity.this, QualificationStep2Activity.class);

                        startActivity(intent);
                        finish();
                    } else {
                        next.setEnabled(true);
                        ShopHelper.showApiError(QualificationStep1Activity.this, rd.getJson());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
