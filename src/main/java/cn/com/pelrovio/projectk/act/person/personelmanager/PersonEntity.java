/*
 * Member record that xUtils stores in the person_entity table, with member_id as a primary key
 * that the database does not auto-generate. @Transient fields are not stored; the sort and spell
 * fields are filled in memory by PersonnelFilesMainActivity.
 */
package cn.com.pelrovio.projectk.act.person.personelmanager;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

@Table(name = "person_entity")
public class PersonEntity {

	@Id
	@NoAutoIncrement
	public String member_id;

	public String member_name;
	public String position_name;
	public String name_initial;
	public String name_quanpin;

	public String avatar;
	public String mobile;

	@Transient
	public boolean isSelected;

	@Transient
	public String sortLetters; // 显示的数据拼音的首字母

	@Transient
	public String firstSpell; // 汉字的首字母

	@Transient
	public String fullSpell; // 汉字的全拼

}
