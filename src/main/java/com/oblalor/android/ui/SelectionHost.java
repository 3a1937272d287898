/*
 * Contract for a component that takes items and parameters, reports its selection and its
 * validity, and handles results given as two ints and an Intent.
 */
package com.oblalor.android.ui;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

public interface SelectionHost
{

    public abstract ArrayList getSelectedItems();

    public abstract void handleResult(int i, int j, Intent intent);

    public abstract boolean isValid();

    public abstract void setItems(ArrayList arraylist);

    public abstract void setParams(HashMap hashmap);
}
