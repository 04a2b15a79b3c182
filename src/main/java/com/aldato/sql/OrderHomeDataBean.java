/*
 * Groups two lists in one serializable object: order counts per shop type, and orders currently in
 * progress.
 */
package com.aldato.sql;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderHomeDataBean implements Serializable {
	private static final long serialVersionUID = 1L;
	// 商品的类型和数量
	private List<OrderHomeCountBean> shopTypeCount = new ArrayList<OrderHomeCountBean>();
	// 当前正在进行时的订单
	private List<OrderHomeBean> currentOrder = new ArrayList<OrderHomeBean>();

	/**
	 * Keeps both lists as the empty ArrayLists from their initializers, not null.
	 */
	public OrderHomeDataBean() {
	}

	/**
	 * Stores the given lists as they are, so a null argument replaces the empty default, and the
	 * caller's list is shared rather than copied.
	 */
	public OrderHomeDataBean(List<OrderHomeCountBean> shopTypeCount,
			List<OrderHomeBean> currentOrder) {
		super();
		this.shopTypeCount = shopTypeCount;
		this.currentOrder = currentOrder;
	}

	public List<OrderHomeCountBean> getShopTypeCount() {
		return this.shopTypeCount;
	}

	public void setShopTypeCount(List<OrderHomeCountBean> orderTypeCount) {
		this.shopTypeCount = orderTypeCount;
	}

	public List<OrderHomeBean> getCurrentOrder() {
		return this.currentOrder;
	}

	public void setCurrentOrder(List<OrderHomeBean> currentOrder) {
		this.currentOrder = currentOrder;
	}

}
