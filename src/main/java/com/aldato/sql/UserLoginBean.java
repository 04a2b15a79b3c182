/*
 * Reply envelope pairing an error code and message with a UserLoginData payload, created eagerly
 * so callers can read getData before any setData call; setData can still replace it with null.
 */
package com.aldato.sql;

import java.io.Serializable;

/**
 * Reply of user/login: the logged-in user.
 */
public class UserLoginBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int errcode;//错误代码
	private String errmsg;//错误信息
	private UserLoginData data = new UserLoginData();

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public UserLoginData getData() {
		return data;
	}

	public void setData(UserLoginData data) {
		this.data = data;
	}
}
