/*
 * Wraps a reply with an error code, its message and a single OrderBean. data starts as a blank
 * order, so getData is non-null before setData runs.
 */
package com.aldato.sql;

import java.io.Serializable;

/**
 * Reply of order/user/detail: one order.
 */
public class OrderDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int errcode;//错误代码
	private String errmsg;//错误信息
	private OrderBean data = new OrderBean();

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

	public OrderBean getData() {
		return data;
	}

	public void setData(OrderBean data) {
		this.data = data;
	}
}
