/*
 * Holds three integer totals for overtime time-off, built either from JSON through Gson or rebuilt
 * from an Android Parcel. The Parcel constructor reads remain_total, can_change_total and
 * is_can_change in exactly the order writeToParcel writes them, so changing one order without the
 * other puts values in the wrong fields.
 */
package cn.com.pelrovio.projectk.act.clock.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 加班倒休
 */


public class ExtraWorkRemainder implements Parcelable {

    public int remain_total;
    public int can_change_total;
    public int is_can_change;


    /**
     * Gson returns null for null or empty input, so callers must check the result.
     */
    public static ExtraWorkRemainder json(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ExtraWorkRemainder.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.remain_total);
        dest.writeInt(this.can_change_total);
        dest.writeInt(this.is_can_change);
    }

    public ExtraWorkRemainder() {
    }

    protected ExtraWorkRemainder(Parcel in) {
        this.remain_total = in.readInt();
        this.can_change_total = in.readInt();
        this.is_can_change = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<ExtraWorkRemainder> CREATOR = new Parcelable.Creator<ExtraWorkRemainder>() {
        @Override
        public ExtraWorkRemainder createFromParcel(Parcel source) {
            return new ExtraWorkRemainder(source);
        }

        @Override
        public ExtraWorkRemainder[] newArray(int size) {
            return new ExtraWorkRemainder[size];
        }
    };
}
