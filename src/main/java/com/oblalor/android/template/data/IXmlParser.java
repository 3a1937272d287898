package com.oblalor.android.template.data;

import android.net.Uri;

import com.oblalor.android.data.datamode.IData;

/**
 * XML配置文件接口
 * 
 */
public interface IXmlParser {

	/**
	 * 加载XML配置表
	 * 
	 * @param xmlData XML资源
	 * @param xmlSchema XML结构描述资源
	 * @return 解析后的XML表数据节点
	 */
	public IData requestXmlConfigData(Uri xmlData, Uri xmlSchema);
}
