package com.oblalor.android.data.datamode;

import org.json.JSONObject;

/**
 * 运营活动信息数据结构
 *
 *
 */
public class GJMovementInfo {
public Extention extention;
    /**
     * 申请活动后服务器给的活动标题
     */
    public String title;

    /**
     * 活动信息之内容
     */
    public String message;

    /**
     * 抽奖信息中，申请活动成功后，返回的通知
     */
    public String notice;

    /**
     * 各种跳转
     */
    public class Extention {
        String KEY_TYPE = "type";
        String KEY_VALUE = "value";

        /**
         * Known values for type.
         */
        public static final String TYPE_ACTION = "action";
        public static final String TYPE_CLASS = "class";
        public static final String TYPE_URL = "url";
        public String type;
        public String value;

        public Extention(JSONObject jsonObject) {
            if (jsonObject!=null){
                type = jsonObject.optString(KEY_TYPE);
                value = jsonObject.optString(KEY_VALUE);
            }

        }
        public Extention(){

        }
    }

@Override
public boolean equals(Object o) {
    boolean ret = false;
    if (o != null && o instanceof GJMovementInfo) {
        GJMovementInfo movementInfo = (GJMovementInfo) o;
        // Only title and notice are compared; message and extention are ignored. A null title or
        // notice equals only a null title or notice.
        ret = (movementInfo.title == null ? this.title == null : movementInfo.title.equals(this.title))
                && (movementInfo.notice == null ? this.notice == null : movementInfo.notice.equals(this.notice));
    }
    return ret;
}
}
