/*
 * Edits one patient record and returns it to the caller. onCreate fills the fields from a passed
 * PrescriptionEntity, if there is one. Confirm runs save(), which checks the input locally and
 * posts it with the member's login key. On a 200 reply save() reads sick_id and finishes with the
 * result; on a failed reply the screen stays open and shows the server's error.
 */
package com.zalvora.mengtuo.prescription.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.prescription.entity.PrescriptionEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The patient (用药人) of a prescription order: name, mobile and whether a prescription is held.
 * Checkout opens it for request 112, with what was filled in before as "prescriptionEntity". On
 * confirm the patient is saved on the shop's server and result 111 carries its id as "data".
 */
public class PrescriptionActivity extends BaseActivity {

    private EditText sickUserName;
    private EditText mobilePhone;
    private CheckBox isRecipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription);
        fullScreen(this);
        setCommonHeader("用药人信息");
        sickUserName = findViewById(R.id.sick_user_name);
        mobilePhone = findViewById(R.id.mobile_phone);
        isRecipe = findViewById(R.id.is_recipe);
        // Absent on the first visit, so the fields start empty. A flag other than "1" leaves the
        // box unchecked.
        PrescriptionEntity entity = getIntent().getParcelableExtra("prescriptionEntity");
        if (entity != null) {
            sickUserName.setText(entity.getSickUserName());
            mobilePhone.setText(entity.getMobilePhone());
            isRecipe.setChecked("1".equals(entity.getIsRecipe()));
        }
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // The trimmed values are the ones checked, sent and returned, so spaces typed around them
        // are dropped.
        final String name = sickUserName.getText().toString().trim();
        final String mobile = mobilePhone.getText().toString().trim();
        final String recipe = isRecipe.isChecked() ? "1" : "0";
        if (ShopHelper.isEmpty(name)) {
            ShopHelper.showMessage(this, "请填写用药人姓名");
            return;
        }
        // The mobile must be exactly 11 digits starting with 1. For example, 12345678901 passes,
        // while 1234567890 (ten digits) fails.
        if (!mobile.matches("1\\d{10}")) {
            ShopHelper.showMessage(this, "请填写正确的手机号");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("sick_user_name", name);
        params.put("mobile_phone", mobile);
        params.put("is_recipe", recipe);
        // The login variant adds the member's key to the params. The callback runs on the main
        // thread, so it can finish the activity directly.
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/app/v1.7/index.php?act=member_sick&op=sick_add", params, application, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    try {
                        // getJson() is the datas object as text. A reply without sick_id throws
                        // JSONException, which is caught below, and the screen stays open.
                        String sickId = new JSONObject(data.getJson()).getString("sick_id");
                        Intent result = new Intent();
                        // The id goes in "data" for callers that read only that extra. The same
                        // values are also sent one by one and as a PrescriptionEntity, which
                        // checkout can pass back in to refill this screen.
                        result.putExtra("data", sickId);
                        result.putExtra("sick_user_name", name);
                        result.putExtra("mobile_phone", mobile);
                        result.putExtra("isRecipe", recipe);
                        result.putExtra("prescriptionEntity", new PrescriptionEntity(sickId, name, mobile, recipe));
                        setResult(111, result);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure getJson() holds the {"error":...} object, which is what
                    // showApiError is given.
                    ShopHelper.showApiError(PrescriptionActivity.this, data.getJson());
                }
            }
        });
    }
}
