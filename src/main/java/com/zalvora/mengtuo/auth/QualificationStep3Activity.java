/*
 * Wires the step-3 screen's buttons. Back closes the screen, and tip shows special content for the
 * stored auth id. The step-1 and step-2 labels reopen those steps and close this screen, and next
 * posts the step. Only a 200 answer moves on to QualificationStep4Activity; any other code shows
 * the API error and keeps the user on this screen.
 */
package com.zalvora.mengtuo.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;

import java.util.HashMap;
import java.util.Map;

/**
 * Qualification step 3: sends the papers of steps 1 and 2 for checking, then shows the result
 * screen in its "checking" state.
 */
public class QualificationStep3Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qualification_step3);
        // The layout must be set before these lookups, because findViewById would return null and
        // setOnClickListener would then throw.
        fullScreen(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHelper.showSpecial(QualificationStep3Activity.this, MyShopApplication.getInstance().getAuthId());
            }
        });
        findViewById(R.id.step1Info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(QualificationStep1Activity.class);
            }
        });
        findViewById(R.id.step2Info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(QualificationStep2Activity.class);
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadData();
            }
        });
    }

    private void open(Class<?> step) {
        startActivity(new Intent(this, step));
        // Finishing after starting the chosen step means going back from that step does not return
        // to this screen.
        finish();
    }

    private void uploadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        // The request carries only the login key and step "3".
        params.put("step", "3");
        RemoteDataHandler.asyncPostDataString("https://shop.example/app/v1.7/index.php?act=purchase&op=insAuthentication", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData rd) {
                if (rd.getCode() == 200) {
                    Intent intent = new Intent(QualificationStep3Activity.this, QualificationStep4Activity.class);
                    // The result screen receives data "1". This screen then finishes, so going
                    // back from the result does not return to this form.
                    intent.putExtra("data", "1");
                    startActivity(intent);
                    finish();
                } else {
                    ShopHelper.showApiError(QualificationStep3Activity.this, rd.getJson());
                }
            }
        });
    }
}
