/*
 * Holds the core record of one goods item, as the goods_info object of the detail reply gives it.
 * It is filled through the setters by JSON key, so each setter name must match its key exactly.
 * Almost every value, prices and counts included, is kept as the text the server sent; only the
 * last three fields are ints. Nothing here converts, validates or links fields, so callers parse
 * the numbers and the nested JSON text themselves. A missing key leaves a String field null but an
 * int field 0.
 */
package com.zalvora.mengtuo.bean.goods.info;

/**
 * A goods detail's goods_info, parsed by fastjson. spec_name, spec_value and goods_spec hold the
 * JSON text of their objects; goods_storage, upper_limit and the flags are text.
 */
public class GoodsInfoBean {

    /**
     * Kept as text like every id here, so compare it with equals, never with ==.
     */
    private String goods_id;
    private String goods_name;
    private String goods_jingle;
    private String goods_explain;
    private String gc_id_1;
    private String gc_id_2;
    private String gc_id_3;
    /**
     * Decimal text. To show it with two places, parse it to a double and pass the result through
     * ShopHelper.getPriceString; for example, "12.5" becomes "12.50".
     */
    private String goods_price;
    /**
     * Stored apart from goods_price; this bean does not decide which of the two prices applies.
     */
    private String promotion_price;
    private String goods_line_price;
    private String goods_state;
    /**
     * Stock as text, so parse it before comparing it with a quantity: compared as text, "9" orders
     * after "10".
     */
    private String goods_storage;
    /**
     * Text like goods_storage. A missing key leaves it null, and Integer.parseInt throws on null,
     * so check for null before parsing.
     */
    private String upper_limit;
    private String restricted_number;
    private String cart;
    private String promo_flag;
    /**
     * The flags arrive as text, not booleans, so test them with equals against the server's value.
     */
    private String is_fcode;
    private String is_virtual;
    private String is_prescription_drug;
    private String goods_crosstype;
    /**
     * JSON object text that the caller parses; this bean never parses it, so malformed text fails
     * only where it is read.
     */
    private String spec_name;
    private String spec_value;
    /**
     * Also kept as one JSON string, like spec_name and spec_value, so a new key inside it needs no
     * change here.
     */
    private String goods_spec;
    private String contractlist;
    /**
     * The pintuan fields are stored as text and independently of one another; none of them is
     * derived from goods_price.
     */
    private String pintuan_promotion;
    private String pintuan_goods_price;
    private String pintuan_price;
    private String pintuan_min_num;
    /**
     * These ints default to 0 when the reply lacks their key, so a 0 from the server cannot be
     * told apart from a missing key.
     */
    private int is_upgrade_giftbag;
    private int upgrade_type;
    private int buy_after_member_grade;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_jingle() {
        return goods_jingle;
    }

    public void setGoods_jingle(String goods_jingle) {
        this.goods_jingle = goods_jingle;
    }

    public String getGoods_explain() {
        return goods_explain;
    }

    public void setGoods_explain(String goods_explain) {
        this.goods_explain = goods_explain;
    }

    public String getGc_id_1() {
        return gc_id_1;
    }

    public void setGc_id_1(String gc_id_1) {
        this.gc_id_1 = gc_id_1;
    }

    public String getGc_id_2() {
        return gc_id_2;
    }

    public void setGc_id_2(String gc_id_2) {
        this.gc_id_2 = gc_id_2;
    }

    public String getGc_id_3() {
        return gc_id_3;
    }

    public void setGc_id_3(String gc_id_3) {
        this.gc_id_3 = gc_id_3;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getPromotion_price() {
        return promotion_price;
    }

    public void setPromotion_price(String promotion_price) {
        this.promotion_price = promotion_price;
    }

    public String getGoods_line_price() {
        return goods_line_price;
    }

    public void setGoods_line_price(String goods_line_price) {
        this.goods_line_price = goods_line_price;
    }

    public String getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(String goods_state) {
        this.goods_state = goods_state;
    }

    public String getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(String goods_storage) {
        this.goods_storage = goods_storage;
    }

    public String getUpper_limit() {
        return upper_limit;
    }

    public void setUpper_limit(String upper_limit) {
        this.upper_limit = upper_limit;
    }

    public String getRestricted_number() {
        return restricted_number;
    }

    public void setRestricted_number(String restricted_number) {
        this.restricted_number = restricted_number;
    }

    public String getCart() {
        return cart;
    }

    public void setCart(String cart) {
        this.cart = cart;
    }

    public String getPromo_flag() {
        return promo_flag;
    }

    public void setPromo_flag(String promo_flag) {
        this.promo_flag = promo_flag;
    }

    public String getIs_fcode() {
        return is_fcode;
    }

    public void setIs_fcode(String is_fcode) {
        this.is_fcode = is_fcode;
    }

    public String getIs_virtual() {
        return is_virtual;
    }

    public void setIs_virtual(String is_virtual) {
        this.is_virtual = is_virtual;
    }

    public String getIs_prescription_drug() {
        return is_prescription_drug;
    }

    public void setIs_prescription_drug(String is_prescription_drug) {
        this.is_prescription_drug = is_prescription_drug;
    }

    public String getGoods_crosstype() {
        return goods_crosstype;
    }

    public void setGoods_crosstype(String goods_crosstype) {
        this.goods_crosstype = goods_crosstype;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public String getSpec_value() {
        return spec_value;
    }

    public void setSpec_value(String spec_value) {
        this.spec_value = spec_value;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(String goods_spec) {
        this.goods_spec = goods_spec;
    }

    public String getContractlist() {
        return contractlist;
    }

    public void setContractlist(String contractlist) {
        this.contractlist = contractlist;
    }

    public String getPintuan_promotion() {
        return pintuan_promotion;
    }

    public void setPintuan_promotion(String pintuan_promotion) {
        this.pintuan_promotion = pintuan_promotion;
    }

    public String getPintuan_goods_price() {
        return pintuan_goods_price;
    }

    public void setPintuan_goods_price(String pintuan_goods_price) {
        this.pintuan_goods_price = pintuan_goods_price;
    }

    public String getPintuan_price() {
        return pintuan_price;
    }

    public void setPintuan_price(String pintuan_price) {
        this.pintuan_price = pintuan_price;
    }

    public String getPintuan_min_num() {
        return pintuan_min_num;
    }

    public void setPintuan_min_num(String pintuan_min_num) {
        this.pintuan_min_num = pintuan_min_num;
    }

    public int getIs_upgrade_giftbag() {
        return is_upgrade_giftbag;
    }

    /**
     * Fastjson reaches this field only through this setter's name; renaming the setter would
     * silently leave the field at 0.
     */
    public void setIs_upgrade_giftbag(int is_upgrade_giftbag) {
        this.is_upgrade_giftbag = is_upgrade_giftbag;
    }

    public int getUpgrade_type() {
        return upgrade_type;
    }

    public void setUpgrade_type(int upgrade_type) {
        this.upgrade_type = upgrade_type;
    }

    public int getBuy_after_member_grade() {
        return buy_after_member_grade;
    }

    public void setBuy_after_member_grade(int buy_after_member_grade) {
        this.buy_after_member_grade = buy_after_member_grade;
    }
}
