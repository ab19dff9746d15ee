/*
 * One-method callback taking a JSON object; BargainFloat passes it the json given to init.
 */
package com.zalvora.mengtuo.bargain;

import org.json.JSONObject;

public interface DoneCallback {
    void done(JSONObject jsonObject);
}
