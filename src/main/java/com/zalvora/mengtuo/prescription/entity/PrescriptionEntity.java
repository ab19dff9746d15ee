/*
 * An immutable Parcelable holding the patient id, name, mobile and prescription flag.
 * writeToParcel and the Parcel constructor must use the same field order, or values land in the
 * wrong fields.
 */
package com.zalvora.mengtuo.prescription.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What was filled in on the prescription screen, handed back to checkout and passed in again
 * when that screen is reopened.
 */
public class PrescriptionEntity implements Parcelable {

    private final String sickId;
    private final String sickUserName;
    private final String mobilePhone;
    /**
     * "1" when a prescription is held and "0" otherwise, as PrescriptionActivity sets it.
     */
    private final String isRecipe;

    public PrescriptionEntity(String sickId, String sickUserName, String mobilePhone, String isRecipe) {
        this.sickId = sickId;
        this.sickUserName = sickUserName;
        this.mobilePhone = mobilePhone;
        this.isRecipe = isRecipe;
    }

    protected PrescriptionEntity(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getSickUserName() {
        return sickUserName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getIsRecipe() {
        return isRecipe;
    }

    /**
     * getParcelableExtra uses this to rebuild the entity when the prescription screen is reopened
     * with it.
     */
    public static final Creator<PrescriptionEntity> CREATOR = new Creator<PrescriptionEntity>() {
        @Override
        public PrescriptionEntity createFromParcel(Parcel in) {
            return new PrescriptionEntity(in);
        }

        @Override
        public PrescriptionEntity[] newArray(int size) {
            return new PrescriptionEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads: id, name, mobile, flag. writeString
        // carries a null through as null.
        dest.writeString(sickId);
        dest.writeString(sickUserName);
        dest.writeString(mobilePhone);
        dest.writeString(isRecipe);
    }
}
