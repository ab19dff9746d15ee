/*
 * Plain stand-in for Umeng social's platform enum (com.umeng.socialize.bean): the sign-in
 * service is not rebuilt here. Only the platform the project uses.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
