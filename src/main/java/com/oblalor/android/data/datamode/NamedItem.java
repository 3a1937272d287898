/*
 * Pairs a dictionary key (name) with its display label, plus a selected flag that list code
 * toggles through setSelected.
 */
package com.oblalor.android.data.datamode;

/**
 * 字典对象
 */
public final class NamedItem implements TextFilter {
    private String name;
    private String label;
    private int count;

    /**
     * Starts false, because the constructor sets only name and label.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public NamedItem(String name, String label) {
        this.name = name;
        this.label = label;
    }

    /**
     * 获取字典key
     */
    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    /**
     * 获取字典Label
     */
    public String getLabel() {
        return label;
    }

    @Override
    public CharSequence filter(CharSequence src) {
        return null;
    }
}
