package com.oblalor.android.data.datamodel;

/**
 * Facilities around a residential compound, one text per kind (server equip_id in brackets).
 */
public class SurroundingInfo {
    /** 餐饮(9)、超市(10)、医院(8)、银行(4)、公交(13)、地铁(14)、幼儿园(2)、中小学(1)、大学(6) */
    public String dining, supermarket, hospital, bank, transit, subway, nurserySchool, middleSchool, university;
}
