/*
 * Holds one message: the ids of the message and its user, plus a title, summary, body, link and
 * read flag. isData fills all seven fields in one call, and each field also has its own getter and
 * setter.
 */
package com.aldato.sql;

import java.io.Serializable;

/**
 * A message to the user.
 */
public class MessageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long msgId;//主键id
	private Long userId;//用户id
	private String title;//标题
	private String description;//摘要
	private String content;//内容
	private String url;//链接
	/**
	 * As a primitive it reads 0 until set, so a fresh object does not count as read.
	 */
	private int isRead;//已读为1

	/**
	 * Arguments go in field order. Swapping any of the four String arguments still compiles and
	 * puts the text in the wrong field.
	 */
	public void isData(Long msgId, Long userId, String title, String description, String content, String url, int isRead) {
		this.msgId = msgId;
		this.userId = userId;
		this.title = title;
		this.description = description;
		this.content = content;
		this.url = url;
		this.isRead = isRead;
	}

	public Long getMsgId() {
		return msgId;
	}

	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
}
