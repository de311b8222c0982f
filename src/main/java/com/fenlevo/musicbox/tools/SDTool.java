package com.fenlevo.musicbox.tools;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * SD卡工具
 */
public class SDTool {

	/**
	 * 是否有SD卡
	 */
	public static boolean isHaveSD() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 文件夹不存在则创建
	 */
	public static void isHaveFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 取得文件夹下全部文件的完整路径
	 */
	public static List<String> getPathFromSD(String path) {
		List<String> list = new ArrayList<String>();
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					list.add(file.getPath());
				}
			}
		}
		return list;
	}

	/**
	 * 列表中是否含有该文件路径
	 */
	public static boolean isContain(List<String> list, String path) {
		return list.contains(path);
	}

	/**
	 * SD卡剩余空间(字节)
	 */
	public static long SDAvailSize() {
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}
}
