package com.zalvora.mengtuo.custom.entry;

/**
 * The member as the customer-service entry knows them: set when the member's info loads, cleared
 * at logout.
 */
public class BYCustomManager {

    private static BYCustomManager instance;
    private String userId;
    private String name;
    private String phone;
    private String avatar;

    public static synchronized BYCustomManager getInstance() {
        if (instance == null) {
            instance = new BYCustomManager();
        }
        return instance;
    }

    public void setUserInfo(String userId, String name, String phone, String avatar) {
        this.userId = userId;
        this.name = name;
        this.phone = phone;
        this.avatar = avatar;
    }

    public void loginout() {
        setUserInfo(null, null, null, null);
    }
}
