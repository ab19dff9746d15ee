/*
 * A PlainActivity whose only content is the common header with a fixed title.
 */
package com.zalvora.mengtuo.auth;

import com.zalvora.mengtuo.PlainActivity;

public class AuthenticationActivity extends PlainActivity {
    public AuthenticationActivity() {
        super("实名认证");
    }
}
