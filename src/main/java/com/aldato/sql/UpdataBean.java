/*
 * Serializable holder for an update description: a version string, a download location, an
 * update-level code and a text, with plain getters and setters.
 */
package com.aldato.sql;

import java.io.Serializable;

/**
 * The newest version and where to download it.
 */
public class UpdataBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String versionNo;//版本号
	private String url;//下载地址
	/**
	 * Only the int is stored; nothing here checks that it stays within the three codes listed
	 * beside it.
	 */
	private int forceUpdate;//0不更新，1可选，2强制
	private String content;//更新说明

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(int forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
