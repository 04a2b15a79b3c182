/*
 * Holds one order: its ids, list and paid prices, wash time, status, payment way, number, rating
 * and comment. It also keeps a copy of shop and car details such as shop name, address, phone,
 * type and plate. Numeric fields are boxed so an absent value stays null, except shopType, which
 * reads 0 until set. isData sets nineteen of the twenty-one fields; latitude and longitude change
 * only through their setters.
 */
package com.aldato.sql;

import java.io.Serializable;

/**
 * An order, as the server and db_order hold it.
 */
public class OrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long orderId;//主键id
	private Long userId;//用户id
	private Long carId;//车辆id
	private Long shopId;//商家id
	private Double price;//价格
	private Double realPrice;//实付价格
	/**
	 * This is a boxed Long, so it is null when absent, and unboxing it into a long then throws a
	 * NullPointerException.
	 */
	private Long washTime;//洗车时间
	private Integer status;//订单状态
	private Integer payWay;//支付方式
	private String orderNo;//订单号
	private Double score;//评分
	/**
	 * This is a Long here, while CarBean keeps updateTime as a String, so the two values cannot be
	 * copied across directly.
	 */
	private Long updateTime;//修改时间
	private String carNumber;//车牌号
	private String comment;//评价
	private String shopName;//商家名称
	private String address;//商家地址
	/**
	 * The phone is a Long here but a String in ShopBean. As a number it cannot keep a leading zero
	 * or a plus sign.
	 */
	private Long phone;//商家电话
	/**
	 * This is the only primitive numeric field, so it reads 0 instead of null when never set.
	 */
	private int shopType;//洗车类型
	private String typeName;//类型名称
	/**
	 * These two are not isData parameters, so they stay null unless their setters are called.
	 */
	private Double latitude;//纬度
	private Double longitude;//经度

	/**
	 * Assigns nineteen fields by position. The parameters include seven Long, six String, three
	 * Double and two Integer values, so any two of the same type can be swapped without a compile
	 * error. The order must match this signature exactly.
	 */
	public void isData(Long orderId, Long userId, Long carId, Long shopId, Double price, Double realPrice, Long washTime, Integer status, Integer payWay, String orderNo, Double score, Long updateTime, String carNumber, String comment, String shopName, String address, Long phone, int shopType, String typeName) {
		this.orderId = orderId;
		this.userId = userId;
		this.carId = carId;
		this.shopId = shopId;
		this.price = price;
		this.realPrice = realPrice;
		this.washTime = washTime;
		this.status = status;
		this.payWay = payWay;
		this.orderNo = orderNo;
		this.score = score;
		this.updateTime = updateTime;
		this.carNumber = carNumber;
		this.comment = comment;
		this.shopName = shopName;
		this.address = address;
		this.phone = phone;
		this.shopType = shopType;
		this.typeName = typeName;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getCarId() {
		return carId;
	}

	public void setCarId(Long carId) {
		this.carId = carId;
	}

	public Long getShopId() {
		return shopId;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(Double realPrice) {
		this.realPrice = realPrice;
	}

	public Long getWashTime() {
		return washTime;
	}

	public void setWashTime(Long washTime) {
		this.washTime = washTime;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getPayWay() {
		return payWay;
	}

	public void setPayWay(Integer payWay) {
		this.payWay = payWay;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Long getPhone() {
		return phone;
	}

	public void setPhone(Long phone) {
		this.phone = phone;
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

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
}
