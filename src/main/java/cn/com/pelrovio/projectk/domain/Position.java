/*
 * Serves both as an xUtils database row and as a Parcelable picker entry with a selection flag.
 * position_id is the table key, supplied by the app rather than generated. Equality and hash rest
 * on that key alone, so contains and remove on a list of positions match by code only.
 */
package cn.com.pelrovio.projectk.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * A company post (岗位): position_id and its name, positions. Type 1 marks the fixed entries the
 * picker adds itself. Equality rests on position_id alone.
 */
@Table(name = "position")
public class Position implements Parcelable {

	@Id
	@NoAutoIncrement
	public String position_id;
	public String positions;
	public int type;
	/**
	 * Kept out of the table, so a selection never reaches the database, though it does travel in
	 * the parcel.
	 */
	@Transient
	private boolean selected;

	public Position() {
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
		String other = ((Position) o).position_id;
		return position_id == null ? other == null : position_id.equals(other);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: the same position_id gives the same hash, and null gives 0.
		return position_id == null ? 0 : position_id.hashCode();
	}

	/**
	 * The field order (two strings, an int, a byte) must match writeToParcel exactly, or type and
	 * selected receive the wrong bytes.
	 */
	protected Position(Parcel in) {
		position_id = in.readString();
		positions = in.readString();
		type = in.readInt();
		selected = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(position_id);
		dest.writeString(positions);
		dest.writeInt(type);
		dest.writeByte(selected ? (byte) 1 : (byte) 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Position> CREATOR = new Creator<Position>() {
		@Override
		public Position createFromParcel(Parcel source) {
			return new Position(source);
		}

		@Override
		public Position[] newArray(int size) {
			return new Position[size];
		}
	};
}
