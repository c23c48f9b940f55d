package cn.com.pelrovio.projectk.domain;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A row of the person table that DbUtil saves, lists and clears on logout.
 */
@Table(name = "person")
public class Person {

	@Id
	private int id;
}
