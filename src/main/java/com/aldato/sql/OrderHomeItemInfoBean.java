/*
 * Wraps a reply with an error code, its message and a list of OrderHomeBean rows. The list starts
 * empty, so a reply whose data was never set reads as no orders instead of null.
 */
package com.aldato.sql;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of order/user/item: the orders of one type.
 */
public class OrderHomeItemInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int errcode;//错误代码
	private String errmsg;//错误信息
	private List<OrderHomeBean> data = new ArrayList<OrderHomeBean>();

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

	public List<OrderHomeBean> getData() {
		return data;
	}

	public void setData(List<OrderHomeBean> data) {
		this.data = data;
	}
}
