/*
 * Carries the result of one visit check from the check screen to the result screen. The caller
 * fills it through the setters; the Parcel constructor reads the ten fields back in the order
 * writeToParcel writes them, so both must change together, field for field.
 */
package cn.com.pelrovio.projectk.act.crm.checkin.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What CRMClientCheckinResultActivity shows of one visit check: checkType 1 in / 2 out, checkTime
 * in epoch seconds, where it was made (location) and how far from the target (distance), and the
 * visit's type, subject, address and intro. showTitle (true unless cleared) adds the success line.
 */
public class CheckinResult implements Parcelable {
    public int checkType;
    public long checkTime;
    public String location;
    public String typeName;
    public int typeId;
    public String subject;
    public String address;
    public String intro;
    /**
     * Kept as text, so its unit and format are whatever the caller wrote.
     */
    public String distance;
    /**
     * The default of true holds for objects from the no-argument constructor; unparcelled ones
     * take the value that was written.
     */
    public boolean showTitle = true;

    public CheckinResult() {
    }

    /**
     * checkType and typeId are read as ints and checkTime as a long; reading any of them with
     * another width would shift every later field.
     */
    protected CheckinResult(Parcel in) {
        checkType = in.readInt();
        checkTime = in.readLong();
        location = in.readString();
        typeName = in.readString();
        typeId = in.readInt();
        subject = in.readString();
        address = in.readString();
        intro = in.readString();
        distance = in.readString();
        // The flag travels as an int: 1 reads as true, and 0 or any other value reads as false.
        showTitle = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(checkType);
        dest.writeLong(checkTime);
        dest.writeString(location);
        dest.writeString(typeName);
        dest.writeInt(typeId);
        dest.writeString(subject);
        dest.writeString(address);
        dest.writeString(intro);
        dest.writeString(distance);
        // Pairs with the read in the Parcel constructor: true is written as 1, false as 0.
        dest.writeInt(showTitle ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CheckinResult> CREATOR = new Creator<CheckinResult>() {
        @Override
        public CheckinResult createFromParcel(Parcel source) {
            return new CheckinResult(source);
        }

        @Override
        public CheckinResult[] newArray(int size) {
            return new CheckinResult[size];
        }
    };

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
