/*
 * Plain stand-in for the old WeChat SDK's factory (com.tencent.mm.sdk.openapi): WeChat Pay is a
 * billing service and is not rebuilt here. The handle it makes answers unpaid: sendReq hands
 * nothing on and returns false, so no payment ever completes.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
