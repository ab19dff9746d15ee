/*
 * Plain stand-in for Umeng social's UMShareAPI (com.umeng.socialize): WeChat sign-in is a
 * sign-in service and is not rebuilt here. doOauthVerify answers at once from settings instead of
 * the WeChat app: the Java system properties wechat.access_token, wechat.openid and
 * wechat.unionid are the signed-in user's grant, passed to onComplete. When they are not set, the
 * user did not sign in and onCancel is called.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The action code passed to the listener for a sign-in. */
    private static final int ACTION_AUTH = 0;

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String accessToken = System.getProperty("wechat.access_token");
        String openid = System.getProperty("wechat.openid");
        String unionid = System.getProperty("wechat.unionid");
        if (accessToken == null || openid == null || unionid == null) {
            listener.onCancel(platform, ACTION_AUTH);
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("access_token", accessToken);
        data.put("openid", openid);
        data.put("unionid", unionid);
        listener.onComplete(platform, ACTION_AUTH, data);
    }

    /** No sign-in activity is started here, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
