/*
 * Renders ResumeListItem cards, each with a title, subtitle, status line, a public or secret
 * label, and an expandable panel of action buttons. Every action is reported to the Handler given
 * at construction. Refresh posts 18, visibility change 22, edit 23, the visibility layout 24, and
 * expand toggling 20; sendResumeUpdate posts 33 with the resume. The adapter also holds the shared
 * expand state that ExpandToggleListener reads and updates, so only one card stays open.
 */
package com.oblalor.android.jobs.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.jobs.delivery.MyWantedJobFragment;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.jobs.data.ResumeListItem;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.ui.ContentAdapter;
import com.oblalor.android.lib.util.Logger;

public final class ResumeListAdapter extends ContentAdapter {
    /**
     * Receives every message the row listeners post; it is set once in the constructor.
     */
    Handler handler;
    /**
     * After each toggle this is 1 while a card is expanded and 0 when none is.
     */
    int expandState;
    public String loginName;

    /**
     * The layouts of the most recently toggled card, used to collapse it when another card opens.
     */
    LinearLayout expandedPanel;
    LinearLayout expandedCard;
    LinearLayout expandedButton;

    public ResumeListAdapter(MyWantedJob parent, Handler handler, int expandState) {
        super(parent);
        this.handler = handler;
        this.expandState = expandState;

        // Falls back to MyWantedJobFragment.userId when no login name is available.
        this.loginName = LoginManager.getLoginName();
        if (this.loginName == null) {
            this.loginName = MyWantedJobFragment.userId;
        }
    }

    /**
     * Posts what 33 with the position as arg1 and the resume itself as obj.
     */
    public final void sendResumeUpdate(int position, ResumeListItem resume) {
        Message msg = this.handler.obtainMessage(33, position, 0,
                resume);
        this.handler.sendMessage(msg);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Every entry must be a ResumeListItem. A null entry or one without a title is returned
        // unbound.
        ResumeListItem resume = (ResumeListItem) this.mContent.elementAt(position);
        ResumeViewHolder holder = null;
        if ((resume != null) && (resume.title != null)) {
            // Only a view whose root id is resumeTitle is reused; any other view is replaced by a
            // fresh inflate with default visibility for the panel and buttons.
            if ((convertView == null) || (convertView.getId() != IdRes.resumeTitle)) {
                convertView = this.mInflater.inflate(LayoutIds.resumeListItem, null);
                holder = new ResumeViewHolder(this);
                holder.titleView = ((TextView) convertView.findViewById(IdRes.resumeTitle));
                holder.subtitleView = ((TextView) convertView.findViewById(IdRes.resumeSubtitle));
                holder.statusView = ((TextView) convertView.findViewById(IdRes.resumeStatus));
                // headerLayout holds the resumeCard view and receives the expand click, while
                // cardLayout holds resumeHeader and takes the collapsed or expanded background.
                holder.headerLayout = ((LinearLayout) convertView.findViewById(IdRes.resumeCard));

                holder.cardLayout = ((LinearLayout) convertView.findViewById(IdRes.resumeHeader));
                // These defaults apply only to a fresh inflate; a recycled view keeps the expanded
                // or collapsed look it already had.
                holder.cardLayout.setBackgroundResource(DrawableIds.cardCollapsed);

                holder.expandLayout = ((LinearLayout) convertView.findViewById(IdRes.resumeExpand));
                holder.expandLayout.setVisibility(View.GONE);

                holder.buttonLayout = ((LinearLayout) convertView.findViewById(IdRes.resumeButtons));

                holder.detailLayout = ((LinearLayout) convertView.findViewById(IdRes.resumeDetail));
                holder.detailLayout.setVisibility(View.VISIBLE);

                holder.deleteLayout = ((LinearLayout) convertView.findViewById(IdRes.resumeDelete));
                holder.deleteLayout.setVisibility(View.VISIBLE);
                holder.publicText = ((TextView) convertView.findViewById(IdRes.resumePublicText));

                holder.refreshLayout = ((LinearLayout) convertView.findViewById(IdRes.resumeRefresh));
                holder.refreshLayout.setVisibility(View.VISIBLE);
                holder.refreshText = ((TextView) convertView.findViewById(IdRes.resumeRefreshText));
                holder.arrowView = ((ImageView) convertView.findViewById(IdRes.resumeArrow));

                holder.editLayout = ((LinearLayout) convertView.findViewById(IdRes.resumeEdit));
                holder.editLayout.setVisibility(View.VISIBLE);

                holder.lockIcon = ((ImageView) convertView.findViewById(IdRes.resumeLock));

                holder.visibilityLayout = ((LinearLayout) convertView.findViewById(IdRes.resumeVisibility));
                holder.visibilityLayout.setVisibility(View.VISIBLE);

                holder.statusIcon = ((ImageView) convertView.findViewById(IdRes.resumeStatusIcon));

                holder.sendLayout = ((LinearLayout) convertView.findViewById(IdRes.resumeSend));
                holder.sendLayout.setVisibility(View.VISIBLE);

                convertView.setTag(holder);
            }

            holder = (ResumeViewHolder) convertView.getTag();
            boolean freeRefresh = resume.freeRefresh;
            boolean vip = resume.vip;
            holder.titleView.setText(resume.title);
            holder.subtitleView.setText(resume.subtitle);
            // openState 1 shows the public label; any other value shows the secret one.
            if (resume.openState == 1) {
                holder.publicText.setText("已公开");
            } else {
                holder.publicText.setText("已保密");
            }

            // 当前是详细状态 点击无反应
            if (holder.expandLayout.isShown()) {
                holder.expandLayout.setEnabled(false);
                holder.expandLayout.setFocusable(false);
            } else {
                holder.expandLayout.setEnabled(true);
                holder.expandLayout.setFocusable(true);
            }

            // Only listingStatus 5 shows a view count; any other status shows the pending-review
            // text. With status 5, watchTimes 12 shows "已被浏览12次", and 0 hides the line.
            if (resume.listingStatus != 5) {
                Logger.debug("qlw__----resume listingStatus = ", resume.listingStatus + "");
                holder.statusView.setText("审核中");
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                Logger.debug("qlw__----resume listingStatus = ", resume.listingStatus + "");
                if (resume.watchTimes > 0) {
                    holder.statusView.setText("已被浏览" + resume.watchTimes + "次");
                    holder.statusView.setVisibility(View.VISIBLE);
                } else {
                    holder.statusView.setVisibility(View.GONE);
                }
                Logger.debug("qlw__----resume watchTimes = ", resume.watchTimes + "");
            }

            // New listeners are built on every bind so each one captures the current position and
            // resume. Header toggles expansion, refresh posts 18, edit posts 23 via
            // ResumeStatusListener, visibility posts 24 via ResumeEditListener, delete flips
            // openState via ResumeVisibilityListener (what 22), and send posts 33.
            holder.headerLayout.setOnClickListener(new ExpandToggleListener(this, position, holder, freeRefresh, vip));

            holder.refreshLayout.setOnClickListener(new RefreshClickListener(this, position));

            holder.editLayout.setOnClickListener(new ResumeStatusListener(this, position));

            holder.visibilityLayout.setOnClickListener(new ResumeEditListener(this, position));

            holder.deleteLayout.setOnClickListener(new ResumeVisibilityListener(this, resume, position));

            holder.sendLayout.setOnClickListener(new ResumeSendListener(this, position, resume));

            return convertView;
        }
        // A row that cannot be bound gets an empty placeholder View when there is no view to
        // reuse.
        if (convertView == null) {
            convertView = new View(parent.getContext());
        }
        return convertView;
    }
}
