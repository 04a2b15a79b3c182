/*
 * A serializable holder for a title, a description and a nested PushBean kept in the field
 * custom_content, with plain getters and setters.
 */
package com.aldato.push;

import java.io.Serializable;

/**
 * A pass-through push message: the text shown and the app's own content.
 */
public class PushInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String description;
	/**
	 * Starts as an empty PushBean, so the getter gives a non-null value unless setCustom_content
	 * was passed null.
	 */
	private PushBean custom_content = new PushBean();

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

	public PushBean getCustom_content() {
		return custom_content;
	}

	public void setCustom_content(PushBean custom_content) {
		this.custom_content = custom_content;
	}
}
