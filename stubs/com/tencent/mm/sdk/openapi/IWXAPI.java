/*
 * Plain stand-in for the old WeChat SDK's API handle (com.tencent.mm.sdk.openapi): WeChat Pay is
 * a billing service and is not rebuilt here. It answers unpaid: no request reaches WeChat and no
 * payment ever completes.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    /** Returns whether the request was handed to WeChat; here it never is. */
    boolean sendReq(PayReq req);
}
