package com.oblalor.android.garield.searchroom;

/**
 * Posted with a delay by FinishAnimationListener to finish the broker list.
 */
final class FinishActivityRunnable implements Runnable {
	final FinishAnimationListener callback;

	FinishActivityRunnable(FinishAnimationListener finishAnimationListener) {
		callback = finishAnimationListener;
	}

	@Override
	public void run() {
		callback.owner.finish();
	}
}
