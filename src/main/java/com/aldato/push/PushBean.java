/*
 * Serializable holder pairing an order ID with a push type string; with the no-argument
 * constructor both stay null until set through the plain accessors.
 */
package com.aldato.push;

import java.io.Serializable;

public class PushBean implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private Long orderId;
	private String pushType;
	
	public PushBean(){}
	
	public PushBean(Long orderId,String pushType){
		
		this.orderId=orderId;
		this.pushType=pushType;
	}

	/**
	 * @return orderId
	 */
	public Long getOrderId() {
		return orderId;
	}

	/**
	 * @param orderId 要设置的 orderId
	 */
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	/**
	 * @return pushType
	 */
	public String getPushType() {
		return pushType;
	}

	/**
	 * @param pushType 要设置的 pushType
	 */
	public void setPushType(String pushType) {
		this.pushType = pushType;
	}

}
