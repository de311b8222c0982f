// xUtils 2 的替身（com.lidroid.xutils，没有仓库提供）：图片从哪里来
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
