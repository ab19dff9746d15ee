/*
 * Offline recharge screen. The add and add-again buttons open a photo picker limited to one photo
 * with no preview, and a returned path is shown in the image view with the add-again button
 * revealed. The next button only finishes the screen; nothing here sends the amount or the image.
 */
package com.zalvora.mengtuo.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.base.zalvora.widget.TypefaceTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;

import java.io.File;

import me.iwf.photopicker.PhotoPicker;

/**
 * Recharge by bank transfer: the amount and a picture of the transfer slip. Its sending on is not
 * part of this app's code.
 */
public class RechargeUnderlineActivity extends BaseActivity {

    EditText payAmount;
    ImageView add;
    SimpleDraweeView image;
    TypefaceTextView addAgain;
    TypefaceTextView next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_underline);
        ButterKnife.bind(this);
        fullScreen(this);
        setCommonHeader("线下充值");
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.add || view.getId() == R.id.addAgain) {
            PhotoPicker.builder().setPhotoCount(1).setPreviewEnabled(false).start(this);
        } else if (view.getId() == R.id.next) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any OK result whose data carries a "CAMEAR_PATH" string
        // is taken as the picked photo; a cancel or a missing path leaves the view unchanged.
        if (resultCode == RESULT_OK && data != null && data.getStringExtra("CAMEAR_PATH") != null) {
            image.setImageURI(Uri.fromFile(new File(data.getStringExtra("CAMEAR_PATH"))));
            image.setVisibility(View.VISIBLE);
            addAgain.setVisibility(View.VISIBLE);
        }
    }
}
