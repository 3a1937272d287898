/*
 * Contract for one template form item that joins view handling, data loading, several checker
 * roles, user-agent forwarding and post-data help with Android's click, text, focus, key,
 * radio-group and item-selected listener interfaces. This lets a single object serve as every
 * listener of its own widgets. On top of these it adds a data-checker setter, an integer type and
 * access to the UI component view.
 */
package com.oblalor.android.template.ui;

import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.oblalor.android.template.control.IUserAgent;
import com.oblalor.android.template.data.IChecker;
import com.oblalor.android.template.data.IDataChecker;
import com.oblalor.android.template.data.IDataLoader;
import com.oblalor.android.template.data.IPostDataChecker;
import com.oblalor.android.template.data.IRadioChecker;
import com.oblalor.android.template.data.IUIItemType;
import com.oblalor.android.template.data.IUserPostDataHelper;

public interface IUIItem extends IView, IDataLoader, IUIItemType, IPostDataChecker, IDataChecker, IRadioChecker,
		IUserAgent, IUserPostDataHelper, View.OnClickListener, TextWatcher, View.OnFocusChangeListener,
		View.OnKeyListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
	/**
	 * 设置数据检测器
	 * 
	 * @param dataChecker
	 *            数据检测器
	 */
	void setDataChecker(IChecker dataChecker);

	/**
	 * 获得UIItem类型
	 * 
	 * @return UIItem类型
	 */
	int getType();

	/**
	 * 获取UI组件
	 * 
	 * @return UI组件
	 */
	View getUIComponent();

}
