/*
 * Wraps a reply with an error code, its message and a list of HelpBean entries. The list starts
 * empty, so a reply whose data was never set reads as no entries instead of null.
 */
package com.aldato.sql;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of about/help: the entries under one parent.
 */
public class HelpInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int errcode;//错误代码
	private String errmsg;//错误信息
	private List<HelpBean> data = new ArrayList<HelpBean>();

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

	public List<HelpBean> getData() {
		return data;
	}

	public void setData(List<HelpBean> data) {
		this.data = data;
	}
}
