/*
 * Plain data holder for one province: its name, id, ordering values and city list.
 */
package com.oblalor.android.data.db;

import java.util.Vector;

public class ProvinceInfor {

	public String provinceName;// 省份名

	public int provinceId;// 省份id

	public int scriptIndex = 0;// 脚本索引

	public int displayOrder;
	
	public Vector<Cityinfor> cityList;// 城市列表

}
