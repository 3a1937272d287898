/*
 * Contract for a loader that receives its input through setData and hands back the loaded result
 * through getData.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.data.datamode.IData;

public interface IDataLoader {

    /**
     * 获取加载完成的数据
     */
    public IData getData();

    /**
     * 设置加载之前的数据
     */
    public void setData(IData data);
}
