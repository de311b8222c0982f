package com.fenlevo.musicbox.server;

// 替代 App 后台的内容接口（原服务器不可得）：资讯、热点、学员风采、学校、培训机构、老师（按省份编码，每页10条）、
// 文章链接、轮训（首页、价格、分类、题目）、伴奏搜索与已购、系统消息、活动报名。

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.fenlevo.musicbox.server.MusicBoxServer.err;
import static com.fenlevo.musicbox.server.MusicBoxServer.ok;

class ContentApi {

	static final int PAGE = 10;//列表每页条数
	static final int TOPIC_PAGE = 20;//题目每页条数（App 每做完20题取下一页）

	static void register(final MusicBoxServer s) {
		final Store st = s.store;

		// 资讯列表：user_id 可无（有则标出已报名的活动 signin=1）、page
		s.api("/api/news/lists.html", req -> {
			Store.User u = st.user(req.getInt("user_id", 0));
			JsonArray a = new JsonArray();
			for (JsonObject n : Store.page(Store.list(st.news), req.getInt("page", 1), PAGE)) {
				JsonObject o = item(n);
				o.addProperty("signin", u != null && u.parties.contains(n.get("id").getAsString()) ? 1 : 0);
				a.add(o);
			}
			return ok("获取成功", a);
		});

		// 热点资讯（首页轮播图）
		s.api("/api/news/hotnews.html", req -> {
			JsonArray a = new JsonArray();
			for (JsonObject n : Store.list(st.hotnews)) {
				a.add(item(n));
			}
			return ok("获取成功", a);
		});

		// 按省份编码 code 与页码 page 列出：学员风采、学校、培训机构、老师
		s.api("/api/admissions/lists.html", req -> byProvince(st.admissions, req));
		s.api("/api/school/lists.html", req -> byProvince(st.schools, req));
		s.api("/api/training/lists.html", req -> byProvince(st.training, req));
		s.api("/api/teacher/lists.html", req -> byProvince(st.teachers, req));

		// 文章链接：key（about、prize）与 url
		s.api("/api/text/lists.html", req -> ok("获取成功", st.texts));

		// 轮训首页：music 乐理第一级（带图），sound 听音第一级
		s.api("/api/educated/index.html", req -> {
			JsonObject r = new JsonObject();
			r.add("music", categories(st, "0", "1"));
			r.add("sound", categories(st, "0", "2"));
			return ok("获取成功", r);
		});

		// 轮训价格
		s.api("/api/educated/price.html", req -> ok("获取成功", st.price));

		// 轮训分类：parent_id（0 为第一级）、type（1 乐理、2 听音、3 练声）
		s.api("/api/educated/lists.html", req -> ok("获取成功", categories(st, req.get("parent_id"), req.get("type"))));

		// 题目：parent_id（末级分类）、type、page（每页20题；不传则全部）；result {count, rows}
		s.api("/api/educated/topic.html", req -> {
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (JsonObject t : Store.list(st.topics)) {
				if (t.get("parent_id").getAsString().equals(req.get("parent_id"))
						&& t.get("type").getAsString().equals(req.get("type"))) {
					JsonObject o = t.deepCopy();
					o.remove("parent_id");
					o.remove("type");
					all.add(o);
				}
			}
			JsonObject r = new JsonObject();
			r.addProperty("count", String.valueOf(all.size()));
			r.add("rows", MusicBoxServer.GSON.toJsonTree(req.params.containsKey("page")
					? Store.page(all, req.getInt("page", 1), TOPIC_PAGE) : all));
			return ok("获取成功", r);
		});

		// 伴奏：uid 可无（有则标出已购 buy）、page、name（按歌名搜索，空则全部）
		s.api("/api/educated/accompaniment.html", req -> {
			Store.User u = st.user(req.getInt("uid", 0));
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject song : Store.list(st.songs)) {
				if (song.get("name").getAsString().contains(req.get("name"))) {
					found.add(song(song, u != null && u.songs.contains(song.get("id").getAsString())));
				}
			}
			return ok("获取成功", Store.page(found, req.getInt("page", 1), PAGE));
		});

		// 已购伴奏：user_id、page
		s.api("/api/songbuy/list.html", req -> {
			Store.User u = st.user(req.getInt("user_id", 0));
			if (u == null) {
				return err(400, "请先登录");
			}
			List<JsonObject> bought = new ArrayList<JsonObject>();
			for (String id : u.songs) {
				bought.add(song(st.byId(st.songs, id), true));
			}
			return ok("获取成功", Store.page(bought, req.getInt("page", 1), PAGE));
		});

		// 系统消息：uid、page
		s.api("/api/songbuy/push.html", req -> {
			Store.User u = st.user(req.getInt("uid", 0));
			if (u == null) {
				return err(400, "请先登录");
			}
			return ok("获取成功", Store.page(u.messages, req.getInt("page", 1), PAGE));
		});

		// 我参加的活动：user_id、page
		s.api("/api/activity/lists.html", req -> {
			Store.User u = st.user(req.getInt("user_id", 0));
			if (u == null) {
				return err(400, "请先登录");
			}
			List<JsonObject> joined = new ArrayList<JsonObject>();
			for (String id : u.parties) {
				JsonObject n = st.byId(st.news, id);
				JsonObject p = new JsonObject();
				for (String k : new String[] { "title", "url", "image", "deadline" }) {
					p.add(k, n.get(k));
				}
				joined.add(p);
			}
			return ok("获取成功", Store.page(joined, req.getInt("page", 1), PAGE));
		});

		// 免费活动报名：out_trade_no（0-月日时分秒-用户ID-类型-活动ID）
		s.api("/api/activity/add.html", req -> {
			String[] no = req.get("out_trade_no").split("-");
			Store.User u = no.length == 5 ? st.user(Integer.parseInt(no[2])) : null;
			if (u == null) {
				return err(400, "请先登录");
			}
			JsonObject n = st.byId(st.news, no[4]);
			if (n == null || !n.get("type").getAsString().equals("2")) {
				return err(400, "活动不存在");
			}
			if (u.parties.contains(no[4])) {
				return err(400, "您已经报过名了");
			}
			if (Double.parseDouble(n.get("price").getAsString()) > 0) {
				return err(400, "该活动需付费报名");
			}
			u.parties.add(no[4]);
			st.message(u, "您已成功报名活动：" + n.get("title").getAsString(), "");
			return ok("报名成功");
		});
	}

	/** 列表条目：去掉只用于生成网页的正文 */
	private static JsonObject item(JsonObject n) {
		JsonObject o = n.deepCopy();
		o.remove("content");
		return o;
	}

	private static JsonObject byProvince(JsonArray all, MusicBoxServer.Req req) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : all) {
			if (e.getAsJsonObject().get("code").getAsString().equals(req.get("code"))) {
				l.add(item(e.getAsJsonObject()));
			}
		}
		return ok("获取成功", Store.page(l, req.getInt("page", 1), PAGE));
	}

	private static JsonArray categories(Store st, String parent, String type) {
		JsonArray a = new JsonArray();
		for (JsonObject c : Store.list(st.categories)) {
			if (c.get("parent_id").getAsString().equals(parent) && c.get("type").getAsString().equals(type)) {
				JsonObject o = c.deepCopy();
				o.remove("parent_id");
				o.remove("type");
				a.add(o);
			}
		}
		return a;
	}

	private static JsonObject song(JsonObject song, boolean buy) {
		JsonObject o = song.deepCopy();
		o.addProperty("buy", buy);
		return o;
	}
}
