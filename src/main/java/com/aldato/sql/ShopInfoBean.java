/*
 * Wraps a response made of an error code, an error message and a list of shops.
 */
package com.aldato.sql;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int errcode;
	private String errmsg;
	private List<ShopBean> data = new ArrayList<ShopBean>();

	public void isData(int errcode, String errmsg, List<ShopBean> data) {
		this.errcode = errcode;
		this.errmsg = errmsg;
		this.data = data;
	}

	/**
	 * The int field widens to long on return.
	 */
	public long getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	/**
	 * Null is ignored, so the previous message stays.
	 */
	public void setErrmsg(String errmsg) {
		if (errmsg != null) {
			this.errmsg = errmsg;
		}
	}

	public List<ShopBean> getData() {
		return data;
	}

	/**
	 * Null is ignored, so data stays non-null unless isData stores null directly.
	 */
	public void setData(List<ShopBean> data) {
		if (data != null) {
			this.data = data;
		}
	}

}
