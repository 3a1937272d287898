/*
 * Form field that lets the user pick one option from a dialog list and reports the chosen label
 * under the field's key. initData turns the option map into NamedItems and builds the adapter, and
 * createDialog wires that adapter into a list dialog. A row tap, handled by the adapter, writes
 * the name to onclickTextView and the label to tag, then calls checkData. checkData sets
 * canBePost, which loadUserPostData honours, while ininRecoveryData maps a restored value back to
 * its option by label.
 */
package com.oblalor.android.publish.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.datamode.NamedItem;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

public class PubSelectSpinnerView extends PubBaseView implements IPubView {

    /**
     * Null until initData receives a non-null map; createDialog and ininRecoveryData both rely on
     * it.
     */
    private PubSelectSpinnerView$ReadableSpinnerAdapter wrapperAdapter;

    /**
     * 具体显示选项的对话框
     */
    Dialog mDialog;

    /**
     * Shows the chosen option's name; its text, together with tag, is what checkData validates.
     */
    TextView onclickTextView;

    public PubSelectSpinnerView(Context context, AttributeSet attrs,
            String lable, String hint, String key, String firstdata,
            String seconddata, Boolean isRequired, int layoutResId) {
        super(context, attrs, lable, hint, key, firstdata, seconddata,
                isRequired, layoutResId);
        inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(layoutResId, null);

        initView();
        addView(convertView);
    }

    public PubSelectSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        convertView = inflater.inflate(LayoutIds.pub_select_view, null);
        convertView
                .setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        initView();
        addView(convertView);
    }

    @Override
    public void initView() {
        mErrorView = convertView.findViewById(IdRes.error_tip);
        ((TextView) convertView.findViewById(IdRes.label_text))
                .setText(lable);
        onclickTextView = (TextView) convertView
                .findViewById(IdRes.select_text);
        onclickTextView.setHint(hint);
        onclickTextView.setOnClickListener(new PubSelectSpinnerView$ViewOnClickListener(this));
    }

    /**
     * Each map key and its value become one NamedItem, in the LinkedHashMap's insertion order,
     * which fixes the row order in the dialog. A null map leaves the adapter unset.
     */
    public void initData(LinkedHashMap map, PubBaseTemplateActivity activity) {
        mPerValues = map;
        mActivity = activity;
        if (mPerValues != null) {
            Set<String> keyMap = mPerValues.keySet();
            Vector<NamedItem> datas = new Vector<NamedItem>();
            for (String str : keyMap) {
                datas.add(new NamedItem(str, (String) mPerValues.get(str)));
            }
            // 初始化host的adapter
            wrapperAdapter = new PubSelectSpinnerView$ReadableSpinnerAdapter(this, mContext, datas);
        }
    }

    /**
     * mActivity must already be set by initData, because the dialog is built on it. The cancel
     * button dismisses mDialog rather than the local dialog, so the returned dialog has to be
     * stored in mDialog.
     */
    final Dialog createDialog() {
        Dialog dialog = new Dialog(mActivity);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(LayoutIds.select_dialog);
        dialog.findViewById(IdRes.dialog_extra_view).setVisibility(View.GONE);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        TextView cancelBtn = (TextView) dialog
                .findViewById(IdRes.cancel_btn);
        cancelBtn.setText("取消");
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }

        });
        // The title is the label trimmed, with all spaces removed; for example " 性 别 " becomes
        // "性别". With no label, the whole title bar is hidden.
        if (lable != null) {
            ((TextView) dialog.findViewById(IdRes.title_text))
                    .setText(lable.trim().replaceAll(" ", ""));
        } else {
            dialog.findViewById(IdRes.title_bar)
                    .setVisibility(View.GONE);
        }
        ListView listView = (ListView) dialog
                .findViewById(IdRes.list_view);
        listView.setAdapter(wrapperAdapter);
        // The same adapter serves as the click listener, so a tap is handled in
        // ReadableSpinnerAdapter.onItemClick.
        listView.setOnItemClickListener(wrapperAdapter);
        return dialog;
    }

    /**
     * Fails when either the displayed name or the stored label is empty; the error tip's
     * visibility follows the result.
     */
    public boolean checkData() {
        canBePost = true;
        if (TextUtils.isEmpty(onclickTextView.getText())
                || TextUtils.isEmpty(tag)) {
            canBePost = false;
        }
        if (canBePost) {
            mErrorView.setVisibility(View.GONE);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }

        return canBePost;
    }

    @Override
    public HashMap loadUserPostData(HashMap resultData) {
        // Posts only when the last checkData passed.
        if (canBePost) {
            mPostKeyValue.put(key, tag);
            resultData.put(key, mPostKeyValue);
        }
        return resultData;
    }

    @Override
    public HashMap loadUserSavePostData(HashMap resultData) {
        // Saving does not consult canBePost, so an empty or unchecked tag is still stored under
        // key.
        mSaveKeyValue.put(key, tag);
        resultData.put(key, mSaveKeyValue);
        return resultData;
    }

    @Override
    public void ininRecoveryData(HashMap obj) {
        super.ininRecoveryDataByV(obj);
        if (wrapperAdapter == null) {
            return;
        }
        // Rows are rebuilt one at a time through getView, with the previous row view passed back
        // in so a single view is reused. Only a row whose root is a LinearLayout is inspected. The
        // first option whose label equals value supplies both the shown name and tag.
        int count = wrapperAdapter.getCount();
        View view = null;
        for (int i = 0; i < count; i++) {
            view = wrapperAdapter.getView(i, view, null);
            if (view instanceof LinearLayout) {
                NamedItem ni = (NamedItem) view.getTag();
                if (ni != null && TextUtils.equals(value, ni.getLabel())) {
                    onclickTextView.setText(ni.getName());
                    this.tag = ni.getLabel();
                    break;
                }
            }
        }
    }
}
