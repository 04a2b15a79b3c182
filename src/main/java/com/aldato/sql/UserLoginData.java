/*
 * Wraps a single UserBean. setUserBean ignores null, but isData stores its argument as given, so
 * null can reach getUserBean.
 */
package com.aldato.sql;

import java.io.Serializable;

public class UserLoginData implements Serializable {
	private static final long serialVersionUID = 1L;
	private UserBean user  = new UserBean();//车主信息
	

	
	public void isData(UserBean data) {
		this.user = data;
	}

	public UserBean getUserBean() {
		return user;
	}

	public void setUserBean(UserBean user) {
		if(user!=null){
			this.user = user;
		}

	}
	
}
