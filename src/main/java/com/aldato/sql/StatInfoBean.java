package com.aldato.sql;

import java.io.Serializable;

/**
 * Reply of user: the counts shown in the side menu.
 */
public class StatInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int errcode;//错误代码
	private String errmsg;//错误信息
	private StatBean data = new StatBean();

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

	public StatBean getData() {
		return data;
	}

	public void setData(StatBean data) {
		this.data = data;
	}
}
