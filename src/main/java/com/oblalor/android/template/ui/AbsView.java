/*
 * Abstract base for template views that holds a context, a content view and a data object, and
 * calls the subclass's loadView again whenever the view or the data is replaced. Start-activity
 * and photo-removed requests are passed on to mUserAgent only when one is set. release drops every
 * reference and releases the data object first.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.oblalor.android.data.datamode.IData;
import com.oblalor.android.template.control.IUserAgent;
import com.oblalor.android.template.data.IDataLoader;

public abstract class AbsView implements IView, IDataLoader, IUserAgent {
	protected Context mContext;
	protected IData mData;
	protected View mView;
	protected IUserAgent mUserAgent;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            context
	 * @param contentView
	 *            视图
	 * @param data
	 *            对应的数据对象
	 */
	public AbsView(Context context, View contentView, IData data) {
		// Only the context is checked, so view and data may be null, and the constructor itself
		// does not call loadView.
		if (context == null) {
			throw new IllegalArgumentException("Context must not be null");
		}

		this.mContext = context;
		this.mView = contentView;
		this.mData = data;
	}

	@Override
	public View getView() {
		return this.mView;
	}

	@Override
	public void setView(View contentView) {
		this.mView = contentView;
		// setView and setData both reload with the current pair, so loadView must cope with either
		// argument being null.
		loadView(this.mView, this.mData);
	}

	@Override
	public IData getData() {
		return this.mData;
	}

	@Override
	public void setData(IData data) {
		this.mData = data;
		loadView(this.mView, this.mData);
	}

	@Override
	public void startActivityForResult(Intent userIntent, int requestCode) {
		// With no agent set, the request is dropped silently.
		if (this.mUserAgent != null) {
			this.mUserAgent.startActivityForResult(userIntent, requestCode);
		}
	}

	@Override
	public void onPhotoRemoved(Uri photoUri, int photoTag) {
		if (this.mUserAgent != null) {
			this.mUserAgent.onPhotoRemoved(photoUri, photoTag);
		}
	}

	@Override
	public void release() {
		this.mContext = null;
		this.mUserAgent = null;
		this.mView = null;

		// Only the data object gets its own release call; afterwards getView and getData return
		// null.
		if (this.mData != null) {
			this.mData.release();
			this.mData = null;
		}
	}

}
