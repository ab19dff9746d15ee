package com.zalvora.mengtuo.ui.mine;

import com.zalvora.mengtuo.PlainActivity;

/**
 * The chat with a store's service. The chat service is not part of this app's code: a plain
 * screen, opened with the store ("store_id") and the goods asked about ("goods").
 */
public class ChatActivity extends PlainActivity {
    public ChatActivity() {
        super("在线客服");
    }
}
