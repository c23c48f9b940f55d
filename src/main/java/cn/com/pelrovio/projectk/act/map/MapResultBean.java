/*
 * Carries a picked place between screens as a Parcelable: writeToParcel writes address, longitude,
 * latitude, city and province, and CREATOR reads them back in that order straight into the
 * constructor.
 */
package cn.com.pelrovio.projectk.act.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The place picked on the map screens, handed back under the "poi" extra.
 */
public class MapResultBean implements Parcelable {
	private String address;
	private double longitude;
	private double latitude;
	private String city;
	private String province;

	/** Note the order: longitude comes before latitude. */
	public MapResultBean(String address, double longitude, double latitude, String city, String province) {
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
		this.city = city;
		this.province = province;
	}

	public String getAddress() {
		return address;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	@Override
	public int describeContents() {
		// 0: no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the reads in createFromParcel; swapping the two doubles would
		// silently swap longitude and latitude.
		dest.writeString(address);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeString(city);
		dest.writeString(province);
	}

	public static final Creator<MapResultBean> CREATOR = new Creator<MapResultBean>() {
		@Override
		public MapResultBean createFromParcel(Parcel source) {
			// Arguments are evaluated left to right, so the reads match the constructor's
			// parameter order.
			return new MapResultBean(source.readString(), source.readDouble(), source.readDouble(),
					source.readString(), source.readString());
		}

		@Override
		public MapResultBean[] newArray(int size) {
			return new MapResultBean[size];
		}
	};
}
