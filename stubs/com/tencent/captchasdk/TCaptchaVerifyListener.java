/*
 * Plain stand-in for the Tencent captcha SDK's verify listener (com.tencent.captchasdk): the
 * captcha is a verification service that is not rebuilt here. See TCaptchaDialog.
 */
package com.tencent.captchasdk;

import org.json.JSONObject;

public interface TCaptchaVerifyListener {

    /** Receives the verification result: ret (0 = passed), ticket, appid and randstr. */
    void onVerifyCallback(JSONObject result);
}
