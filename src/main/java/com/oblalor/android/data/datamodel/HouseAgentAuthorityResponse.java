/*
 * Parses the house-agent privilege JSON for the logged-in user and fetches a fresh copy from the
 * server. getNewestHouseAgentAuthority builds a city index and user id and issues the request. On
 * completion it parses the body through the String constructor, which passes the nested objects to
 * JingPinFangState and BaseInfo. A parsed response is cached in DataCore, written to a file and
 * handed to the listener on the UI thread. If there is no response, an alert is shown and
 * onLoadFail is called instead.
 */
package com.oblalor.android.data.datamodel;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestHandler;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.serviceclient.ServiceClientLife;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class HouseAgentAuthorityResponse implements Serializable {

    private static final long serialVersionUID = 349171442178441430L;

    // 是否是房众的
    public boolean isFangvipUser;

    public String realName;

    public String phone;

    public JingPinFangState jingPinFangState;

    public BaseInfo baseInfo;

    /**
     * Set from the boot-relative clock at construction. A deserialized copy keeps the saved value
     * instead of running this initializer, and that clock restarts at each device boot.
     */
    public long createTime = SystemClock.elapsedRealtime();

    /**
     * A non-static inner class, so each BaseInfo holds a reference to its enclosing response, and
     * serializing one also writes that response.
     */
    public class BaseInfo implements Serializable {

        private static final long serialVersionUID = -3494771453328724058L;
        
        public String name;
        
        public String avatar;
        
        public int creditScore;
        
        public int cityId;
        
        public String cityName;
        
        public int district_id;
        
        public String district_name;
        
        public int street_id;
        
        public String street_name;
        
        public boolean ICImage;
        
        public boolean businessCardImage;
        
        public int agentUserContactNum;
        
        public String contactName;
        
        public String contactPhone;

        public String companyName;
        
        /**
         * A null json leaves every field at its default. With org.json, a missing key gives an
         * empty string, 0 or false, so the strings read here are not null after parsing.
         */
        public BaseInfo(JSONObject json) {
            if(json != null) {
                try {
                    this.name = json.optString("name");
                    if (this.name == null) {
                        this.name = "";
                    }
                    this.avatar = json.optString("avatar");
                    this.creditScore = json.optInt("creditScore");
                    this.cityId = json.optInt("cityId");
                    this.district_id = json.optInt("district_id");
                    this.street_id = json.optInt("street_id");
                    this.ICImage = json.optBoolean("ICImage");
                    this.businessCardImage = json.optBoolean("businessCardImage");
                    this.cityName = json.optString("cityName");
                    this.district_name = json.optString("district_name");
                    this.agentUserContactNum = json.optInt("agentUserContactNum");
                    this.contactPhone = json.optString("contactPhone");
                    this.contactName = json.optString("contactName");
                    this.street_name = json.optString("street_name");
                } catch (Exception e) {
                }
            }
        }
    }

    public class JingPinFangState implements Serializable {

        private static final long serialVersionUID = 264640201040195419L;

        // 精品房可用状态
        public static final int STATUS_UNKNOWN = 0;
        public static final int STATUS_NORMAL = 1;

        // 1 出租，3 合租，5 二手，12 新房
        public static final int POST_TYPE_CHUZU = 1;
        public static final int POST_TYPE_HEZU = 3;
        public static final int POST_TYPE_ERSHOU = 5;
        public static final int POST_TYPE_XINFANG = 12;

        // 状态
        public int status;

        // 精品房可以发布的类型
        public ArrayList<Integer> postType;

        // 总的提纯数
        public int maxLiveCount;

        // 总的发布数
        public int maxCount;

        // 剩余免费刷新次数
        public int leftRefresh;

        // 总提纯数
        public int premieredCount;

        // 可提纯数
        public int liveCount;

        // 已刷新数
        public int recordCount;

        // 未提纯
        public int unPremierCount;

        /**
         * json must be non-null. A null one throws inside the try and is swallowed, leaving all
         * fields at their defaults.
         */
        public JingPinFangState(JSONObject json) {
            try {
                status = json.optInt("status", 0);
                JSONObject postTypeObj = json.optJSONObject("postType");
                // Only the presence of each known key counts; its value is ignored, and the list
                // is built in the fixed order 1, 3, 5, 12. For example, keys "12", "1" and "7"
                // give [1, 12]. A missing postType object leaves the list null rather than empty.
                if(postTypeObj != null) {
                    postType = new ArrayList<Integer>();
                    if (postTypeObj.has(String.valueOf(POST_TYPE_CHUZU))) {
                        postType.add(POST_TYPE_CHUZU);
                    }
                    if (postTypeObj.has(String.valueOf(POST_TYPE_HEZU))) {
                        postType.add(POST_TYPE_HEZU);
                    }
                    if (postTypeObj.has(String.valueOf(POST_TYPE_ERSHOU))) {
                        postType.add(POST_TYPE_ERSHOU);
                    }
                    if (postTypeObj.has(String.valueOf(POST_TYPE_XINFANG))) {
                        postType.add(POST_TYPE_XINFANG);
                    }
                }
                JSONObject statObj = json.optJSONObject("stat");
                if (statObj != null) {
                    JSONObject countObj = statObj.optJSONObject("premier");
                    if(countObj != null) {
                        // The defaults 30 and 60 apply only when premier exists but lacks the key;
                        // without stat or premier, every count stays 0.
                        maxLiveCount = countObj.optInt("maxLiveCount", 30);
                        maxCount = countObj.optInt("maxCount", 60);
                        leftRefresh = countObj.optInt("leftRefresh", 0);
                        premieredCount = countObj.optInt("premieredCount", 0);
                        liveCount = countObj.optInt("liveCount", 0);
                        recordCount = countObj.optInt("recordCount", 0);
                        unPremierCount = countObj.optInt("unPremierCount", 0);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Malformed JSON is swallowed, leaving isFangvipUser false. Name, phone and the nested objects
     * are read only for a true isFangvipUser, so for other users they stay null.
     */
    public HouseAgentAuthorityResponse(String json) {
        try {
            JSONObject jobj = new JSONObject(json);
            this.isFangvipUser = jobj.optBoolean("isFangvipUser");
            if (isFangvipUser) {
                this.realName = jobj.optString("realName");
                this.phone = jobj.optString("phone");
                JSONObject premierPrivilege = jobj.optJSONObject("premierPrivilege");
                if (premierPrivilege != null) {
                    jingPinFangState = new JingPinFangState(premierPrivilege);
                }
                JSONObject baseInfo = jobj.optJSONObject("baseInfo");
                if(baseInfo != null) {
                    this.baseInfo = new BaseInfo(baseInfo);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * activity may be null, which skips the progress and alert dialogs. listener must be non-null,
     * since one of its methods runs on each completion.
     */
    public static void getNewestHouseAgentAuthority(final GJActivity activity,
            final OnNewestHouseAgentAuthorityGotListener listener) {
        if (activity != null) {
            activity.showProgressDialog("正在加载...");
        }

        final Cityinfor cityinfo = DataCore.getCurrentCityInfo(GJApplication.getContext());
        // Combines the province and city script indexes into one number, so province 12 and city 3
        // give 1203. The two parts stay distinct only while scriptIndex is below 100, and cityinfo
        // must be non-null.
        int cityIndex = cityinfo.provinceScriptIndex * 100 + cityinfo.scriptIndex;
        String userId = LoginHelper.getLoginId(GJApplication.getContext());
        ServiceClientLife.getInstance().issueGetUserPrivilegeByUserIdRequest(cityIndex, userId,
                new RequestHandler() {
                    @Override
                    public void onComplete(RequestEntry requestEntry) {
                        if (activity != null) {
                            activity.dismissProgressDialog();
                        }
                        HouseAgentAuthorityResponse referResp = null;
                        // A statusCode of 0 is the only success case; the body is then read from
                        // userData as an InputStream.
                        if (requestEntry.statusCode == 0) {
                            String jsonStr = StreamUtil
                                    .getStringFromInputStream((InputStream) requestEntry.userData);
                            if (!TextUtils.isEmpty(jsonStr)) {
                                // The constructor swallows its own parse errors, so any non-empty
                                // body yields a non-null response. Failure is reported only for a
                                // non-zero status or an empty body.
                                referResp = new HouseAgentAuthorityResponse(jsonStr);
                            }
                        }
                        if (referResp != null) {
                            // The fresh response replaces the one cached under
                            // house_agent_authority. It is also saved as broker_post_info inside
                            // the app's broker_info directory.
                            DataCore.put("house_agent_authority", referResp);
                            final HouseAgentAuthorityResponse rsp = referResp;

                            String broker_info_dir = GJApplication.getContext().getDir(
                                    "broker_info", Context.MODE_APPEND)
                                    .getAbsolutePath();
                            File file = new File(broker_info_dir + File.separator
                                    + "broker_post_info");
                            Utils.saveObject(rsp, file.getAbsolutePath());

                            // rsp is a final copy so the Runnable can capture it. The listener
                            // call is posted to the UI thread, while the dialog calls above run on
                            // whichever thread calls onComplete.
                            GJApplication.getContext().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onGot(rsp);
                                }
                            });
                        } else {
                            if (activity != null) {
                                activity.showAlertDialog("加载用户信息失败，请稍后重试");
                            }
                            GJApplication.getContext().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onLoadFail();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Receives the outcome of getNewestHouseAgentAuthority: onGot with the parsed response, or
     * onLoadFail when the request gave nothing usable.
     */
    public interface OnNewestHouseAgentAuthorityGotListener {

        public void onGot(HouseAgentAuthorityResponse rsp);

        public void onLoadFail();

    }
}
