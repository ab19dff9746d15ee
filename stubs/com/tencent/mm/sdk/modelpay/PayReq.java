/*
 * Plain stand-in for the old WeChat SDK's pay request (com.tencent.mm.sdk.modelpay): WeChat Pay
 * is a billing service and is not rebuilt here. See IWXAPI.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
