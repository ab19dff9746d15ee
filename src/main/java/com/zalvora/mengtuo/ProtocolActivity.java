/*
 * Shows one text document loaded from the server. The "type" extra picks the endpoint, and the
 * response's title and body fill the header and the content TextView. ButterKnife binding must
 * come before loadData(), because the callback writes to mContent.
 */
package com.zalvora.mengtuo;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;

import java.util.HashMap;

import org.json.JSONObject;

public class ProtocolActivity extends BaseActivity {

    @BindView(R.id.content)
    TextView mContent;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        ButterKnife.bind(this);
        fullScreen(this);
        // Defaults to 0 when the extra is absent; only 1 and 2 select a URL in loadData().
        type = getIntent().getIntExtra("type",0);
        // The header stays blank until the response supplies "doc_title".
        setCommonHeader("");
        loadData();
    }

    private void loadData(){
        String url = null;
        if (type==1){
            url = "https://www.shop.example/mobile/index.php?act=document&op=privacy_get_info";
        }else if (type==2){
            url = "https://www.shop.example/mobile/index.php?act=document&op=register_get_info";
        }

        RemoteDataHandler.asyncPostDataString(url, new HashMap<>(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // On a 200 response, optString returns an empty string for any missing key, so the
                // screen can end up blank rather than failing. A JSON parse error is only logged,
                // which leaves the blank header from onCreate in place.
                if (data.getCode() == 200) {
                    try {
                        JSONObject json = new JSONObject(data.getJson());
                        setCommonHeader(json.optString("doc_title"));
                        mContent.setText(json.optString("doc_content"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    ShopHelper.showApiError(ProtocolActivity.this,data.getJson());
                }
            }
        });
    }


}
