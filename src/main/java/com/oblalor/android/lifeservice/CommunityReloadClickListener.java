/*
 * Hides the owner's refresh layout and calls loadCommunities again. While owner.searching is set,
 * the trimmed text of searchEdit is passed as the query; otherwise the query is null.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

/**
 * Asks again for the community list after a failed load.
 */
final class CommunityReloadClickListener implements View.OnClickListener {
    final XiaoQuListActivity owner;

    CommunityReloadClickListener(XiaoQuListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refreshLayout.setVisibility(View.GONE);
        XiaoQuListActivity.loadCommunities(owner, true, true, owner.searching ? owner.searchEdit.getText().toString().trim() : null, owner.searching);
    }
}
