/*
 * Mutable user record with private fields and a getter and setter for each, covering identity,
 * contact, profile and school data plus a set of on and off switches. Nothing is validated or
 * derived: each setter stores its argument as given and each getter returns it unchanged. The
 * values are only as consistent as the code that filled them.
 */
package com.fenlevo.musicbox.bean;

import java.util.List;

public class UserInfo {
	/**
	 * Numeric fields start at 0 and strings at null, so an unset value cannot be told apart from a
	 * real 0.
	 */
	private int userId;
	private String userTel;
	private String userNameFalse;
	/**
	 * userNameFalse and userNameTure are separate fields with no link between them.
	 */
	private String userNameTure;
	private String imageUrl;
	private int userSex;
	private int userAge;
	private String userIdentity;
	private String userWorkPlace;
	private int userHome;
	private String userSchool;
	private String userGrade;
	
	/**
	 * Both lists hold MajorSchool items and start as null. The setters keep the passed list
	 * itself, so later changes the caller makes to it show through the getters.
	 */
	private List<MajorSchool> userForMarjors;
	private List<MajorSchool> userForSchools;
	
	/**
	 * All switches start as false, so an object that was never filled reports every option off.
	 */
	private boolean isAward;
	private boolean isPush;
	private boolean isSound;
	private boolean isVibration;
	private boolean isTrainWrite;
	private boolean isTrainListent;
	private boolean isTrainSound;

	
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserTel() {
		return userTel;
	}
	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}
	public String getUserNameFalse() {
		return userNameFalse;
	}
	public void setUserNameFalse(String userNameFalse) {
		this.userNameFalse = userNameFalse;
	}
	public String getUserNameTure() {
		return userNameTure;
	}
	public void setUserNameTure(String userNameTure) {
		this.userNameTure = userNameTure;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public int getUserSex() {
		return userSex;
	}
	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}
	public int getUserAge() {
		return userAge;
	}
	public void setUserAge(int userAge) {
		this.userAge = userAge;
	}
	public String getUserIdentity() {
		return userIdentity;
	}
	public void setUserIdentity(String userIdentity) {
		this.userIdentity = userIdentity;
	}
	public String getUserWorkPlace() {
		return userWorkPlace;
	}
	public void setUserWorkPlace(String userWorkPlace) {
		this.userWorkPlace = userWorkPlace;
	}
	public int getUserHome() {
		return userHome;
	}
	public void setUserHome(int userHome) {
		this.userHome = userHome;
	}
	public String getUserSchool() {
		return userSchool;
	}
	public void setUserSchool(String userSchool) {
		this.userSchool = userSchool;
	}
	public String getUserGrade() {
		return userGrade;
	}
	public void setUserGrade(String userGrade) {
		this.userGrade = userGrade;
	}
	public List<MajorSchool> getUserForMarjors() {
		return userForMarjors;
	}
	public void setUserForMarjors(List<MajorSchool> userForMarjors) {
		this.userForMarjors = userForMarjors;
	}
	public List<MajorSchool> getUserForSchools() {
		return userForSchools;
	}
	public void setUserForSchools(List<MajorSchool> userForSchools) {
		this.userForSchools = userForSchools;
	}
	/**
	 * The boolean getters are named getIsX rather than isX, so under JavaBeans rules the property
	 * names become isAward, isPush and so on.
	 */
	public boolean getIsAward() {
		return isAward;
	}
	public void setIsAward(boolean isAward) {
		this.isAward = isAward;
	}
	public boolean getIsPush() {
		return isPush;
	}
	public void setIsPush(boolean isPush) {
		this.isPush = isPush;
	}
	public boolean getIsSound() {
		return isSound;
	}
	public void setIsSound(boolean isSound) {
		this.isSound = isSound;
	}
	public boolean getIsVibration() {
		return isVibration;
	}
	public void setIsVibration(boolean isVibration) {
		this.isVibration = isVibration;
	}
	public boolean getIsTrainWrite() {
		return isTrainWrite;
	}
	public void setIsTrainWrite(boolean isTrainWrite) {
		this.isTrainWrite = isTrainWrite;
	}
	public boolean getIsTrainListent() {
		return isTrainListent;
	}
	public void setIsTrainListent(boolean isTrainListent) {
		this.isTrainListent = isTrainListent;
	}
	public boolean getIsTrainSound() {
		return isTrainSound;
	}
	public void setIsTrainSound(boolean isTrainSound) {
		this.isTrainSound = isTrainSound;
	}
	
	
}
