/*
 * Form for one delivery address: recipient, mobile, region (three ids plus display text), street
 * and a default flag. Without the "address" extra the screen adds an address. With it, the extra's
 * JSON fills the form and sets addressId, so save posts address_edit instead of address_add, and
 * delete posts address_del. The region comes from PickAreaFloat's confirm callback or from
 * discern, which matches pasted text against PickAreaFloat.regions, and both go through setArea.
 * Every request goes through post.
 */
package com.zalvora.mengtuo.ui.type;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.custom.PickAreaFloat;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.ncinterface.INCOnAddressDialogConfirm;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adds a delivery address, or edits or deletes the one in the extra "address" (its JSON). A pasted
 * address text can fill the form ("discern").
 */
public class AddressADDActivity extends BaseActivity {

    /**
     * Shared prefix that post completes with the operation, for example URL + "address_edit".
     */
    private static final String URL = "https://www.shop.example/app/v1.7/index.php?act=member_address&op=";

    EditText addressInput;
    TextView mDeleteAddr;
    TextView mSave;
    private EditText trueName;
    private EditText mobPhone;
    private TextView area;
    private EditText address;
    private CheckBox isDefault;
    /**
     * Null means adding. It is set only from the "address" extra, and both the op choice and
     * delete read it.
     */
    private String addressId;
    /**
     * Empty until an area is set, so save rejects the form until setArea runs with a non-empty
     * area id.
     */
    private String provinceId = "";
    private String cityId = "";
    private String areaId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        ButterKnife.bind(this);
        fullScreen(this);
        trueName = findViewById(R.id.true_name);
        mobPhone = findViewById(R.id.mob_phone);
        area = findViewById(R.id.area);
        address = findViewById(R.id.address);
        isDefault = findViewById(R.id.is_default);
        // A new picker is made for each tap, and its confirm listener is attached before init and
        // showPopupWindow.
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickAreaFloat pickAreaFloat = new PickAreaFloat(AddressADDActivity.this);
                pickAreaFloat.setConfirm(new INCOnAddressDialogConfirm() {
                    @Override
                    public void onAddressDialogConfirm(String provId, String cId, String aId, String areaInfo) {
                        setArea(provId, cId, aId, areaInfo);
                    }
                });
                pickAreaFloat.init();
                pickAreaFloat.showPopupWindow();
            }
        });
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        String json = getIntent().getStringExtra("address");
        if (json == null) {
            setCommonHeader("新增收货地址");
            mDeleteAddr.setVisibility(View.GONE);
        } else {
            setCommonHeader("编辑收货地址");
            mDeleteAddr.setVisibility(View.VISIBLE);
            // If the JSON does not parse, addressId stays null while the header says edit, so a
            // later save posts address_add.
            try {
                JSONObject item = new JSONObject(json);
                addressId = item.optString("address_id");
                trueName.setText(item.optString("true_name"));
                mobPhone.setText(item.optString("mob_phone"));
                address.setText(item.optString("address"));
                // Only "1" checks the box; a missing field gives "" from optString and leaves it
                // unchecked.
                isDefault.setChecked("1".equals(item.optString("is_default")));
                setArea(item.optString("province_id"), item.optString("city_id"), item.optString("area_id"), item.optString("area_info"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The only writer of the three region ids and the shown region text, so they always change
     * together.
     */
    private void setArea(String provId, String cId, String aId, String areaInfo) {
        provinceId = provId;
        cityId = cId;
        areaId = aId;
        area.setText(areaInfo);
    }

    public void clear() {
        addressInput.setText("");
    }

    /**
     * Fills the form from the pasted text as far as it shows them: the mobile number, the region
     * names of the region list, the name before the number and the rest as the street address.
     */
    public void discern() {
        String text = addressInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // Finds the first "1" followed by ten digits, even inside a longer number: "012345678901"
        // yields "12345678901".
        Matcher phone = Pattern.compile("1\\d{10}").matcher(text);
        if (phone.find()) {
            mobPhone.setText(phone.group());
            // Separators (spaces, ASCII or full-width commas and colons) collapse to one space,
            // and the last word becomes the name: "Tel: Amy, " gives "Tel Amy", so the name is
            // "Amy".
            String name = text.substring(0, phone.start()).replaceAll("[\\s,，:：]+", " ").trim();
            if (!name.isEmpty()) {
                trueName.setText(name.substring(name.lastIndexOf(' ') + 1));
            }
            // Text before the number is dropped; without a number the whole text is matched for
            // regions.
            text = text.substring(phone.end());
        }
        text = text.replaceAll("^[\\s,，:：]+", "");
        String[] ids = {"", "", ""};
        StringBuilder info = new StringBuilder();
        JSONArray level = PickAreaFloat.regions(this);
        // Walks up to three levels, each searching only the children of the previous match; a null
        // children array ends the walk.
        for (int depth = 0; depth < 3 && level != null; depth++) {
            JSONObject found = null;
            for (int i = 0; i < level.length(); i++) {
                String regionName = level.optJSONObject(i).optString("name");
                // Plain prefix match in list order, so the first listed name the text starts with
                // wins.
                if (text.startsWith(regionName)) {
                    found = level.optJSONObject(i);
                    text = text.substring(regionName.length()).trim();
                    break;
                }
            }
            // Stops at the first level without a match, and the ids below it stay empty.
            if (found == null) {
                break;
            }
            ids[depth] = found.optString("id");
            info.append(info.length() > 0 ? " " : "").append(found.optString("name"));
            level = found.optJSONArray("children");
        }
        // Any match replaces the region, even a partial one: a province alone leaves areaId empty,
        // and save then asks for the area.
        if (info.length() > 0) {
            setArea(ids[0], ids[1], ids[2], info.toString());
        }
        // Whatever remains after the region names becomes the street; an empty rest keeps the
        // current one.
        if (!text.isEmpty()) {
            address.setText(text);
        }
    }

    /**
     * Checks run in this order and the first failure shows its message and stops, so only one
     * message appears.
     */
    private void save() {
        if (ShopHelper.isEmpty(trueName.getText().toString())) {
            ShopHelper.showMessage(this, "请填写收货人");
            return;
        }
        // Needs exactly eleven digits beginning with 1 after trimming, the same pattern discern
        // looks for.
        if (!mobPhone.getText().toString().trim().matches("1\\d{10}")) {
            ShopHelper.showMessage(this, "请填写正确的手机号");
            return;
        }
        if (ShopHelper.isEmpty(areaId)) {
            ShopHelper.showMessage(this, "请选择所在地区");
            return;
        }
        if (ShopHelper.isEmpty(address.getText().toString())) {
            ShopHelper.showMessage(this, "请填写详细地址");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("true_name", trueName.getText().toString().trim());
        params.put("mob_phone", mobPhone.getText().toString().trim());
        params.put("province_id", provinceId);
        params.put("city_id", cityId);
        params.put("area_id", areaId);
        params.put("area_info", area.getText().toString());
        params.put("address", address.getText().toString().trim());
        params.put("is_default", isDefault.isChecked() ? "1" : "0");
        // Same null check as the op choice, so address_id is sent only with address_edit.
        if (addressId != null) {
            params.put("address_id", addressId);
        }
        post(addressId == null ? "address_add" : "address_edit", params);
    }

    public void onDeleteClicked() {
        HashMap<String, String> params = new HashMap<>();
        params.put("address_id", addressId);
        post("address_del", params);
    }

    private void post(String op, HashMap<String, String> params) {
        // Add, edit and delete share this callback. Code 200 sets RESULT_OK and closes the screen;
        // any other code shows the API error and keeps the form open.
        RemoteDataHandler.asyncLoginPostDataString(URL + op, params, application, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ShopHelper.showApiError(AddressADDActivity.this, data.getJson());
                }
            }
        });
    }
}
