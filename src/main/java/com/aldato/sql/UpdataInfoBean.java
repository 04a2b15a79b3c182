/*
 * Reply envelope with an error code and message beside an UpdataBean payload that starts as an
 * empty instance, so getData is non-null unless setData is given null.
 */
package com.aldato.sql;

import java.io.Serializable;

/**
 * Reply of user/getUpdate: the newest version.
 */
public class UpdataInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int errcode;//错误代码
	private String errmsg;//错误信息
	private UpdataBean data = new UpdataBean();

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

	public UpdataBean getData() {
		return data;
	}

	public void setData(UpdataBean data) {
		this.data = data;
	}
}
