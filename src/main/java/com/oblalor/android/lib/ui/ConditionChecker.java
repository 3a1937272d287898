/*
 * A single boolean test that callers implement and other code evaluates.
 */
package com.oblalor.android.lib.ui;

public interface ConditionChecker {
  public boolean check();
}
