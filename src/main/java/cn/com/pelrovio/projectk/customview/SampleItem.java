/*
 * Named item for multi-select lists, also stored as an xUtils database record keyed by its name;
 * its id is the decimal string of the name's hashCode.
 */
package cn.com.pelrovio.projectk.customview;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

public class SampleItem implements MultiSelectItem {

    /**
     * The readable name, not mid, is the primary key, and the library does not generate it.
     */
    @Id
    @NoAutoIncrement
    public String mReadableName;
    public String mid;

    public SampleItem(String readableName) {
        mReadableName = readableName;
        // For "a" the hash is 97, so mid is "97"; a null name throws NullPointerException, and two
        // names with the same hash get the same id.
        this.mid = String.valueOf(readableName.hashCode());
        System.out.println("mid:"+mid);
    }
    /**
     * Leaves both fields null until setmReadableName is called.
     */
    public SampleItem() {
    }

    @Override
    public String getId() {
        return this.mid;
    }

    @Override
    public String toString() {
        return mReadableName;
    }

    @Override
    public String getReadableName() {
        return mReadableName;
    }
    public String getmReadableName() {
        return mReadableName;
    }

    /**
     * Recomputes mid so it keeps matching the name; assigning the public fields directly skips
     * this step.
     */
    public void setmReadableName(String mReadableName) {
        this.mReadableName = mReadableName;
        this.mid = String.valueOf(mReadableName.hashCode());
    }
    

}
