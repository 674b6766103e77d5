/*
 * A category tab with id and title. It passes between Android components as a Parcelable by
 * writing the whole object into the Parcel as a Serializable and reading it back.
 */
package com.ixderen.read.noveltells.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** A store category tab. Parcelled through its serialised form. */
public class CategoryBean implements Serializable, Parcelable {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Java serialisation carries both fields, so nothing is written field by field; flags is
        // not used.
        dest.writeSerializable(this);
    }

    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel source) {
            // Reading the serialised form builds a new object with the same field values, so the
            // result is never the instance that was written.
            return (CategoryBean) source.readSerializable();
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };
}
