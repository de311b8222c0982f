/*
 * Read-only teacher profile. Every field is a string, including sex, fee and phone number, so any
 * coded or numeric value has to be parsed by whoever reads it.
 */
package com.fenlevo.musicbox.bean;

/**
 * 老师信息
 */
public class Teacher {
	private String name;
	private String title;	// 职称
	private String sex;	// 0未知 1男 2女
	private String professional;	// 专业
	private String college;	// 院校
	private String charge;	// 收费
	private String consulting;	// 咨询电话

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getSex() {
		return sex;
	}

	public String getProfessional() {
		return professional;
	}

	public String getCollege() {
		return college;
	}

	public String getCharge() {
		return charge;
	}

	public String getConsulting() {
		return consulting;
	}
}
