/*
 * Shows the outcome of a purchase-qualification review together with the company details that were
 * submitted. onCreate inflates the layout, binds the view fields through ButterKnife, then runs
 * initView and initData in that order. initView picks the visible panels from the numeric "data"
 * extra of the launching intent. initData posts the login key to the server and fills the detail
 * and reason views from the JSON reply, whatever the state. onViewClicked handles the back button,
 * the two help links and the resubmit button, which restarts the flow at
 * QualificationStep1Activity.
 */
package com.zalvora.mengtuo.auth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.base.zalvora.widget.TypefaceTextView;

import java.util.HashMap;

import org.json.JSONObject;

public class QualificationStep4Activity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tip)
    TypefaceTextView tip;
    @BindView(R.id.topSuccessLayout)
    FrameLayout topSuccessLayout;
    @BindView(R.id.topLayout)
    LinearLayout topLayout;
    @BindView(R.id.companyName)
    TypefaceTextView companyName;
    @BindView(R.id.companyAddress)
    TypefaceTextView companyAddress;
    @BindView(R.id.companyAddressDetail)
    TypefaceTextView companyAddressDetail;
    @BindView(R.id.procurementName)
    TypefaceTextView procurementName;
    @BindView(R.id.procurementID)
    TypefaceTextView procurementID;
    @BindView(R.id.companyMobile)
    TypefaceTextView companyMobile;
    @BindView(R.id.bottomTip)
    TypefaceTextView bottomTip;
    @BindView(R.id.successLayout)
    LinearLayout successLayout;
    @BindView(R.id.reason)
    TypefaceTextView reason;
    @BindView(R.id.recommit)
    TypefaceTextView recommit;
    @BindView(R.id.viewDesc)
    TypefaceTextView viewDesc;
    @BindView(R.id.failureLayout)
    LinearLayout failureLayout;
    @BindView(R.id.checkingLayout)
    FrameLayout checkingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qualification_step4);
        // Binding must come after setContentView, because it looks the fields up in the inflated
        // layout. It must also come before initView, which uses those fields.
        ButterKnife.bind(this);
        fullScreen(this);
        initView();
        initData();
    }

    /**
     * The launching intent must carry a decimal string under "data"; a missing or non-numeric
     * value makes parseInt throw before any panel is set. State 1 shows the pending-review panel,
     * 2 the success panel and 3 the failure panel; any other value leaves the visibility the
     * layout declares.
     */
    private void initView() {
        int state = Integer.parseInt(getIntent().getStringExtra("data"));
        if (state == 1) {
            topLayout.setVisibility(View.VISIBLE);
            topSuccessLayout.setVisibility(View.GONE);
            failureLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            checkingLayout.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            topLayout.setVisibility(View.GONE);
            topSuccessLayout.setVisibility(View.VISIBLE);
            failureLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            checkingLayout.setVisibility(View.GONE);
            // Only the last four characters become a link. The prefix is 14 characters long, so
            // indexOf returns 14 and both spans cover 14 to 18, which is the end of the
            // 18-character string.
            String content = "* 若需修改认证信息，请联系" + "在线客服";
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Tapping the span calls ShopHelper.newshowIm with two empty strings, a null
                    // and the flag 1.
                    ShopHelper.newshowIm(QualificationStep4Activity.this, "", "", null, 1);
                }
            }, content.indexOf("在线客服"), content.indexOf("在线客服") + 4, Spannable
                    .SPAN_INCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0F3DFF")),
                    content.indexOf
                            ("在线客服"), content.indexOf("在线客服") + 4, Spannable
                            .SPAN_INCLUSIVE_EXCLUSIVE);
            bottomTip.setText(spannableString);
            // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
            bottomTip.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (state == 3) {
            topLayout.setVisibility(View.VISIBLE);
            topSuccessLayout.setVisibility(View.GONE);
            failureLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            checkingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This runs for every state, so the reason view is filled even when the failure panel stays
     * hidden. optString returns an empty string for an absent key, so a missing field reaches
     * getStringData as "" rather than null.
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        RemoteDataHandler.asyncPostDataString("https://shop.example/app/v1.7/index.php?act=purchase&op=getAuthenticationInfo",
                params, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        try {
                            // A reply that is not valid JSON throws here; the catch only prints
                            // the trace, and the views keep the text from the layout.
                            JSONObject jsondata = new JSONObject(data.getJson());
                            companyName.setText(getStringData(jsondata.optString("corporate_name")));
                            companyAddress.setText(getStringData(jsondata.optString("address")));

                            companyAddressDetail.setText(getStringData(jsondata.optString("addres")));
                            procurementName.setText(getStringData(jsondata.optString("real_name")));
                            procurementID.setText(getStringData(jsondata.optString("number_id")));
                            companyMobile.setText(getStringData(jsondata.optString("contac_tel")));
                            reason.setText("失败原因：" + getStringData(jsondata.optString("reason")));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * tip and viewDesc do the same thing, calling ShopHelper.showSpecial with the auth id stored
     * in the application.
     */
    @OnClick({R.id.back, R.id.tip, R.id.recommit, R.id.viewDesc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tip:
                ShopHelper.showSpecial(this, MyShopApplication.getInstance().getAuthId());
                break;
            case R.id.recommit:
                startActivity(new Intent(this, QualificationStep1Activity.class));
                // finish removes this result page, so pressing back from step 1 does not return
                // here.
                finish();
                break;
            case R.id.viewDesc:
                ShopHelper.showSpecial(this, MyShopApplication.getInstance().getAuthId());
                break;
        }
    }
}
