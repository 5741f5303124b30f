/*
 * Opens the ORMLite-backed SQLite database "fujianclient.db" at schema version 2 and creates the
 * Message2 and ReqCache tables. It caches one DAO per table. Callers take the shared helper from
 * getInstance and then fetch DAOs, which are created on first request and reused afterwards.
 * Table-creation failures are printed and swallowed, so a failed create leaves the database open
 * without that table.
 */
package com.lanvovia.fj.mobileclient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lanvovia.fj.mobileclient.model.Message2;
import com.lanvovia.fj.mobileclient.model.ReqCache;

import java.sql.SQLException;

/**
 * 创建或升级数据库
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

	private static DBHelper instance;

	private Dao messageDao;

	private Dao reqCacheDao;

	public DBHelper(Context context) {
		super(context, "fujianclient.db", null, 2);
	}

	/**
	 * 初始化DBHelper单例
	 */
	public static DBHelper getInstance(Context context) {
		// The first Context passed is kept by the helper; later calls ignore their argument.
		if (instance == null) {
			instance = new DBHelper(context);
		}
		return instance;
	}

	public Dao getMessageDao() throws SQLException {
		if (messageDao == null) {
			messageDao = getDao(Message2.class);
		}
		return messageDao;
	}

	public Dao getReqCacheDao() throws SQLException {
		if (reqCacheDao == null) {
			reqCacheDao = getDao(ReqCache.class);
		}
		return reqCacheDao;
	}

	@Override
	public void onCreate(SQLiteDatabase database,
						 ConnectionSource connectionSource) {
		try {
			TableUtils.createTableIfNotExists(connectionSource,
					Message2.class);
			TableUtils.createTableIfNotExists(connectionSource, ReqCache.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
						  ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Only an upgrade from a version below 2 adds the ReqCache table, and Message2 is left
		// untouched; the IfNotExists form makes a repeated run a no-op.
		if (oldVersion < 2) {
			try {
				// 缓存数据库
				TableUtils.createTableIfNotExists(connectionSource, ReqCache.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
