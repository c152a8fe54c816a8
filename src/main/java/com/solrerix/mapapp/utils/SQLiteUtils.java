/*
 * Wraps the greenDAO session held by the application object in a lazily created singleton, giving
 * insert, delete, update and query calls for two tables: address history and contacts. The
 * constructor reads the session from MyApp, so that application object must have its session ready
 * before the first getInstance call. Both list queries clear the DAO identity cache first, so
 * their results are reloaded from the database rather than served from cached entities.
 */
package com.solrerix.mapapp.utils;

import com.solrerix.mapapp.MyApp;
import com.solrerix.mapapp.dao.AddressHistory;
import com.solrerix.mapapp.dao.AddressListEntity;
import com.solrerix.mapapp.greendao.AddressHistoryDao;
import com.solrerix.mapapp.greendao.AddressListEntityDao;
import com.solrerix.mapapp.greendao.DaoSession;

import java.util.ArrayList;
import java.util.List;

public class SQLiteUtils {
	AddressListEntityDao addressListEntityDao;
	private final AddressHistoryDao addressHistoryDao;

	private static SQLiteUtils instance;
	DaoSession daoSession;

	private SQLiteUtils() { // 私有的构造方法
		addressListEntityDao = MyApp.getInstances().getDaoSession()
				.getAddressListEntityDao();
		addressHistoryDao = MyApp.getInstances().getDaoSession()
				.getAddressHistoryDao();
		daoSession = MyApp.getInstances().getDaoSession();
	}

	public static SQLiteUtils getInstance() {
		// 判断单例对象是否已经存在，如果不存在则创建，存在则直接将该对象返回
		if (instance == null) {
			// 同步代码块,保证了该部分代码同时只能有一个线程进行执行
			synchronized (SQLiteUtils.class) {
				if (instance == null) { // 双重判定机制
					instance = new SQLiteUtils();
				}
			}
		}
		return instance;
	}

	// 下面是对历史数据库的操作
	public void addHistory(AddressHistory addressHistory) {
		addressHistoryDao.insert(addressHistory);
	}

	public void deleteAllHistory() {
		// Removes every history row; the contacts table is left untouched.
		addressHistoryDao.deleteAll();
	}

	public ArrayList<AddressHistory> selectAllHistory() {
		addressHistoryDao.detachAll();
		ArrayList<AddressHistory> addressHistorys = (ArrayList<AddressHistory>) addressHistoryDao
				.queryBuilder().build().list();
		// Falls back to an empty list if the query yields null, so callers never receive null.
		if (addressHistorys == null) {
			addressHistorys = new ArrayList<>();
		}
		return addressHistorys;
	}

	// 下面是对通讯录数据库的操作
	public void addContacts(AddressListEntity addressListEntity) {
		addressListEntityDao.insert(addressListEntity);
	}

	public void deleteContacts(AddressListEntity addressListEntity) {
		addressListEntityDao.delete(addressListEntity);
	}

	public void updateContacts(AddressListEntity addressListEntity) {
		addressListEntityDao.update(addressListEntity);
	}

	/**
	 * Returns a raw List whose elements are AddressListEntity rows, with an empty list in place of
	 * null.
	 */
	public List selectAllContacts() {
		addressListEntityDao.detachAll();
		List<AddressListEntity> addressListEntities = addressListEntityDao
				.queryBuilder().build().list();
		if (addressListEntities == null) {
			addressListEntities = new ArrayList<>();
		}
		return addressListEntities;
	}

	public void deleteAllContact() {
		addressListEntityDao.deleteAll();
	}
}
