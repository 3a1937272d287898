/*
 * Prepares the request that publishes a new post or updates an existing one. The constructor does
 * all the URL work: it picks a new-post or update URL template and reads the current city. It then
 * fills the placeholders with the user id, city code, category, a fresh session UUID and a major
 * index, and passes that index to the calling activity. buildRequest later adds the URL-encoded
 * extra parameters given through setExtraParams, so setExtraParams must be called before the
 * request is built.
 */
package com.oblalor.android.publishtask;

import android.text.TextUtils;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.apache.http.client.methods.HttpUriRequest;

public final class PublishPostRequest extends ParamTask {

    /**
     * Maps each parameter name to a LinkedHashMap that buildRequest reads under that same name.
     */
    HashMap extraParams = null;
    private GJLifeActivity activity;
    private int cityIndex;
    private String currentCityId;
    private String cityCodeParam;
    private String categoryParam;
    private String sessionParam;
    private String majorIndexParam;
    private String tagParam;
    private GJMessagePost post;

    public PublishPostRequest(GJLifeActivity activity, GJMessagePost post,
    		int cityId, int majorIndex, String cityScriptIndex, String categoryIndex, int categoryId, int postType) {
        super();
        this.activity = activity;
        this.post = post;
        // With no post, the URL targets NewPost. With a post, category 7 uses the post's house_id
        // and other categories use its id to build an update URL. The five %s placeholders are the
        // user id, city code, category, session id and major category script index.
        if(this.post == null) {
            baseUrl = ApiRequests.usersUrl + "%s/posts/%s/%s/NewPost?post_session_id=%s&major_category_script_index=%s";
        }else if(categoryId == 7) {
            baseUrl = ApiRequests.usersUrl + "%s/posts/%s/%s/" + this.post.getValueByName("house_id") + "/update?post_session_id=%s&major_category_script_index=%s";
        }else {
            baseUrl = ApiRequests.usersUrl + "%s/posts/%s/%s/" + this.post.getId() + "/update?post_session_id=%s&major_category_script_index=%s";
        }

        City city = AppDataCache.getCurrentCity(this.activity);
        if(city != null) {
            // If no current city is cached, cityIndex stays 0 and currentCityId stays null. For
            // example, regionCode 3 and scriptIndex 12 give 312.
            this.cityIndex = city.scriptIndex + (city.regionCode * 100);
            this.currentCityId = city.cityId;
        }

        // For a cityId other than 11 and 8, the major index comes from majorIndex. For 11 and 8,
        // it comes from cityScriptIndex, and categoryIndex may add a tag. In every branch the
        // category slot of the URL is filled from the cityId argument.
        if(cityId != 11 && cityId != 8) {
            if(categoryId == 7) {
                String cityCode = String.valueOf(this.cityIndex);
                String cate = String.valueOf(cityId);
                String session = UUID.randomUUID().toString();
                String majorScriptIndex = String.valueOf(majorIndex);
                // The user id is the logged-in user for a new post and the post's owner for an
                // update.
                String user_id = this.post == null ? LoginHelper.getUserId() : this.post.getUserId();
                cityCodeParam = cityCode;
                categoryParam = cate;
                sessionParam = session;
                majorIndexParam = majorScriptIndex;
                // Category 7 appends pg=2 and pi=postType, plus up=0 for a new post or
                // operation_type=6 and fee_type=1 for an update. These parts contain no
                // placeholders, so formatting is unaffected.
                if(this.post == null) {
                    baseUrl += ("&pg=2&pi=" + postType + "&up=0");
                }else {
                    baseUrl += ("&pg=2&pi=" + postType + "&operation_type=6&fee_type=1");
                }
                baseUrl = String.format(baseUrl, new Object[]{user_id, cityCodeParam, categoryParam, sessionParam, majorIndexParam});
            }else {
                String cityCode = String.valueOf(this.cityIndex);
                String cate = String.valueOf(cityId);
                String session = UUID.randomUUID().toString();
                String majorScriptIndex = String.valueOf(majorIndex);
                String user_id = this.post == null ? LoginHelper.getUserId() : this.post.getUserId();
                cityCodeParam = cityCode;
                categoryParam = cate;
                sessionParam = session;
                majorIndexParam = majorScriptIndex;
                baseUrl = String.format(baseUrl, new Object[]{user_id, cityCodeParam, categoryParam, sessionParam, majorIndexParam});

            }
        }else {
        	String cityCode = String.valueOf(this.cityIndex);
        	String cate = String.valueOf(cityId);
        	String session = UUID.randomUUID().toString();
        	String user_id = this.post == null ? LoginHelper.getUserId() : this.post.getUserId();
        	cityCodeParam = cityCode;
        	categoryParam = cate;
        	sessionParam = session;
        	majorIndexParam = cityScriptIndex;
        	tagParam = categoryIndex;
             // A sixth %s is added only when the tag is non-empty. Otherwise String.format ignores
             // the extra tagParam argument.
             if(!TextUtils.isEmpty(this.tagParam)) {
                 baseUrl += "&tag=%s";
             }

             baseUrl = String.format(baseUrl, new Object[]{user_id, cityCodeParam, categoryParam, sessionParam, majorIndexParam, tagParam});
        }

        // The activity is cast to PubBaseTemplateActivity, so the constructor requires one. That
        // activity receives majorIndexParam as its job category name.
        PubBaseTemplateActivity templateActivity = (PubBaseTemplateActivity)this.activity;
        templateActivity.setJobCategoryName(this.majorIndexParam);
    }

    @Override
    @SuppressWarnings("unchecked")
	protected final HttpUriRequest buildRequest() {
        // Each entry's map is looked up by the entry's own key. Entries with a null map or an
        // empty value are skipped, and the rest are URL-encoded before putParam.
        if(this.extraParams != null) {
            for(Object keyObject : this.extraParams.keySet()) {
                LinkedHashMap valueMap = (LinkedHashMap)this.extraParams.get(keyObject);
                String key = (String)keyObject;
                if((valueMap != null) && !TextUtils.isEmpty(((CharSequence)valueMap.get(key)))) {
                    this.putParam(key, URLEncoder.encode(((String)valueMap.get(key))));
                }
            }
        }
        return super.buildRequest();
    }

    public final void setExtraParams(HashMap extraParams) {
        this.extraParams = extraParams;
    }
}
