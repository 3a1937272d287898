/*
 * A multi-select form field that shows options from a LinkedHashMap in a grid, with a toggle that
 * selects or clears all of them. The selected items live in datas, keyed by item label. Every add
 * or remove rebuilds tag as a bracketed list of quoted labels, and checkData and the post and
 * draft methods read that string. Call setType before initData, because mType decides whether the
 * default entries start selected. ininRecoveryData needs the adapter that initData creates, since
 * it only swaps in new contents.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.datamode.NamedItem;
import com.oblalor.android.lib.util.ListViewUtil;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

public class PubPeizhiView extends PubBaseView implements IPubView
{
    // UI列表
    GridView peizhiGallery;

    /**
     * Its selected state stands for "every option chosen" and is kept in step by the item click
     * and select-all handlers.
     */
    ImageView allCheckBox;

    PeizhiAdapter peizhi;

    private LinearLayout all_selected;

    /**
     * Label to NamedItem for the chosen options. A second item with the same label replaces the
     * first.
     */
    private HashMap datas;

    private TextView mErrorView;

    /**
     * A value of 0 makes the default entries start selected in initData. Any other value leaves
     * them unselected.
     */
    private int mType;

    public PubPeizhiView(Context mContext, AttributeSet attr)
    {
        super(mContext, attr);
        convertView = inflater.inflate(LayoutIds.pub_peizhi_view, null);
        this.mContext = mContext;
        initView();
        addView(convertView);
    }

    public PubPeizhiView(Context mContext, AttributeSet attr, String key, String lable, String value, String hint,
            String tip, Boolean isRequired, int layoutId)
    {
        super(mContext, attr, key, lable, value, hint, tip, isRequired, layoutId);
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        convertView = inflater.inflate(layoutId, null);
        initView();
        addView(convertView);
    }

    /**
     * Convenience form that passes no attributes and an empty hint, and uses the default peizhi
     * layout.
     */
    public PubPeizhiView(Context context, String key, String lable, String value, String tip, Boolean isRequired)
    {
        this(context, null, key, lable, value, "", tip, isRequired, LayoutIds.pub_peizhi_view);
    }

    @Override
    public void initView()
    {
        mErrorView = (TextView) convertView.findViewById(IdRes.error_tip);
        TextView textView = (TextView) convertView.findViewById(IdRes.label_text);
        textView.setText(lable);
        allCheckBox = (ImageView) convertView.findViewById(IdRes.all_check_box);
        peizhiGallery = (GridView) convertView.findViewById(IdRes.peizhi_grid);
        all_selected = (LinearLayout) convertView.findViewById(IdRes.all_selected);

    }

    public void setType(int type)
    {
        mType = type;
    }

    public void initData(LinkedHashMap mPerValues, final PubBaseTemplateActivity activity)
    {
        this.mPerValues = mPerValues;
        this.mActivity = activity;
        try
        {
            if (this.mPerValues != null)
            {
                // Every key gets an item in map order, including an empty key, which only skips
                // the default-entry check.
                final Vector<NamedItem> checkList = new Vector<NamedItem>(this.mPerValues.size());
                for (String s : (Set<String>) this.mPerValues.keySet())
                {
                    NamedItem item = new NamedItem(s, (String) this.mPerValues.get(s));
                    if (!TextUtils.isEmpty(s))
                    {
                        // mType 为 0 时"床"或"餐饮美食"默认加入已选值并显示为选中
                        if (s.equals("床") || s.equals("餐饮美食"))
                        {
                            // The two default entries are added to datas only when mType is 0,
                            // where they also appear selected.
                            if (mType == 0)
                            {
                                item.setSelected(true);
                                // Adding the item to datas also rebuilds tag, so a default
                                // selection already passes checkData.
                                addPeizhiValue(item);
                            }
                            else
                            {
                                item.setSelected(false);
                            }
                        }
                    }
                    checkList.add(item);
                }
                peizhi = new PeizhiAdapter(mActivity, checkList);
                peizhiGallery.setAdapter(peizhi);
                peizhiGallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {

                    @Override
                    public void onItemClick(final AdapterView<?> parent, View views, int position, long id)
                    {

                        TextView textView = (TextView) views.findViewById(IdRes.item_text);
                        // The clicked item's data is read from the view tag stored under
                        // item_data, not from the adapter position.
                        NamedItem item = (NamedItem) views.getTag(IdRes.item_data);
                        String itemLable = item.getLabel();
                        int count = 0;
                        // The count only covers child views that currently exist in the grid. For
                        // example, with 6 children of which 5 are selected, tapping the sixth
                        // makes count equal childCount - 1, so the all box is checked as well.
                        int childCount = parent.getChildCount();
                        for (int i = 0; i < childCount; i++)
                        {
                            LinearLayout linearLayout = (LinearLayout) peizhiGallery.getChildAt(i);
                            TextView tv = (TextView) linearLayout.findViewById(IdRes.item_text);
                            if (tv.isSelected())
                            {
                                count++;
                            }

                        }

                        if (textView.isSelected())
                        {
                            // Deselecting any item while all were selected clears the all box.
                            if (count == childCount)
                            {
                                allCheckBox.setSelected(false);
                            }

                            textView.setSelected(false);
                            removePeizhiValue(item);
                        }
                        else
                        {
                            if (count == childCount - 1)
                            {
                                allCheckBox.setSelected(true);
                            }

                            textView.setSelected(true);
                            addPeizhiValue(item);
                        }

                    }
                });
                ListViewUtil.setGridViewHeight(peizhiGallery, 3);
                all_selected.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The select-all toggle flips every current child view and then adds or
                        // removes the whole checkList from datas. Both paths rebuild tag.
                        int count = peizhiGallery.getChildCount();
                        if (allCheckBox.isSelected())
                        {
                            allCheckBox.setSelected(false);
                            for (int i = 0; i < count; i++)
                            {
                                LinearLayout linearLayout = (LinearLayout) peizhiGallery.getChildAt(i);
                                TextView tv = (TextView) linearLayout.findViewById(IdRes.item_text);
                                tv.setSelected(false);
                            }
                            removeAllPeizhiValue(checkList);
                        }
                        else
                        {
                            allCheckBox.setSelected(true);
                            for (int i = 0; i < count; i++)
                            {
                                LinearLayout linearLayout = (LinearLayout) peizhiGallery.getChildAt(i);
                                TextView tv = (TextView) linearLayout.findViewById(IdRes.item_text);
                                tv.setSelected(true);
                            }
                            addAllPeizhiValue(checkList);
                        }
                    }
                });
            }
        }
        catch (Exception e)
        {
        }

    }

    /**
     * Each of these four helpers creates datas on first use and ends by recomputing tag from it.
     */
    final void addPeizhiValue(NamedItem item)
    {
        if (datas == null)
        {
            datas = new HashMap();
        }
        datas.put(item.getLabel(), item);

        getPeizhiValue(datas);
    }

    final void addAllPeizhiValue(Vector<NamedItem> array)
    {
        if (datas == null)
        {
            datas = new HashMap();
        }
        for (NamedItem i : array)
        {
            datas.put(i.getLabel(), i);
        }

        getPeizhiValue(datas);
    }

    final void removePeizhiValue(NamedItem item)
    {
        if (datas == null)
        {
            datas = new HashMap();
        }
        datas.remove(item.getLabel());
        getPeizhiValue(datas);
    }

    final void removeAllPeizhiValue(Vector<NamedItem> array)
    {
        if (datas == null)
        {
            datas = new HashMap();
        }
        for (NamedItem i : array)
        {
            datas.remove(i.getLabel());
            // tag is recomputed after each removal, so once the loop ends it reflects the empty or
            // reduced map.
            getPeizhiValue(datas);
        }
    }

    /**
     * 返回格式["","",...,""]的数据给服务器
     * 
     * @param hashMap
     */
    private void getPeizhiValue(HashMap hashMap)
    {
        // Produces the labels in datas in the map's iteration order, not in click order. For
        // example, {} gives [""], {A} gives ["A"], and {A, B} gives ["A","B"].
        StringBuilder builder = new StringBuilder();
        Vector array = new Vector();
        for (Iterator iterator = hashMap.keySet().iterator(); iterator.hasNext();)
        {
            String s = (String) iterator.next();
            array.add(((NamedItem) hashMap.get(s)).getLabel());
        }

        if (array.size() >= 0)
        {

            if (array.size() == 1)
            {
                builder.append("[\"");
                builder.append((String) array.get(0));
                builder.append("\"]");
            }
            else
            {
                if (array.size() == 0)
                {
                    builder.append("[\"");
                    builder.append("\"]");
                }
                else
                {
                    builder.append("[");
                    for (int i = 0; i < array.size(); i++)
                    {
                        if (i != array.size() - 1)
                        {
                            builder.append("\"");
                            builder.append((String) array.get(i));
                            builder.append("\",");
                        }
                        else
                        {
                            builder.append("\"");
                            builder.append((String) array.get(i));
                            builder.append("\"");
                        }

                    }
                    builder.append("]");
                }

            }

        }
        // tag is the only place the selection is serialized. checkData and both load methods read
        // it from here.
        tag = builder.toString();
    }

    /**
     * 检验输入值，错误时出现错误提示
     * 
     * @return 是否可以提交
     */
    @Override
    public boolean checkData()
    {
        // The placeholder [""] counts as empty, so clearing all selections fails the check and
        // shows tip.
        canBePost = !TextUtils.isEmpty(tag) && !"[\"\"]".equals(tag);
        if (canBePost)
        {
            mErrorView.setVisibility(View.GONE);
        }
        else
        {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setText(tip);
        }
        return canBePost;
    }

    /**
     * 如果可以公布数据，获取数据，并创建相应的值 附属于给定的postData
     * 
     * @param hashMap
     */
    @Override
    public HashMap loadUserPostData(HashMap hashMap)
    {
        if (canBePost)
        {
            mPostKeyValue.put(key, tag);
            hashMap.put(key, mPostKeyValue);
        }
        return hashMap;
    }

    /**
     * 在其中获取数据草稿保存
     * 
     * @param hashMap
     * @return
     */
    @Override
    public HashMap loadUserSavePostData(HashMap hashMap)
    {
        // A draft is skipped when tag is exactly ["chuang"]. Otherwise the outer brackets are
        // stripped, so ["A","B"] is saved as "A","B".
        if (!TextUtils.equals(tag, "[\"chuang\"]")) {
            mSaveKeyValue.put(key, tag.substring(1, tag.length() - 1));
            hashMap.put(key, mSaveKeyValue);
        }
        return hashMap;
    }

    /**
     * 恢复保存的数据
     * 
     * @param hashMap
     */
    @Override
    public void ininRecoveryData(HashMap hashMap)
    {
        super.ininRecoveryData(hashMap);

        // There is nothing to restore without a saved value or the option map.
        if (TextUtils.isEmpty(value) || (mPerValues == null))
        {
            return;
        }
        final Vector<NamedItem> checkList = new Vector<NamedItem>(mPerValues.size());
        // Starts from an empty selection so tag becomes [""] before the matching items are added
        // back.
        datas = new HashMap();
        getPeizhiValue(datas);
        // A draft such as "A","B" splits into "A" and "B" with their quotes kept. An option
        // matches if its key equals a part, or if its value wrapped in quotes equals that part.
        String[] valuetmp = value.split(",");
        for (String s : (Set<String>) mPerValues.keySet())
        {
            NamedItem neditem = new NamedItem(s, (String) mPerValues.get(s));
            for (String tmp : valuetmp)
            {
                if (TextUtils.equals(s, tmp)
                        || TextUtils.equals("\"" + mPerValues.get(s) + "\"", tmp))
                {
                    neditem.setSelected(true);
                    addPeizhiValue(neditem);
                    break;
                }
            }
            checkList.add(neditem);

        }
        // The all box is checked when the number of saved parts equals the number of options.
        if (valuetmp != null && valuetmp.length == mPerValues.size())
        {
            allCheckBox.setSelected(true);
        }
        // Reuses the adapter made in initData with the rebuilt items, then sets it on the grid
        // again so the grid redraws.
        peizhi.setContents(checkList);
        peizhiGallery.setAdapter(peizhi);
    }
}
