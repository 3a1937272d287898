package com.oblalor.android.myinfo.control;

/**
 * 页面滑动监听器
 */
final class MemberCenterPageListener implements android.support.v4.view.bc {
    final MemberCenterActivity activity;

    MemberCenterPageListener(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int idx) {
        // Page and tab indexes differ. Page 1 selects tab 2, page 2 selects tab 1, and page 0 or
        // any other selects tab 0.
        switch (idx) {
            case 1:
                MemberCenterActivity.refreshCurrentTab(activity, 2);
                // Each fragment loads once, on its first visit. loaded is set true before load(),
                // so later visits skip it.
                if (activity.auditFragment.active && (!activity.auditFragment.loaded)) {
                    // 第一次加载
                    activity.auditFragment.loadMode = 1;
                    activity.auditFragment.loaded = true;
                    activity.auditFragment.load();
                }
                break;
            case 2:
                MemberCenterActivity.refreshCurrentTab(activity, 1);
                if (activity.soldFragment.active && (!activity.soldFragment.loaded)) {
                    // 第一次加载
                    activity.soldFragment.loadMode = 1;
                    activity.soldFragment.loaded = true;
                    activity.soldFragment.load();
                }
                break;
            case 0:
            default:
                MemberCenterActivity.refreshCurrentTab(activity, 0);
                // The published page checks ready rather than active, and starts from page 1.
                if (activity.publishedFragment.ready && (!activity.publishedFragment.loaded)) {
                    // 第一次加载
                    PublishedPostsFragment.setPage(activity.publishedFragment, 1);
                    activity.publishedFragment.loaded = true;
                    activity.publishedFragment.load();
                }
				break;
		}
	}

	@Override
	public void b(int arg0) {
	}

	@Override
	public void a(int arg0, float arg1) {
	}

}
