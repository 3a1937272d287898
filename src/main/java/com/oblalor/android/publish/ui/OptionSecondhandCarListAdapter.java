/*
 * Binds CategoryEntry items to rows of the shared car-list layout and shows a section header above
 * the first row of each section. Section boundaries come from a PinnedSectionIndexer, which must
 * be set with setMySectionIndexer before rows are drawn unless the list type is 3. List type 3
 * instead shows flat, centered labels with no header and no arrow. The setters adjust the header
 * offset and the arrow's visibility, and each row caches its child views in a holder stored as the
 * view's tag.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.ui.ContentAdapter;
import com.oblalor.android.pinned.PinnedSectionIndexer;
import com.oblalor.android.publish.model.CategoryEntry;

public class OptionSecondhandCarListAdapter extends ContentAdapter {

    private PinnedSectionIndexer mMySectionIndexer;

    /**
     * Set only by the two-argument constructor and otherwise 0; the value 3 selects the flat
     * layout in getView.
     */
    private int mListType;

    /**
     * When true, each position is shifted by one before the indexer lookup, so that the indexer's
     * positions count the list header.
     */
    private boolean mHasHeaderView = false;

    /**
     * When false, getView hides the right arrow on every row, after any handling by list type.
     */
    private boolean mShowExpandIcon = true;

    public OptionSecondhandCarListAdapter(final Context context) {
        super(context);
    }

    public OptionSecondhandCarListAdapter(final Context context,
            final int listType) {
        super(context);
        mListType = listType;
    }

    public void setMySectionIndexer(PinnedSectionIndexer pinnedSectionIndexer) {
        mMySectionIndexer = pinnedSectionIndexer;
    }

    public void setHasHeaderView(boolean flag) {
        mHasHeaderView = flag;
    }

    public void setShowExpandIcon(boolean flag) {
        this.mShowExpandIcon = flag;
    }

    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {
        View view = convertView;
        Object adapterInfo = null;
        CategoryEntry item = null;
        if (mContent != null) {
            adapterInfo = mContent.elementAt(position);
            // A null element, or one that is not a CategoryEntry, leaves item null, so convertView
            // is returned unchanged.
            if (adapterInfo != null && adapterInfo instanceof CategoryEntry) {
                item = (CategoryEntry) adapterInfo;
            }
        }

        if (item != null) {
            if (view == null) {
                view = mInflater.inflate(LayoutIds.carListItem, null);
                final OptionSecondhandCarListAdapter$ViewHolder viewHolder = new OptionSecondhandCarListAdapter$ViewHolder(
                        OptionSecondhandCarListAdapter.this);
                viewHolder.spellNameLinearLayout = (LinearLayout) view
                        .findViewById(IdRes.spellNameLayout);
                viewHolder.spellTextView = (TextView) view
                        .findViewById(IdRes.spellText);
                viewHolder.nameTextView = (TextView) view
                        .findViewById(IdRes.nameText);
                viewHolder.rightArrow = (ImageView) view
                        .findViewById(IdRes.rightArrow);
                viewHolder.lineImageView = (ImageView) view
                        .findViewById(IdRes.lineImage);
                view.setTag(viewHolder);
            }

            final OptionSecondhandCarListAdapter$ViewHolder viewHolder = (OptionSecondhandCarListAdapter$ViewHolder) view
                    .getTag();
            // Every list type other than 3 looks up section boundaries, so mMySectionIndexer must
            // be non-null there.
            if (mListType != 3) {
                int newPosition = position;
                int spellRelationIndex = 0;
                if (mHasHeaderView) {
                    newPosition = newPosition + 1;
                }
                // A row starts a section when its section's first position equals its own
                // position. For example, with a header, adapter position 0 is looked up as 1, and
                // the header is shown if that section starts at 1.
                spellRelationIndex = mMySectionIndexer
                        .getSectionForPosition(newPosition);
                final int section = mMySectionIndexer
                        .getPositionForSection(spellRelationIndex);
                if (section == newPosition) {
                    if (item.category != null) {
                        // The category "Hot" gets a fixed header label and other categories show
                        // their own text; a null category hides the header even at a section
                        // start.
                        if (item.category.equals("Hot")) {
                            viewHolder.spellTextView.setText("热门品牌");
                        } else {
                            viewHolder.spellTextView.setText(item.category);
                        }
                        viewHolder.spellNameLinearLayout
                                .setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.spellNameLinearLayout
                                .setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.spellNameLinearLayout.setVisibility(View.GONE);
                }
            } else {
                viewHolder.spellNameLinearLayout.setVisibility(View.GONE);
            }
            viewHolder.nameTextView.setText(item.label);
            // Type 3 hides the arrow and centers the name but leaves the divider line as it was;
            // every other type shows the divider only when item.visible is true.
            if (mListType == 3) {
                viewHolder.rightArrow.setVisibility(View.GONE);
                viewHolder.nameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else if (!item.visible) {
                viewHolder.lineImageView.setVisibility(View.GONE);
            } else {
                viewHolder.lineImageView.setVisibility(View.VISIBLE);
            }
            if (!mShowExpandIcon) {
                viewHolder.rightArrow.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
