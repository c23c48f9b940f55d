/*
 * Saves, reads and clears Person records through one lazily created xUtils DbUtils instance that
 * every method shares via getDbUtils.
 */
package cn.com.pelrovio.projectk.util;

import android.content.Context;

import cn.com.pelrovio.projectk.domain.Person;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DbUtil {
	
	/**
	 * Created on first use and kept for the process, so the first Context passed decides the
	 * database opened.
	 */
	private static DbUtils db;
	
	public static void savePersons(Context context,List<Person> persons) throws DbException{
		getDbUtils(context).saveAll(persons);
	}
	
	public static List<Person> getPersons(Context context) throws DbException{
		return getDbUtils(context).findAll(Selector.from(Person.class));
	}
	
	public static void deletePersonsTable(Context context) throws DbException{
		// Removes every stored Person row.
		getDbUtils(context).deleteAll(Person.class);
	}
	
	private static DbUtils getDbUtils(Context context){
		if (db == null) {
			db = DbUtils.create(context);
		}
		return db;
	}

}
