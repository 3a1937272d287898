package com.oblalor.android.template.ui;

import android.view.View;

import com.oblalor.android.data.datamode.IData;
import com.oblalor.android.data.datamode.IReleaser;

/**
 * 
 * controls the ui and data
 */
public interface IView extends IReleaser {

	/**
	 * 获取当前View对应的{@link View}
	 * 
	 * @return {@link View}
	 */
	View getView();

	/**
	 * 设置当前View对应的{@link View}
	 * 
	 * @param contentView
	 */
	void setView(View contentView);

	/**
	 * 加载数据
	 * 
	 * @param contentView
	 * @param data
	 */
	void loadView(View contentView, IData data);

}
