/*
 * Adapter over GJMessagePost rows, each with a title, scope text, state text and a collapsible
 * panel of card, edit, delete and more actions. A row is inflated with a PostManageViewHolder
 * stored as its tag, and a reused row is bound again. Each bind attaches new listeners that carry
 * the position and report through the handler given to the constructor. ExpandItemClickListener
 * updates the expansion fields kept here. setData, appendData and removeItem change mContent and
 * refresh the list.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.ui.ContentAdapter;
import com.oblalor.android.lib.util.StringUtils;

import java.util.Vector;

public final class PostManageListAdapter extends ContentAdapter {
    /**
     * The starting value comes from the constructor. ExpandItemClickListener treats 1 as a row
     * being open and flips the value on each header click.
     */
    int expandState;
    Handler handler;

    /**
     * These three hold the views of the last clicked row, so the next expansion can collapse it.
     */
    LinearLayout expandedActionsPanel;
    LinearLayout expandedSummaryRow;
    LinearLayout expandedFocusLayout;

    public PostManageListAdapter(Context context, Handler incomingHandler, int state) {
        super(context);
        expandState = state;
        handler = incomingHandler;
    }

    /**
     * A null or empty Vector is ignored, so the list cannot be emptied this way. Otherwise the
     * given Vector itself becomes mContent.
     */
    public final void setData(Vector items) {
        if (items != null && items.size() > 0) {
            mContent = items;
            notifyDataSetChanged();
        }

    }

    /**
     * When the current content starts with a String, all of it is removed first, so the new posts
     * replace it. Otherwise the new posts are added after the existing ones in order.
     */
    public final void appendData(Vector items) {
        if (items != null && items.size() > 0) {
            if(mContent == null) {
                mContent = new Vector();
            } else if(mContent.size() > 0 && mContent.get(0) instanceof String) {
                mContent.removeAllElements();
            }

            int size = items.size();
            for (int i = 0; i < size; i++) {
                mContent.add(items.get(i));
            }
            notifyDataSetChanged();
        }

    }

    /**
     * An index outside 0..size-1 is ignored without a refresh.
     */
    public final void removeItem(int deletePosition) {
        if (deletePosition >= 0 && mContent.size() > 0 && deletePosition < mContent.size()) {
            mContent.remove(deletePosition);

            notifyDataSetChanged();
        }

    }

    @Override
    public final View getView(final int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        // A null entry returns convertView as received, unbound.
        final GJMessagePost post = (GJMessagePost) mContent.elementAt(pos);
        if (post == null) {
            return view;
        }
        // A passed-in view is reused only when its root id is post_title. Any other view, or none,
        // leads to a new row and holder.
        if (view == null || view.getId() != IdRes.post_title) {
            view = mInflater.inflate(LayoutIds.post_manage_item, null);
            PostManageViewHolder rowHolder = new PostManageViewHolder();

            rowHolder.titleText = (TextView) view.findViewById(IdRes.post_title);
            rowHolder.scopeItemsText = (TextView) view.findViewById(IdRes.post_scope_items);
            rowHolder.stateText = (TextView) view.findViewById(IdRes.post_state);

            rowHolder.headerRow = (LinearLayout) view.findViewById(IdRes.post_header);
            rowHolder.summaryRow = (LinearLayout) view.findViewById(IdRes.post_summary);

            // New rows start collapsed: a collapsed background and a hidden action panel.
            rowHolder.summaryRow.setBackgroundResource(DrawableIds.post_item_collapsed_bg);
            rowHolder.focusLayout = (LinearLayout) view.findViewById(IdRes.post_focus_layout);
            rowHolder.actionsPanel = (LinearLayout) view.findViewById(IdRes.post_actions_panel);
            rowHolder.actionsPanel.setVisibility(View.GONE);
            rowHolder.actionGroup = (LinearLayout) view.findViewById(IdRes.post_action_group);
            rowHolder.actionGroup.setVisibility(View.VISIBLE);

            rowHolder.cardRow = (LinearLayout) view.findViewById(IdRes.action_card);
            rowHolder.cardRow.setVisibility(View.VISIBLE);
            rowHolder.cardText = (TextView) view.findViewById(IdRes.action_card_text);
            rowHolder.cardIcon = (ImageView) view.findViewById(IdRes.action_card_icon);
            rowHolder.cardText.setText("打卡");

            rowHolder.editText = (TextView) view.findViewById(IdRes.action_edit_text);
            rowHolder.editRow = (LinearLayout) view.findViewById(IdRes.action_edit);
            rowHolder.editRow.setVisibility(View.VISIBLE);
            rowHolder.editIcon = (ImageView) view.findViewById(IdRes.action_edit_icon);
            rowHolder.deleteText = (TextView) view.findViewById(IdRes.action_delete_text);

            rowHolder.deleteRow = (LinearLayout) view.findViewById(IdRes.action_delete);
            rowHolder.deleteRow.setVisibility(View.VISIBLE);
            rowHolder.deleteIcon = (ImageView) view.findViewById(IdRes.action_delete_icon);

            rowHolder.moreRow = (LinearLayout) view.findViewById(IdRes.action_more);
            rowHolder.moreRow.setVisibility(View.VISIBLE);
            view.setTag(rowHolder);
        }

        PostManageViewHolder holder = (PostManageViewHolder) view.getTag();

        // Each flag falls back to 0, which ExpandItemClickListener treats as disabled, like any
        // value other than 1.
        int canCard = StringUtils.parseInt(post.getValueByName("CanCard"), 0);
        int canEdit = StringUtils.parseInt(post.getValueByName("CanEdit"), 0);
        int canDelete = StringUtils.parseInt(post.getValueByName("CanDelete"), 0);
        String title = post.getValueByName("Title");

        // A blank value or the literal text "null" leaves the view's current text, which for a
        // reused row is the previous post's.
        if (title != null && title.length() > 0 && !title.equals("null")) {
            holder.titleText.setText(title);
        }
        String descriptionStr = post.getValueByName("ScopeItems");

        if (descriptionStr != null && descriptionStr.length() > 0 && !descriptionStr.equals("null")) {
            holder.scopeItemsText.setText(descriptionStr);
        }
        String postState = post.getValueByName("PostState");
        if (postState != null && postState.length() > 0 && !postState.equals("null")) {
            holder.stateText.setText(postState);
        }

        // The panel is made disabled and unfocusable while it is shown, and enabled and focusable
        // while it is hidden.
        if (holder.actionsPanel.isShown()) {
            holder.actionsPanel.setEnabled(false);
            holder.actionsPanel.setFocusable(false);
        } else {
            holder.actionsPanel.setEnabled(true);
            holder.actionsPanel.setFocusable(true);
        }


        // The flags are captured now, so the expand listener applies the values from this bind.
        holder.headerRow.setOnClickListener(new ExpandItemClickListener(this, pos, holder, canCard, canEdit, canDelete));

        holder.cardRow.setOnClickListener(new PostManageCardClickListener(this, pos));

        holder.editRow.setOnClickListener(new PostManageEditClickListener(this, pos));

        holder.deleteRow.setOnClickListener(new PostManageDeleteClickListener(this, pos));

        // The post itself is captured so the feedback message carries it along with the position.
        holder.moreRow.setOnClickListener(new PostManageFeedbackClickListener(this, pos, post));

        return view;
    }
}
