/*
 * Carries a picker entry between screens as a Parcelable and records whether the user ticked it.
 * Because equals and hashCode use only position_id, entries with the same code count as one in
 * sets, maps and list contains or remove, whatever their label or selection.
 */
package cn.com.pelrovio.projectk.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A relative choice in the work-flow picker, such as "发起人" or "发起人部门领导": its code in
 * position_id and its label in positions. Equality rests on position_id alone.
 */
public class Other implements Parcelable {

	public String position_id;
	public String positions;
	/**
	 * Selection is screen state: it travels in the parcel but takes no part in equals or hashCode.
	 */
	private boolean selected;

	public Other() {
	}

	public String getPosition_id() {
		return position_id;
	}

	public void setPosition_id(String position_id) {
		this.position_id = position_id;
	}

	public String getPositions() {
		return positions;
	}

	public void setPositions(String positions) {
		this.positions = positions;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		String other = ((Other) o).position_id;
		return position_id == null ? other == null : position_id.equals(other);
	}

	@Override
	public int hashCode() {
		// Matches equals: a null position_id hashes to 0, just as null equals only null.
		return position_id == null ? 0 : position_id.hashCode();
	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them; changing one order without
	 * the other mixes up the values.
	 */
	protected Other(Parcel in) {
		position_id = in.readString();
		positions = in.readString();
		selected = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(position_id);
		dest.writeString(positions);
		dest.writeByte(selected ? (byte) 1 : (byte) 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Other> CREATOR = new Creator<Other>() {
		@Override
		public Other createFromParcel(Parcel source) {
			return new Other(source);
		}

		@Override
		public Other[] newArray(int size) {
			return new Other[size];
		}
	};
}
