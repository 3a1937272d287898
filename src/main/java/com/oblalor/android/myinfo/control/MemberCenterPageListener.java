/*
 * Reacts to member center page changes by highlighting the matching tab and, the first time a
 * page's fragment is shown while it is active or ready, starting its initial load. Page 1 maps to
 * tab 2 and the audit fragment, and page 2 maps to tab 1 and the sold fragment. Page 0, or any
 * other index, maps to tab 0 and the published fragment.
 */
package com.oblalor.android.myinfo.control;

/**
 * 页面滑动监听器
 */
final class MemberCenterPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final MemberCenterActivity activity;

    MemberCenterPageListener(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int idx) {
        switch (idx) {
            case 1:
                activity.selectTab(2);
                // The loaded flag is set before load(), so while it stays true a later selection
                // of the same page skips this block. A fragment that is not yet active is not
                // loaded by this listener.
                if (activity.auditFragment.active && (!activity.auditFragment.loaded)) {
                    // 第一次加载
                    activity.auditFragment.loadMode = 1;
                    activity.auditFragment.loaded = true;
                    activity.auditFragment.load();
                }
                break;
            case 2:
                activity.selectTab(1);
                if (activity.soldFragment.active && (!activity.soldFragment.loaded)) {
                    // 第一次加载
                    activity.soldFragment.loadMode = 1;
                    activity.soldFragment.loaded = true;
                    activity.soldFragment.load();
                }
                break;
            case 0:
            default:
                activity.selectTab(0);
                // The published fragment is gated on ready rather than active, and it is started
                // at page index 1 instead of being given a load mode.
                if (activity.publishedFragment.ready && (!activity.publishedFragment.loaded)) {
                    // 第一次加载
                    activity.publishedFragment.setPageIndex(1);
                    activity.publishedFragment.loaded = true;
                    activity.publishedFragment.load();
                }
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

}
