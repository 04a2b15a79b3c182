package com.aldato.sql;

import java.io.Serializable;

/**
 * The session token that booking and paying send.
 */
public class Token implements Serializable {
	private static final long serialVersionUID = 1L;
	private String token;//令牌
	private Long expireTime;//过期时间

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Long expireTime) {
		this.expireTime = expireTime;
	}
}
