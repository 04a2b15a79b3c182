/*
 * Wraps a reply with an error code, its message and a list of CouponBean entries. The list starts
 * empty, so a reply whose data was never set reads as no coupons instead of null.
 */
package com.aldato.sql;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of coupon: a page of the user's coupons.
 */
public class CouponInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int errcode;//错误代码
	private String errmsg;//错误信息
	private List<CouponBean> data = new ArrayList<CouponBean>();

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

	public List<CouponBean> getData() {
		return data;
	}

	public void setData(List<CouponBean> data) {
		this.data = data;
	}
}
