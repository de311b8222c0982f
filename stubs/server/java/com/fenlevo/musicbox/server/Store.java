/*
 * Holds all server state in memory: the constructor reads seed JSON from the data folder, indexes
 * the entries that have pages by url and adds the seeded users, whose ids follow their list
 * position from 1, so user(id) is a direct index; users, codes, orders and messages last only as
 * long as the process, and uploads go to a temporary directory.
 */
package com.fenlevo.musicbox.server;

// 替代 App 后台的数据（原服务器不可得）：启动时从 stubs/server/data/ 读种子内容，用户与操作记录都放在内存里，上传文件放临时目录。

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

	/** 注册用户；字段名与 App 的 UserInfo 相同（Gson 按字段名写出） */
	static class User {
		int userId;
		String userTel;
		String userNameFalse;
		String userNameTure;
		String imageUrl;
		int userSex;
		int userAge;
		String userIdentity;
		String userWorkPlace;
		int userHome;
		String userSchool;
		String userGrade;
		List<JsonObject> userForMarjors = new ArrayList<JsonObject>();
		List<JsonObject> userForSchools = new ArrayList<JsonObject>();
		boolean isAward;
		boolean isPush = true;
		boolean isSound = true;
		boolean isVibration = true;
		boolean isTrainWrite;
		boolean isTrainListent;
		boolean isTrainSound;
		transient String password;//App 发来的 MD5
		transient Set<String> songs = new LinkedHashSet<String>();//已购歌曲 id
		transient Set<String> parties = new LinkedHashSet<String>();//已报名活动 id
		transient List<JsonObject> messages = new ArrayList<JsonObject>();//系统消息，新的在前
		transient List<JsonObject> backgrounds = new ArrayList<JsonObject>();//自己上传的背景图
	}

	/** 发出的验证码 */
	static class Code {
		String code;
		long time;
		boolean forget;
	}

	static final long CODE_LIFE = 15 * 60 * 1000L;//验证码15分钟内有效

	final File dataDir;
	final File uploadDir;
	final List<User> users = new ArrayList<User>();
	final Map<String, Code> codes = new HashMap<String, Code>();
	final Map<String, JsonObject> orders = new HashMap<String, JsonObject>();//商户订单号 -> 订单
	final List<JsonObject> feedbacks = new ArrayList<JsonObject>();
	final List<JsonObject> prizes = new ArrayList<JsonObject>();
	final Map<String, JsonObject> pages = new HashMap<String, JsonObject>();//页面地址 -> 条目

	final JsonArray news, hotnews, admissions, schools, training, teachers, texts, categories, topics, songs,
			backgrounds, majors;
	final JsonObject version, price;
	int nextId = 1000;

	Store(File dataDir) throws IOException {
		this.dataDir = dataDir;
		uploadDir = Files.createTempDirectory("musicbox-upload").toFile();
		uploadDir.deleteOnExit();
		news = array("news.json");
		hotnews = array("hotnews.json");
		admissions = array("admissions.json");
		schools = array("schools.json");
		training = array("training.json");
		teachers = array("teachers.json");
		texts = array("texts.json");
		categories = array("categories.json");
		topics = array("topics.json");
		songs = array("songs.json");
		backgrounds = array("backgrounds.json");
		majors = array("majors.json");
		version = read("version.json").getAsJsonObject();
		price = read("price.json").getAsJsonObject();
		for (JsonArray list : new JsonArray[] { news, hotnews, admissions, schools, training }) {
			for (JsonElement e : list) {
				pages.put(e.getAsJsonObject().get("url").getAsString(), e.getAsJsonObject());
			}
		}
		for (JsonElement e : array("users.json")) {
			User u = MusicBoxServer.GSON.fromJson(e, User.class);
			u.password = e.getAsJsonObject().get("password").getAsString();
			add(u);
		}
	}

	private JsonElement read(String name) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()),
				StandardCharsets.UTF_8));
	}

	private JsonArray array(String name) throws IOException {
		return read(name).getAsJsonArray();
	}

	// ---------- 用户 ----------

	User add(User u) {
		u.userId = users.size() + 1;
		users.add(u);
		message(u, "欢迎加入音乐盒！", "");
		return u;
	}

	User user(int id) {
		return id >= 1 && id <= users.size() ? users.get(id - 1) : null;
	}

	User byTel(String tel) {
		for (User u : users) {
			if (u.userTel.equals(tel)) {
				return u;
			}
		}
		return null;
	}

	/** 用户名（手机号）加 MD5 密码 */
	User login(String tel, String password) {
		User u = byTel(tel);
		return u != null && u.password.equalsIgnoreCase(password) ? u : null;
	}

	void message(User u, String content, String price) {
		JsonObject m = new JsonObject();
		m.addProperty("content", content);
		m.addProperty("created", now());
		m.addProperty("price", price);
		u.messages.add(0, m);
	}

	/** 检查验证码：正确返回 null，否则返回提示 */
	String checkCode(String tel, String code) {
		Code c = codes.get(tel);
		if (c == null || !c.code.equals(code)) {
			return "验证码错误";
		}
		if (System.currentTimeMillis() - c.time > CODE_LIFE) {
			return "验证码已过期";
		}
		return null;
	}

	// ---------- 内容 ----------

	JsonObject byId(JsonArray list, String id) {
		for (JsonElement e : list) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** 分页：page 从 1 开始 */
	static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	static List<JsonObject> list(JsonArray a) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : a) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	/** /pages/ 下的网页：有文件用文件，否则由条目的标题、图片与正文生成 */
	String page(String path) throws IOException {
		File f = new File(dataDir, path);
		if (f.isFile() && !path.contains("..")) {
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		}
		JsonObject it = pages.get(path);
		if (it == null) {
			return null;
		}
		String img = it.has("image") ? "<p><img src=\"" + it.get("image").getAsString() + "\" width=\"100%\"/></p>" : "";
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + it.get("title").getAsString()
				+ "</title></head><body><h3>" + it.get("title").getAsString() + "</h3><p>" + it.get("updated").getAsString()
				+ "</p>" + img + it.get("content").getAsString() + "</body></html>";
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
