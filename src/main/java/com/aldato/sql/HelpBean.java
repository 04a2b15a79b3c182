/*
 * Carries one help entry as a serializable value object: an id, a type code, a title, a
 * second-level title, body text and the id of a parent entry. Through parentHelpId, an entry can
 * point to another entry as its parent.
 */
package com.aldato.sql;

import java.io.Serializable;

public class HelpBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long helpId;
	private int helpType; // 帮助的类型
	private String title; // 标题
	private String contentTitle; // 二级标题
	private String helpContent; // 帮助的内容
	private Long parentHelpId; // 父类的ID

	/**
	 * Explicitly sets every field to null or zero, which matches Java's defaults. The result is an
	 * empty bean for the setters to fill.
	 */
	public HelpBean() {
		this.helpId = null;
		this.helpType = 0;
		this.title = null;
		this.contentTitle = null;
		this.helpContent = null;
		this.parentHelpId = null;
	}

	/**
	 * Stores all six values as given, without null checks, so any reference field may stay null.
	 */
	public HelpBean(Long helpId, int helpType, String title,
			String contentTitle, String helpContent, Long parentHelpId) {
		super();
		this.helpId = helpId;
		this.helpType = helpType;
		this.title = title;
		this.contentTitle = contentTitle;
		this.helpContent = helpContent;
		this.parentHelpId = parentHelpId;
	}

	public Long getHelpId() {
		return this.helpId;
	}

	public void setHelpId(Long helpId) {
		this.helpId = helpId;
	}

	public int getHelpType() {
		return this.helpType;
	}

	public void setHelpType(int helpType) {
		this.helpType = helpType;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContentTitle() {
		return this.contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getHelpContent() {
		return this.helpContent;
	}

	public void setHelpContent(String helpContent) {
		this.helpContent = helpContent;
	}

	public Long getParentHelpId() {
		return this.parentHelpId;
	}

	public void setParentHelpId(Long parentHelpId) {
		this.parentHelpId = parentHelpId;
	}

}
