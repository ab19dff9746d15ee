/*
 * Full-screen popup where the user types a new nickname and submits it to the server. Callers
 * construct it and call init() to wire the input, back and save controls. A text watcher turns
 * save off while the input is empty. Save hands the text to modifyNickname. That method rejects
 * more than 16 characters locally; otherwise it posts the name, closes the popup on a 200 response
 * and shows an API error otherwise.
 */
package com.zalvora.mengtuo.upgrade;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.base.zalvora.widget.BaseFullScreenFloat;

import java.util.HashMap;

/**
 * 昵称修改
 */

public class SetNickFloat extends BaseFullScreenFloat {

    public SetNickFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        // The inflated layout becomes the content view that init() reads back through
        // getContentView().
        return createPopupById(R.layout.view_set_nick_float);
    }

    /**
     * Must run after construction and before the user interacts; the listeners capture the input
     * and save views looked up here as finals.
     */
    public void init() {

        View contentView = getContentView();
        final EditText input = contentView.findViewById(R.id.input);
        final TextView save = contentView.findViewById(R.id.save);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so clearing the field disables save again and typing one
                // character re-enables it.
                if (ShopHelper.isEmpty(s.toString())) {
                    save.setEnabled(false);
                } else {
                    save.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        contentView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nick = input.getText().toString();
                // The raw text is passed on untrimmed; modifyNickname does the only length check.
                modifyNickname(nick);
            }
        });

    }


    void modifyNickname(String nick)
    {
        // length() counts UTF-16 units, so 16 Chinese characters pass and 17 fail, while a
        // character outside the Basic Multilingual Plane counts as two.
        if (nick.length() > 16) {
            ShopHelper.showMessage(getContext(), "昵称不能超过16字符");
            return ;
        }

        // The login key goes in the query string; the nickname travels separately as the POST
        // field nick_name.
        String urlPath = "https://www.mall.example/app/v1.7/index.php?act=member_index&op=updateMemberNickName&key=" + MyShopApplication.getInstance().getLoginKey();

        HashMap<String,String> params=new HashMap<String,String>();
        params.put("nick_name",nick);

        RemoteDataHandler.asyncPostDataString(urlPath, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // On success the response body itself is shown as the message before closing; any
                // other code keeps the popup open so the user can edit and retry.
                if (data.getCode() == 200) {
                    ShopHelper.showMessage(getContext(), data.getJson());
                    dismiss();
                } else {
                    ShopHelper.showApiError(getContext(), data.getJson());
                }
            }
        });

    }
}
