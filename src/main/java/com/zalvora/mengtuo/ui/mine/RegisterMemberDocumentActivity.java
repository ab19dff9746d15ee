/*
 * Fetches the registration agreement with one POST at creation, then puts its doc_title into the
 * header title and its doc_content HTML into wvContent.
 */
package com.zalvora.mengtuo.ui.mine;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.base.BaseActivity;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The member registration agreement, shown in a web view.
 */
public class RegisterMemberDocumentActivity extends BaseActivity {

    WebView wvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_member_document);
        ButterKnife.bind(this);
        fullScreen(this);
        // Posts with no parameters; the callback is the only place the screen's content gets
        // filled.
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/mobile/index.php?act=document&op=register_get_info",
                new HashMap<String, String>(), new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // Any code other than 200 goes to ShopHelper.showApiError with the raw
                        // JSON and leaves the page empty.
                        if (data.getCode() == 200) {
                            try {
                                JSONObject json = new JSONObject(data.getJson());
                                tvCommonTitle.setText(json.optString("doc_title"));
                                // Base URL and history URL are null, and the content loads as
                                // UTF-8 HTML; a missing doc_content gives an empty string from
                                // optString.
                                wvContent.loadDataWithBaseURL(null, json.optString("doc_content"), "text/html", "utf-8", null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShopHelper.showApiError(RegisterMemberDocumentActivity.this, data.getJson());
                        }
                    }
                });
    }
}
