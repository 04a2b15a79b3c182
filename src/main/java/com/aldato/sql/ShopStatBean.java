/*
 * Bundles one shop with the lists that come with it when a basket is checked. Every field starts
 * as an empty object or list, and each setter ignores null. As a result, no getter returns null.
 */
package com.aldato.sql;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopStatBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private ShopBean shop = new ShopBean();//商家具体信息
	private List<ShopDetailBean> shopDetail = new ArrayList<ShopDetailBean>();//您的购物篮有改动，是由于商家的菜单信息发生变化
	private List<CouponBean> coupon = new ArrayList<CouponBean>();//与您购物篮中的商家相关的可用优惠券
	private List<Long> invalidDate = new ArrayList<Long>();//您的购物篮有改动，是由于以下日期不在有效期内
	private List<Long> invalidTime = new ArrayList<Long>();//您的购物篮有改动，是由于购物篮中的商家在打烊中
	
	
	public ShopBean getShop() {
		return shop;
	}
	/**
	 * Ignoring null keeps the earlier ShopBean, so a missing shop leaves the default empty one in
	 * place rather than clearing it.
	 */
	public void setShop(ShopBean shop) {
		if (shop != null) {
			this.shop = shop;
		}
	}
	/**
	 * Getters return the stored lists themselves, so changes made through them change this bean.
	 */
	public List<CouponBean> getCoupon() {
		return coupon;
	}
	public void setCoupon(List<CouponBean> coupon) {
		if (coupon != null) {
			this.coupon = coupon;
		}
	}
	public List<Long> getInvalidDate() {
		return invalidDate;
	}
	public void setInvalidDate(List<Long> invalidDate) {
		if (invalidDate != null) {
			this.invalidDate = invalidDate;
		}
	}
	public List<Long> getInvalidTime() {
		return invalidTime;
	}
	public void setInvalidTime(List<Long> invalidTime) {
		if (invalidTime != null) {
			this.invalidTime = invalidTime;
		}
	}
	public List<ShopDetailBean> getShopDetail() {
		return shopDetail;
	}
	public void setShopDetail(List<ShopDetailBean> shopDetail) {
		if (shopDetail != null) {
			this.shopDetail = shopDetail;
		}
	}
	
	
	
}
