// xUtils 2 的替身（com.lidroid.xutils，没有仓库提供）：查询条件，这里只有“查某张表的全部”
package com.lidroid.xutils.db.sqlite;

public class Selector {

	private final Class<?> entityType;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Class<?> getEntityType() {
		return entityType;
	}
}
