/*
 * Holds four int counters. They stay zero when the no-argument constructor is used, and are set
 * either all together by the four-argument constructor or one by one through the setters.
 */
package com.aldato.sql;

import java.io.Serializable;

public class StatBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int msg; // 未读消息数目
	private int coupon; // 未使用优惠券数目
	private int car; // 购物车内商品数目
	private int order; // 未完成的订单数目

	public StatBean() {
	}

	/**
	 * The arguments follow the field order: msg, coupon, car, order.
	 */
	public StatBean(int msg, int coupon, int car, int order) {
		super();
		this.msg = msg;
		this.coupon = coupon;
		this.car = car;
		this.order = order;
	}

	public int getMsg() {
		return this.msg;
	}

	public void setMsg(int msg) {
		this.msg = msg;
	}

	public int getCoupon() {
		return this.coupon;
	}

	public void setCoupon(int coupon) {
		this.coupon = coupon;
	}

	public int getCar() {
		return this.car;

	}

	public void setCar(int car) {
		this.car = car;
	}

	public int getOrder() {
		return this.order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

}
