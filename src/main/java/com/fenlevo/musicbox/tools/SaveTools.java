/*
 * Keeps the app's local user state in several Android SharedPreferences files, one file per topic,
 * and writes each change with a synchronous commit. The full user profile goes into the
 * "MusicBoxUserInfo" file through setUserInfo and comes back through getUserInfo, which use the
 * same keys and the same defaults. The modifyUserInfo overloads change single keys in that same
 * file. Its two lists are saved as Gson JSON and parsed back by JsonUtils.getMajorSchoolList.
 * Login data, push settings, head image, prices and the major and school lists each have their own
 * file with a matching setter and getter.
 */
package com.fenlevo.musicbox.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.fenlevo.musicbox.bean.MajorSchool;
import com.fenlevo.musicbox.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * sharepreferences的存储和读取工具类
 */
public class SaveTools {

	/**
	 * 保存用户登录信息
	 * 
	 * @param context
	 * @param data
	 */
	public static void setUserInfo(Context context, UserInfo data) {

		// The getters and modifyUserInfo open the same file name, so the key names used below must
		// stay the same in all of them.
		SharedPreferences sp = context.getSharedPreferences("MusicBoxUserInfo",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();
		// A null field is saved as a default that matches the default getUserInfo reads with, so a
		// null and a missing key load back the same. For example, a null userSex is stored as 1,
		// and getInt("userSex", 1) on an empty file also gives 1.
		editor.putInt("userId", (Integer) data.getUserId() != null ? (Integer) data.getUserId() : 0);

		editor.putString("userTel", data.getUserTel() != null ? data.getUserTel() : "");

		editor.putString("userNameFalse", data.getUserNameFalse() != null ? data.getUserNameFalse()
				: "");
		editor.putString("userNameTure", data.getUserNameTure() != null ? data.getUserNameTure() : "");
		editor.putString("imageUrl", data.getImageUrl() != null ? data.getImageUrl() : "");
		editor.putInt("userSex", (Integer) data.getUserSex() != null ? (Integer) data.getUserSex() : 1);

		editor.putInt("userAge", (Integer) data.getUserAge() != null ? (Integer) data.getUserAge() : 0);
		editor.putString("userIdentity", data.getUserIdentity() != null ? data.getUserIdentity() : "");
		editor.putString("userWorkPlace", data.getUserWorkPlace() != null ? data.getUserWorkPlace()
				: "");
		editor.putInt("userHome", (Integer) data.getUserHome() != null ? (Integer) data.getUserHome() : 0);
		editor.putString("userSchool", data.getUserSchool() != null ? data.getUserSchool() : "");
		editor.putString("userGrade", data.getUserGrade() != null ? data.getUserGrade() : "");

		// A null or empty list is stored as "", not as "[]". getUserInfo turns "" into a new empty
		// ArrayList, so both cases load back as an empty list.
		editor.putString(
				"userForMarjors",
				data.getUserForMarjors() != null && data.getUserForMarjors().size() > 0 ? new Gson().toJson(data
						.getUserForMarjors()) : "");

		editor.putString(
				"userForSchools",
				data.getUserForSchools() != null && data.getUserForSchools().size() > 0 ? new Gson()
						.toJson(data.getUserForSchools()) : "");

		// isPush, isSound and isVibration default to true and the other flags default to false,
		// the same defaults getUserInfo reads with.
		editor.putBoolean("isAward", (Boolean) data.getIsAward() != null ? (Boolean) data.getIsAward() : false);
		editor.putBoolean("isPush", (Boolean) data.getIsPush() != null ? (Boolean) data.getIsPush() : true);
		editor.putBoolean("isSound", (Boolean) data.getIsSound() != null ? (Boolean) data.getIsSound() : true);
		editor.putBoolean("isVibration", (Boolean) data.getIsVibration() != null ? (Boolean) data.getIsVibration()
				: true);
		editor.putBoolean("isTrainWrite", (Boolean) data.getIsTrainWrite() != null ? (Boolean) data.getIsTrainWrite()
				: false);
		editor.putBoolean("isTrainListent",
				(Boolean) data.getIsTrainListent() != null ? (Boolean) data.getIsTrainListent() : false);
		editor.putBoolean("isTrainSound", (Boolean) data.getIsTrainSound() != null ? (Boolean) data.getIsTrainSound()
				: false);
		// commit() writes to disk before it returns, so a getUserInfo call right after this one
		// sees every value above.
		editor.commit();
	}

	/**
	 * 获得用户登录信息
	 * 
	 * @param context
	 * @return
	 */
	public static UserInfo getUserInfo(Context context) {
		// Every read has a default, so on an empty file this returns a UserInfo with id 0, empty
		// strings, sex 1, empty lists, and only the push, sound and vibration flags set to true.
		SharedPreferences sp = context.getSharedPreferences("MusicBoxUserInfo", Context.MODE_PRIVATE);

		UserInfo data = new UserInfo();
		data.setUserId(sp.getInt("userId", 0));
		data.setUserTel(sp.getString("userTel", ""));
		data.setUserNameFalse(sp.getString("userNameFalse", ""));
		data.setUserNameTure(sp.getString("userNameTure", ""));
		data.setImageUrl(sp.getString("imageUrl", ""));
		data.setUserSex(sp.getInt("userSex", 1));
		data.setUserAge(sp.getInt("userAge", 0));
		data.setUserIdentity(sp.getString("userIdentity", ""));
		data.setUserWorkPlace(sp.getString("userWorkPlace", ""));
		data.setUserHome(sp.getInt("userHome", 0));
		data.setUserSchool(sp.getString("userSchool", ""));
		data.setUserGrade(sp.getString("userGrade", ""));
		// JSON is parsed only when something was stored. "" means the list was null or empty when
		// it was saved.
		String userForMarjorsJson = sp.getString("userForMarjors", "");
		if (userForMarjorsJson == null || userForMarjorsJson.equals("")) {
			data.setUserForMarjors(new ArrayList<MajorSchool>());
		} else {
			data.setUserForMarjors(JsonUtils.getMajorSchoolList(userForMarjorsJson));
		}

		String userForSchoolsJson = sp.getString("userForSchools", "");
		if (userForSchoolsJson == null || userForSchoolsJson.equals("")) {
			data.setUserForSchools(new ArrayList<MajorSchool>());
		} else {
			data.setUserForSchools(JsonUtils.getMajorSchoolList(userForSchoolsJson));
		}
		data.setIsAward(sp.getBoolean("isAward", false));
		data.setIsPush(sp.getBoolean("isPush", true));
		data.setIsSound(sp.getBoolean("isSound", true));
		data.setIsVibration(sp.getBoolean("isVibration", true));
		data.setIsTrainWrite(sp.getBoolean("isTrainWrite", false));
		data.setIsTrainListent(sp.getBoolean("isTrainListent", false));
		data.setIsTrainSound(sp.getBoolean("isTrainSound", false));
		return data;
	}

	/**
	 * 修改用户信息
	 * 
	 * @param context
	 * @param key
	 * @param newdata
	 */
	public static void modifyUserInfo(Context context, String key, String newdata) {
		SharedPreferences sp = context.getSharedPreferences("MusicBoxUserInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// A null value becomes "". The key has to be one that getUserInfo reads as a string:
		// writing a string under an int key such as "userId" makes the later getInt call throw
		// ClassCastException.
		editor.putString(key, newdata == null ? "" : newdata);
		editor.commit();
	}

	/**
	 * 修改用户信息
	 * 
	 * @param context
	 * @param key
	 * @param newdata
	 * @param defulte
	 */
	public static void modifyUserInfo(Context context, String key, int newdata, int defulte) {
		SharedPreferences sp = context.getSharedPreferences("MusicBoxUserInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Keeps a single int key up to date. The key must be one of the int keys, such as
		// "userId", "userSex", "userAge" or "userHome", or getUserInfo's getString/getBoolean on
		// it will fail.
		editor.putInt(key, (Integer) newdata == null ? defulte : newdata);
		editor.commit();
	}

	/**
	 * 修改用户信息
	 * 
	 * @param context
	 * @param key
	 * @param newdata
	 * @param defulte
	 */
	public static void modifyUserInfo(Context context, String key, boolean newdata, boolean defulte) {
		SharedPreferences sp = context.getSharedPreferences("MusicBoxUserInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Same rule as above, but for the boolean flags such as "isPush" or "isTrainWrite".
		editor.putBoolean(key, (Boolean) newdata == null ? defulte : newdata);
		editor.commit();
	}

	/**
	 * @Description 保存用户登录信息
	 * @param context
	 * @param username
	 * @param pass
	 */
	public static void setLoginInfo(Context context, String username, String pass) {
		// This is a separate file from "MusicBoxUserInfo". Its "userTel" is never synced with the
		// profile's "userTel".
		SharedPreferences sp = context.getSharedPreferences("MusicBoxLoginInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userTel", username);
		editor.putString("password", pass);
		editor.commit();
	}

	/**
	 * @Description 获得用户手机号
	 * @param context
	 */
	public static String getUserTel(Context context) {
		SharedPreferences sp = context.getSharedPreferences("MusicBoxLoginInfo", Context.MODE_PRIVATE);
		String usertel = sp.getString("userTel", "");
		return usertel;
	}

	/**
	 * @Description 获得用户密码（MD5）
	 * @param context
	 */
	public static String getPassword(Context context) {
		SharedPreferences sp = context.getSharedPreferences("MusicBoxLoginInfo", Context.MODE_PRIVATE);
		String pass = sp.getString("password", "");
		// The stored string is run through MD5.md5 on every read, and callers always get that
		// result, never the stored text.
		String md5pass = MD5.md5(pass);
		return md5pass;
	}

	/**
	 * @Description 保存Json
	 * @param context
	 * @param key
	 */
	public static void setJson(Context context, String key, String value) {
		// The key is used as both the file name and the entry name, so each key gets its own
		// preferences file, and getJson must be given the same key to find it.
		SharedPreferences sp = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * @Description 获得Json
	 * @param context
	 * @param key
	 */
	public static String getJson(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		String json = sp.getString(key, "");
		return json;
	}

	/**
	 * 保存设置数据(推送，声音，震动)
	 * 
	 * @param context
	 * @param isPush
	 * @param isSound
	 * @param isVibration
	 */
	public static void setPushSetting(Context context, boolean isPush, boolean isSound, boolean isVibration) {
		SharedPreferences sp = context.getSharedPreferences("MusicBoxPushSetting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isPush", isPush);
		editor.putBoolean("isSound", isSound);
		// The vibration flag is saved under "isVibrator", so getPushSetting must be called with
		// that key, not "isVibration".
		editor.putBoolean("isVibrator", isVibration);
		editor.commit();
	}

	/**
	 * 获取设置数据（推送，震动，声音）
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean getPushSetting(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("MusicBoxPushSetting", Context.MODE_PRIVATE);
		// Any key that was never saved reads as true, which makes push, sound and vibration on by
		// default.
		boolean isKey = sp.getBoolean(key, true);
		return isKey;
	}

	/**
	 * 保存用户的头像
	 * 
	 * @param context
	 * @param url
	 */
	public static void setHeadImage(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences("MusicBoxHeadImage",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("headImage", url);
		editor.commit();
	}

	/**
	 * 获得用户头像地址
	 * 
	 * @param context
	 */
	public static String getHeadImage(Context context) {
		SharedPreferences sp = context.getSharedPreferences("MusicBoxHeadImage", Context.MODE_PRIVATE);
		String url = sp.getString("headImage", "");
		return url;
	}

	/**
	 * 保存用户是否发表过好作品
	 * 
	 * @param context
	 * @param isAward
	 */
	public static void setIsAward(Context context, boolean isAward) {
		SharedPreferences sp = context.getSharedPreferences("MusicBoxIsAward",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// "IsAward" lives in its own file and is separate from the "isAward" flag that setUserInfo
		// writes.
		editor.putBoolean("IsAward", isAward);
		editor.commit();
	}

	/**
	 * 获得用户是否发表过好作品
	 * 
	 * @param context
	 */
	public static boolean getIsAward(Context context) {
		SharedPreferences sp = context.getSharedPreferences("MusicBoxIsAward", Context.MODE_PRIVATE);
		boolean isAward = sp.getBoolean("IsAward", false);
		return isAward;
	}

	/**
	 * Saves the list as a count plus indexed id/name pairs instead of JSON. listMajor must not be
	 * null.
	 */
	public static void setMojor(Context context, List<MajorSchool> listMajor) {
		SharedPreferences sp = context.getSharedPreferences("MusicBoxMajor",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// getMojor reads only up to this count. So after saving 3 entries and then 1, the entries
		// at index 1 and 2 are still in the file but are never read.
		editor.putInt("MajorSize", listMajor.size());
		for (int i = 0; i < listMajor.size(); i++) {
			editor.remove("MajorId_" + i);
			editor.remove("MajorName_" + i);
			editor.putString("MajorId_" + i, listMajor.get(i).getId());
			editor.putString("MajorName_" + i, listMajor.get(i).getName());
		}
		editor.commit();
	}

	public static List<MajorSchool> getMojor(Context context) {
		SharedPreferences sp = context.getSharedPreferences("MusicBoxMajor", Context.MODE_PRIVATE);
		// If no count is stored, size is 0 and an empty list is returned.
		int size = sp.getInt("MajorSize", 0);
		List<MajorSchool> listMajor = new ArrayList<MajorSchool>();
		for (int i = 0; i < size; i++) {
			MajorSchool school = new MajorSchool();
			// The id and name are read back as strings under the same indexed keys setMojor wrote.
			school.setId(sp.getString("MajorId_" + i, ""));
			school.setName(sp.getString("MajorName_" + i, ""));
			listMajor.add(school);
		}
		return listMajor;
	}

	/**
	 * Uses the same count-plus-indexed-keys layout as setMojor, but with School-prefixed keys in
	 * its own file.
	 */
	public static void setSchool(Context context, List<MajorSchool> listSchool) {
		SharedPreferences sp = context.getSharedPreferences("MusicBoxSchool",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("SchoolSize", listSchool.size());
		for (int i = 0; i < listSchool.size(); i++) {
			editor.remove("SchoolId_" + i);
			editor.remove("SchoolName_" + i);
			editor.putString("SchoolId_" + i, listSchool.get(i).getId());
			editor.putString("SchoolName_" + i, listSchool.get(i).getName());
		}
		editor.commit();
	}

	public static List<MajorSchool> getSchool(Context context) {
		SharedPreferences sp = context.getSharedPreferences("MusicBoxSchool", Context.MODE_PRIVATE);
		// Reads only "SchoolSize" entries, so leftover entries from a longer list saved earlier
		// are ignored.
		int size = sp.getInt("SchoolSize", 0);
		List<MajorSchool> listSchool = new ArrayList<MajorSchool>();
		for (int i = 0; i < size; i++) {
			MajorSchool school = new MajorSchool();
			school.setId(sp.getString("SchoolId_" + i, ""));
			school.setName(sp.getString("SchoolName_" + i, ""));
			listSchool.add(school);
		}
		return listSchool;
	}

	/**
	 * 保存验证码
	 * 
	 * @param context
	 * @param code
	 */
	public static void setCode(Context context, String code) {
		// The file name and the key are both "code".
		SharedPreferences sp = context.getSharedPreferences("code",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("code", code);
		System.out.println("@@@@    验证码存储");
		editor.commit();
	}

	/**
	 * 获得验证码
	 * 
	 * @param context
	 */
	public static String getCode(Context context) {
		SharedPreferences sp = context.getSharedPreferences("code", Context.MODE_PRIVATE);
		String code = sp.getString("code", "-15555");
		System.out.println("@@@@    验证码获取");
		return code;
	}

	/**
	 * 保存关于
	 * 
	 * @param context
	 * @param about
	 */
	public static void setAbout(Context context, String about) {
		SharedPreferences sp = context.getSharedPreferences("MusicBoxAbout", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("about", about);
		editor.commit();
	}

	/**
	 * 保存获奖情况
	 * 
	 * @param context
	 * @param awade
	 */
	public static void setAwade(Context context, String awade) {
		SharedPreferences sp = context.getSharedPreferences("MusicBoxAwade", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("awade", awade);
		editor.commit();
	}

	/**
	 * 获得关于信息
	 * 
	 * @param context
	 */
	public static String getAbout(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("MusicBoxAbout", Context.MODE_PRIVATE);
		String about = sp.getString("about", "");
		return about;
	}

	/**
	 * 获得获奖信息
	 * 
	 * @param context
	 */
	public static String getAwade(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("MusicBoxAwade", Context.MODE_PRIVATE);
		String awade = sp.getString("awade", "");
		return awade;
	}

	/**
	 * 保存听、写、声的标准价格
	 * 
	 * @param context
	 * @param write
	 * @param listent
	 * @param song
	 */
	public static void setWLSPrice(Context context, String write, String listent, String song) {
		// The keys saved here, "TrainWrite", "TrainListent" and "TrainSound", are the ones
		// getWLSPrice expects.
		SharedPreferences sp = context.getSharedPreferences("MusicBoxWLSPrice", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("TrainWrite", write);
		editor.putString("TrainListent", listent);
		editor.putString("TrainSound", song);
		editor.commit();
	}

	/**
	 * 获得听、写、声的标准价格
	 * 
	 * @param context
	 * @param key
	 */
	public static String getWLSPrice(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("MusicBoxWLSPrice", Context.MODE_PRIVATE);
		// Gives "" for a key that was never saved, for example before setWLSPrice has run.
		String price = sp.getString(key, "");
		return price;
	}

	private String isStringNull(String string) {
		String meg = "";
		if (string.isEmpty()) {
			return string;
		} else {
			return meg;
		}
	}

}
