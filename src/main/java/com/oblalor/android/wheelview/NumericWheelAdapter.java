/*
 * Supplies a WheelView with the integers from minValue to maxValue, each shown as plain text or
 * through an optional String.format pattern. The four-argument constructor switches both the item
 * count and the item values to steps of ten, and getItem and getItemsCount must agree on that
 * step. The minimum and maximum also set the widest label that getMaximumLength reports.
 */
package com.oblalor.android.wheelview;

public final class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;
	private int stepScale;

	public NumericWheelAdapter() {
		this(0, 9);
	}

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	/**
	 * 数值按10为步长显示；stepScale参数未使用
	 */
	public NumericWheelAdapter(int minValue, int maxValue, String format,
			int stepScale) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
		this.stepScale = 100;
	}

	/**
	 * Returns null for an index outside 0..getItemsCount()-1.
	 */
	@Override
	public final String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = stepScale == 100 ? minValue + index * 10
					: (minValue + index);
			return format != null ? String.format(format, value) : Integer
					.toString(value);
		}
		return null;
	}

	@Override
	public final int getItemsCount() {
		// Integer division drops a partial last step: with steps of ten, min 0 and max 95 give 95
		// / 10 + 1 = 10 items, 0 through 90.
		return stepScale == 100 ? (maxValue - minValue) / 10 + 1
				: maxValue - minValue + 1;
	}

	@Override
	public final int getMaximumLength() {
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		// The minus sign needs one more character: min -5 and max 12 give 12, two digits, plus
		// one, so 3.
		if (minValue < 0) {
			maxLen++;
		}
		return maxLen;
	}

}
