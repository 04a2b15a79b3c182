/*
 * Holds one coupon record as a serializable value object: an id, the user it belongs to, an
 * amount, an expiry time, a used flag and a modification time. It can be filled field by field
 * through the setters, or all at once through isData.
 */
package com.aldato.sql;

import java.io.Serializable;

public class CouponBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long couponId;  //优惠券主键id
	private Long userId;    //用户使用优惠券当前的userId
	private Double price;     //优惠券的使用金额
	private Long expireDate;           //优惠券的过期时间
	private int used;       //是否已使用（0未使用，1已使用）
	private Long updateTime;  //修改时间
	/**
	 * isData returns nothing and checks nothing: it overwrites all six fields in one call, so a
	 * caller must pass every value and may pass null for any of the wrapper types.
	 */
	public void isData(Long couponId, Long userId, Double price,
			Long expireDate, int used, Long updateTime) {
		this.couponId = couponId;
		this.userId = userId;
		this.price = price;
		this.expireDate = expireDate;
		this.used = used;
		this.updateTime = updateTime;
	}
	public Long getCouponId() {
		return couponId;
	}
	public void setCouponId(Long couponId) {
		this.couponId = couponId;
	}
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public Long getExpireDate() {
		return expireDate;
	}
	public void setExpireDate(Long expireDate) {
		this.expireDate = expireDate;
	}
	public int getUsed() {
		return used;
	}
	public void setUsed(int used) {
		this.used = used;
	}
	public Long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

}
