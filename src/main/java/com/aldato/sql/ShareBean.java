/*
 * Holds four strings for a share: the title, body text, link and image address. All four start
 * null and are set one by one through their setters, since there is no isData bulk setter here.
 */
package com.aldato.sql;

import java.io.Serializable;

/**
 * What a share sends: title, text, link and image.
 */
public class ShareBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;//标题
	private String desc;//内容
	private String url;//链接
	private String imageUrl;//图片

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
