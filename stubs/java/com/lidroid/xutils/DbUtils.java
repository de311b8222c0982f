// xUtils 2 的替身（com.lidroid.xutils，没有仓库提供）：用 android.database.sqlite 真的存取对象，
// 表名为类的简单名，每个非 static、非 transient 字段一列，字段 id 为主键
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/** 已打开的库，按文件路径共用 */
	private static final Map<String, DbUtils> daoMap = new HashMap<String, DbUtils>();

	/** 默认数据库 xUtils.db */
	public static synchronized DbUtils create(Context context) {
		String path = context.getDatabasePath("xUtils.db").getPath();
		DbUtils dao = daoMap.get(path);
		if (dao == null || !dao.database.isOpen()) {
			dao = new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
			daoMap.put(path, dao);
		}
		return dao;
	}

	/** 插入一行，主键重复时抛 DbException */
	public void save(Object entity) throws DbException {
		try {
			createTableIfNotExist(entity.getClass());
			ContentValues values = new ContentValues();
			for (Field f : columns(entity.getClass())) {
				Object v = f.get(entity);
				if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof Boolean) {
					values.put(f.getName(), (Boolean) v ? 1 : 0);
				} else {
					values.put(f.getName(), v.toString());
				}
			}
			database.insertOrThrow(entity.getClass().getSimpleName(), null, values);
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/** 查出整张表 */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			createTableIfNotExist(type);
			cursor = database.query(type.getSimpleName(), null, null, null, null, null, null);
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				Object entity = constructor.newInstance();
				for (Field f : columns(type)) {
					int index = cursor.getColumnIndex(f.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						f.set(entity, read(cursor, index, f.getType()));
					}
				}
				list.add((T) entity);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		try {
			createTableIfNotExist(entityType);
			database.delete(entityType.getSimpleName(), "id=?",
					new String[] { String.valueOf(idValue) });
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private void createTableIfNotExist(Class<?> type) {
		// Tables are named by the simple class name, not the package-based name xUtils uses, so
		// two entity classes with the same simple name share one table.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
				.append(type.getSimpleName()).append("\" (");
		String sep = "";
		for (Field f : columns(type)) {
			sql.append(sep).append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
			// id is a plain primary key with no autoincrement, so each saved entity must bring its
			// own unique id. xUtils instead lets the database assign an int or long id.
			if (f.getName().equals("id")) {
				sql.append(" PRIMARY KEY");
			}
			sep = ", ";
		}
		database.execSQL(sql.append(')').toString());
	}

	/** 存得下的字段：非 static、非 transient，类型为字符串或数字、布尔 */
	private static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			int m = f.getModifiers();
			// Fields of other types, such as Date or byte[], are silently left out, though xUtils
			// stores them through column converters.
			if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && sqlType(f.getType()) != null) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		} else if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		} else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		return null;
	}

	private static Object read(Cursor cursor, int index, Class<?> t) {
		if (t == String.class) {
			return cursor.getString(index);
		} else if (t == int.class || t == Integer.class) {
			return cursor.getInt(index);
		} else if (t == long.class || t == Long.class) {
			return cursor.getLong(index);
		} else if (t == boolean.class || t == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (t == float.class || t == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getDouble(index);
	}
}
