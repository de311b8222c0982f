/*
 * Builds a list of Province objects from two parallel resource arrays, names and codes, and looks
 * entries up by name, by code or by the first two characters of a name. setDate must run before
 * any lookup. Until it does, the list is empty, so lookups return null or 0.
 */
package com.fenlevo.musicbox.tools;

import android.content.Context;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.bean.Province;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAndCode {
	private Context context;
	private String provinceName_l[];
	private int provinceCode_l[];
	private List<Province> provinceList=new ArrayList<Province>();			//所有省份编码和名字列表
	
	public ProvinceAndCode(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * 获取数据
	 */
	public void setDate()
	{
		// The two arrays are paired by index. The code array must be at least as long as the name
		// array, or the loop goes out of bounds.
		provinceName_l=this.context.getResources().getStringArray(R.array.ProvinceName);
		provinceCode_l=this.context.getResources().getIntArray(R.array.ProvinceCode);
		
		// Each call appends to the same list, so calling setDate twice duplicates every entry.
		// Lookups still return the first match.
		for(int i=0;i<provinceName_l.length;i++)
		{
			Province province=new Province();
			province.setProvinceCode(provinceCode_l[i]);
			province.setProvinceName(provinceName_l[i]);
			provinceList.add(province);
		}
	}
	
	/**
	 * 根据名字查找省份
	 */
	public Province provinceToCode(String str)
	{
		for(int i=0;i<provinceList.size();i++)
		{
			if(provinceList.get(i).getProvinceName().equals(str))
			{
				return provinceList.get(i);
			}
		}
		// null means no exact name match. Callers must check for it.
		return null;
	}
	
	/**
	 * 根据 code 返回省份
	 */
	public Province codeToProvince(int code)
	{
		for(int i=0;i<provinceList.size();i++)
		{
			if(provinceList.get(i).getProvinceCode() ==code)
			{
				return provinceList.get(i);
			}
		}
		return null;
	}
	
	/**
	 * 根据省份 查找下标
	 */
	public int provinceGetPosition(String str)
	{
		for(int i=0;i<provinceList.size();i++)
		{
			if(provinceList.get(i).getProvinceName().equals(str))
			{
				return i;
			}
		}
		// 0 is returned both for "not found" and for a match at the first entry, and callers
		// cannot tell these apart.
		return 0;
	}
	
	/**
	 * 根据省市  查省（按前两个字匹配）
	 */
	public int provinceGetItem(String str)
	{
		for(int i=0;i<provinceList.size();i++)
		{
			// str must have at least two characters, or substring throws. For example, "广东省广州市"
			// becomes "广东", and the first province name containing it wins.
			if(provinceList.get(i).getProvinceName().contains(str.substring(0, 2)))
			{
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * 根据 code 查找下标
	 */
	public int codeGetPosition(int code)
	{
		for(int i=0;i<provinceList.size();i++)
		{
			if(provinceList.get(i).getProvinceCode() ==code)
			{
				return i;
			}
		}
		return 0;
	}

	public String[] getProvinceName_l() {
		return provinceName_l;
	}

	public void setProvinceName_l(String[] provinceName_l) {
		this.provinceName_l = provinceName_l;
	}

	public int[] getProvinceCode_l() {
		return provinceCode_l;
	}

	public void setProvinceCode_l(int[] provinceCode_l) {
		this.provinceCode_l = provinceCode_l;
	}

	public List<Province> getProvinceList() {
		return provinceList;
	}

	public void setProvinceList(List<Province> provinceList) {
		this.provinceList = provinceList;
	}
	
}
