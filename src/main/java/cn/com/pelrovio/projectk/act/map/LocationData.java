package cn.com.pelrovio.projectk.act.map;

/**
 * One stored location (a row of LocationHelper's table): where, at which coordinates and when.
 */
public class LocationData {
	private int _id;
	private String address;
	private double lat;
	private double lng;
	private long time;

	public LocationData(int _id, String address, double lat, double lng, long time) {
		this._id = _id;
		this.address = address;
		this.lat = lat;
		this.lng = lng;
		this.time = time;
	}

	public int get_id() {
		return _id;
	}

	public String getAddress() {
		return address;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public long getTime() {
		return time;
	}
}
