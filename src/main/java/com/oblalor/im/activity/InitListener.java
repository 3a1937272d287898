package com.oblalor.im.activity;

/**
 * @function 接口类 目的为让子类继承此接口 并实现类
 * 
 */
public interface InitListener {

	/**
	 * @function 初始化变量，单击事件监听器除外
	 */
	public void initDatas();

	/**
	 * @function 初始化View，具体可实现 findViewById(R.id.xxx)等
	 */
	public void initViews();

	/**
	 * @function 按钮，可以点击的View设置监听器，nButton.setOnClickListener(this)等
	 */
	public void setListenerForView();

}
