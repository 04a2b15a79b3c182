/*
 * Wraps a reply with an error code, its message and one ShareBean. data is pre-set to a blank
 * ShareBean, so getData returns an object until setData replaces it.
 */
package com.aldato.sql;

import java.io.Serializable;

/**
 * Reply of user/getShare: what a share sends.
 */
public class ShareInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int errcode;//错误代码
	private String errmsg;//错误信息
	private ShareBean data = new ShareBean();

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

	public ShareBean getData() {
		return data;
	}

	public void setData(ShareBean data) {
		this.data = data;
	}
}
