/*
 * Registration step where the user enters an invite code and must tick the agreement box before
 * continuing. The phone number arrives as the "username" intent extra and is posted as
 * "usermobile" to a bind-member endpoint, either with the typed code or, through the no-code link,
 * with an empty code. On a 200 response the returned JSON is handed to ShopHelper.login, a
 * "login_success" string event is posted on the default EventBus and the activity finishes. A
 * server query run from onCreate decides whether the no-code link is shown.
 */
package com.zalvora.mengtuo.bargain;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckedTextView;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class StepInviteCodeActivity extends BaseActivity
{
    @BindView(R.id.inviteCode)
    ClearWriteEditText inviteCode;
    @BindView(R.id.checked)
    CheckedTextView checked;
    @BindView(R.id.next)
    TypefaceTextView next;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.nocode)
    TextView nocode;

    /**
     * Read once in onCreate; it is null if the launching intent lacks the extra, and is then sent
     * as is.
     */
    String username;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_step_invite_float);
        ButterKnife.bind(this);
        username = getIntent().getStringExtra("username");
        setCommonHeader("注册");
        checked.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checked.setChecked(!checked.isChecked());
            }
        });
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; without it the title
        // shows in blue but does nothing.
        text.setText(getSpannableString());
        text.setMovementMethod(LinkMovementMethod.getInstance());
        nocode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        fullScreen(this);
        // Runs asynchronously, so until the response arrives the no-code link keeps the visibility
        // set in the layout.
        openRegister();
    }

    /**
     * Builds the agreement sentence with only the title part colored and clickable; tapping it
     * opens the agreement page through ShopHelper.showWeb.
     */
    private SpannableString getSpannableString()
    {
        String agreeText = "我已阅读并同意";
        String agreementTitle = "《星辰优选服务及隐私协议》";
        SpannableString spannableString = new SpannableString(agreeText + agreementTitle);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
        ClickableSpan clickableSpan = new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                ShopHelper.showWeb(StepInviteCodeActivity.this, "https://review.mallsite.example/zt/36901.html");
            }
        };
        // Both spans cover only the bracketed title. Start is agreeText.length() (7) and end is 7 +
        // 13 = 20, the full length.
        spannableString.setSpan(foregroundColorSpan, agreeText.length(), agreeText.length() + agreementTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, agreeText.length(), agreeText.length() + agreementTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void openRegister()
    {
        RemoteDataHandler.asyncDataStringGet("https://www.mallsite.example/app/v1.7/index.php?act=login&op=isOpenRegister", new RemoteDataHandler.Callback()
        {
            @Override
            public void dataLoaded(ResponseData data)
            {
                try
                {
                    // On any other code, or if parsing throws, the visibility is left unchanged.
                    if (data.getCode() == 200)
                    {
                        String json = data.getJson();
                        JSONObject obj = new JSONObject(json);
                        // optBoolean yields false when "is_open" is missing or not a boolean,
                        // which hides the no-code link.
                        boolean is_open = obj.optBoolean("is_open");
                        nocode.setVisibility(is_open ? View.VISIBLE : View.GONE);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
    }

    @OnClick(R.id.next)
    public void onViewClicked()
    {
        // Neither request is sent unless the agreement box is ticked; otherwise only a prompt is
        // shown.
        if (checked.isChecked())
        {
            String code = inviteCode.getText().toString();
            // An empty code stops here with a prompt and sends no request.
            if (ShopHelper.isEmpty(code))
            {
                ShopHelper.showMessage(StepInviteCodeActivity.this, "请输入优惠码");
                return;
            }
            // Paired with dismissLoading in the callback, which runs before the response code is
            // checked, so the indicator is cleared on success and failure alike.
            showLoading();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("usermobile", username);
            params.put("invite_code", code);
            params.put("client", "app");
            RemoteDataHandler.asyncPostDataString("https://www.mallsite.example/app/v1.7/index.php?act=login&op=byym_bind_member", params, new RemoteDataHandler.Callback()
            {
                @Override
                public void dataLoaded(ResponseData data)
                {
                    // The raw response body serves both branches: it is the login payload on 200
                    // and the error source otherwise.
                    String response = data.getJson();
                    dismissLoading();
                    if (data.getCode() == 200)
                    {
                        // Login happens before the event is posted, so subscribers reacting to
                        // "login_success" see the logged-in state; finish() then closes this step.
                        ShopHelper.login(StepInviteCodeActivity.this, MyShopApplication.getInstance(), response);
                        EventBus.getDefault().post("login_success");
                        finish();
                        return;
                    } else
                    {
                        ShopHelper.showApiError(StepInviteCodeActivity.this, response);
                    }
                }
            });
        } else
        {
            ShopHelper.showMessage(StepInviteCodeActivity.this, "请勾选星辰优选隐私协议");
        }
    }

    /**
     * Same request and response handling as onViewClicked, but with invite_code set to the empty
     * string and no input check.
     */
    @OnClick(R.id.nocode)
    public void onNoCodeClicked()
    {
        if (checked.isChecked())
        {
            showLoading();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("usermobile", username);
            params.put("invite_code", "");
            params.put("client", "app");
            RemoteDataHandler.asyncPostDataString("https://www.mallsite.example/app/v1.7/index.php?act=login&op=byym_bind_member", params, new RemoteDataHandler.Callback()
            {
                @Override
                public void dataLoaded(ResponseData data)
                {
                    String response = data.getJson();
                    dismissLoading();
                    if (data.getCode() == 200)
                    {
                        ShopHelper.login(StepInviteCodeActivity.this, MyShopApplication.getInstance(), response);
                        EventBus.getDefault().post("login_success");
                        finish();
                        return;
                    } else
                    {
                        ShopHelper.showApiError(StepInviteCodeActivity.this, response);
                    }
                }
            });
        } else
        {
            ShopHelper.showMessage(StepInviteCodeActivity.this, "请勾选星辰优选隐私协议");
        }
    }
}
