package com.oblalor.android.lib.http;

/** RequestHandler whose subclasses take the finished task in onComplete and the parsed response in onResult. */
public abstract class HttpCallback extends RequestHandler {

    public HttpCallback() {
    }

    public HttpCallback(Class handlerClass) {
        super(handlerClass);
    }

    @Override
    public void onTaskResult(HttpTask task) {
        onComplete(task);
    }

    @Override
    public void onProcessed(ApiResponse response) {
        onResult(response);
    }

    public void onComplete(HttpTask task) {
    }

    public void onResult(ApiResponse response) {
    }
}
