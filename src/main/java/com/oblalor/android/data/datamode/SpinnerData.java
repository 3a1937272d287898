/*
 * Spinner entry pairing a label with either an int tag or a string value, depending on the
 * constructor. The other field stays 0 or null. release clears only the label.
 */
package com.oblalor.android.data.datamode;

public class SpinnerData implements IData {

	private String mLabel;
	private String mValue;
	private int mTag;
	
	public SpinnerData (String label, int tag) {
		mLabel = label;
		mTag = tag;
	}

	public SpinnerData (String label, String mValue) {
		mLabel = label;
		this.mValue = mValue;
	}
	
	public String getLabel() {
		return mLabel;
	}
	
	public int getTag() {
		return mTag;
	}
	
	public String getmValue(){
		return mValue;
	}
	@Override
	public void release() {
		mLabel = null;
	}

}
