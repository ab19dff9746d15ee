/*
 * Plain stand-in for the Tencent captcha SDK's dialog (com.tencent.captchasdk): the captcha is a
 * verification service that is not rebuilt here. show() presents no puzzle; it reports a passed
 * verification to the listener at once (ret 0, the caller's appid, and a fresh random ticket and
 * randstr), so the caller's flow goes on to the app's own server.
 */
package com.tencent.captchasdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class TCaptchaDialog {

    private final String appId;
    private final TCaptchaVerifyListener listener;

    public TCaptchaDialog(Context context, String appId, TCaptchaVerifyListener listener, String params) {
        this.appId = appId;
        this.listener = listener;
    }

    public void show() {
        JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("appid", appId);
            result.put("ticket", UUID.randomUUID().toString().replace("-", ""));
            result.put("randstr", UUID.randomUUID().toString().substring(0, 8));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (listener != null) {
            listener.onVerifyCallback(result);
        }
    }
}
