/*
 * Wraps a reply with an error code, its message and a list of cars. The list starts out empty
 * rather than null, so callers can iterate it before setData runs.
 */
package com.aldato.sql;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of car: the user's cars.
 */
public class CarInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int errcode;//错误代码
	private String errmsg;//错误信息
	private List<CarBean> data = new ArrayList<CarBean>();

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

	public List<CarBean> getData() {
		return data;
	}

	public void setData(List<CarBean> data) {
		this.data = data;
	}
}
