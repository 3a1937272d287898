/*
 * Integer codes that identify the kinds of form components the template builds. The values are not
 * sequential: 0 to 18 are used, then 41, 43, 44, 45, 47 and 49. They are also declared out of
 * order, so check the existing numbers before adding a new code to keep each one unique.
 */
package com.oblalor.android.template.data;

/**
 * UI控件类型接口
 * 
 */
public interface IUIComponentType {
    
    /**
     * 分割线
     */
    public static final int TYPE_BOUNDARYBAR = 0;

    /**
     * 标记，留样
     */
    public static final int TYPE_TIPBAR = 1;

    /**
     * 错误标记
     */
    public static final int TYPE_ERRORLABEL = 2;

    /**
     * 1标签1输入框
     */
    public static final int TYPE_1LABEL1INPUTBOX = 3;


    /**
     * 2标签1输入框
     */
    public static final int TYPE_2LABEL1INPUTBOX = 4;
    
    /**
     * 3标签2输入框
     */
    public static final int TYPE_3LABEL2INPUTBOX = 5;
    
    /**
     * 3标签3输入框
     */
    public static final int TYPE_3LABEL3INPUTBOX = 6;
    
    /**
     * RadioButton按钮组
     */
    public static final int TYPE_RADIOGROUP = 7;
    
    /**
     * 2标签1按钮图标，标签可执行点击
     */
    public static final int TYPE_2LABEL2ICON = 8;
    
    /**
     * 留样
     */
    public static final int TYPE_LABELSPINNER = 9;
    
    /**
     * 反馈输入组件，与逻辑相关
     */
    public static final int TYPE_FEEDBACKBOX = 10;
    public static final int TYPE_FEEDBACKBOX_JOB = 11;
    
    /**
     * 1标签1输入框，去掉注册，去掉尾部图片(二手车UI)
     */
    public static final int TYPE_1LABEL1INPUTBOX_SEC_CAR_TITLE = 13;
    
    /**
     * 二手车 3labelspinner 广告选择控件
     */
    public static final int TYPE_3LABEL2SPINNER = 43;
    /**
     * Declared after 43, but its value of 12 fills the gap between 11 and 13.
     */
    public static final int TYPE_2LABEL1INPUTBOX_SEC_CAR_AIR = 12;
    
    /**
     * 加载图片界面
     */
    public static final int TYPE_1LABLE1IMAGEVIEW = 14;
    
    /**
     * 1标签1复选框组件(车辆交易status)
     */
    public static final int TYPE_1LABEL1CHECKBOXLAYOUT = 15;
    
    /**
     * 1标签一个textview无点击功能
     */
    public static final int TYPE_1LABEL1TEXTVIEW_NOCLICK = 16;
    
    /**
     * 标签listview额外组件(实际只有二手车置顶用到)
     */
    public static final int TYPE_LABELSPINNER_CHECKBOX = 17;
    
    /**
     * 1标签1输入框（输入信息不可改变）
     */
    public static final int TYPE_1LABEL1INPUTBOX_AVILABLE = 18;
    
    /**
     * 工作分割线（职位经理、招聘者、普通会员）
     */
    public static final int TYPE_BOUNDARYBAR_JOB = 41;

    /**
     * 1标签1view(view作为整体跳转组件，例如二手车商)
     */
    public static final int TYPE_1LABEL1VIEW = 44;
    
    /**
     * 顺风车电话属性中，带有标签的spinner属性
     */
    public static final int TYPE_LABELEDITSPINNER = 47;
    
    /**提示组件*/
    public static final int TYPE_TEXTVIEW_UICOMPONENT44 = 49;
    
    /** 1标签1view(view作为整体无跳转组件)
     * 
     */
    public static final int TYPE_1LABEL1VIEW_NOCLICK = 45;
}
