/*
 * Reads a whole response stream into text and parses it as JSON into a model object or a flag.
 * Each parser returns null or 0 for empty input and falls back to null or 0 when parsing fails, so
 * callers must check the result.
 */
package com.oblalor.android.jobs.data;

import android.text.TextUtils;

import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据解析器
 */
public final class JobDataParser {
	/**
	 * 获取搜索信息(热词等)
	 */
	public static JobSearchInfo parseJobSearchInfo(InputStream is) {
		JobSearchInfo jobSearchInfo = null;
		String s = StreamUtils.readString(is);
		if (!TextUtils.isEmpty(s)) {
			try {
				JSONObject jo = new JSONObject(s);
				jobSearchInfo = new JobSearchInfo(jo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jobSearchInfo;
	}

	/**
	 * 获取分类目录信息
	 */
	public static CategoryDirectory parseCategoryDirectory(InputStream is) {
		CategoryDirectory categoryObject = null;
		String s = StreamUtils.readString(is);
		if (!TextUtils.isEmpty(s)) {
			try {
				JSONObject jo = new JSONObject(s);
				// Any exception, not just JSONException, is caught silently here. An error inside
				// the nested category parsing, such as an empty pinyin, therefore also ends in
				// null.
				categoryObject = new CategoryDirectory(jo);
			} catch (Exception e) {
			}
		}
		return categoryObject;
	}

	/**
	 * 获取求职者搜索-发简历的一些属性标志
	 * 
	 * @return issearch
	 */
	public static int parseSearchFlag(InputStream is) {
		int issearch = 0;
		String s = StreamUtils.readString(is);
		if (!TextUtils.isEmpty(s)) {
			try {
				JSONObject jo = new JSONObject(s);
				issearch = jo.getInt("issearch");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return issearch;
	}
}
