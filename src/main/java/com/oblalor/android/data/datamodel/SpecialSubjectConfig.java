/*
 * Holds one floor of special subjects: an id, a logo and a vector of subject items. The values are
 * filled through setters and printed by toString for logging.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;
import java.util.Vector;

/**
 * 专题楼层的相关配置信息
 *
 */

public final class SpecialSubjectConfig implements Serializable {

    /**
     * 楼层编号
     */
    private String floorId;
    /**
     * 专题楼层图标
     */
    private String floorLogo;

    /**
     * 专题楼层中各个专题的数据
     */
    public Vector specialSubjectItems;

    /**
     * floorId has a setter but no getter, so outside this class it shows only through toString.
     */
    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getFloorLogo() {
        return floorLogo;
    }

    public void setFloorLogo(String floorLogo) {
        this.floorLogo = floorLogo;
    }

    public Vector getSpecialSubjectItems() {
        return specialSubjectItems;
    }

    /**
     * Stores the given vector itself, so later changes the caller makes to it show up here.
     */
    public void setSpecialSubjectItems(Vector specialSubjectItems) {
        this.specialSubjectItems = specialSubjectItems;
    }


    @Override
    public String toString() {
        // The item vector prints through its elements' own toString.
        String string = "GJSpecialSubjectDataConfig Json info : {floorId : "
                + floorId + "floorLogo : "
                + floorLogo + " specialSubjectItems ["
                + specialSubjectItems + "}";
        return string;
    }
}
