/*
 * ImConnection checks isActive on each non-null visitor listener when a visitor data chunk
 * arrives.
 */
package com.oblalor.android.exwebim;

/**
 * Visitor消息侦听接口
 */
public interface VisitorMsgListener {
    boolean isActive();
}
