/*
 * Pairs a CarBean with a UserBean. Both start as fresh empty objects and each setter ignores null,
 * so neither getter returns null.
 */
package com.aldato.sql;

import java.io.Serializable;

public class UserDeatailData implements Serializable {
	private static final long serialVersionUID = 1L;
	private CarBean car = new CarBean();//车主信息
	private UserBean user = new UserBean();//车主信息
	public CarBean getCar() {
		return car;
	}
	public void setCar(CarBean car) {
		if(car!=null){
			this.car = car;
		}
		
	}
	public UserBean getUser() {
		return user;
	}
	public void setUser(UserBean user) {
		if(user!=null){
			this.user = user;
		}
		
	}
	
	
	
	
}
