package cn.draritro.tools.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.draritro.tools.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A small SQLite helper: one table per bean class (named after the class) or per given name, one column per
 * declared non-static field of the bean, rows read back into beans by reflection (the bean needs a no-arg
 * constructor). Values always go to SQLite as bound parameters.
 */
public class DBManager {

	/**
	 * Created eagerly; all callers share one helper.
	 */
	private static final DBManager INSTANCE = new DBManager();

	private SQLiteOpenHelper helper;

	private DBManager() {
	}

	public static DBManager getInstance() {
		return INSTANCE;
	}

	/** Opens (and creates when missing) the database; the tables come from {@link #createTable}. */
	public synchronized void init(Context context, String dbName, int dbVersion) {
		// Calling init again closes the earlier database before opening the new one.
		if (helper != null) {
			helper.close();
		}
		helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, dbVersion) {
			// onCreate and onUpgrade are empty: tables come only from createTable, and a version
			// change alters no table.
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	private synchronized SQLiteDatabase db() {
		if (helper == null) {
			throw new IllegalStateException("DBManager.init was not called");
		}
		// The database opens on first use, which may do disk I/O. The helper then keeps it open.
		return helper.getWritableDatabase();
	}

	/** Creates the table named after the bean class when it does not exist. */
	public void createTable(Class<?> beanClass, String primaryKey) {
		createTable(beanClass, primaryKey, beanClass.getSimpleName());
	}

	/** Creates the table when it does not exist: a column per bean field, primaryKey as its primary key. */
	public void createTable(Class<?> beanClass, String primaryKey, String tableName) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName)).append(" (");
		boolean first = true;
		for (Field f : columns(beanClass)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			// Integer-like types and boolean get INTEGER columns; float, double, String and every
			// other type get TEXT.
			sql.append(quote(f.getName())).append(' ').append(isInteger(f.getType()) ? "INTEGER" : "TEXT");
			// A primaryKey that names no field gives a table with no primary key, without error.
			if (f.getName().equals(primaryKey)) {
				sql.append(" PRIMARY KEY");
			}
		}
		sql.append(')');
		// IF NOT EXISTS: a table made from an earlier bean keeps its old columns, and fields added
		// since have no column.
		db().execSQL(sql.toString());
	}

	/** Deletes every row of the table. */
	public void deleteData(String tableName) {
		db().delete(tableName, null, null);
	}

	/** Deletes every row of the bean class's table. */
	public void deleteData(Class<?> beanClass) {
		deleteData(beanClass.getSimpleName());
	}

	/** Inserts all rows in one transaction; false (and nothing inserted) when one of them fails. */
	public boolean insert(List<ContentValues> rows, String tableName) {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (ContentValues values : rows) {
				// Returning here skips setTransactionSuccessful, so endTransaction rolls back the
				// rows already inserted.
				if (db.insert(tableName, null, values) == -1) {
					return false;
				}
			}
			db.setTransactionSuccessful();
			return true;
		} finally {
			db.endTransaction();
		}
	}

	/** Inserts one row into the bean class's table; false when it fails (e.g. the key is taken). */
	public boolean insert(Class<?> beanClass, ContentValues values) {
		return db().insert(beanClass.getSimpleName(), null, values) != -1;
	}

	/** @return every row of the table as beans (an empty list when there are none) */
	public <T> List<T> queryAll(Class<T> beanClass, String tableName) {
		List<T> list = new ArrayList<T>();
		Cursor c = db().query(tableName, null, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				list.add(toBean(beanClass, c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** @return the row of the bean class's table whose keyColumn is keyValue, or null when there is none */
	public <T> T queryByPrimaryKey(Class<T> beanClass, String keyColumn, String keyValue) {
		// The key value is bound as a string parameter, and the limit "1" returns at most one row.
		Cursor c = db().query(beanClass.getSimpleName(), null, quote(keyColumn) + " = ?",
				new String[]{keyValue}, null, null, null, "1");
		try {
			return c.moveToFirst() ? toBean(beanClass, c) : null;
		} finally {
			c.close();
		}
	}

	/** @return whether a row was updated */
	public boolean updateByPrimaryKey(Class<?> beanClass, ContentValues values, String keyColumn, String keyValue) {
		return db().update(beanClass.getSimpleName(), values, quote(keyColumn) + " = ?", new String[]{keyValue}) > 0;
	}

	/** @return whether a row was deleted */
	public boolean deleteByPrimaryKey(Class<?> beanClass, String keyColumn, String keyValue) {
		return db().delete(beanClass.getSimpleName(), quote(keyColumn) + " = ?", new String[]{keyValue}) > 0;
	}

	private static List<Field> columns(Class<?> beanClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : beanClass.getDeclaredFields()) {
			// Static and synthetic fields, such as an inner class's outer reference, are not
			// columns.
			if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
				fields.add(f);
			}
		}
		return fields;
	}

	private static boolean isInteger(Class<?> t) {
		return t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class;
	}

	private static String quote(String identifier) {
		// A quote inside the name is doubled: a"b becomes "a""b".
		return '"' + identifier.replace("\"", "\"\"") + '"';
	}

	private static <T> T toBean(Class<T> beanClass, Cursor c) {
		try {
			// Needs a declared no-arg constructor; a private one is allowed.
			Constructor<T> ctor = beanClass.getDeclaredConstructor();
			ctor.setAccessible(true);
			T bean = ctor.newInstance();
			for (Field f : columns(beanClass)) {
				int i = c.getColumnIndex(f.getName());
				// A field with no column or a NULL value keeps what the constructor set.
				if (i < 0 || c.isNull(i)) {
					continue;
				}
				f.setAccessible(true);
				Class<?> t = f.getType();
				if (t == int.class || t == Integer.class) {
					f.set(bean, c.getInt(i));
				} else if (t == long.class || t == Long.class) {
					f.set(bean, c.getLong(i));
				} else if (t == short.class || t == Short.class) {
					f.set(bean, c.getShort(i));
				} else if (t == byte.class || t == Byte.class) {
					// Read as an int and cast, so values outside -128..127 wrap.
					f.set(bean, (byte) c.getInt(i));
				} else if (t == boolean.class || t == Boolean.class) {
					// Stored as 0 or 1; any non-zero value reads as true.
					f.set(bean, c.getInt(i) != 0);
				} else if (t == float.class || t == Float.class) {
					f.set(bean, c.getFloat(i));
				} else if (t == double.class || t == Double.class) {
					f.set(bean, c.getDouble(i));
				} else if (t == String.class) {
					// Fields of other types (char, nested objects) are left as the constructor set
					// them.
					f.set(bean, c.getString(i));
				}
			}
			return bean;
		} catch (Exception e) {
			LogUtils.e(e);
			// Any reflection or read failure becomes an unchecked exception; the caller never gets
			// null.
			throw new IllegalStateException("cannot read a " + beanClass.getName() + " row", e);
		}
	}
}
