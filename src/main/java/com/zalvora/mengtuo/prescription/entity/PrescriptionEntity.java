package com.zalvora.mengtuo.prescription.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What was filled in on the prescription screen, handed back to checkout and passed in again
 * when that screen is reopened.
 */
public class PrescriptionEntity implements Parcelable {

    public PrescriptionEntity() {
    }

    protected PrescriptionEntity(Parcel in) {
    }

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
    }
}
