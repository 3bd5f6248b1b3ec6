/*
 * Parcelable line item of a goods order, passed between Android components by flattening its
 * fields into a Parcel and rebuilding them through CREATOR. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, because a Parcel is read back by
 * position, not by name.
 */
package com.alnoren.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodOrder implements Parcelable {

    private String GoodsNo;
    private String Name;
    private int num;
    private String Price;
    private int isSubmit;

    /**
     * Leaves every String null and both ints 0.
     */
    public GoodOrder() {

    }

    /**
     * Reads in exactly the order writeToParcel writes (GoodsNo, Name, num, Price, isSubmit); a new
     * field must go at the same position in both methods, or later values are read from the wrong
     * slots.
     */
    public GoodOrder(Parcel in) {
        GoodsNo = in.readString();
        Name = in.readString();
        num = in.readInt();
        Price = in.readString();
        isSubmit = in.readInt();
    }

    public static final Creator<GoodOrder> CREATOR = new Creator<GoodOrder>() {
        @Override
        public GoodOrder createFromParcel(Parcel in) {
            return new GoodOrder(in);
        }

        @Override
        public GoodOrder[] newArray(int size) {
            return new GoodOrder[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GoodsNo);
        dest.writeString(Name);
        dest.writeInt(num);
        dest.writeString(Price);
        dest.writeInt(isSubmit);
    }

    public String getGoodsNo() {
        return GoodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        GoodsNo = goodsNo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public int getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(int isSubmit) {
        this.isSubmit = isSubmit;
    }
}
