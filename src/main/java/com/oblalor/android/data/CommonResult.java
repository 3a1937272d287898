/*
 * Adds a detail string, empty by default, to the base result fields.
 */
package com.oblalor.android.data;

/**
 * 通用结果
 */
public final class CommonResult extends BaseResult {

    public String detail = "";
}
