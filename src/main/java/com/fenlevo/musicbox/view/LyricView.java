package com.fenlevo.musicbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenlevo.musicbox.bean.LyricObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description  歌词控件：读取lrc文件，当前句高亮，随offsetY整体上移滚动
 */
public class LyricView extends View {

	/** 歌词数据：key为第几句（从0开始），按时间排序 */
	private static TreeMap<Integer, LyricObject> lrc_map = new TreeMap<Integer, LyricObject>();
	/** 是否有歌词 */
	public static boolean blLrc = false;

	/** 第0句歌词的纵坐标，第i句在 offsetY + i * (SIZEWORD + INTERVAL) */
	private float offsetY;
	/** 当前句 */
	private int lrcIndex = 0;
	/** 字号 px */
	private int SIZEWORD;
	/** 行间距 px */
	private int INTERVAL = 45;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintHL = new Paint(Paint.ANTI_ALIAS_FLAG);

	private TimeSetCallBack timeSetCallBack;

	/** [mm:ss.xx] 时间标签 */
	private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

	public LyricView(Context context) {
		super(context);
		init();
	}

	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		SIZEWORD = (int) (16 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);
		paint.setTextSize(SIZEWORD);
		paintHL.setTextAlign(Paint.Align.CENTER);
		paintHL.setColor(Color.rgb(0xE6, 0x3B, 0x3B));
		paintHL.setTextSize(SIZEWORD);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!blLrc || lrc_map.isEmpty()) {
			return;
		}
		float x = getWidth() / 2f;
		int lineHeight = SIZEWORD + INTERVAL;
		for (Map.Entry<Integer, LyricObject> entry : lrc_map.entrySet()) {
			int i = entry.getKey();
			float y = offsetY + i * lineHeight;
			// 只画控件范围内的
			if (y < -lineHeight || y > getHeight() + lineHeight) {
				continue;
			}
			canvas.drawText(entry.getValue().lrc, x, y, i == lrcIndex ? paintHL : paint);
		}
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public int getSIZEWORD() {
		return SIZEWORD;
	}

	/**
	 * 按播放时间找出当前句
	 * 
	 * @param time 当前播放时间，毫秒
	 * @return 当前句的序号
	 */
	public int SelectIndex(int time) {
		if (!blLrc) {
			return 0;
		}
		int index = 0;
		for (Map.Entry<Integer, LyricObject> entry : lrc_map.entrySet()) {
			if (entry.getValue().begintime <= time) {
				index = entry.getKey();
			} else {
				break;
			}
		}
		if (index != lrcIndex && timeSetCallBack != null && lrc_map.get(index) != null) {
			int t = lrc_map.get(index).begintime / 1000;
			timeSetCallBack.setCallBack(String.format("%02d:%02d", t / 60, t % 60));
		}
		lrcIndex = index;
		return index;
	}

	/**
	 * 每100毫秒歌词上移的距离：当前句在它的持续时间内移过一行
	 */
	public float SpeedLrc() {
		LyricObject obj = lrc_map.get(lrcIndex);
		if (!blLrc || obj == null || obj.endtime <= 0) {
			return 0;
		}
		return (SIZEWORD + INTERVAL) / (obj.endtime / 100f);
	}

	public void setTimeSetCallBack(TimeSetCallBack timeSetCallBack) {
		this.timeSetCallBack = timeSetCallBack;
	}

	/**
	 * 读取歌词文件
	 * 
	 * @param file lrc文件路径
	 */
	public static void read(String file) {
		TreeMap<Integer, String> lines = new TreeMap<Integer, String>();
		if (file != null && new File(file).exists()) {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
				String line;
				while ((line = br.readLine()) != null) {
					// 一行可能有多个时间标签，歌词为最后一个标签后面的文字
					Matcher m = TIME_TAG.matcher(line);
					int end = -1;
					List<Integer> times = new ArrayList<Integer>();
					while (m.find()) {
						times.add(toMillis(m.group(1), m.group(2), m.group(3)));
						end = m.end();
					}
					if (end < 0) {
						continue;
					}
					String text = line.substring(end).trim();
					for (Integer t : times) {
						lines.put(t, text);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
					}
				}
			}
		}
		// 按时间顺序编号，持续时间为到下一句的间隔
		TreeMap<Integer, LyricObject> map = new TreeMap<Integer, LyricObject>();
		int i = 0;
		for (Map.Entry<Integer, String> entry : lines.entrySet()) {
			LyricObject obj = new LyricObject();
			obj.timeline = entry.getKey();
			obj.begintime = entry.getKey();
			obj.lrc = entry.getValue();
			Integer next = lines.higherKey(entry.getKey());
			obj.endtime = next == null ? 0 : next - entry.getKey();
			map.put(i++, obj);
		}
		lrc_map = map;
	}

	private static int toMillis(String min, String sec, String frac) {
		int ms = (Integer.parseInt(min) * 60 + Integer.parseInt(sec)) * 1000;
		if (frac != null) {
			// xx为百分之一秒，xxx为毫秒
			if (frac.length() == 1) {
				ms += Integer.parseInt(frac) * 100;
			} else if (frac.length() == 2) {
				ms += Integer.parseInt(frac) * 10;
			} else {
				ms += Integer.parseInt(frac.substring(0, 3));
			}
		}
		return ms;
	}

	public interface TimeSetCallBack {
		public void setCallBack(String time);
	}
}
