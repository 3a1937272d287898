/*
 * Collects key-value pairs to send in a HashMap created on the first put or getPostData call, so
 * get returns null until then.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.data.datamode.IData;

import java.util.HashMap;

/**
 * 待发送数据的键值对封装
 */
public final class PostData implements IData {
    /**数据集合**/
    private HashMap<CharSequence, CharSequence> mClientPostData = null;

    /**
     * 根据自己的需要放置相关数据
     */
    public void put(CharSequence key,CharSequence value){
        if(mClientPostData == null){
            mClientPostData = new HashMap<CharSequence, CharSequence>();
        }
        // Putting an existing key replaces its value; keys match by equals, so a String and a
        // StringBuilder with the same text are separate entries.
        mClientPostData.put(key,value);
    }
    /**
     * 根据key值获取数据
     * @return 若key值不存在返回 null,否则返回key值对应的CharSequence对象
     */
    public CharSequence get(CharSequence key){
        CharSequence reuslt = null;
        if(mClientPostData != null){
            reuslt = mClientPostData.get(key);
        }
        return reuslt;
    }

    /**
     * 获取数据集合，不存在时创建
     */
    public HashMap<CharSequence, CharSequence> getPostData() {
        // Returns the live map, so changes made through it show up in get.
        if(mClientPostData == null){
            mClientPostData = new HashMap<CharSequence, CharSequence>();
        }
        return mClientPostData;
    }

    /**
	 * 不做处理，数据在finalize中清理
	 */
	@Override
	public void release() {

	}

    /**
     * 对象销毁时清空数据集合
     */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
        if(mClientPostData != null){
            mClientPostData.clear();
            mClientPostData = null;
        }
	}
}
