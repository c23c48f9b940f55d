// Stands in for xUtils (com.lidroid.xutils, not served by Maven Central): own code written from the app's calls.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Object storage over an SQLite database of the app. An entity class is stored in the table named by
 * its {@link Table} (else its simple name), one column per field, named by its {@link Column} or else
 * after the field (static and {@link Transient} fields
 * and fields of other types than String, numbers, boolean, Date and byte[] are left out). The key is
 * the {@link Id} field, else the field "id" or "_id"; an int/long key is generated unless it has
 * {@link NoAutoIncrement}. Booleans are stored as 1/0 and dates as milliseconds. Writes create the
 * table when it is missing; reads and deletes on a missing table find nothing.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
    private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<Class<?>, TableInfo>();

    private final SQLiteDatabase database;
    private final String dbName;

    private DbUtils(SQLiteDatabase database, String dbName) {
        this.database = database;
        this.dbName = dbName;
    }

    public static DbUtils create(Context context) {
        return create(context, "xUtils.db");
    }

    public static DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    /**
     * Opens the database file (one shared instance per file while open). When the stored version
     * differs, an existing database is handed to the listener, or emptied if there is none.
     */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
                                              DbUpgradeListener listener) {
        DbUtils db = INSTANCES.get(dbName);
        if (db == null || !db.database.isOpen()
                || !db.database.getPath().equals(context.getDatabasePath(dbName).getPath())) {
            db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null), dbName);
            INSTANCES.put(dbName, db);
        }
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0) {
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, dbVersion);
                } else {
                    try {
                        db.dropDb();
                    } catch (DbException e) {
                        // A failed drop here throws IllegalStateException out of create. xUtils
                        // logs the DbException instead, then goes on to store the new version.
                        throw new IllegalStateException(e);
                    }
                }
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public void close() {
        synchronized (DbUtils.class) {
            if (INSTANCES.get(dbName) == this) {
                INSTANCES.remove(dbName);
            }
        }
        database.close();
    }

    // ---- tables

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor c = execQuery(new SqlInfo("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                table(entityType).name));
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        TableInfo t = table(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(t.name)).append(" (")
                .append(quote(t.idColumn)).append(' ').append(sqlType(t.id.getType()))
                .append(t.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        for (Map.Entry<String, Field> column : t.columns.entrySet()) {
            if (column.getValue() != t.id) {
                sql.append(", ").append(quote(column.getKey())).append(' ').append(sqlType(column.getValue().getType()));
            }
        }
        execNonQuery(sql.append(')').toString());
    }

    /** Drops every table of the database. */
    public void dropDb() throws DbException {
        List<String> names = new ArrayList<String>();
        Cursor c = execQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%'"
                + " AND name <> 'android_metadata'");
        try {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        for (String name : names) {
            execNonQuery("DROP TABLE IF EXISTS " + quote(name));
        }
    }

    // ---- writes

    public void save(Object entity) throws DbException {
        insert(entity, false);
    }

    /** Inserts the entity and sets its generated key on it. */
    public boolean saveBindingId(Object entity) throws DbException {
        return insert(entity, true) != -1;
    }

    /** Inserts the entity, or replaces the row with its key. An unset generated key inserts a new row. */
    public void saveOrUpdate(Object entity) throws DbException {
        TableInfo t = table(entity.getClass());
        createTableIfNotExist(entity.getClass());
        Object id = get(t.id, entity);
        if (t.autoIncrement && (id == null || ((Number) id).longValue() == 0)) {
            insert(entity, true);
            return;
        }
        try {
            database.replaceOrThrow(quote(t.name), null, values(t, entity, true));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        writeAll(entities, false);
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        writeAll(entities, true);
    }

    private void writeAll(List<?> entities, boolean orUpdate) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        createTableIfNotExist(entities.get(0).getClass());
        // This stub always runs the batch in one transaction, so one failing entity rolls back the
        // whole list. xUtils opens a transaction only after configAllowTransaction(true), which is
        // off by default.
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                if (orUpdate) {
                    saveOrUpdate(entity);
                } else {
                    save(entity);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    private long insert(Object entity, boolean bindId) throws DbException {
        TableInfo t = table(entity.getClass());
        createTableIfNotExist(entity.getClass());
        long rowId;
        try {
            rowId = database.insertOrThrow(quote(t.name), null, values(t, entity, !t.autoIncrement));
        } catch (SQLException e) {
            throw new DbException(e);
        }
        if (bindId && t.autoIncrement) {
            Class<?> type = t.id.getType();
            set(t.id, entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
        }
        return rowId;
    }

    /** Writes the named columns (all but the key when none are named) of entity to the rows matching where. */
    public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
        TableInfo t = table(entity.getClass());
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        List<String> names = new ArrayList<String>();
        if (updateColumnNames == null || updateColumnNames.length == 0) {
            names.addAll(t.columns.keySet());
            names.remove(t.idColumn);
        } else {
            names.addAll(Arrays.asList(updateColumnNames));
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(t.name)).append(" SET ");
        List<Object> args = new ArrayList<Object>();
        for (String name : names) {
            Field f = t.columns.get(name);
            if (f == null) {
                throw new DbException("no column " + name + " in " + t.name);
            }
            sql.append(args.isEmpty() ? "" : ", ").append(quote(name)).append(" = ?");
            args.add(columnValue(f, entity));
        }
        if (where != null && where.toString().length() > 0) {
            sql.append(" WHERE ").append(where);
            args.addAll(where.getBindArgs());
        }
        execNonQuery(new SqlInfo(sql.toString(), args.toArray()));
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        String sql = "DELETE FROM " + quote(table(entityType).name);
        if (where != null && where.toString().length() > 0) {
            execNonQuery(new SqlInfo(sql + " WHERE " + where, where.getBindArgs().toArray()));
        } else {
            execNonQuery(sql);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        delete(entityType, WhereBuilder.b(table(entityType).idColumn, "=", idValue));
    }

    // ---- reads

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        List<T> result = new ArrayList<T>();
        Class<?> type = selector.getEntityType();
        if (!tableIsExist(type)) {
            // A missing table gives an empty list here. xUtils returns null from findAll in that
            // case.
            return result;
        }
        TableInfo t = table(type);
        Cursor c = execQuery(new SqlInfo("SELECT * FROM " + quote(t.name) + selector.getClauses(),
                selector.getBindArgs().toArray()));
        try {
            Map<Field, Integer> indexes = new LinkedHashMap<Field, Integer>();
            for (Map.Entry<String, Field> column : t.columns.entrySet()) {
                int index = c.getColumnIndex(column.getKey());
                if (index >= 0) {
                    indexes.put(column.getValue(), index);
                }
            }
            while (c.moveToNext()) {
                Object entity = newInstance(type);
                for (Map.Entry<Field, Integer> e : indexes.entrySet()) {
                    set(e.getKey(), entity, read(c, e.getValue(), e.getKey().getType()));
                }
                result.add((T) entity);
            }
        } finally {
            c.close();
        }
        return result;
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        return findFirst(Selector.from(entityType).where(table(entityType).idColumn, "=", idValue));
    }

    // ---- plain SQL

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        try {
            database.execSQL(sqlInfo.getSql(), sqlInfo.getBindArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** The caller closes the returned cursor. */
    public Cursor execQuery(String sql) throws DbException {
        return execQuery(new SqlInfo(sql));
    }

    /** Runs the query with its values bound as text (SQLite compares them by the column's affinity). */
    public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        Object[] args = sqlInfo.getBindArgs();
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] instanceof Boolean ? ((Boolean) args[i] ? "1" : "0") : String.valueOf(args[i]);
        }
        try {
            return database.rawQuery(sqlInfo.getSql(), strings);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    // ---- mapping

    private static final class TableInfo {
        String name;
        Field id;
        String idColumn;
        boolean autoIncrement;
        final Map<String, Field> columns = new LinkedHashMap<String, Field>();
    }

    private static TableInfo table(Class<?> type) throws DbException {
        TableInfo t = TABLES.get(type);
        if (t != null) {
            return t;
        }
        t = new TableInfo();
        Table table = type.getAnnotation(Table.class);
        // Without a Table name this stub uses the simple class name. xUtils uses the full class
        // name with its dots replaced by underscores, so the two keep the same entity in
        // differently named tables.
        t.name = table != null && table.name().length() > 0 ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                String name = column != null ? column.column() : f.getName();
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.isAnnotationPresent(Transient.class)
                        || sqlType(f.getType()) == null || t.columns.containsKey(name)) {
                    continue;
                }
                f.setAccessible(true);
                t.columns.put(name, f);
                if (f.isAnnotationPresent(Id.class)) {
                    t.id = f;
                    t.idColumn = name;
                }
            }
        }
        if (t.id == null) {
            t.idColumn = t.columns.containsKey("id") ? "id" : "_id";
            t.id = t.columns.get(t.idColumn);
        }
        if (t.id == null) {
            throw new DbException("no id field in " + type.getName());
        }
        Class<?> idType = t.id.getType();
        t.autoIncrement = !t.id.isAnnotationPresent(NoAutoIncrement.class) && (idType == int.class
                || idType == Integer.class || idType == long.class || idType == Long.class);
        TABLES.put(type, t);
        return t;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class
                || Date.class.isAssignableFrom(type)) {
            return "INTEGER";
        } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        // xUtils also stores types such as char and byte through its column converters. This stub
        // leaves such fields out of the table.
        return null;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /** Column values keyed by quoted column names, which the insert puts into its SQL as they are. */
    private static ContentValues values(TableInfo t, Object entity, boolean withId) throws DbException {
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, Field> column : t.columns.entrySet()) {
            Field f = column.getValue();
            if (f == t.id && !withId) {
                continue;
            }
            Object v = columnValue(f, entity);
            String key = quote(column.getKey());
            if (v == null) {
                cv.putNull(key);
            } else if (v instanceof Long || v instanceof Integer || v instanceof Short) {
                cv.put(key, ((Number) v).longValue());
            } else if (v instanceof Number) {
                cv.put(key, ((Number) v).doubleValue());
            } else if (v instanceof byte[]) {
                cv.put(key, (byte[]) v);
            } else {
                cv.put(key, (String) v);
            }
        }
        return cv;
    }

    /** The field's value as stored: booleans as 1/0, dates as milliseconds. */
    private static Object columnValue(Field f, Object entity) throws DbException {
        Object v = get(f, entity);
        if (v instanceof Boolean) {
            return (Boolean) v ? 1L : 0L;
        } else if (v instanceof Date) {
            return ((Date) v).getTime();
        }
        return v;
    }

    private static Object read(Cursor c, int index, Class<?> type) {
        if (c.isNull(index)) {
            return null;
        } else if (type == String.class) {
            return c.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return c.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return c.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return c.getShort(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return c.getInt(index) == 1;
        } else if (type == double.class || type == Double.class) {
            return c.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return c.getFloat(index);
        } else if (type == byte[].class) {
            return c.getBlob(index);
        }
        return new Date(c.getLong(index));
    }

    private static Object get(Field f, Object entity) throws DbException {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Sets the field; a null leaves a primitive field at its default. */
    private static void set(Field f, Object entity, Object value) throws DbException {
        if (value == null && f.getType().isPrimitive()) {
            return;
        }
        try {
            f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static Object newInstance(Class<?> type) throws DbException {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }
}
