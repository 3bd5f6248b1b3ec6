/*
 * Serializable goods item with its number, name, a price held as text, image URLs for several
 * targets and a count. GoodsList carries an array of these, and the accessors store and return
 * values unchanged.
 */
package com.alnoren.model;

import java.io.Serializable;

public class Goods implements Serializable{

	private static final long serialVersionUID = 204397835602580047L;

	private String GoodsNo;
	private String Name;
	/**
	 * A String, so callers must parse it before any arithmetic and must handle null or non-numeric
	 * text.
	 */
	private String Price;
	private String WebSitePicUrl;
	private String KioskPicUrl;
	private String AppPicUrl;
	private String AndroidPicUrl;
	/**
	 * The only int field, 0 by default; GoodOrder has fields with the same names, but nothing here
	 * converts one type into the other.
	 */
	private int num;
	public String getGoodsNo() {
		return GoodsNo;
	}
	public void setGoodsNo(String goodsNo) {
		GoodsNo = goodsNo;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getWebSitePicUrl() {
		return WebSitePicUrl;
	}
	public void setWebSitePicUrl(String webSitePicUrl) {
		WebSitePicUrl = webSitePicUrl;
	}
	public String getKioskPicUrl() {
		return KioskPicUrl;
	}
	public void setKioskPicUrl(String kioskPicUrl) {
		KioskPicUrl = kioskPicUrl;
	}
	public String getAppPicUrl() {
		return AppPicUrl;
	}
	public void setAppPicUrl(String appPicUrl) {
		AppPicUrl = appPicUrl;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getAndroidPicUrl() {
		return AndroidPicUrl;
	}

	public void setAndroidPicUrl(String androidPicUrl) {
		AndroidPicUrl = androidPicUrl;
	}
}
