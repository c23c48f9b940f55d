/*
 * Holds a clock-in answer that json2Obj parses from JSON with Gson, and can be passed between
 * Android components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, each with the same int or string type. Adding, removing or reordering
 * a field must change both in the same way, or every value after it is read wrong.
 */
package cn.com.pelrovio.projectk.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * The server's answer to a clock-in: checkin_type 1 on duty / 2 off duty, status 1 success,
 * unusual_type_id the kind of irregularity, isSync 1 when the field clock-in may be synchronised.
 */
public class CheckInResult implements Parcelable {

	/**
	 * Gson matches these field names to the JSON keys, so renaming a field stops that key from
	 * being read.
	 */
	private int checkin_type;
	private String checkin_time;
	private String address;
	private int status;
	private int unusual_type_id;
	private int is_work_day;
	private int have_extra_work_action;
	private int have_outwork_action;
	private int isSync;

	public static CheckInResult json2Obj(String json) {
		return new Gson().fromJson(json, CheckInResult.class);
	}

	public int getCheckin_type() {
		return checkin_type;
	}

	public void setCheckin_type(int checkin_type) {
		this.checkin_type = checkin_type;
	}

	public String getCheckin_time() {
		return checkin_time;
	}

	public String getAddress() {
		return address;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUnusual_type_id() {
		return unusual_type_id;
	}

	public int getIs_work_day() {
		return is_work_day;
	}

	public int getHave_extra_work_action() {
		return have_extra_work_action;
	}

	public int getHave_outwork_action() {
		return have_outwork_action;
	}

	public int getIsSync() {
		return isSync;
	}

	public void setIsSync(int isSync) {
		this.isSync = isSync;
	}

	/**
	 * Gson builds the object through this no-argument constructor.
	 */
	public CheckInResult() {
	}

	protected CheckInResult(Parcel in) {
		checkin_type = in.readInt();
		checkin_time = in.readString();
		address = in.readString();
		status = in.readInt();
		unusual_type_id = in.readInt();
		is_work_day = in.readInt();
		have_extra_work_action = in.readInt();
		have_outwork_action = in.readInt();
		isSync = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(checkin_type);
		dest.writeString(checkin_time);
		dest.writeString(address);
		dest.writeInt(status);
		dest.writeInt(unusual_type_id);
		dest.writeInt(is_work_day);
		dest.writeInt(have_extra_work_action);
		dest.writeInt(have_outwork_action);
		dest.writeInt(isSync);
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	/**
	 * Android finds this field by name to rebuild the object from a Parcel; newArray supplies
	 * typed arrays.
	 */
	public static final Creator<CheckInResult> CREATOR = new Creator<CheckInResult>() {
		@Override
		public CheckInResult createFromParcel(Parcel source) {
			return new CheckInResult(source);
		}

		@Override
		public CheckInResult[] newArray(int size) {
			return new CheckInResult[size];
		}
	};
}
