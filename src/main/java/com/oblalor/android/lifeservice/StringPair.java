/*
 * Mutable pair of key and value strings with public fields and identity equality.
 */
package com.oblalor.android.lifeservice;

/**
 * 封装两个字符串。
 */
public final class StringPair
{
	/**
	 * 键
	 */
	public String key;
	/**
	 * 值
	 */
	public String value;

	public StringPair(String key, String value)
	{
		this.key = key;
		this.value = value;
	}
}
