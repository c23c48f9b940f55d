package cn.com.pelrovio.projectk.act.contactHome;

import java.io.Serializable;

/**
 * A contact attached to a department entry (ContactsDepartListBean); Serializable like its holder.
 */
public class ContactsBean implements Serializable {
}
