/*
 * Wraps a reply with an error code, its message and one MessageBean. data is pre-set to a blank
 * MessageBean, so getData returns an object until setData replaces it.
 */
package com.aldato.sql;

import java.io.Serializable;

/**
 * Reply of msg/detail: one message.
 */
public class MessageDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private int errcode;//错误代码
	private String errmsg;//错误信息
	private MessageBean data = new MessageBean();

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

	public MessageBean getData() {
		return data;
	}

	public void setData(MessageBean data) {
		this.data = data;
	}
}
