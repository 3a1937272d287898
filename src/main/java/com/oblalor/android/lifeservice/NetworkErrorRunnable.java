/*
 * Posted when a reply has no body or a body that is not an InputStream; it shows the network error
 * screen with its retry button.
 */
package com.oblalor.android.lifeservice;

/**
 * 响应内容无效时显示网络错误
 */
final class NetworkErrorRunnable implements Runnable {
    final ServiceHttpListener owner;

    NetworkErrorRunnable(ServiceHttpListener listener) {
        owner = listener;
    }

    @Override
    public final void run() {
        owner.owner.showState(
                3, null);
    }
}
