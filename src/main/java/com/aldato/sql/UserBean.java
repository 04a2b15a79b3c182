/*
 * Holds one user's account record as a serializable bean. The String setters skip null, so once
 * those fields are set they can be changed but not cleared through setters. The Long and int
 * setters store any value given.
 */
package com.aldato.sql;

import java.io.Serializable;

public class UserBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long userId;     //主键id
	/**
	 * The phone number is held as a Long, so any leading zeros are not kept.
	 */
	private Long phone;      //电话号码
	private String userName; //用户名
	private String password; //用户密码
	private String updateTime; //修改时间
	private String login_time=null;//登陆时间
	private String exit_time=null;//登出时间
	private int points; //积分 

	/**
	 * Fills six fields without null checks but leaves the login and exit times untouched, so those
	 * keep any earlier value.
	 */
	public void isData(Long userId, Long phone, String userName,
			String password, String updateTime, int points) {
		this.userId = userId;
		this.phone = phone;
		this.userName = userName;
		this.password = password;
		this.updateTime = updateTime;
		this.points = points;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setPhone(Long phone) {
		this.phone = phone;
	}

	public Long getPhone() {
		return phone;
	}

	public void setUserName(String userName) {
		if (userName != null) {
			this.userName = userName;
		}
	}

	public String getUserName() {
		return userName;
	}

	public void setPassword(String password) {
		if (password != null) {
			this.password = password;
		}
	}

	public String getPassword() {
		return password;
	}

	public void setUpdateTime(String updateTime) {
		if (updateTime != null) {
			this.updateTime = updateTime;
		}
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setLoginTime(String login_time) {
		if (login_time != null) {
			this.login_time = login_time;
		}
	}

	public String getLoginTime() {
		return login_time;
	}
	public void setExitTime(String exit_time) {
		if (exit_time != null) {
			this.exit_time = exit_time;
		}
	}

	public String getExitTime() {
		return exit_time;
	}
	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

}
