/*
 * Wraps a reply with an error code, its message and a single OrderHomeDataBean. That object is
 * created up front, so getData returns one before setData runs.
 */
package com.aldato.sql;

import java.io.Serializable;

/**
 * Reply of order: current orders and the count per type.
 */
public class OrderHomeInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int errcode;//错误代码
	private String errmsg;//错误信息
	private OrderHomeDataBean data = new OrderHomeDataBean();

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

	public OrderHomeDataBean getData() {
		return data;
	}

	public void setData(OrderHomeDataBean data) {
		this.data = data;
	}
}
