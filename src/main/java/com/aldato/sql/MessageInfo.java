/*
 * Wraps a reply with an error code, its message and a list of MessageBean entries. The list starts
 * empty, so a reply whose data was never set reads as no messages instead of null.
 */
package com.aldato.sql;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of msg: a page of the user's messages.
 */
public class MessageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int errcode;//错误代码
	private String errmsg;//错误信息
	private List<MessageBean> data = new ArrayList<MessageBean>();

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

	public List<MessageBean> getData() {
		return data;
	}

	public void setData(List<MessageBean> data) {
		this.data = data;
	}
}
