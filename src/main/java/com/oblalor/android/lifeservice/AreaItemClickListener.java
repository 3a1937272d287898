/*
 * Handles taps on the community picker list by drilling down three levels held in the owning
 * activity. tabIndex 0 lists districts, 1 lists the chosen district's areas, and 2 lists the
 * chosen area's communities. Each level stores the pick in the owner, sets the title and calls
 * loadTab to show the next level. The final pick, or any pick while searching, saves the community
 * and closes the activity with RESULT_OK. Level 1 tries a per-area cache file before asking
 * loadCommunities to fetch the list.
 */
package com.oblalor.android.lifeservice;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.city.Area;
import com.oblalor.android.data.city.District;
import com.oblalor.android.data.datamodel.CommunityItem;
import com.oblalor.android.data.datamodel.CommunityList;

import java.io.File;

final class AreaItemClickListener implements AdapterView.OnItemClickListener {
	final XiaoQuListActivity owner;
	
	AreaItemClickListener(XiaoQuListActivity xiaoQuListActivity) {
		owner = xiaoQuListActivity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Outside search mode, the tap position indexes whichever of rootItems, districtItems or
		// areaItems the current tab shows, and out-of-range positions are ignored.
		if (owner.searching == false) {
			if (owner.tabIndex == 0) {
				if (owner.rootItems == null || position >= owner.rootItems.size()) {
					return;
				}
				owner.district = (District) owner.rootItems.get(position);
				owner.titleText.setText(owner.district.name);
				// areaCode is later used in the cache file name at level 1.
				owner.areaCode = owner.district.districtId;
				owner.districtItems = new java.util.Vector(owner.district.areas);
				if (owner.districtItems == null || owner.districtItems.size() == 0) {
					owner.toast("该地方还没有小区信息，小驴正在驴不停蹄赶往那边开通中");
					return;
				}
				// Only moves on when the district has at least one area; otherwise it stays on tab
				// 0.
				owner.tabIndex = 1;
				owner.loadTab(false, 1);
				owner.clearButton.setVisibility(View.VISIBLE);
				owner.cancelButton.setVisibility(View.GONE);
			} else if (owner.tabIndex == 1) {
				if (owner.districtItems == null || position >= owner.districtItems.size()) {
					return;
				}
				owner.area = (Area) owner.districtItems.get(position);
				owner.titleText.setText(owner.area.key);
				owner.pageNum = owner.area.areaId;
				owner.districtItems = new java.util.Vector(owner.district.areas);
				
				// The cache file name is cityCode-areaCode-pageNum, so city 12, district 3 and
				// area 45 give "12-3-45" under the private "xiaoqu" directory. XiaoQuHttpListener
				// writes the server reply to this same cacheFile, so it must be set before
				// loadCommunities runs.
				owner.cacheFile = new File(owner.getDir("xiaoqu",
						Context.MODE_PRIVATE), owner.cityCode + "-" + owner.areaCode + "-" + owner.pageNum);
				// 尝试使用缓存
				CommunityList localCommunity = owner.loadCachedCommunity();
				if (localCommunity != null) {
					owner.areaItems = localCommunity.items;
					// An empty cached list stays on tab 1 and only shows a toast.
					if (owner.areaItems != null && owner.areaItems.size() > 0) {
						owner.tabIndex = 2;
						owner.loadTab(false, 2);
					} else {
						owner.toast("该地方还没有小区信息，小驴正在驴不停蹄赶往那边开通中");
					}
				} else {
					// With no usable cache the list is fetched over the network, and
					// XiaoQuHttpListener switches to tab 2 when it arrives.
					XiaoQuListActivity.loadCommunities(owner, true, true, null, false);
				}

				owner.clearButton.setVisibility(View.VISIBLE);
				owner.cancelButton.setVisibility(View.GONE);
			} else if (owner.tabIndex == 2) {
				// 选中小区列表中的一项
				if (owner.areaItems == null || position >= owner.areaItems.size()) {
					return;
				}
				owner.community = (CommunityItem) owner.areaItems.get(position);
				owner.community.rank = owner.cityCode;// 这个值为城市id*100 + 区域序号
				AppDataCache.saveMyXiaoqu(
		    			GJApplication.getInstance(), owner.community);
				// Hide the keyboard before finishing so it does not stay over the calling screen.
				owner.inputMethodManager.hideSoftInputFromWindow(owner.searchEdit.getWindowToken(), 0);
				
				owner.setResult(Activity.RESULT_OK);
				owner.finish();
			}
		} else {// search mode selected

			// Search results are indexed on their own, apart from the browse tabs.
			if (owner.searchItems != null && position < owner.searchItems.size()) {
				owner.community = (CommunityItem) owner.searchItems.get(
						position);
				owner.community.rank = owner.cityCode;// 这个值为城市id*100 + 区域序号
				AppDataCache.saveMyXiaoqu(
		    			GJApplication.getInstance(), owner.community);

				owner.inputMethodManager.hideSoftInputFromWindow(owner.searchEdit.getWindowToken(), 0);
				owner.setResult(Activity.RESULT_OK);
				owner.finish();
			}
		}
	}// end method onItemClick

}
