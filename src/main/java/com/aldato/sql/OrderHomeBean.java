/*
 * Holds a cut-down order with eight fields: id, wash type, shop name, wash time, amount paid,
 * status, plate and address. The empty constructor leaves fields to the setters, and the full
 * constructor fills all eight in field order. Each field has a plain getter and setter.
 */
package com.aldato.sql;

import java.io.Serializable;

/**
 * An order as the order lists show it.
 */
public class OrderHomeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long orderId;//主键id
	private int shopType;//洗车类型
	private String shopName;//商家名称
	private Long washTime;//洗车时间
	private Double realPrice;//实付价格
	/**
	 * status is a primitive int here but a boxed Integer in OrderBean. Copying a null OrderBean
	 * status into this field throws on unboxing.
	 */
	private int status;//订单状态
	private String carNumber;//车牌号
	private String address;//商家地址

	/**
	 * Leaves the object fields null and shopType and status at 0.
	 */
	public OrderHomeBean() {
	}

	/**
	 * washTime and realPrice are boxed and may be passed as null. shopType and status are
	 * primitives and cannot be null.
	 */
	public OrderHomeBean(Long orderId, int shopType, String shopName, Long washTime, Double realPrice, int status, String carNumber, String address) {
		this.orderId = orderId;
		this.shopType = shopType;
		this.shopName = shopName;
		this.washTime = washTime;
		this.realPrice = realPrice;
		this.status = status;
		this.carNumber = carNumber;
		this.address = address;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public int getShopType() {
		return shopType;
	}

	public void setShopType(int shopType) {
		this.shopType = shopType;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public Long getWashTime() {
		return washTime;
	}

	public void setWashTime(Long washTime) {
		this.washTime = washTime;
	}

	public Double getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(Double realPrice) {
		this.realPrice = realPrice;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
