/*
 * Plain holder for one shop on the map, with public fields and no behavior, so callers fill and
 * read them directly.
 */
package com.oblalor.android.garield.roomshop;

/**
 * 地图上的一家房产门店（经纪公司分店），由NearbyCustomerTask从接口数据解析
 */
public class CustomerInfo {
    public String id;
    public String customerName;
    public String companyName;
    public String companySimpleName;
    public String postAddress;
    public String officePhone;
    /** "1" = 优秀门店 */
    public String isExcellentShop;
    public double latitude;
    public double longitude;
}
