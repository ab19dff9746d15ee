/*
 * Lists the member's addresses and rebuilds the rows from the server on every onResume, so changes
 * made in AddressADDActivity show on return. Each row shows name, phone, region with street and a
 * default mark. Its edit button always opens AddressADDActivity with the row's JSON, while a tap
 * on the row returns the address when pick is set and edits it otherwise. The add button opens
 * AddressADDActivity empty.
 */
package com.zalvora.mengtuo.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The member's delivery addresses. With "addressFlag" "1" (from checkout) a tap picks the address
 * and returns it with result 6; otherwise a tap edits it.
 */
public class AddressListActivity extends BaseActivity {

    private LinearLayout addressList;
    private View emptyView;
    /**
     * Read once in onCreate; it is true only when "addressFlag" is exactly "1".
     */
    private boolean pick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        fullScreen(this);
        setCommonHeader("收货地址");
        pick = "1".equals(getIntent().getStringExtra("addressFlag"));
        addressList = findViewById(R.id.addressList);
        emptyView = findViewById(R.id.addressEmpty);
        findViewById(R.id.addAddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result; the new address appears through the onResume reload.
                startActivity(new Intent(AddressListActivity.this, AddressADDActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs in onResume rather than onCreate, so the list reloads after every return from an
        // edit screen.
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/app/v1.7/index.php?act=member_address&op=address_list",
                new HashMap<String, String>(), application, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // On an error the rows from the last load stay.
                        if (data.getCode() != 200) {
                            ShopHelper.showApiError(AddressListActivity.this, data.getJson());
                            return;
                        }
                        try {
                            // A missing "address_list" array throws here and is only logged, which
                            // also leaves the old rows.
                            show(new JSONObject(data.getJson()).getJSONArray("address_list"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void show(JSONArray list) {
        // Old rows are removed first so repeated loads do not stack duplicates.
        addressList.removeAllViews();
        emptyView.setVisibility(list.length() == 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < list.length(); i++) {
            // Final so the row's listeners can keep the item for edit or pick.
            final JSONObject item = list.optJSONObject(i);
            View row = View.inflate(this, R.layout.item_address, null);
            ((TextView) row.findViewById(R.id.addrName)).setText(item.optString("true_name"));
            ((TextView) row.findViewById(R.id.addrPhone)).setText(item.optString("mob_phone"));
            ((TextView) row.findViewById(R.id.addrDetail)).setText(item.optString("area_info") + " " + item.optString("address"));
            row.findViewById(R.id.addrDefault).setVisibility("1".equals(item.optString("is_default")) ? View.VISIBLE : View.GONE);
            row.findViewById(R.id.addrEdit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit(item);
                }
            });
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pick) {
                        // Extras use these exact keys, "tureName" and "addressInFo" included;
                        // whatever reads the result must use the same spelling.
                        Intent intent = new Intent();
                        intent.putExtra("address_id", item.optString("address_id"));
                        intent.putExtra("city_id", item.optString("city_id"));
                        intent.putExtra("area_id", item.optString("area_id"));
                        intent.putExtra("tureName", item.optString("true_name"));
                        intent.putExtra("addressInFo", item.optString("area_info"));
                        intent.putExtra("address", item.optString("address"));
                        intent.putExtra("mobPhone", item.optString("mob_phone"));
                        intent.putExtra("is_default", item.optString("is_default"));
                        intent.putExtra("id_number", item.optString("id_number"));
                        intent.putExtra("identity_confirmed", item.optString("identity_confirmed"));
                        // Result code 6, not RESULT_OK, marks a picked address.
                        setResult(6, intent);
                        finish();
                    } else {
                        edit(item);
                    }
                }
            });
            addressList.addView(row);
        }
    }

    /**
     * Passes the row's JSON as the "address" extra, which puts AddressADDActivity into edit mode.
     */
    private void edit(JSONObject item) {
        Intent intent = new Intent(this, AddressADDActivity.class);
        intent.putExtra("address", item.toString());
        startActivity(intent);
    }
}
