/*
 * Has the same shape as the car replies: an error code, its message and one CarBean. data is
 * pre-set to an empty CarBean, so getData is non-null until setData replaces it.
 */
package com.aldato.sql;

import java.io.Serializable;

/**
 * Reply of user/create: the new user's id and first car.
 */
public class HttpResponBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int errcode;//错误代码
	private String errmsg;//错误信息
	private CarBean data = new CarBean();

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

	public CarBean getData() {
		return data;
	}

	public void setData(CarBean data) {
		this.data = data;
	}
}
