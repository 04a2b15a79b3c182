/*
 * Pairs a shop type code and its display name with an order count. OrderHomeDataBean keeps a list
 * of these.
 */
package com.aldato.sql;

import java.io.Serializable;

public class OrderHomeCountBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int shopType;
	private int orderCount;
	private String typeName;

	/**
	 * Leaves type and count at 0 and the name null until the setters fill them.
	 */
	public OrderHomeCountBean() {
		this.shopType = 0;
		this.orderCount = 0;
		this.typeName = null;
	};

	public OrderHomeCountBean(int shopType, int orderCount, String typeName) {
		super();
		this.shopType = shopType;
		this.orderCount = orderCount;
		this.typeName = typeName;
	}

	public int getShopType() {
		return this.shopType;
	}

	public void setShopType(int shopType) {
		this.shopType = shopType;
	}

	public int getOrderCount() {
		return this.orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public String getTypeName() {
		return this.typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
