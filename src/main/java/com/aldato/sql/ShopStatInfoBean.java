package com.aldato.sql;

import java.io.Serializable;

/**
 * Reply of order/needInfo: the shop, its service types, coupons and closed dates.
 */
public class ShopStatInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int errcode;//错误代码
	private String errmsg;//错误信息
	private ShopStatBean data = new ShopStatBean();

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

	public ShopStatBean getData() {
		return data;
	}

	public void setData(ShopStatBean data) {
		this.data = data;
	}
}
