/*
 * Accompaniment track passed between screens as a Parcelable. Most fields are read-only after
 * creation; only name, price and buy have setters, and createFromParcel fills the private fields
 * directly because the creator is nested in the class.
 */
package com.fenlevo.musicbox.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 伴奏歌曲，页面间以"Song"传递，也存入本地数据库（id为主键）
 */
public class Song implements Parcelable {
	/**
	 * Has no setter; in the shown code it is assigned only inside createFromParcel.
	 */
	private String id;
	private String name;
	private String remark;		// 简介
	private String image;		// 封面图片
	private String music;		// 伴奏地址
	private String lyric;		// 歌词lrc地址
	private String price;		// 价格
	private boolean buy;		// 是否已购买

	public Song() {
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public String getImage() {
		return image;
	}

	public String getMusic() {
		return music;
	}

	public String getLyric() {
		return lyric;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public boolean isBuy() {
		return buy;
	}

	public void setBuy(boolean buy) {
		this.buy = buy;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the parcel format: createFromParcel must read the same fields in
		// exactly this order, or values land in the wrong fields.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(remark);
		dest.writeString(image);
		dest.writeString(music);
		dest.writeString(lyric);
		dest.writeString(price);
		// The flag travels as an int, 1 for true and 0 for false, and is read back as true only
		// when it equals 1.
		dest.writeInt(buy ? 1 : 0);
	}

	/**
	 * Android looks up this public static field by the name CREATOR to rebuild a Song, and to
	 * build a Song array, from a parcel.
	 */
	public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
		@Override
		public Song createFromParcel(Parcel source) {
			Song song = new Song();
			song.id = source.readString();
			song.name = source.readString();
			song.remark = source.readString();
			song.image = source.readString();
			song.music = source.readString();
			song.lyric = source.readString();
			song.price = source.readString();
			song.buy = source.readInt() == 1;
			return song;
		}

		@Override
		public Song[] newArray(int size) {
			return new Song[size];
		}
	};
}
