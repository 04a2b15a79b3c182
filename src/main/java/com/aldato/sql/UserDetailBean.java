/*
 * Reply envelope holding an error code, a message and a UserDeatailData payload; the payload is
 * created with the object, so getData is non-null unless setData receives null, and errcode
 * defaults to 0.
 */
package com.aldato.sql;

import java.io.Serializable;

/**
 * Reply of user/addDetail: the user and the car as stored.
 */
public class UserDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int errcode;//错误代码
	private String errmsg;//错误信息
	private UserDeatailData data = new UserDeatailData();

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

	public UserDeatailData getData() {
		return data;
	}

	public void setData(UserDeatailData data) {
		this.data = data;
	}
}
