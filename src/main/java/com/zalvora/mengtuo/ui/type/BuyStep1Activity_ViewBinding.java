/*
 * Connects a BuyStep1Activity to the views of its layout through ButterKnife. The constructor
 * looks up each required view by id under a root view and stores it in the matching activity
 * field. It also gives two views debounced click listeners that call the activity's own methods.
 * unbind does the reverse: it nulls every field, detaches both listeners and drops the activity.
 * The lookups need the layout to be in place when the binding is built, and unbind works only
 * once.
 */
package com.zalvora.mengtuo.ui.type;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;

public class BuyStep1Activity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; set to null by unbind, which is how a second
   * unbind is detected.
   */
  private BuyStep1Activity target;

  /**
   * The two views that got listeners, kept so unbind can detach them; pvAdd has no field in the
   * activity, so this is its only reference here.
   */
  private View view_pvAdd;
  private View view_rl_renzheng;

  /**
   * Searches the window's decor view, so the activity must already have called setContentView, or
   * the required lookups below fail.
   */
  public BuyStep1Activity_ViewBinding(BuyStep1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners capture it; source is the root under
   * which every id is looked up.
   */
  public BuyStep1Activity_ViewBinding(final BuyStep1Activity target, View source) {
    this.target = target;

    View view;
    // Each call finds the id under source and casts the view to the given class; the description
    // string only names the field in the error raised when the view is missing or of the wrong
    // type.
    target.commitID = Utils.findRequiredViewAsType(source, R.id.commitID, "field 'commitID'", TextView.class);
    target.invInfoID = Utils.findRequiredViewAsType(source, R.id.invInfoID, "field 'invInfoID'", TextView.class);
    target.llInvInfo = Utils.findRequiredViewAsType(source, R.id.llInvInfo, "field 'llInvInfo'", RelativeLayout.class);
    target.shuifei = Utils.findRequiredViewAsType(source, R.id.shuifei, "field 'shuifei'", LinearLayout.class);
    target.GoodsOrderDiscountLayout = Utils.findRequiredViewAsType(source, R.id.GoodsOrderDiscountLayout, "field 'GoodsOrderDiscountLayout'", View.class);
    target.NYDiscountLayout = Utils.findRequiredViewAsType(source, R.id.NYDiscountLayout, "field 'NYDiscountLayout'", View.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.tvCommonTitleBorder = Utils.findRequiredViewAsType(source, R.id.tvCommonTitleBorder, "field 'tvCommonTitleBorder'", TextView.class);
    target.pvDesc = Utils.findRequiredViewAsType(source, R.id.pvDesc, "field 'pvDesc'", TextView.class);
    target.pvLayout = Utils.findRequiredViewAsType(source, R.id.pvLayout, "field 'pvLayout'", View.class);
    target.rl_yue = Utils.findRequiredViewAsType(source, R.id.rl_yue, "field 'rl_yue'", RelativeLayout.class);
    target.cb_yue = Utils.findRequiredViewAsType(source, R.id.cb_yue, "field 'cb_yue'", CheckedTextView.class);
    target.pvLog = Utils.findRequiredViewAsType(source, R.id.pvLog, "field 'pvLog'", TextView.class);
    target.pvLable = Utils.findRequiredViewAsType(source, R.id.pvLable, "field 'pvLable'", TextView.class);
    // rl_renzheng is both a field and a click target, so it is found once as a plain View, cast
    // for the field, and the listener goes on that same instance.
    view = Utils.findRequiredView(source, R.id.rl_renzheng, "field 'rl_renzheng' and method 'onRezhengClikced'");
    target.rl_renzheng = Utils.castView(view, R.id.rl_renzheng, "field 'rl_renzheng'", RelativeLayout.class);
    view_rl_renzheng = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so a double
    // tap reaches onRezhengClikced once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRezhengClikced();
      }
    });
    target.areaInfoID = Utils.findRequiredViewAsType(source, R.id.areaInfoID, "field 'areaInfoID'", TextView.class);
    target.trueNameID = Utils.findRequiredViewAsType(source, R.id.trueNameID, "field 'trueNameID'", TextView.class);
    target.mobPhoneID = Utils.findRequiredViewAsType(source, R.id.mobPhoneID, "field 'mobPhoneID'", TextView.class);
    target.textVoucher = Utils.findRequiredViewAsType(source, R.id.textVoucher, "field 'textVoucher'", TextView.class);
    target.tvRpacket = Utils.findRequiredViewAsType(source, R.id.tvRpacket, "field 'tvRpacket'", TextView.class);
    target.noAreaInfoID = Utils.findRequiredViewAsType(source, R.id.noAreaInfoID, "field 'noAreaInfoID'", TextView.class);
    target.addressInFoLayoutID = Utils.findRequiredViewAsType(source, R.id.addressInFoLayoutID, "field 'addressInFoLayoutID'", LinearLayout.class);
    target.textviewAllPrice = Utils.findRequiredViewAsType(source, R.id.textviewAllPrice, "field 'textviewAllPrice'", TextView.class);
    target.textViewGoodsTotal = Utils.findRequiredViewAsType(source, R.id.textViewGoodsTotal, "field 'textViewGoodsTotal'", TextView.class);
    target.tv_tbalance = Utils.findRequiredViewAsType(source, R.id.tv_tbalance, "field 'tv_tbalance'", TextView.class);
    target.tv_tomoney_type = Utils.findRequiredViewAsType(source, R.id.tv_tomoney_type, "field 'tv_tomoney_type'", TextView.class);
    target.tvGoodsshui = Utils.findRequiredViewAsType(source, R.id.tvGoodsshui, "field 'tvGoodsshui'", TextView.class);
    target.lableZeng = Utils.findRequiredViewAsType(source, R.id.lableZeng, "field 'lableZeng'", TextView.class);
    target.textZeng = Utils.findRequiredViewAsType(source, R.id.textZeng, "field 'textZeng'", TextView.class);
    target.zengLayout = Utils.findRequiredViewAsType(source, R.id.zengLayout, "field 'zengLayout'", View.class);
    target.tvGoodsyou = Utils.findRequiredViewAsType(source, R.id.tvGoodsyou, "field 'tvGoodsyou'", TextView.class);
    target.tvGoodsOrderDiscount = Utils.findRequiredViewAsType(source, R.id.tvGoodsOrderDiscount, "field 'tvGoodsOrderDiscount'", TextView.class);
    target.tvNYDiscount = Utils.findRequiredViewAsType(source, R.id.tvNYDiscount, "field 'tvNYDiscount'", TextView.class);
    target.tvGoodsFreight = Utils.findRequiredViewAsType(source, R.id.tvGoodsFreight, "field 'tvGoodsFreight'", TextView.class);
    target.storeCartListID = Utils.findRequiredViewAsType(source, R.id.storeCartListID, "field 'storeCartListID'", LinearLayout.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", EditText.class);
    target.tv_bt_content = Utils.findRequiredViewAsType(source, R.id.tv_bt_content, "field 'tv_bt_content'", TextView.class);
    // pvAdd is bound only to a method, not to a field, so the view is kept in view_pvAdd alone.
    view = Utils.findRequiredView(source, R.id.pvAdd, "method 'pvAdd'");
    view_pvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pvAdd();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field and then nulls it before clearing anything, so a second call throws instead
    // of running the clearing again.
    BuyStep1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block the activity holds no view references, and any of its code that reads these
    // fields afterwards sees null.
    target.commitID = null;
    target.invInfoID = null;
    target.llInvInfo = null;
    target.shuifei = null;
    target.GoodsOrderDiscountLayout = null;
    target.NYDiscountLayout = null;
    target.btnBack = null;
    target.tvCommonTitle = null;
    target.tvCommonTitleBorder = null;
    target.pvDesc = null;
    target.pvLayout = null;
    target.rl_yue = null;
    target.cb_yue = null;
    target.pvLog = null;
    target.pvLable = null;
    target.rl_renzheng = null;
    target.areaInfoID = null;
    target.trueNameID = null;
    target.mobPhoneID = null;
    target.textVoucher = null;
    target.tvRpacket = null;
    target.noAreaInfoID = null;
    target.addressInFoLayoutID = null;
    target.textviewAllPrice = null;
    target.textViewGoodsTotal = null;
    target.tv_tbalance = null;
    target.tv_tomoney_type = null;
    target.tvGoodsshui = null;
    target.lableZeng = null;
    target.textZeng = null;
    target.zengLayout = null;
    target.tvGoodsyou = null;
    target.tvGoodsOrderDiscount = null;
    target.tvNYDiscount = null;
    target.tvGoodsFreight = null;
    target.storeCartListID = null;
    target.et_code = null;
    target.tv_user_name = null;
    target.tv_bt_content = null;

    // The listeners capture target, so leaving them on the views would keep the activity reachable
    // through them.
    view_pvAdd.setOnClickListener(null);
    view_pvAdd = null;
    view_rl_renzheng.setOnClickListener(null);
    view_rl_renzheng = null;
  }
}
