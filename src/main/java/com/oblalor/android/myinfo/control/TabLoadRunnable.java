/*
 * Reloads the first page of the member-center list chosen by MemberCenterActivity.mType: 0 uses
 * publishedFragment, 1 uses soldFragment, 2 uses auditFragment, and any other value does nothing.
 * A list is reloaded only when hasMore is true and it is not already loading. loading is set
 * before loadData, so a second run during a load does nothing.
 */
package com.oblalor.android.myinfo.control;

final class TabLoadRunnable
	implements Runnable
{
	final MemberCenterTabHost host;

	TabLoadRunnable(MemberCenterTabHost host)
	{
		this.host = host;
	}

	@Override
	public final void run()
	{
        // mType is a static field read when run executes, so the list chosen is the one selected
        // at that moment, not when the runnable was posted.
        switch (MemberCenterActivity.mType) {
            case 0:
                if ((this.host.activity.publishedFragment.hasMore != false) && (!(this.host.activity.publishedFragment.loading))) {
                    // The published tab sets its page through setPageIndex rather than the field.
                    this.host.activity.publishedFragment.setPageIndex(1);
                    this.host.activity.publishedFragment.loading = true;
                    this.host.activity.publishedFragment.loadData();
                }

                break;
            case 1:
                // hasMore false skips the reload even though the page would be reset to 1.
                if ((this.host.activity.soldFragment.hasMore != false) && (!(this.host.activity.soldFragment.loading))) {
                    this.host.activity.soldFragment.page = 1;
                    this.host.activity.soldFragment.loading = true;
                    this.host.activity.soldFragment.loadData();
                }
                break;
            case 2:
                if ((this.host.activity.auditFragment.hasMore != false) && (!(this.host.activity.auditFragment.loading)))
                {
                    this.host.activity.auditFragment.page = 1;
                    this.host.activity.auditFragment.loading = true;
                    this.host.activity.auditFragment.loadData();
                }
                break;
            default:
                break;
        }
	}
}
