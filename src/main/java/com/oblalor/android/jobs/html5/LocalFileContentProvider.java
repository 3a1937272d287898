package com.oblalor.android.jobs.html5;

/**
 * 职位 HTML5 页面资源的本地副本入口；本程序不带本地副本，页面资源都从网络加载。
 */
public final class LocalFileContentProvider {

    private LocalFileContentProvider() {
    }

    /** Called for each resource a job page loads; with no local copy there is nothing to check. */
    public static void checkResourceVersion(String url) {
    }

    /** Called for each resource a comment page loads; with no local copy nothing is prepared. */
    public static void prepareResource(String url) {
    }
}
