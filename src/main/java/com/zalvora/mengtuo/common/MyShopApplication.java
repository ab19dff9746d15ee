/*
 * Starts the app's shared services and holds the member's session. onCreate must run before
 * anything else: it stores the singleton, opens the preferences file that every getter and setter
 * uses, and starts both image libraries, with the image loader's downloads going through
 * HttpHelper.rewrite. Session values are plain preference keys written with apply, so a read right
 * after a write in the same process already sees the new value, even while the disk write is
 * pending. loadingUserInfo fills the profile keys from the server after a login, and getmSocket
 * creates the single socket on first use.
 */
package com.zalvora.mengtuo.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zalvora.mengtuo.http.HttpHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.track.Statistics;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The application. The member's login state lives here, kept in SharedPreferences so that it
 * survives a restart.
 */
public class MyShopApplication extends Application {

    private static MyShopApplication instance;
    private SharedPreferences prefs;
    private Socket mSocket;

    public static MyShopApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns this object from here on; anything that runs before
        // onCreate would still see null.
        instance = this;
        prefs = getSharedPreferences("shop", Context.MODE_PRIVATE);
        Fresco.initialize(this);
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        // Only the address changes; the stream and its extra go through the stock
                        // downloader untouched.
                        return super.getStreamFromNetwork(HttpHelper.rewrite(imageUri), extra);
                    }
                }).build());
    }

    /**
     * Every String getter reads through here with its own default, so an unset key reads as that
     * default; for example, authStatus reads as "0" and authStep as "1".
     */
    private String get(String key, String def) {
        return prefs.getString(key, def);
    }

    private void set(String key, String value) {
        // apply updates the in-memory values and returns at once, queuing the disk write; commit
        // would block the calling thread instead.
        prefs.edit().putString(key, value).apply();
    }

    public String getLoginKey() {
        return get("loginKey", "");
    }

    public void setLoginKey(String loginKey) {
        set("loginKey", loginKey);
    }

    public void setUserName(String userName) {
        set("userName", userName);
    }

    public String getMemberID() {
        return get("memberID", "");
    }

    public void setMemberID(String memberID) {
        set("memberID", memberID);
    }

    public void setMemberAvatar(String memberAvatar) {
        set("memberAvatar", memberAvatar);
    }

    public int getUserlevel() {
        // The level is the one value stored as an int, so it must be read with getInt; reading it
        // through get would throw a ClassCastException.
        return prefs.getInt("userlevel", 0);
    }

    public void setUserlevel(int userlevel) {
        prefs.edit().putInt("userlevel", userlevel).apply();
    }

    public String getMobile() {
        return get("mobile", "");
    }

    public void setMobile(String mobile) {
        set("mobile", mobile);
    }

    public String getNick() {
        return get("nick", "");
    }

    public void setNick(String nick) {
        set("nick", nick);
    }

    public String getAvator() {
        return get("avator", "");
    }

    public void setAvator(String avator) {
        set("avator", avator);
    }

    /**
     * ShopHelper.gotoQualification reads this value: "1", "2" or "3" sends the member to the
     * result step.
     */
    public String getAuthStatus() {
        return get("authStatus", "0");
    }

    public void setAuthStatus(String authStatus) {
        set("authStatus", authStatus);
    }

    public String getAuthStep() {
        return get("authStep", "1");
    }

    public void setAuthStep(String authStep) {
        set("authStep", authStep);
    }

    public String getAreaId() {
        return get("areaId", "");
    }

    public void setAreaId(String areaId) {
        set("areaId", areaId);
    }

    public void setAreaName(String areaName) {
        set("areaName", areaName);
    }

    public String getHotId() {
        return get("hotId", "");
    }

    public String getAuthId() {
        return get("authId", "");
    }

    public Authentication getAuthentication() {
        // setAuthentication stores the bean as Gson JSON text and this method turns it back, so
        // both sides rely on the same field names.
        return new Gson().fromJson(get("authentication", ""), Authentication.class);
    }

    public void setAuthentication(Authentication authentication) {
        set("authentication", new Gson().toJson(authentication));
    }

    /** Loads the member's profile, level and qualification state after a login. */
    public void loadingUserInfo(String key, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        RemoteDataHandler.asyncPostDataString("https://api.mall.example/app/v1.7/index.php?act=purchase&op=getMemberInfo", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Any reply code other than 200 leaves the stored profile as it was.
                if (data.getCode() != 200) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(data.getJson());
                    // getJSONObject throws when member_info is missing, which skips every setter
                    // below. The authentication block uses optJSONObject instead, so its absence
                    // is not an error.
                    JSONObject memberInfo = json.getJSONObject("member_info");
                    setNick(memberInfo.optString("member_nickname"));
                    setAvator(memberInfo.optString("member_avatar"));
                    setMobile(memberInfo.optString("member_mobile"));
                    // optInt yields 0 when member_level is missing or not a number.
                    setUserlevel(memberInfo.optInt("member_level"));
                    JSONObject authentication = json.optJSONObject("authentication");
                    if (authentication != null) {
                        setAuthStep(authentication.optString("step"));
                        setAuthStatus(authentication.optString("authentication_state"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Tells the event tracker who is using the app now. */
    public void updateUser() {
        // Reads the member id from preferences, so call this only after setMemberID.
        Statistics.Instance.setUser(true, getMemberID());
    }

    /**
     * Synchronized so that two threads asking at the same time still get a single socket.
     */
    public synchronized Socket getmSocket() {
        if (mSocket == null) {
            try {
                mSocket = IO.socket(HttpHelper.rewrite("https://www.shop.example"));
            } catch (Exception e) {
                // A malformed address is wrapped in an unchecked exception, so callers need no try
                // block.
                throw new IllegalStateException(e);
            }
        }
        return mSocket;
    }
}
