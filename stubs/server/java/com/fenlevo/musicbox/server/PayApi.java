/*
 * Registers three payment endpoints: a WeChat prepay call that builds an order number, checks it
 * with parse and stores the order, and Alipay and WeChat notices that pass the order number to
 * fulfil, which marks it paid once, grants the item to the user and posts a message.
 */
package com.fenlevo.musicbox.server;

// 替代 App 后台的支付接口（原服务器与支付宝、微信支付都不可得）：微信预支付单，支付宝与微信的付款通知。
// 付款通知到达才记下购买。商户订单号为 用户ID_类型_商品ID_时间（ALiPay、本处预支付）或 0-月日时分秒-用户ID-类型-商品ID
// （WebViewActivity）；类型 0 乐理、1 听音、2 练声（商品ID 为 0），6 伴奏（歌曲 id），1/2 且商品ID 不为 0 为付费活动报名。

import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.fenlevo.musicbox.server.MusicBoxServer.err;
import static com.fenlevo.musicbox.server.MusicBoxServer.ok;

class PayApi {

	static void register(final MusicBoxServer s) {
		final Store st = s.store;

		// 微信预支付（WXPay）：userid、type、goodsid、subject、body、price；服务器生成订单号，回答调起支付所需的字段
		s.api("/api.php/Wxpay/index", req -> {
			long time = System.currentTimeMillis();
			String no = req.get("userid") + "_" + req.get("type") + "_" + req.get("goodsid") + "_" + time;
			if (parse(st, no) == null) {
				return err(400, "订单信息错误");
			}
			JsonObject order = new JsonObject();
			order.addProperty("appid", "wxmusicbox");
			order.addProperty("partnerid", "musicbox");
			order.addProperty("prepayid", "wx" + time + (st.nextId++));
			order.addProperty("noncestr", Long.toHexString(time));
			order.addProperty("timestamp", String.valueOf(time / 1000));
			order.addProperty("package", "Sign=WXPay");
			// The sign here is a Java hash of the order number and time, unlike WeChat Pay, where
			// the sign is computed over the parameters with the merchant key.
			order.addProperty("sign", Integer.toHexString((no + time).hashCode()).toUpperCase());
			order.addProperty("out_trade_no", no);
			order.addProperty("subject", req.get("subject"));
			order.addProperty("price", req.get("price"));
			st.orders.put(no, order);
			return ok("获取成功", order);
		});

		// 支付宝付款通知：out_trade_no、trade_status（TRADE_SUCCESS / TRADE_FINISHED）
		s.api("/api.php/Pay/notifyurl", req -> {
			String status = req.get("trade_status");
			if (!status.equals("TRADE_SUCCESS") && !status.equals("TRADE_FINISHED")) {
				return "fail";
			}
			return fulfil(st, req.get("out_trade_no").replace("\"", "")) ? "success" : "fail";
		});

		// 微信付款通知：表单或 XML，out_trade_no（或 prepay_id）、result_code=SUCCESS
		s.api("/api.php/Wxpay/wxnotify", req -> {
			String no = field(req, "out_trade_no");
			String prepay = field(req, "prepay_id");
			if (no.isEmpty() && !prepay.isEmpty()) {
				for (JsonObject o : st.orders.values()) {
					if (o.has("prepayid") && o.get("prepayid").getAsString().equals(prepay)) {
						no = o.get("out_trade_no").getAsString();
					}
				}
			}
			boolean done = field(req, "result_code").equals("SUCCESS") && fulfil(st, no);
			return "<xml><return_code><![CDATA[" + (done ? "SUCCESS" : "FAIL") + "]]></return_code></xml>";
		});
	}

	private static String field(MusicBoxServer.Req req, String key) {
		if (req.params.containsKey(key)) {
			return req.get(key);
		}
		Matcher m = Pattern.compile("<" + key + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + key + ">").matcher(req.body);
		return m.find() ? m.group(1).trim() : "";
	}

	/** 订单号 -> [用户, 类型, 商品ID]；不对时为 null */
	private static Object[] parse(Store st, String no) {
		String[] p = no.split("_");
		if (p.length != 4) {
			p = no.split("-");
			if (p.length != 5) {
				return null;
			}
			p = new String[] { p[2], p[3], p[4] };
		}
		Store.User u;
		try {
			u = st.user(Integer.parseInt(p[0]));
		} catch (NumberFormatException e) {
			return null;
		}
		return u == null ? null : new Object[] { u, p[1], p[2] };
	}

	/** 记下一笔已付款的订单；同一订单号只记一次 */
	static boolean fulfil(Store st, String no) {
		Object[] o = parse(st, no);
		if (o == null) {
			return false;
		}
		JsonObject order = st.orders.get(no);
		if (order != null && order.has("paid")) {
			return true;
		}
		Store.User u = (Store.User) o[0];
		String type = (String) o[1], goods = (String) o[2];
		String title, price;
		if (goods.equals("0") && type.equals("0")) {
			u.isTrainWrite = true;
			title = "乐理试卷";
			price = st.price.get("TrainWrite").getAsString();
		} else if (goods.equals("0") && type.equals("1")) {
			u.isTrainListent = true;
			title = "听音试卷";
			price = st.price.get("TrainListent").getAsString();
		} else if (goods.equals("0") && type.equals("2")) {
			u.isTrainSound = true;
			title = "练声";
			price = st.price.get("TrainSound").getAsString();
		} else if (type.equals("6") && st.byId(st.songs, goods) != null) {
			JsonObject song = st.byId(st.songs, goods);
			u.songs.add(goods);
			title = "伴奏《" + song.get("name").getAsString() + "》";
			price = song.get("price").getAsString();
		} else if ((type.equals("1") || type.equals("2")) && st.byId(st.news, goods) != null) {
			JsonObject n = st.byId(st.news, goods);
			u.parties.add(goods);
			title = "活动报名：" + n.get("title").getAsString();
			price = n.get("price").getAsString();
		} else {
			return false;
		}
		if (order == null) {
			order = new JsonObject();
			order.addProperty("out_trade_no", no);
			st.orders.put(no, order);
		}
		order.addProperty("paid", Store.now());
		st.message(u, "您已成功支付：" + title, price + "元");
		return true;
	}
}
