package com.oblalor.android.template.data;

import android.content.Context;

import com.oblalor.android.data.datamode.IData;

/**
 * XML模板数据加载器接口
 * 
 */
public interface IXmlTemplateLoader extends IXmlParser {

	/**
	 * 加载注册信息
	 * 
	 * @param context 上下文
	 * @return 模板界面数据信息节点
	 */
	public IData getTemplateData(Context context);

	/**
	 * 加载用户输入信息
	 * 
	 * @param context 上下文
	 * @param category 一级分类码
	 * @param microCategory 二级分类码
	 * @return 模板界面数据信息节点
	 */
	public IData getTemplateData(Context context, int category, int microCategory);

	/**
	 * 加载用户输入信息
	 * 
	 * @param context 上下文
	 * @param category 一级分类码
	 * @param microCategory 二级分类码
	 * @param fromType 打开的类型：发新信息，套用，刷新
	 * @param initPostData 要发布的初始化信息
	 * @param postData 用户保存的上次输入的信息
	 * @return 模板界面数据信息节点
	 */
	public IData getTemplateData(Context context, int category, int microCategory, int fromType, IData initPostData, IData postData);

	/**
	 * 加载用户输入信息
	 * 
	 * @param context 上下文
	 * @param initPostData 要发布的初始化信息
	 * @param postData 用户保存的上次输入的信息
	 * @return 模板界面数据信息节点
	 */
	public IData getTemplateData(Context context, IData initPostData, IData postData);
}
