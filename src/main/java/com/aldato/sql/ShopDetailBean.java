/*
 * Serializable holder for one service type row: an id, an integer type code, a name, a description
 * and a price, set and read through plain getters and setters with no checks.
 */
package com.aldato.sql;

import java.io.Serializable;

/**
 * One service type of a shop with its price.
 */
public class ShopDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed, so it stays null until set, while shopType defaults to 0.
	 */
	private Long shopDetailId;//主键id
	private int shopType;//类型
	private String typeName;//类型名称
	private String typeDesc;//类型说明
	/**
	 * Also boxed and null when unset, so callers must check it before unboxing.
	 */
	private Double price;//价格

	public Long getShopDetailId() {
		return shopDetailId;
	}

	public void setShopDetailId(Long shopDetailId) {
		this.shopDetailId = shopDetailId;
	}

	public int getShopType() {
		return shopType;
	}

	public void setShopType(int shopType) {
		this.shopType = shopType;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}
}
