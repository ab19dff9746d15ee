/*
 * Lets the user pick between two options and returns the choice to the caller. onCreate reads the
 * type and from extras. When from equals "1", it shows the second button and highlights the one
 * matching type; any other from hides the second button. A click on either button highlights it,
 * sets result code 7 with a type extra of "1" or "2", and finishes. A caller that started this
 * screen for a result therefore receives the choice.
 */
package com.zalvora.mengtuo.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.MyShopApplication;

/**
 * 一些配送方式
 */
public class PaymentTypeActivity extends BaseActivity {

    private TextView tv_futype1;
    private TextView tv_futype2;
    private String type;
    private String from;
    private MyShopApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_type);
        final MyExceptionHandler myExceptionHandler = MyExceptionHandler.getInstance();
        myExceptionHandler.setContext(this);
        myApplication = (MyShopApplication) getApplicationContext();
        tv_futype1 = findViewById(R.id.tv_futype1);//第一个按钮切换
        // This listener refers to tv_futype2, which is assigned just below. That works because
        // clicks can only arrive after onCreate returns.
        tv_futype1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight swap shows only briefly, since finish() follows in the same click.
                tv_futype1.setBackgroundResource(R.drawable.btn_sure);
                tv_futype1.setTextColor(getResources().getColor(R.color.shop_nc_tong));
                tv_futype2.setBackgroundResource(R.drawable.btn_cancle);
                tv_futype2.setTextColor(getResources().getColor(R.color.nc_text));
                Intent intent = new Intent(PaymentTypeActivity.this, BuyStep1Activity.class);
                intent.putExtra("type", "1");
                // Both buttons use code 7 and differ only in the type extra, so the caller must
                // read the extra to tell them apart.
                setResult(7, intent);
                finish();
            }
        });
        tv_futype2 = findViewById(R.id.tv_futype2);//第二个按钮切换
        tv_futype2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_futype1.setBackgroundResource(R.drawable.btn_cancle);
                tv_futype1.setTextColor(getResources().getColor(R.color.nc_text));
                tv_futype2.setBackgroundResource(R.drawable.btn_sure);
                tv_futype2.setTextColor(getResources().getColor(R.color.shop_nc_tong));
                Intent intent = new Intent(PaymentTypeActivity.this, BuyStep1Activity.class);
                intent.putExtra("type", "2");
                setResult(7, intent);
                finish();
            }
        });
        type = getIntent().getStringExtra("type");
        from = getIntent().getStringExtra("from");
        // Any type other than "1" highlights the second button.
        if (from.equals("1")) {
            tv_futype2.setVisibility(View.VISIBLE);
            if (type.equals("1")) {
                tv_futype1.setBackgroundResource(R.drawable.btn_sure);
                tv_futype1.setTextColor(getResources().getColor(R.color.shop_nc_tong));
                tv_futype2.setBackgroundResource(R.drawable.btn_cancle);
                tv_futype2.setTextColor(getResources().getColor(R.color.nc_text));
            } else {
                tv_futype1.setBackgroundResource(R.drawable.btn_cancle);
                tv_futype1.setTextColor(getResources().getColor(R.color.nc_text));
                tv_futype2.setBackgroundResource(R.drawable.btn_sure);
                tv_futype2.setTextColor(getResources().getColor(R.color.shop_nc_tong));
            }
        } else {
            // With the second button gone, only the first choice, type "1", can be returned.
            tv_futype2.setVisibility(View.GONE);
        }

        setCommonHeader("选择支付配送方式");

    }

}
