/*
 * Holds one planned visit from the server's JSON and carries it between screens. json2List builds
 * the list from the answer text with Gson, which fills the public fields by name. The Parcel
 * constructor and writeToParcel move the same fields, including the six of content, in one fixed
 * order, so a new field has to be added to both at the same place.
 */
package cn.com.pelrovio.projectk.act.crm.checkin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A planned visit ("action") of CRM_CLIENT_LIST_MINE: type_id "1"/"2" visit or meal with a client,
 * others activities; checkin_id/checkout_id are above 0 once checked in/out. Passed to
 * CRMClientCheckinSubmitActivity as the "record" extra.
 */
public class CRMClientRecordBean implements Parcelable {
    public String action_id;
    public String type_id;
    public String type_name;
    public String attend_date;
    public int checkin_id;
    public int checkout_id;
    /**
     * Created up front so the Parcel constructor can fill its fields directly; setContent may
     * still set it to null, which writeToParcel allows for.
     */
    public ContentEntity content = new ContentEntity();

    public static class ContentEntity {
        public String latitude;
        public String longitude;
        public String address;
        public String intro;
        public String title;
        public String client_name;
    }

    public CRMClientRecordBean() {
    }

    /**
     * Gson gives null rather than an empty list when the text is null or empty, so callers get
     * null in that case.
     */
    public static List<CRMClientRecordBean> json2List(String json) {
        return new Gson().fromJson(json, new TypeToken<List<CRMClientRecordBean>>() {
        }.getType());
    }

    /**
     * Reads in exactly the order writeToParcel writes; content here is the field's own initial
     * object, so an unparcelled record never has a null content.
     */
    protected CRMClientRecordBean(Parcel in) {
        action_id = in.readString();
        type_id = in.readString();
        type_name = in.readString();
        attend_date = in.readString();
        checkin_id = in.readInt();
        checkout_id = in.readInt();
        content.latitude = in.readString();
        content.longitude = in.readString();
        content.address = in.readString();
        content.intro = in.readString();
        content.title = in.readString();
        content.client_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action_id);
        dest.writeString(type_id);
        dest.writeString(type_name);
        dest.writeString(attend_date);
        dest.writeInt(checkin_id);
        dest.writeInt(checkout_id);
        // A null content is written as six null strings, so the reader, which always reads six,
        // stays aligned; after the trip content is a non-null object whose fields are null.
        ContentEntity c = content == null ? new ContentEntity() : content;
        dest.writeString(c.latitude);
        dest.writeString(c.longitude);
        dest.writeString(c.address);
        dest.writeString(c.intro);
        dest.writeString(c.title);
        dest.writeString(c.client_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CRMClientRecordBean> CREATOR = new Creator<CRMClientRecordBean>() {
        @Override
        public CRMClientRecordBean createFromParcel(Parcel source) {
            return new CRMClientRecordBean(source);
        }

        @Override
        public CRMClientRecordBean[] newArray(int size) {
            return new CRMClientRecordBean[size];
        }
    };

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getAttend_date() {
        return attend_date;
    }

    public void setAttend_date(String attend_date) {
        this.attend_date = attend_date;
    }

    public int getCheckin_id() {
        return checkin_id;
    }

    public int getCheckout_id() {
        return checkout_id;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }
}
