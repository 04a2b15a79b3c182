/*
 * Holds one car record: its id, owner id, plate, model text, update time and default flag. isData
 * sets every field in one call, and the setters set them one at a time. The fixed serialVersionUID
 * keeps serialized copies readable after compatible field changes.
 */
package com.aldato.sql;

import java.io.Serializable;

/**
 * One of the user's cars. sort 1 marks the default car.
 */
public class CarBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long carId;//主键id
	private Long userId;//车主id
	private String carNumber;//车牌号
	private String carModel;//品牌型号
	private String updateTime;//修改时间
	/**
	 * As a primitive it reads 0 until set, which does not mark the car as default.
	 */
	private int sort;//默认车辆为1

	/**
	 * Overwrites all six fields, nulls included.
	 */
	public void isData(Long carId, Long userId, String carNumber, String carModel, String updateTime, int sort) {
		this.carId = carId;
		this.userId = userId;
		this.carNumber = carNumber;
		this.carModel = carModel;
		this.updateTime = updateTime;
		this.sort = sort;
	}

	public Long getCarId() {
		return carId;
	}

	public void setCarId(Long carId) {
		this.carId = carId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getCarModel() {
		return carModel;
	}

	public void setCarModel(String carModel) {
		this.carModel = carModel;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
