/*
 * Carries a goods item's review counts from one screen to another through Parcelable.
 * writeToParcel writes the six ints in a fixed order, and the Parcel constructor reads them back
 * in that same order. Android rebuilds the object through CREATOR. The public no-argument
 * constructor and the setters let a JSON mapper fill the bean before it is sent.
 */
package com.zalvora.mengtuo.bean.goods.evaluateinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The evaluation counts of a goods item (goods_evaluate_info), passed to the evaluation screen.
 */
public class GoodsEvaluateInfoBean implements Parcelable {

    private int all;
    private int good;
    private int normal;
    private int bad;
    private int img;
    /**
     * A whole-number percent stored as received; it is not computed here from good and all.
     */
    private int good_percent;

    public GoodsEvaluateInfoBean() {
    }

    /**
     * Each read must match writeToParcel field for field. A new field has to go at the same
     * position in both methods, or every later value shifts into the wrong field.
     */
    protected GoodsEvaluateInfoBean(Parcel in) {
        all = in.readInt();
        good = in.readInt();
        normal = in.readInt();
        bad = in.readInt();
        img = in.readInt();
        good_percent = in.readInt();
    }

    public static final Creator<GoodsEvaluateInfoBean> CREATOR = new Creator<GoodsEvaluateInfoBean>() {
        @Override
        public GoodsEvaluateInfoBean createFromParcel(Parcel in) {
            return new GoodsEvaluateInfoBean(in);
        }

        @Override
        public GoodsEvaluateInfoBean[] newArray(int size) {
            return new GoodsEvaluateInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Nothing like a file descriptor is written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(all);
        dest.writeInt(good);
        dest.writeInt(normal);
        dest.writeInt(bad);
        dest.writeInt(img);
        dest.writeInt(good_percent);
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public int getNormal() {
        return normal;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }

    public int getBad() {
        return bad;
    }

    public void setBad(int bad) {
        this.bad = bad;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public int getGood_percent() {
        return good_percent;
    }

    public void setGood_percent(int good_percent) {
        this.good_percent = good_percent;
    }
}
