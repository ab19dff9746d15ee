package com.zalvora.mengtuo.utils;

import com.zalvora.mengtuo.common.ShopHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PriceUtils {

    /** A price with the currency symbol and two decimals; text that is no number is shown as it is. */
    public static String goodsPrice_two(String price) {
        try {
            return ShopHelper.getSymbol() + new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return ShopHelper.getSymbol() + price;
        }
    }
}
