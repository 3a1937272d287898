package com.oblalor.android.garield.searchroom;

/**
 * Posted with a delay by PushDownAnimationListener to finish the broker list.
 */
final class FinishActivityRunnable implements Runnable {
	final PushDownAnimationListener callback;

	FinishActivityRunnable(PushDownAnimationListener finishAnimationListener) {
		callback = finishAnimationListener;
	}

	@Override
	public void run() {
		callback.owner.finish();
	}
}
