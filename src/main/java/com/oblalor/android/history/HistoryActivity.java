/*
 * Hosts the four history tabs, browse, filter, search and call, over a ViewPager and handles the
 * actions they share: clearing the shown tab's records and placing calls. onCreate wires the
 * header, tab clicks and pager; the pager adapter fills the four fragment fields that selectTab
 * reads, so tab indices 0 to 3 must keep matching the adapter's order. Browse records are read
 * from files into a static Vector that is cleared in onDestroy. callPhone picks or confirms a
 * number through dialogs, and dialPhone records the post and starts the call.
 */
package com.oblalor.android.history;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.GJMessageTools;
import com.oblalor.android.ui.TextListAdapter;

import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Pattern;

public class HistoryActivity extends GJLifeActivity {
    private TextView titleView;
    TextView clearButton;

    private RelativeLayout browseTab;
    private RelativeLayout filterTab;
    private RelativeLayout searchTab;
    private RelativeLayout callTab;

    /**
     * Index of the shown tab as set by selectTab: 0 browse, 1 filter, 2 search, 3 call;
     * showClearDialog chooses by it.
     */
    int currentTab;

    ViewPager pager;

    /**
     * Set by HistoryPagerAdapter, both when it is built and again when the pager attaches a
     * restored fragment.
     */
    HistoryListFragment browseFragment;
    FilterHistoryFragment filterFragment;
    SearchHistoryFragment searchFragment;
    CallHistoryFragment callFragment;

    /**
     * Class-level list refilled by loadBrowseHistory and set to null in onDestroy.
     */
    static Vector browseRecords;

    /**
     * Matches the confirmation text and clear listener to currentTab; a value outside 0 to 3 shows
     * no dialog.
     */
    static void showClearDialog(HistoryActivity activity) {
        if (activity.currentTab == 0) {
            activity.showConfirmDialog("确认清除浏览历史信息？",
                    new ClearBrowseDialogListener(activity));
        } else if (activity.currentTab == 1) {
            activity.showConfirmDialog("确认清除筛选历史信息？",
                    new ClearFilterDialogListener(activity));
        } else if (activity.currentTab == 2) {
            activity.showConfirmDialog("确认清除搜索历史信息？",
                    new ClearSearchDialogListener(activity));
        } else if (activity.currentTab == 3) {
            activity.showConfirmDialog("确认清除拨打历史信息？",
                    new ClearCallDialogListener(activity));
        }
    }

    static void dialPhone(HistoryActivity activity, String phone, GJMessagePost post) {
        // The post is saved to call history before the number is checked, so even a rejected
        // number leaves an entry.
        HistoryEntry.saveEntry(ClientApplication.getInstance(), post);
        String extensionMark = activity.getString(StringRes.phone_extension_mark);
        // A number with an extension mark skips the pattern check below, and its mark is swapped
        // for the replacement string before dialing.
        boolean hasExtension = phone.contains(extensionMark);
        if (hasExtension) {
            phone = phone.replace(extensionMark, activity.getString(StringRes.phone_extension_replacement));
        }
        try {
            // 手机号、固话或400/800号码
            if (!hasExtension
                    && !Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)")
                    .matcher(phone).matches()) {
                // Pattern examples: 13812345678 passes as a mobile number, 010-62345678 as a
                // landline with area code, 4001234567 as a 400 number, while 12345 matches none
                // and gets this toast.
                activity.toast(activity.getString(StringRes.invalid_phone_number));
            } else {
                // ACTION_CALL places the call directly rather than opening a dialer screen;
                // failures such as a refused permission fall into the catch below and are only
                // printed.
                Uri uri = Uri.parse("tel:" + phone);
                activity.startActivityForResult(new Intent("android.intent.action.CALL", uri), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports an unexpected stop, none of the setup runs, so views,
        // fragment fields and browseRecords are left unset.
        if (!mApplicationStopedUnexpectedly) {
            GJApplication.getEventManager().logEvent(519);
            setContentView(LayoutIds.activity_history);

            titleView = (TextView) findViewById(IdRes.center_text);
            titleView.setText("我的使用历史");

            clearButton = (TextView) findViewById(IdRes.right_text_btn);
            clearButton.setText("清空");
            clearButton.setVisibility(View.VISIBLE);
            clearButton.setOnClickListener(new HistoryActivityClickListener(this));

            browseTab = (RelativeLayout) findViewById(IdRes.tab_browse_history);
            browseTab.setOnClickListener(new BrowseTabClickListener(this));

            filterTab = (RelativeLayout) findViewById(IdRes.tab_filter_history);
            filterTab.setOnClickListener(new FilterTabClickListener(this));

            searchTab = (RelativeLayout) findViewById(IdRes.tab_search_history);
            searchTab.setOnClickListener(new SearchTabClickListener(this));

            callTab = (RelativeLayout) findViewById(IdRes.tab_call_history);
            callTab.setOnClickListener(new TelTabClickListener(this));

            // ViewPager
            pager = (ViewPager) findViewById(IdRes.history_pager);
            // Building the adapter fills browseFragment through callFragment, which selectTab
            // needs for tabs 1 to 3.
            final HistoryPagerAdapter adapter = new HistoryPagerAdapter(this, getSupportFragmentManager());
            pager.setAdapter(adapter);
            pager.setOnPageChangeListener(new TabPageChangeListener(this));
            // loadBrowseHistory already stores the new Vector in browseRecords; this assignment
            // stores the same object again.
            browseRecords = loadBrowseHistory();
            selectTab(0);
        }
    }

    @Override
    public void callPhone(final GJMessagePost post) {
        // A null phone array does nothing, an empty one gets a toast, one number asks for
        // confirmation and several open a picker.
        final String[] phones = post.getPhone();
        if (phones != null) {
            if (phones.length > 1) {
                if (post != null) {
                    // Spaces are stripped from every entry, and the same array backs both the list
                    // and the pick listener, so a tapped position indexes the number it shows.
                    final String[] copy = post.getPhone();
                    for (int i = 0; i < copy.length; i++) {
                        copy[i] = copy[i].replaceAll(" ", "");
                    }
                    final Dialog dialog = getCustomListDialog(this);
                    final TextView header = (TextView) dialog.findViewById(IdRes.center_text);
                    header.setText(getString(StringRes.choose_phone_number));
                    final ListView listView = (ListView) dialog.findViewById(IdRes.list_view);
                    listView.setAdapter(new TextListAdapter(this, Arrays.asList(copy)));
                    listView.setOnItemClickListener(new HistoryPickItemListener(this, copy, post, dialog));
                    dialog.show();
                }

            } else if (phones.length == 1) {
                // A single number, with spaces stripped, goes to a confirm dialog whose confirm
                // listener holds that number and the post.
                final String phone = phones[0].replaceAll(" ", "");
                showConfirmDialog(getString(StringRes.call_confirm_title),
                        phone, new DialConfirmListener(this, phone, post), new CancelDialogListener(this));

            } else if (phones.length == 0) { // 防止出现空的电话号码
                toast("没有留电话号码");
            }
        }
    }

    /**
     * Sets currentTab, the tab highlights and the clear button's visibility from the chosen tab's
     * own has-records check; an index outside 0 to 3 changes nothing.
     */
    final void selectTab(final int index) {
        switch (index) {
            case 0:
                currentTab = 0;
                browseTab.setSelected(true);
                filterTab.setSelected(false);
                searchTab.setSelected(false);
                callTab.setSelected(false);
                // The browse check is static on HistoryListFragment, while tabs 1 to 3 ask their
                // fragment instances, which must already be set by the pager adapter.
                if (HistoryListFragment.hasHistory()) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                break;
            case 1:
                currentTab = 1;
                browseTab.setSelected(false);
                filterTab.setSelected(true);
                searchTab.setSelected(false);
                callTab.setSelected(false);
                if (filterFragment.hasContents()) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                break;
            case 2:
                currentTab = 2;
                browseTab.setSelected(false);
                filterTab.setSelected(false);
                searchTab.setSelected(true);
                callTab.setSelected(false);
                if (searchFragment.hasContents()) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                break;
            case 3:
                currentTab = 3;
                browseTab.setSelected(false);
                filterTab.setSelected(false);
                searchTab.setSelected(false);
                callTab.setSelected(true);
                if (callFragment.hasEntries()) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads every file in the app-private browsehistory directory as a post; names are sorted
     * ascending and walked from the end, so files a, b, c load as c, b, a. Empty names and files
     * that read as null are skipped, and an empty directory yields an empty Vector. The static
     * field is replaced before filling, so callers holding the old Vector keep it unchanged.
     */
    static Vector loadBrowseHistory() {
        browseRecords = new Vector();
        final String dir = "browsehistory";
        final Context context = ClientApplication.getInstance();
        String[] fileNames = context.getDir(dir, Context.MODE_PRIVATE).list();
        if (fileNames != null && fileNames.length > 0) {
            Arrays.sort(fileNames);
            for (int i = fileNames.length - 1; i >= 0; i--) {
                String filename = fileNames[i];
                if (filename != null && filename.length() > 0) {
                    GJMessagePost post = GJMessageTools.read(context, dir, filename);
                    if (post != null) {
                        browseRecords.add(post);
                    }
                }
            }
        }
        return browseRecords;
    }

    @Override
    public void onDestroy() {
        // The static list is dropped on destroy; the next onCreate reloads it from disk.
        browseRecords = null;
        super.onDestroy();
    }

}
