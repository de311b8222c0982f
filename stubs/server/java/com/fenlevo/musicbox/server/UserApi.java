/*
 * Registers HTTP handlers on a MusicBoxServer for accounts, profile settings, images, prize
 * claims, feedback and version checks, all reading and changing the shared in-memory Store. The
 * verification-code endpoint keeps a random six-digit code per phone number in st.codes and
 * returns it in the reply. Register, forget and modifybinding check that code with checkCode and
 * then remove it, so each code works once. Most handlers that change account data first check
 * username and password through st.login. Uploads save the first multipart file under uploadDir,
 * and file names and background ids both take their numbers from st.nextId.
 */
package com.fenlevo.musicbox.server;

// 替代 App 后台的用户接口（原服务器不可得）：验证码、注册、登录、密码、换绑手机、资料与设置、头像与背景图、新人礼、意见反馈、版本。

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static com.fenlevo.musicbox.server.MusicBoxServer.err;
import static com.fenlevo.musicbox.server.MusicBoxServer.ok;

class UserApi {

	private static final Random RANDOM = new Random();

	static void register(final MusicBoxServer s) {
		final Store st = s.store;

		// 获取验证码：username 手机号，type 1 短信、2 语音；forget=1 找回密码（须已注册），否则须未注册（注册、换绑新号）
		s.api("/api/user/verifily.html", req -> {
			String tel = req.get("username");
			if (tel.length() != 11) {
				return err(400, "手机号码错误");
			}
			boolean forget = req.get("forget").equals("1");
			if (forget && st.byTel(tel) == null) {
				return err(400, "该手机号未注册");
			}
			if (!forget && st.byTel(tel) != null) {
				return err(400, "该手机号已注册");
			}
			Store.Code c = new Store.Code();
			c.code = String.format("%06d", RANDOM.nextInt(1000000));
			c.time = System.currentTimeMillis();
			c.forget = forget;
			st.codes.put(tel, c);
			return ok(req.get("type").equals("2") ? "语音验证码已发送，请注意接听" : "验证码已发送", c.code);
		});

		// 注册：username、password（MD5）、verifily
		s.api("/api/user/register.html", req -> {
			String tel = req.get("username");
			if (tel.length() != 11 || req.get("password").isEmpty()) {
				return err(400, "手机号码或密码错误");
			}
			if (st.byTel(tel) != null) {
				return err(400, "该手机号已注册");
			}
			String bad = st.checkCode(tel, req.get("verifily"));
			if (bad != null) {
				return err(400, bad);
			}
			st.codes.remove(tel);
			Store.User u = new Store.User();
			u.userTel = tel;
			u.password = req.get("password");
			return ok("注册成功", st.add(u));
		});

		// 登录：username、password（MD5）
		s.api("/api/user/login.html", req -> {
			Store.User u = st.byTel(req.get("username"));
			if (u == null) {
				return err(400, "该用户不存在");
			}
			if (!u.password.equalsIgnoreCase(req.get("password"))) {
				return err(400, "密码错误");
			}
			return ok("登录成功", u);
		});

		// 忘记密码：username、password（新的 MD5）、verifily
		s.api("/api/user/forget.html", req -> {
			String tel = req.get("username");
			Store.User u = st.byTel(tel);
			if (u == null) {
				return err(400, "该手机号未注册");
			}
			String bad = st.checkCode(tel, req.get("verifily"));
			if (bad != null) {
				return err(400, bad);
			}
			st.codes.remove(tel);
			u.password = req.get("password");
			return ok("密码重置成功", u);
		});

		// 修改密码：username、password（旧 MD5）、newpassword（新 MD5）
		s.api("/api/user/modifypassword.html", req -> {
			Store.User u = st.login(req.get("username"), req.get("password"));
			if (u == null) {
				return err(400, "原密码错误");
			}
			u.password = req.get("newpassword");
			return ok("密码修改成功");
		});

		// 换绑手机：username（旧号）、password（MD5）、verifily（发到新号的验证码）、telphone（新号）
		s.api("/api/user/modifybinding.html", req -> {
			Store.User u = st.login(req.get("username"), req.get("password"));
			if (u == null) {
				return err(400, "手机号或密码错误");
			}
			String tel = req.get("telphone");
			if (tel.length() != 11) {
				return err(400, "新手机号码不正确");
			}
			if (st.byTel(tel) != null) {
				return err(400, "该手机号已注册");
			}
			String bad = st.checkCode(tel, req.get("verifily"));
			if (bad != null) {
				return err(400, bad);
			}
			st.codes.remove(tel);
			u.userTel = tel;
			return ok("手机号修改成功，请重新登录");
		});

		// 修改资料与推送设置：username、password（MD5），加上 UserInfo 字段名=值（isVibrator 即 isVibration）
		s.api("/api/user/modify.html", req -> {
			Store.User u = st.login(req.get("username"), req.get("password"));
			if (u == null) {
				return err(400, "用户名或密码错误");
			}
			for (String key : req.params.keySet()) {
				String v = req.get(key);
				switch (key) {
				case "userNameFalse": u.userNameFalse = v; break;
				case "userNameTure": u.userNameTure = v; break;
				case "userSex": u.userSex = req.getInt(key, u.userSex); break;
				case "userAge": u.userAge = req.getInt(key, u.userAge); break;
				case "userIdentity": u.userIdentity = v; break;
				case "userWorkPlace": u.userWorkPlace = v; break;
				case "userHome": u.userHome = req.getInt(key, u.userHome); break;
				case "userSchool": u.userSchool = v; break;
				case "userGrade": u.userGrade = v; break;
				case "userForMarjors": u.userForMarjors = majors(st, v); break;
				case "isPush": u.isPush = bool(v); break;
				case "isSound": u.isSound = bool(v); break;
				case "isVibrator":
				case "isVibration": u.isVibration = bool(v); break;
				default: break;
				}
			}
			return ok("保存成功", u);
		});

		// 个人设置（付款后记下购买的轮训）：username、password（MD5），isTrainWrite / isTrainListent / isTrainSound = 1
		s.api("/api/user/setting.html", req -> {
			Store.User u = st.login(req.get("username"), req.get("password"));
			if (u == null) {
				return err(400, "用户名或密码错误");
			}
			if (req.params.containsKey("isTrainWrite")) u.isTrainWrite = bool(req.get("isTrainWrite"));
			if (req.params.containsKey("isTrainListent")) u.isTrainListent = bool(req.get("isTrainListent"));
			if (req.params.containsKey("isTrainSound")) u.isTrainSound = bool(req.get("isTrainSound"));
			return ok("设置成功", u);
		});

		// 上传头像：user_id、image（multipart 文件）；result 为头像地址
		s.api("/api/user/portrait.html", req -> {
			Store.User u = st.user(req.getInt("user_id", 0));
			if (u == null) {
				return err(400, "用户不存在");
			}
			String url = save(st, req, "head");
			if (url == null) {
				return err(400, "请选择图片");
			}
			u.imageUrl = url;
			return ok("上传成功", url);
		});

		// 版本检测：versionCode 小于最新版本时 code 200 并给出新版本信息
		s.api("/api/user/version.html", req -> {
			JsonObject v = st.version;
			if (req.getInt("versionCode", 0) >= v.get("versionCode").getAsInt()) {
				return err(201, "已是最新版本");
			}
			JsonObject r = v.deepCopy();
			r.remove("versionCode");
			return ok("发现新版本", r);
		});

		// 报考专业列表（FlowLayoutDialog）
		s.api("/api/major/lists.html", req -> ok("获取成功", st.majors));

		// 新人礼：user_id、name（奖品编号）、recipient、phone、address；每人一次
		s.api("/api/prize/index.html", req -> {
			Store.User u = st.user(req.getInt("user_id", 0));
			if (u == null) {
				return err(400, "请先登录");
			}
			if (u.isAward) {
				return err(400, "您已经领取过新人礼了");
			}
			for (String k : new String[] { "name", "recipient", "phone", "address" }) {
				if (req.get(k).isEmpty()) {
					return err(400, "请填写完整的领取信息");
				}
			}
			JsonObject p = new JsonObject();
			p.addProperty("user_id", u.userId);
			for (String k : new String[] { "name", "recipient", "phone", "address" }) {
				p.addProperty(k, req.get(k));
			}
			p.addProperty("created", Store.now());
			st.prizes.add(p);
			u.isAward = true;
			return ok("提交成功，我们会尽快为您寄出");
		});

		// 意见反馈：content
		s.api("/api/feedback/index.html", req -> {
			if (req.get("content").isEmpty()) {
				return err(400, "反馈内容不能为空");
			}
			JsonObject f = new JsonObject();
			f.addProperty("content", req.get("content"));
			f.addProperty("created", Store.now());
			st.feedbacks.add(f);
			return ok("感谢您的反馈");
		});

		// 头部背景图列表：user_id 可无；用户没有自己的背景时给默认背景
		s.api("/api/headimg/lists.html", req -> ok("获取成功", backgrounds(st, st.user(req.getInt("user_id", 0)))));

		// 添加背景图：user_id、image（multipart 文件）；回答该用户的背景列表
		s.api("/api/headimg/index.html", req -> {
			Store.User u = st.user(req.getInt("user_id", 0));
			if (u == null) {
				return err(400, "请先登录");
			}
			String url = save(st, req, "bg");
			if (url == null) {
				return err(400, "请选择图片");
			}
			JsonObject b = new JsonObject();
			b.addProperty("id", String.valueOf(st.nextId++));
			b.addProperty("img", url);
			u.backgrounds.add(b);
			return ok("上传成功", u.backgrounds);
		});

		// 删除背景图：id
		s.api("/api/headimg/delete.html", req -> {
			for (Store.User u : st.users) {
				for (JsonObject b : u.backgrounds) {
					if (b.get("id").getAsString().equals(req.get("id"))) {
						u.backgrounds.remove(b);
						return ok("删除成功");
					}
				}
			}
			return err(400, "删除失败，默认背景不能删除");
		});
	}

	static boolean bool(String v) {
		return v.equals("1") || v.equalsIgnoreCase("true");
	}

	/** 逗号分隔的专业 id -> 专业列表 */
	private static List<JsonObject> majors(Store st, String ids) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (String id : ids.split(",")) {
			JsonObject m = st.byId(st.majors, id.trim());
			if (m != null) {
				l.add(m);
			}
		}
		return l;
	}

	private static JsonArray backgrounds(Store st, Store.User u) {
		JsonArray a = new JsonArray();
		for (JsonElement b : u != null && !u.backgrounds.isEmpty() ? MusicBoxServer.GSON.toJsonTree(u.backgrounds)
				.getAsJsonArray() : st.backgrounds) {
			a.add(b);
		}
		return a;
	}

	/** 存上传的图片（第一个文件字段），返回 /upload/ 下的相对地址 */
	private static String save(Store st, MusicBoxServer.Req req, String prefix) throws IOException {
		if (req.files.isEmpty()) {
			return null;
		}
		byte[] data = req.files.values().iterator().next();
		String name = prefix + "_" + (st.nextId++) + ".png";
		Files.write(new File(st.uploadDir, name).toPath(), data);
		return "/upload/" + name;
	}
}
