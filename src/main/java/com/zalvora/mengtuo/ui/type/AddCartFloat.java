/*
 * A full-screen popup shows one goods item's image, name and price with a quantity picker, and its
 * confirm button either adds that quantity to the cart or opens checkout. The caller sets type and
 * an optional callback, then calls init after construction, because init reads the content view
 * built by onCreateContentView. Quantity changes go to the callback, and the picker's next action
 * clicks the confirm button.
 */
package com.zalvora.mengtuo.ui.type;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.bean.goods.info.GoodsInfoBean;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.base.zalvora.widget.BYQuantityView;
import com.base.zalvora.widget.BaseFullScreenFloat;

/**
 * 加入购物车float
 */

public class AddCartFloat extends BaseFullScreenFloat{

    /**
     * Any value other than 1 or 2, including the default 0, makes the confirm button do nothing
     * and leaves the popup open.
     */
    int type;//1加入购物车，2立即购买

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Optional; when null, quantity changes are not reported.
     */
    Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public AddCartFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_add_cart_float);
    }

    /**
     * urls is only used to load the image, while bean fills the name and price now and is read
     * again at click time for the id and flags.
     */
    public void init(final GoodsInfoBean bean, String urls){
        View contentView = getContentView();
        ImageView close= contentView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ImageView imageView= contentView.findViewById(R.id.goodsImage);
        TextView goodsName= contentView.findViewById(R.id.goodsName);
        TextView goodsPrice= contentView.findViewById(R.id.goodsPrice);
        BYQuantityView quantityView= contentView.findViewById(R.id.quantity);
        final TextView perform= contentView.findViewById(R.id.perform);

        quantityView.setCallback(new BYQuantityView.Callback() {
            @Override
            public void done(int quantity) {
                if (callback!=null)
                callback.changeQuantity(quantity);
            }
        });
        quantityView.setNextOpration(new BYQuantityView.NextOpration() {
            @Override
            public void next() {
                // Sends the picker's next action through the same click handler, so type still
                // decides what happens.
                perform.performClick();
            }
        });
        quantityView.setLimit(9999);

        ShopHelper.loadImage(imageView,urls);
        goodsName.setText(bean.getGoods_name());
        goodsPrice.setText(ShopHelper.getSymbol()+bean.getGoods_price());

        perform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type==1){
                    // The quantity is read at click time, so the latest picker value is used.
                    ShopHelper.addCart(getContext(), MyShopApplication.getInstance(), bean.getGoods_id(), quantityView.getQuantity());
                    dismiss();
                }else if (type==2){
                    Intent intent=new Intent(getContext(), BuyStep1Activity.class);
                    intent.putExtra("is_fcode","0");
                    intent.putExtra("isPrescription","false");
                    intent.putExtra("ifcart", 0);
                    // is_bag is true only when the upgrade gift bag flag equals exactly 1.
                    intent.putExtra("is_bag", bean.getIs_upgrade_giftbag()==1 ? true : false);
                    if ("1".equals(bean.getPintuan_promotion())) {//是否为拼团商品，0不是，1是
                        intent.putExtra("isGroup", "1");
                    }
                    intent.putExtra("goods_id", bean.getGoods_id());
                    intent.putExtra("g_crosstype", bean.getGoods_crosstype());
                    // Packs the goods id and quantity as "id|quantity", for example goods 42 with
                    // quantity 3 gives "42|3".
                    intent.putExtra("cart_id", bean.getGoods_id()+"|"+quantityView.getQuantity());
                    getContext().startActivity(intent);
                    dismiss();
                }
            }
        });
    }

    public interface Callback{
        void changeQuantity(int quantity);
    }
}
