/*
 * Scrolls the host's scroll view down by two row heights, then issues a zero-distance smooth
 * scroll.
 */
package com.oblalor.android.calculator;

final class ScrollRunnable implements Runnable {

    final ScrollTrigger host;

    ScrollRunnable(ScrollTrigger host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.owner.scrollView.scrollTo(0, CalculatorDimens.rowHeight * 2);
        this.host.owner.scrollView.smoothScrollBy(0, 0);
    }
}
