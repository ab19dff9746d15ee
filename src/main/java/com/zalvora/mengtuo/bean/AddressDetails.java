/*
 * Parses one address object from JSON text into read-only strings, or gives null when there is no
 * usable address. The static factory is the only place the fields are set.
 */
package com.zalvora.mengtuo.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The delivery address of a checkout, read from its address_info.
 */
public class AddressDetails {

    private String address_id;
    private String area_info;
    private String address;
    private String true_name;
    private String mob_phone;
    private String city_id;

    /**
     * Returns null when the member has no address: address_info is then not an object, or one
     * without an address_id.
     */
    public static AddressDetails newInstanceDetails(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // optString gives "" for a missing key, so a missing and an empty address_id both
            // count as no address.
            if (obj.optString("address_id").length() == 0) {
                return null;
            }
            AddressDetails bean = new AddressDetails();
            // Every field comes from optString, so a bean that is returned never holds null;
            // absent keys read as "".
            bean.address_id = obj.optString("address_id");
            bean.area_info = obj.optString("area_info");
            bean.address = obj.optString("address");
            bean.true_name = obj.optString("true_name");
            bean.mob_phone = obj.optString("mob_phone");
            bean.city_id = obj.optString("city_id");
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getArea_info() {
        return area_info;
    }

    public String getAddress() {
        return address;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getMob_phone() {
        return mob_phone;
    }

    public String getCity_id() {
        return city_id;
    }
}
