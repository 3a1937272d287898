/*
 * Each constant holds the value of the R.id entry of the same name, so views can be looked up with
 * findViewById under these names without referring to R directly. Because every line reads R.id by
 * name, removing or renaming an id in the layouts stops this class compiling until its line here
 * is changed too.
 */
package com.oblalor.android;

/**
 * Gives other code the view ids from R through this class.
 */
public final class WidgetIds {
    public static final int chatRoot = R.id.chatRoot;

    public static final int chatTitle = R.id.chatTitle;

    public static final int contactAvatar = R.id.contactAvatar;

    public static final int contactBar = R.id.contactBar;

    public static final int contactName = R.id.contactName;

    public static final int contactStatus = R.id.contactStatus;

    public static final int contactStatusArea = R.id.contactStatusArea;

    public static final int inputEdit = R.id.inputEdit;

    public static final int inputPanel = R.id.inputPanel;

    public static final int menuList = R.id.menuList;

    public static final int menuPanel = R.id.menuPanel;

    public static final int menuToggle = R.id.menuToggle;

    public static final int messageList = R.id.messageList;

    public static final int postAddress = R.id.postAddress;

    public static final int postBar = R.id.postBar;

    public static final int postPrice = R.id.postPrice;

    public static final int postTime = R.id.postTime;

    public static final int postTitle = R.id.postTitle;

    public static final int sendButton = R.id.sendButton;
}
