package com.oblalor.android.data.datamodel;

import com.oblalor.android.response.StatusResult;

//分类加载完成后的回调。
public  interface CategoryCallback {

	
	/**
	 * 回调，处理加载完成，所要进行的操作
	 * 
	 * @param cache	 分类缓存
	 * @param rt	 分类请求的返回结果，使用缓存时为null
	 */
	
	public void onLoaded(CategoryCache cache, StatusResult rt);
}
