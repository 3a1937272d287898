/*
 * When run, passes the host's pendingScroll, read at that moment, to the host's applyScroll.
 */
package com.oblalor.android.lib.ui;

final class ScrollRunnable implements Runnable {
  final ScrollCallback owner;

  ScrollRunnable(ScrollCallback owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.host.applyScroll(owner.host.pendingScroll);
  }
}
