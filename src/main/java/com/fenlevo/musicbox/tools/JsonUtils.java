/*
 * Turns JSON text from the server into the app's bean types with Gson. Every method follows one
 * pattern: a fresh Gson, a TypeToken naming the target type, fromJson, and any exception swallowed
 * so that null comes back. A null result therefore covers malformed JSON, mismatched structure and
 * null input alike, and callers must check for it. Gson leaves fields absent from the JSON at
 * their Java defaults and ignores JSON fields the bean does not declare.
 */
package com.fenlevo.musicbox.tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenlevo.musicbox.bean.ImageUrlJson;
import com.fenlevo.musicbox.bean.MajorSchool;
import com.fenlevo.musicbox.bean.MajorSchoolJson;
import com.fenlevo.musicbox.bean.NewsJson;
import com.fenlevo.musicbox.bean.OtherJson;
import com.fenlevo.musicbox.bean.PartyJson;
import com.fenlevo.musicbox.bean.PriceWLSJson;
import com.fenlevo.musicbox.bean.SingTopicJson;
import com.fenlevo.musicbox.bean.SongJson;
import com.fenlevo.musicbox.bean.SysMessageJson;
import com.fenlevo.musicbox.bean.TeacherJson;
import com.fenlevo.musicbox.bean.TextJson;
import com.fenlevo.musicbox.bean.TrainHomeJson;
import com.fenlevo.musicbox.bean.TrainListentSecondJson;
import com.fenlevo.musicbox.bean.TrainListentTopicJson;
import com.fenlevo.musicbox.bean.TrainWriteTopicJson;
import com.fenlevo.musicbox.bean.UserInfoJson;
import com.fenlevo.musicbox.bean.Version_0;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils {
	/**
	 * 解析 用户信息Json
	 * 
	 * @param jsonString
	 * @return
	 */
	public static UserInfoJson getUserInfoJson(String jsonString) {
		// Starts as null so that any failure inside the try leaves null as the result.
		UserInfoJson userInfojson = null;
		try {
			Gson gson = new Gson();
			// For a plain class the TypeToken yields the same Type as the class literal; the
			// generic form only matters for parameterised types such as the list below.
			Type type = new TypeToken<UserInfoJson>() {
			}.getType();
			userInfojson = gson.fromJson(jsonString, type);
		} catch (Exception e) {

		}
		return userInfojson;
	}

	/**
	 * 解析 首页
	 * 
	 * @param jsonString
	 * @return
	 */
	public static TrainHomeJson getTrainHome(String jsonString) {
		TrainHomeJson trainHomejson = null;
		try {
			// A new Gson is built on each call, so these methods keep no state between calls.
			Gson gson = new Gson();
			Type type = new TypeToken<TrainHomeJson>() {
			}.getType();
			trainHomejson = gson.fromJson(jsonString, type);
		} catch (Exception e) {

		}
		return trainHomejson;
	}

	/**
	 * 解析 二级词曲主题
	 * 
	 * @param jsonString
	 * @return
	 */
	public static TrainListentSecondJson getTrainListentSecondJson(
			String jsonString) {
		TrainListentSecondJson trainSecondJson = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<TrainListentSecondJson>() {
			}.getType();
			// A JSON array where an object is expected throws inside fromJson and ends as null
			// here.
			trainSecondJson = gson.fromJson(jsonString, type);
		} catch (Exception e) {

		}
		return trainSecondJson;
	}

	/**
	 * 解析 词曲主题内容
	 * 
	 * @param jsonString
	 * @return
	 */
	public static TrainListentTopicJson getTrainListentTopic(String jsonString) {
		TrainListentTopicJson trainTopicJson = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<TrainListentTopicJson>() {
			}.getType();
			// Gson reads a quoted number such as "12" into a numeric field, but non-numeric text
			// there throws, which ends in null.
			trainTopicJson = gson.fromJson(jsonString, type);
		} catch (Exception e) {

		}
		return trainTopicJson;
	}

	/**
	 * 解析 词曲听写题目
	 * 
	 * @param jsonString
	 * @return
	 */
	public static TrainWriteTopicJson getTrainWriteTopic(String jsonString) {
		TrainWriteTopicJson trainWriteTopicJson = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<TrainWriteTopicJson>() {
			}.getType();
			// Trailing text after the first JSON value makes Gson reject the document, so the
			// result is null.
			trainWriteTopicJson = gson.fromJson(jsonString, type);
		} catch (Exception e) {

		}
		return trainWriteTopicJson;
	}

	/**
	 * 解析 演唱试题
	 * 
	 * @param jsonString
	 * @return
	 */
	public static SingTopicJson getSingTopic(String jsonString) {
		// Only Exception subclasses are caught; an Error such as a stack overflow on very deep
		// nesting still propagates.
		SingTopicJson singTopicJson = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<SingTopicJson>() {
			}.getType();
			singTopicJson = gson.fromJson(jsonString, type);
		} catch (Exception e) {

		}
		return singTopicJson;
	}

	/**
	 * 解析 新闻列表
	 * 
	 * @param jsonString
	 * @return
	 */
	public static NewsJson getNewsList(String jsonString) {
		// Each call returns a newly built object, not one shared with other callers.
		NewsJson newsJson = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<NewsJson>() {
			}.getType();
			newsJson = gson.fromJson(jsonString, type);
		} catch (Exception e) {

		}
		return newsJson;
	}

	/**
	 * 解析 老师信息
	 * 
	 * @param jsonString
	 * @return
	 */
	public static TeacherJson getTeacherJson(String jsonString) {
		// Nothing is logged when parsing fails, so a null here gives no hint of the cause.
		TeacherJson teacherJson = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<TeacherJson>() {
			}.getType();
			teacherJson = gson.fromJson(jsonString, type);
		} catch (Exception e) {

		}
		return teacherJson;
	}

	/**
	 * 解析 演唱内容
	 * 
	 * @param jsonString
	 * @return
	 */
	public static TextJson getTextJson(String jsonString) {
		TextJson textJson = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<TextJson>() {
			}.getType();
			// The literal JSON null as the whole document also returns null, indistinguishable
			// from a parse failure.
			textJson = gson.fromJson(jsonString, type);
		} catch (Exception e) {

		}
		return textJson;
	}

	/**
	 * 解析 class视唱 class二重唱等
	 * 
	 * @param jsonString
	 * @return
	 */
	public static OtherJson getOtherJson(String jsonString) {
		// Nested objects and lists inside the bean are filled recursively according to the bean's
		// declared field types.
		OtherJson otherJson = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<OtherJson>() {
			}.getType();
			otherJson = gson.fromJson(jsonString, type);
		} catch (Exception e) {

		}
		return otherJson;
	}

	/**
	 * 解析 价格物流卖家
	 * 
	 * @param jsonString
	 * @return
	 */
	public static PriceWLSJson getPriceWLSPrice(String jsonString) {
		// Fields are matched by Java field name unless the bean renames them with Gson
		// annotations.
		PriceWLSJson priceJson = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<PriceWLSJson>() {
			}.getType();
			priceJson = gson.fromJson(jsonString, type);
		} catch (Exception e) {

		}
		return priceJson;
	}

	/**
	 * 解析 专业学校列表
	 * 
	 * @param jsonString
	 * @return
	 */
	public static MajorSchoolJson getMajorSchool(String jsonString) {
		// Parses the wrapper object; getMajorSchoolList below parses a bare JSON array of the
		// items.
		MajorSchoolJson majorSchoolJson = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<MajorSchoolJson>() {
			}.getType();
			majorSchoolJson = gson.fromJson(jsonString, type);
		} catch (Exception e) {

		}
		return majorSchoolJson;
	}
	
	/**
	 * 解析 专业学校列表
	 * 
	 * @param jsonString
	 * @return
	 */
	public static List<MajorSchool> getMajorSchoolList(String jsonString) {
		List<MajorSchool> majorSchoolListJson = null;
		try {
			Gson gson = new Gson();
			// The anonymous subclass keeps List<MajorSchool> at runtime; with List.class alone
			// Gson would fill the list with maps instead of MajorSchool objects.
			Type type = new TypeToken<List<MajorSchool>>() {
			}.getType();
			// A JSON object instead of an array throws here and gives null.
			majorSchoolListJson = gson.fromJson(jsonString, type);
		} catch (Exception e) {

		}
		return majorSchoolListJson;
	}

	/**
	 * 解析 MP3列表
	 * 
	 * @param jsonString
	 * @return
	 */
	public static SongJson getListSong(String jsonString) {
		SongJson songJson = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<SongJson>() {
			}.getType();
			songJson = gson.fromJson(jsonString, type);
		} catch (Exception e) {

		}
		return songJson;
	}

	/**
	 * 解析 版本检测
	 * 
	 * @param json
	 * @return
	 */
	public static Version_0 getVersion(String json) {
		// CheckUpVersion relies on this null return to detect an unreadable update reply.
		Version_0 version = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<Version_0>() {
			}.getType();
			version = gson.fromJson(json, type);
		} catch (Exception e) {

		}
		return version;
	}

	/**
	 * 解析 系统信息
	 * 
	 * @param json
	 * @return
	 */
	public static SysMessageJson getSysMessage(String json) {
		// A number too large for an int field, e.g. 3000000000, throws inside Gson and yields
		// null.
		SysMessageJson sysMessageJson = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<SysMessageJson>() {
			}.getType();
			sysMessageJson = gson.fromJson(json, type);
		} catch (Exception e) {

		}
		return sysMessageJson;
	}

	/**
	 * 解析 轮播图片等数据
	 * 
	 * @param json
	 * @return
	 */
	public static ImageUrlJson getImageUrl(String json) {
		// Parsing runs synchronously on the caller's thread, so a large reply parsed on the main
		// thread holds it for the whole parse.
		ImageUrlJson imageUrl = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<ImageUrlJson>() {
			}.getType();
			imageUrl = gson.fromJson(json, type);
		} catch (Exception e) {

		}
		return imageUrl;
	}
	
	/**
	 * 解析练声广场
	 * 
	 * @param json
	 * @return
	 */
	public static PartyJson getPartyJson(String json) {
		PartyJson partyJson = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<PartyJson>() {
			}.getType();
			partyJson = gson.fromJson(json, type);
		} catch (Exception e) {

		}
		return partyJson;
	}
}
