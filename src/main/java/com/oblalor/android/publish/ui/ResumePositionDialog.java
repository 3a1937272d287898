/*
 * Dialog for choosing a job category from a tree loaded from AppDataCache for a category id.
 * setData stores the id and key and loads the tree into the list through
 * ResumePositionDialog$ResumePositionAdapter, which handles drilling into children and reporting a
 * leaf. The back button returns to the top level. show opens the dialog only once setData has
 * found data, so setData must be called first.
 */
package com.oblalor.android.publish.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StyleIds;
import com.oblalor.android.publish.model.JobPickInfo;
import com.oblalor.android.publish.model.PublishCategory;

public class ResumePositionDialog extends Dialog {

    private Context mContext;

    private View convertView;

    private LayoutInflater inflater;

    /**
     * Root of the loaded tree; its children form the top level the back button returns to. While
     * it is null, show does nothing.
     */
    PublishCategory config;

    TextView mCancelBtn;

    ImageView mBackBtn;

    ListView mListView;

    ResumePositionDialog$ResumePositionAdapter dAdapter;

    private int mCategoryId;

    /**
     * Key handed unchanged to the listener along with the picked entry.
     */
    String mKey;

    OnResumePositionPickListener mListener;

    public ResumePositionDialog(Context context) {
        this(context, StyleIds.dialog_style);
    }

    public void setOnPickListener(OnResumePositionPickListener listener) {
        mListener = listener;
    }

    /**
     * Inflates the select dialog layout before initView, because initView looks up every child
     * view in it.
     */
    public ResumePositionDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(LayoutIds.select_dialog, null);
        setContentView(convertView);
        initView();
    }

    private void prepareData() {
        config = AppDataCache.loadPostResumeData(mCategoryId);
        if (config != null) {
            dAdapter = new ResumePositionDialog$ResumePositionAdapter(this, mContext, config.children);
            mListView.setAdapter(dAdapter);
            mListView.setOnItemClickListener(dAdapter);
        }
    }

    private void initView() {
        mCancelBtn = (TextView) convertView.findViewById(IdRes.cancel_btn);
        convertView.findViewById(IdRes.dialog_extra_view).setVisibility(View.GONE);
        mCancelBtn.setText("取消");
        mCancelBtn.setVisibility(View.VISIBLE);
        mBackBtn = (ImageView) convertView.findViewById(IdRes.back_btn);
        if (!ClientApplication.hasCustomBackIcon) {
            mBackBtn.setImageResource(DrawableIds.back_icon);
        }
        ((TextView) convertView.findViewById(IdRes.title_text)).setText("职位类别");
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Back always returns to the top level, not one level up, and swaps back to the cancel
        // button. It needs setData to have loaded config and created the adapter.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dAdapter.setContents(config.children);
                mBackBtn.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.VISIBLE);
            }
        });
        mListView = (ListView) convertView.findViewById(IdRes.list_view);
    }

    @Override
    public void show() {
        if (config != null) {
            // The width is set to match the parent before the window shows.
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            super.show();
        }

    }

    /**
     * Each call reloads the tree for the given id. If nothing is found, config becomes null and
     * show will not open the dialog, though the list keeps any adapter set earlier.
     */
    public void setData(int categoryId, String key) {
        mCategoryId = categoryId;
        mKey = key;
        prepareData();
    }

    /** Receives the picked job category. */
    public interface OnResumePositionPickListener {
        void onPickData(String key, JobPickInfo info);
    }
}
