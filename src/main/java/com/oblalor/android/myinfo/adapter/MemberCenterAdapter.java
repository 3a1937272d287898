/*
 * Backs a list of posts held in mContent and inflates one of four row layouts per position: the
 * first-item layout for the "firstItem" string, a load-more row for the trailing null slot that
 * appendItems keeps while more pages exist, a notice for the "noRecord" string, and otherwise a
 * post row built from a MemberInfo. The mode given to the public constructor decides which labels
 * and buttons a post row gets. A post whose expanded flag is set gets an action panel whose
 * buttons are bound to the listener classes. ToggleExpandListener flips that flag and records the
 * position those listeners read, then notifyDataSetChanged makes getView rebuild the rows.
 */
package com.oblalor.android.myinfo.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.ColorRes;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.datamodel.CategoryMeta;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.ui.ContentAdapter;
import com.oblalor.android.myinfo.control.MemberCenterActivity;

import java.util.Vector;

public final class MemberCenterAdapter extends ContentAdapter implements View.OnClickListener {
    /**
     * True while a trailing null placeholder sits at the end of mContent. appendItems uses it to
     * strip the old placeholder before appending, and getView uses it to render the last position
     * as the load-more row.
     */
    private boolean hasMore = false;
    private View convertView;
    MemberCenterActivity activity;
    /**
     * Set once by the public constructor. getView branches on 0 and 1, and any other value takes
     * the remaining branches; the delete listeners pass it on to handleDeleteAction.
     */
    int mode;
    /**
     * -1 means no row is expanded. ToggleExpandListener stores the row it expands here, and resets
     * it to -1 after collapsing the other rows.
     */
    int selectedPosition = -1;
    /**
     * Optional; getView sends to it only when it is non-null.
     */
    private Handler refreshHandler;
    /**
     * Limits the 4387 message to at most one per adapter: it goes out the first time a mode 0
     * expanded post has a usable refresh button.
     */
    private boolean firstRefresh = true;

    /**
     * Passes null content to the base adapter, so the list starts empty; items arrive through
     * appendItems, which creates the Vector when mContent is null.
     */
    private MemberCenterAdapter(
            MemberCenterActivity activity, Vector c) {
        super(activity, null);
        this.activity = activity;
        ClientApplication.getLoginManager();
        if (LoginManager.getUserId() != "") {
            ClientApplication.getLoginManager();
            StringUtils.parseInt(LoginManager.getUserId(), 0);
        }
    }

    /**
     * Chains to the private constructor, then fixes the mode for the adapter's lifetime, since
     * nothing else here assigns it.
     */
    public MemberCenterAdapter(MemberCenterActivity activity, int mode) {
        this(activity, null);
        this.mode = mode;
    }

    /**
     * Maps a numeric post status to its display label for codes 0 to 10. Any other code falls
     * through the switch and yields the empty string, so the status view shows nothing. For
     * example, a status field of "3" parses to 3 through getStatus and displays 已过期.
     */
    private static String getStatusText(int statusCode) {
        String status = "";
        Logger.debug("statusId", "statusId=" + statusCode);
        switch (statusCode) {
            case 0:
                status = "用户个人删除";
                break;
            case 1:
                status = "待审核";
                break;
            case 2:
                status = "已发布";
                break;
            case 3:
                status = "已过期";
                break;
            case 4:
                status = "待付款";
                break;
            case 5:
                status = "置顶审核中";
                break;
            case 6:
                status = "置顶修改审核中";
                break;
            case 7:
                status = "未通过置顶审核";
                break;
            case 8:
                status = "置顶推广中";
                break;
            case 9:
                status = "示例网删除";
                break;
            case 10:
                status = "置顶修改审核未通过 ";
                break;
        }
        return status;
    }

    /**
     * Chooses the row kind in a fixed order: the first-item string, then the last position when
     * hasMore is set, then the noRecord string, then a post. The load-more test must come before
     * the post branch, because the placeholder slot holds null and the post branch would
     * dereference it.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater;
        MemberInfo i;
        String title;
        String deleteReason;
        String subtitle;
        int stateCode;
        int itemType;
        this.convertView = convertView;
        inflater = mInflater;
        // The null load-more slot is not a String, so it fails these instanceof tests and reaches
        // the hasMore check.
        if (getItem(position) instanceof String && ((String) getItem(position)).equals("firstItem")) {
            // A recycled view is reused only if it was built from the same layout, which is
            // detected by looking up that layout's root id; otherwise the tag would hold a holder
            // for different views.
            if (convertView == null || convertView.findViewById(IdRes.firstItemLayout) == null) {
                ItemViewHolder viewHolder = new ItemViewHolder(this);
                convertView = inflater.inflate(
                        LayoutIds.firstItem, parent, false);
                viewHolder.titleText = (TextView) convertView
                        .findViewById(IdRes.firstItemTitle);
                viewHolder.subtitleText = (TextView) convertView
                        .findViewById(IdRes.firstItemSubtitle);
                convertView.setTag(viewHolder);
            }
            ItemViewHolder viewHolder = (ItemViewHolder) convertView.getTag();
            viewHolder.statusText = null;

        } else if (position == (getCount() - 1) && hasMore) {
            // The last position is the null slot that appendItems adds when hasMore is true. It
            // gets the load-more layout, which needs no bound views.
            if (convertView == null
                    || convertView.findViewById(IdRes.loadMoreLayout) == null) {
                convertView = inflater.inflate(LayoutIds.loadMoreItem,
                        parent, false);
                ItemViewHolder viewHolder = new ItemViewHolder(this);
                convertView.setTag(viewHolder);
            }
            ItemViewHolder viewHolder = (ItemViewHolder) convertView.getTag();
            viewHolder.titleText = null;
            viewHolder.subtitleText = null;
            viewHolder.statusText = null;

        } else if (getItem(position) instanceof String && ((String) getItem(position)).equals("noRecord")) {
            if (convertView == null || convertView.findViewById(IdRes.noRecordLayout) == null) {
                convertView = inflater.inflate(
                        LayoutIds.noRecordItem, parent, false);
                ItemViewHolder viewHolder = new ItemViewHolder(this);
                viewHolder.titleText = (TextView) convertView
                        .findViewById(IdRes.noRecordText);
                convertView.setTag(viewHolder);
            }
            ItemViewHolder viewHolder = (ItemViewHolder) convertView.getTag();
            // The fixed text is set on every bind, because a recycled noRecord row keeps its
            // holder.
            viewHolder.titleText.setText("没有相关信息");
            viewHolder.subtitleText = null;
            viewHolder.statusText = null;
        } else {
            // The holder caches ten view lookups, so a recycled post row skips findViewById on
            // later binds.
            if (convertView == null || convertView.findViewById(IdRes.postItemLayout) == null) {

                convertView = inflater.inflate(LayoutIds.postItem, parent,
                        false);
                ItemViewHolder viewHolder = new ItemViewHolder(this);
                viewHolder.titleText = (TextView) convertView
                        .findViewById(IdRes.postTitle);
                viewHolder.subtitleText = (TextView) convertView
                        .findViewById(IdRes.postSubtitle);
                viewHolder.statusText = (TextView) convertView
                        .findViewById(IdRes.postStatus);
                viewHolder.timeText = (TextView) convertView
                        .findViewById(IdRes.postViewCount);
                viewHolder.reasonText = (TextView) convertView
                        .findViewById(IdRes.postDeleteReason);
                viewHolder.expireText = (TextView) convertView
                        .findViewById(IdRes.postExpire);
                viewHolder.editLayout = (LinearLayout) convertView
                        .findViewById(IdRes.postEditLayout);
                viewHolder.expandLayout = (LinearLayout) convertView
                        .findViewById(IdRes.postExpandLayout);
                viewHolder.arrowLayout = (LinearLayout) convertView
                        .findViewById(IdRes.postArrowLayout);
                viewHolder.clickLayout = (LinearLayout) convertView
                        .findViewById(IdRes.postClickLayout);
                convertView.setTag(viewHolder);
            }
            ItemViewHolder viewHolder = (ItemViewHolder) convertView.getTag();
            // Post rows must hold a MemberInfo. getStatus here, and getTypeCode later, parse
            // strings with Integer.valueOf and throw NumberFormatException on null or non-numeric
            // text.
            i = (MemberInfo) mContent.get(position);
            title = i.title;
            deleteReason = i.deleteReason;
            subtitle = i.subtitle;
            stateCode = i.getStatus();
            itemType = i.getItemType();
            viewHolder.titleText.setText(title);
            // Mode 0 also fills the time view with the item type number after a count label; for
            // example, itemType 12 shows 浏览次数:12. Other modes leave that view as it was inflated
            // or recycled.
            if (mode == 0) {
                String timeString = "浏览次数:" + itemType;
                viewHolder.subtitleText.setLines(1);
                viewHolder.subtitleText.setText(subtitle);
                viewHolder.timeText.setText(timeString);
            } else {
                viewHolder.subtitleText.setLines(1);
                viewHolder.subtitleText.setText(subtitle);
            }
            Logger.debug("statusId", "itemStatus1 = " + stateCode);
            // Mode 1 keeps the edit area enabled and shows delete details. When deleteReason
            // equals exactly 用户自己删除, that text becomes the status and the reason line is hidden.
            // Otherwise the status label is shown, and the reason line reads 被删除原因： followed by
            // the reason, or by 无 when the reason is null or empty.
            if (mode == 1) {
                viewHolder.editLayout.setEnabled(true);
                viewHolder.editLayout.setFocusable(true);
                if ("用户自己删除".equals(deleteReason)) {
                    viewHolder.statusText.setText(deleteReason);
                    viewHolder.reasonText.setVisibility(View.GONE);
                    viewHolder.expireText.setVisibility(View.GONE);
                } else {
                    viewHolder.statusText.setText(getStatusText(stateCode));
                    viewHolder.reasonText
                            .setLineSpacing(DensityUtil2.dipToPx(5.0F), 1.0F);
                    viewHolder.reasonText.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(deleteReason)) {
                        deleteReason = "无";
                    }
                    viewHolder.reasonText.setText("被删除原因：" + deleteReason);
                    viewHolder.expireText.setVisibility(View.GONE);
                }
            } else if (mode == 0) {
                viewHolder.statusText.setText(getStatusText(stateCode));
            } else {
                viewHolder.statusText.setText(getStatusText(stateCode));
                // Modes other than 0 and 1 also clear the arrow area's padding.
                viewHolder.arrowLayout.setPadding(0, 0, 0, 0);
            }
            // A collapsed row drops any action panel left in a recycled view; only mode 1 keeps
            // the edit area clickable while collapsed.
            if (i.expanded == false) {
                viewHolder.expandLayout.removeAllViews();
                viewHolder.expandLayout.setVisibility(View.GONE);
                if (mode == 1) {
                    viewHolder.editLayout.setEnabled(true);
                    viewHolder.editLayout.setFocusable(true);
                } else {
                    viewHolder.editLayout.setEnabled(false);
                    viewHolder.editLayout.setFocusable(false);
                }
                viewHolder.clickLayout
                        .setBackgroundResource(DrawableIds.itemCollapsedBg);
            } else {
                // A new action panel is inflated on every bind of an expanded row. Each button
                // therefore starts from the layout's defaults, and the code below only switches
                // looks to disabled, never back to enabled.
                final ExpandedViewHolder eHolder = new ExpandedViewHolder(
                        this);
                eHolder.rootView = LayoutInflater.from(activity).inflate(
                        LayoutIds.postItemActions, null);
                eHolder.privacyText = (TextView) eHolder.rootView
                        .findViewById(IdRes.privacyText);
                eHolder.publicIcon = (ImageView) eHolder.rootView
                        .findViewById(IdRes.publicIcon);
                // The ids decide what each field holds. Besides the refresh and edit buttons,
                // contactLayout is the delete button, statusLayout the privacy button,
                // deleteLayout the remove button and editLayout the service-contact button.
                eHolder.bottomLayout = (LinearLayout) eHolder.rootView
                        .findViewById(IdRes.refreshButton);
                eHolder.refreshIcon = (ImageView) eHolder.rootView
                        .findViewById(IdRes.refreshIcon);
                eHolder.refreshText = (TextView) eHolder.rootView
                        .findViewById(IdRes.refreshText);
                eHolder.topLayout = (LinearLayout) eHolder.rootView
                        .findViewById(IdRes.topButton);
                eHolder.topStatusText = (TextView) eHolder.rootView
                        .findViewById(IdRes.topText);
                eHolder.topStatusIcon = (ImageView) eHolder.rootView
                        .findViewById(IdRes.topIcon);
                eHolder.refreshLayout = (LinearLayout) eHolder.rootView
                        .findViewById(IdRes.editButton);
                eHolder.topText = (TextView) eHolder.rootView
                        .findViewById(IdRes.editText);
                eHolder.topIcon = (ImageView) eHolder.rootView
                        .findViewById(IdRes.editIcon);
                eHolder.contactLayout = (LinearLayout) eHolder.rootView
                        .findViewById(IdRes.deleteButton);
                eHolder.contactText = (TextView) eHolder.rootView
                        .findViewById(IdRes.deleteText);
                eHolder.contactIcon = (ImageView) eHolder.rootView
                        .findViewById(IdRes.deleteIcon);
                eHolder.statusLayout = (LinearLayout) eHolder.rootView
                        .findViewById(IdRes.privacyButton);
                eHolder.publicLayout = (LinearLayout) eHolder.rootView
                        .findViewById(IdRes.publicLayout);
                eHolder.privateLayout = (LinearLayout) eHolder.rootView
                        .findViewById(IdRes.privateLayout);
                eHolder.deleteLayout = (LinearLayout) eHolder.rootView
                        .findViewById(IdRes.removeButton);
                eHolder.editLayout = (LinearLayout) eHolder.rootView
                        .findViewById(IdRes.serviceContactButton);
                eHolder.editLayout.setVisibility(View.VISIBLE);
                eHolder.extraLayout = (LinearLayout) eHolder.rootView.findViewById(IdRes.serviceContactExtraButton);
                eHolder.extraLayout.setVisibility(View.VISIBLE);
                int expandStatusCode = i.getStatus();
                // Mode 1 hides the public layout, shows the private one, and makes the edit and
                // refresh buttons invisible and disabled; INVISIBLE keeps their space in the
                // panel.
                if (mode == 1) {
                    eHolder.publicLayout.setVisibility(View.GONE);
                    eHolder.privateLayout.setVisibility(View.VISIBLE);
                    eHolder.refreshLayout.setVisibility(View.INVISIBLE);
                    eHolder.refreshLayout.setEnabled(false);
                    eHolder.refreshLayout.setFocusable(false);
                    eHolder.bottomLayout.setVisibility(View.INVISIBLE);
                    eHolder.bottomLayout.setEnabled(false);
                    eHolder.bottomLayout.setFocusable(false);
                    eHolder.refreshText
                            .setTextColor(GJApplication.getInstance()
                                    .getResources().getColorStateList(
                                            ColorRes.textDisabled));
                } else {
                    // Status 8, 5 or 6 disables the top button and swaps in its disabled text
                    // color and icon; every other status leaves the button enabled.
                    if (expandStatusCode == 8
                            || expandStatusCode == 5
                            || expandStatusCode == 6) {
                        eHolder.topLayout.setEnabled(false);
                        eHolder.topLayout.setFocusable(false);
                        eHolder.topStatusText
                                .setTextColor(GJApplication.getInstance()
                                        .getResources()
                                        .getColorStateList(
                                                ColorRes.textDisabled));
                        eHolder.topStatusIcon
                                .setBackgroundDrawable(GJApplication.getInstance()
                                        .getResources().getDrawable(
                                                DrawableIds.topDisabled));
                    } else {
                        eHolder.topLayout.setEnabled(true);
                        eHolder.topLayout.setFocusable(true);
                    }
                    // Only status 5 disables the delete button.
                    if (expandStatusCode == 5) {
                        eHolder.contactLayout.setEnabled(false);
                        eHolder.contactLayout.setFocusable(false);
                        eHolder.contactText
                                .setTextColor(GJApplication.getInstance()
                                        .getResources()
                                        .getColorStateList(
                                                ColorRes.textDisabled));
                        eHolder.contactIcon
                                .setBackgroundDrawable(GJApplication.getInstance()
                                        .getResources().getDrawable(
                                                DrawableIds.deleteDisabled));
                    }
                    // The edit button stays usable only for status 1 or 2; for example, status 3
                    // greys its text and icon.
                    if (expandStatusCode == 1
                            || expandStatusCode == 2) {
                        eHolder.refreshLayout.setEnabled(true);
                        eHolder.refreshLayout.setFocusable(true);
                    } else {
                        eHolder.refreshLayout.setEnabled(false);
                        eHolder.refreshLayout.setFocusable(false);
                        eHolder.topText
                                .setTextColor(GJApplication.getInstance()
                                        .getResources()
                                        .getColorStateList(
                                                ColorRes.textDisabled));
                        eHolder.topIcon.setBackgroundDrawable(
                                GJApplication.getInstance().getResources().getDrawable(DrawableIds.editDisabled));
                    }
                    // refreshable picks the free label, and either flag makes the refresh button
                    // usable; RefreshClickListener acts on the same two flags.
                    boolean isRefresh = i.refreshable;
                    boolean canPay = i.renewable;
                    Logger.debug("isRefresh ", "isRefresh = "
                            + isRefresh);
                    if (mode == 0) {
                        eHolder.refreshText.setText(isRefresh ? "免费刷新" : "刷新");
                        if (isRefresh
                                || canPay) {
                            // The first usable refresh button bound by this adapter sends message
                            // 4387 to the handler, if one is set. The flag is cleared before the
                            // send in either case.
                            if (firstRefresh) {
                                firstRefresh = false;
                                if (refreshHandler != null) {
                                    refreshHandler.sendEmptyMessage(4387);
                                }
                            }
                            eHolder.bottomLayout.setEnabled(true);
                            eHolder.bottomLayout.setFocusable(true);
                            eHolder.refreshText
                                    .setTextColor(GJApplication.getInstance()
                                            .getResources()
                                            .getColorStateList(
                                                    ColorRes.textEnabled));
                        } else {
                            eHolder.bottomLayout.setEnabled(false);
                            eHolder.refreshText
                                    .setTextColor(GJApplication.getInstance()
                                            .getResources()
                                            .getColorStateList(
                                                    ColorRes.textDisabled));
                            eHolder.refreshIcon
                                    .setBackgroundDrawable(GJApplication.getInstance()
                                            .getResources().getDrawable(
                                                    DrawableIds.refreshDisabled));
                        }
                    } else {
                        // Modes other than 0 disable refresh here and also rewrite the row's
                        // status label from the status read for the panel.
                        eHolder.bottomLayout.setEnabled(false);
                        eHolder.refreshText
                                .setTextColor(GJApplication.getInstance()
                                        .getResources()
                                        .getColorStateList(
                                                ColorRes.textDisabled));
                        eHolder.refreshIcon
                                .setBackgroundDrawable(GJApplication.getInstance()
                                        .getResources().getDrawable(
                                                DrawableIds.refreshDisabled));
                        viewHolder.statusText
                                .setText(getStatusText(expandStatusCode));
                    }
                }
                // The type code decides which optional buttons exist. The top button appears for
                // 1, 2, 3, 6, 7, 9, 10, 12 and 14 and is otherwise removed with GONE; the privacy
                // button appears only for 8 and 11.
                int typeCode = i.getTypeCode();
                i.getActionCode();
                if (typeCode == 10
                        || typeCode == 7
                        || typeCode == 14
                        || typeCode == 2
                        || typeCode == 3
                        || typeCode == 6
                        || typeCode == 1
                        || typeCode == 9
                        || typeCode == 12) {
                    eHolder.topLayout.setVisibility(View.VISIBLE);
                } else {
                    eHolder.topLayout.setVisibility(View.GONE);
                }
                if (typeCode == 11 || typeCode == 8) {
                    eHolder.statusLayout.setVisibility(View.VISIBLE);
                    // Privacy values 1 and 2 pick the label; other values keep the layout's text.
                    if (i.privacy == 1) {
                        eHolder.privacyText.setText("已公开");
                    } else if (i.privacy == 2) {
                        eHolder.privacyText.setText("已保密");
                    }
                } else {
                    eHolder.statusLayout.setVisibility(View.GONE);
                }
                // Removing the old views first keeps exactly one panel in the row when a recycled
                // view was already expanded.
                viewHolder.expandLayout.removeAllViews();
                viewHolder.expandLayout.addView(eHolder.rootView);
                System.gc();
                viewHolder.expandLayout
                        .setVisibility(View.VISIBLE);
                viewHolder.editLayout
                        .setEnabled(true);
                viewHolder.editLayout.setFocusable(true);
                viewHolder.clickLayout
                        .setBackgroundResource(DrawableIds.itemExpandedBg);
                // Listeners are rebuilt on every bind. All but the two service-contact listeners
                // look the post up through expandePosition instead of capturing it, so they act on
                // the row that ToggleExpandListener last expanded.
                eHolder.bottomLayout.setOnClickListener(new RefreshClickListener(this));
                eHolder.refreshLayout.setOnClickListener(new EditClickListener(this));
                eHolder.topLayout.setOnClickListener(new TopClickListener(this, eHolder));
                eHolder.contactLayout.setOnClickListener(new DeleteClickListener(this));
                eHolder.deleteLayout.setOnClickListener(new SilentDeleteClickListener(this));
                eHolder.statusLayout.setOnClickListener(new PrivacyClickListener(this));
                eHolder.extraLayout.setOnClickListener(new ServiceContactFalseListener(this, i));
                eHolder.editLayout.setOnClickListener(new ServiceContactTrueListener(this, i));
            }
            // Bound for every post row, expanded or not; the arrow forwards its click here through
            // performClick.
            viewHolder.clickLayout.setOnClickListener(new ToggleExpandListener(this, i, position));
            viewHolder.arrowLayout.setOnClickListener(new ExpandArrowListener(this, viewHolder));
        }
        return convertView;
    }

    /**
     * Adds a page of items and keeps at most one trailing null placeholder: the old placeholder is
     * cut off before appending, and a new one is added only if more remain. For example, with 6
     * entries whose last is the placeholder, appending 3 with hasMore false trims to 5 and grows
     * to 8; with hasMore true it ends at 9, with the last slot null. A null or empty page returns
     * early and leaves hasMore and the placeholder unchanged.
     */
    public final void appendItems(Vector content, boolean hasMore) {
        if (content == null || content.size() == 0) {
            return;
        }
        if (mContent == null) {
            mContent = new Vector();
        }
        // Requires a non-empty list, so the trim never passes a negative size to setSize, which
        // Vector rejects.
        if (this.hasMore && mContent.size() > 0) {
            mContent.setSize(getCount() - 1);
        }
        for (int n = 0, size = content.size(); n < size; n++) {
            mContent.add(content.elementAt(n));
        }
        // Updated only after the old placeholder is removed, because the trim above needs the
        // previous value.
        this.hasMore = hasMore;
        // 末尾预留加载更多的占位项
        if (hasMore) {
            // Growing by one fills the new slot with null, and getView renders that slot as the
            // load-more row.
            mContent.setSize(getCount() + 1);
        }
        notifyDataSetChanged();
    }

    public final boolean hasMore() {
        return hasMore;
    }

    /**
     * Removes the first MemberInfo that categoryMeta.matches accepts and refreshes the list. Null
     * entries and string items are skipped, and a null meta or an empty list does nothing.
     */
    public final void removeItem(CategoryMeta categoryMeta) {
        if (categoryMeta == null || mContent == null
                || mContent.size() == 0) {
            return;
        }
        for (Object obj : mContent) {
            if (obj == null)
                continue;
            if (obj instanceof MemberInfo) {
                MemberInfo i = (MemberInfo) obj;
                if (categoryMeta.matches(i)) {

                    mContent.remove(i);
                    notifyDataSetChanged();
                    // Stopping right after the removal is required: continuing the for-each over
                    // the Vector it just modified would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    /**
     * Must be set before the first usable refresh button is bound, because getView sends the 4387
     * message only once.
     */
    public final void setRefreshHandler(Handler handler) {
        this.refreshHandler = handler;
    }

    @Override
    public final void onClick(View v) {
    }
}
