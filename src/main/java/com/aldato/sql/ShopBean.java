/*
 * Holds one shop record: id, name, owner user id, contact, address, coordinates, licence, phone,
 * approval state, standard price, rating and update time. It also keeps opening and closing times,
 * the completed-order count and wash minutes. isData fills all seventeen fields in one call, and
 * each field also has a getter and setter.
 */
package com.aldato.sql;

import java.io.Serializable;

/**
 * A shop, as the server and db_shop hold it.
 */
public class ShopBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long shopId;//主键id
	private String shopName;//商家名称
	private Long userId;//商家用户id
	private String userName;//联系人
	private String address;//地址
	/**
	 * Longitude comes before latitude here and in isData, the reverse of OrderBean, so isData
	 * takes them as (longitude, latitude).
	 */
	private Double longitude;//经度
	private Double latitude;//纬度
	private String license;//营业执照
	/**
	 * Stored as a String, unlike OrderBean's Long phone, so leading zeros and symbols are kept.
	 */
	private String phone;//电话
	/**
	 * As a primitive it reads 0 until set. All other numeric fields are boxed and read null.
	 */
	private int approval;//审核状态
	private Double price;//标准洗车价格
	private Double score;//评分
	private Long updateTime;//修改时间
	/**
	 * Opening and closing times stay raw strings; nothing here parses them or checks that one
	 * comes before the other.
	 */
	private String openTime;//营业开始
	private String closeTime;//营业结束
	/**
	 * These counts are boxed Longs, so code that unboxes them must handle null first.
	 */
	private Long confirmOrder;//完成订单数
	private Long washMinute;//洗车分钟数

	/**
	 * Assigns seventeen fields by position. The parameters include seven String, five Long and
	 * four Double values, so any two of the same type can be swapped without a compile error. Keep
	 * the order of this signature exactly.
	 */
	public void isData(Long shopId, String shopName, Long userId, String userName, String address, Double longitude, Double latitude, String license, String phone, int approval, Double price, Double score, Long updateTime, String openTime, String closeTime, Long confirmOrder, Long washMinute) {
		this.shopId = shopId;
		this.shopName = shopName;
		this.userId = userId;
		this.userName = userName;
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
		this.license = license;
		this.phone = phone;
		this.approval = approval;
		this.price = price;
		this.score = score;
		this.updateTime = updateTime;
		this.openTime = openTime;
		this.closeTime = closeTime;
		this.confirmOrder = confirmOrder;
		this.washMinute = washMinute;
	}

	public Long getShopId() {
		return shopId;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getApproval() {
		return approval;
	}

	public void setApproval(int approval) {
		this.approval = approval;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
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

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public Long getconfirmOrder() {
		return confirmOrder;
	}

	public void setConfirmOrder(Long confirmOrder) {
		this.confirmOrder = confirmOrder;
	}

	public Long getWashMinute() {
		return washMinute;
	}

	public void setWashMinute(Long washMinute) {
		this.washMinute = washMinute;
	}
}
