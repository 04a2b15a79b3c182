package com.aldato.sql;

import java.io.Serializable;

/**
 * A brand and one of its models, as picked in VehicleBrand.
 */
public class CarModelBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String brand;//品牌
	private String type;//型号

	public void isData(String brand, String type) {
		this.brand = brand;
		this.type = type;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
