/*
 * Builds one row of a template-driven form from a numeric type code, binds the row's child views
 * to item data, validates the row and gathers its values for posting. The constructor rejects
 * codes outside sSupportType and calls loadView. loadView asks getItemViews for the type's fixed
 * list of child ids, pairs each found view with the item data at the same index, and wraps each
 * pair in a UIItem whose item type comes from the view id. checkData, loadUserPostData and
 * onActivityResult then mostly fan out to those UIItem objects, with per-type exceptions. Type 8
 * also holds a GalleryAgent that receives photo results, and release tears down the items before
 * the base class.
 */
package com.oblalor.android.template.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.datamode.IData;
import com.oblalor.android.template.control.IUserAgent;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.control.TemplateManager;
import com.oblalor.android.template.data.GalleryEntity;
import com.oblalor.android.template.data.IDataLoader;
import com.oblalor.android.template.data.IPostDataChecker;
import com.oblalor.android.template.data.IUIComponentType;
import com.oblalor.android.template.data.IUserPostDataHelper;
import com.oblalor.android.template.data.UIComponentData;
import com.oblalor.android.template.data.UIItemData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

public class UIComponent extends AbsView
        implements IView, IDataLoader, IUIComponentType, IPostDataChecker,
        IUserAgent, IUserPostDataHelper {

    /**
     * The type codes the constructor accepts; each one has its own case in createView.
     */
    private static final HashSet<Integer> sSupportType;

    static {
        sSupportType = new HashSet<Integer>();

        sSupportType.add(3);
        sSupportType.add(13);
        sSupportType.add(4);
        sSupportType.add(12);
        sSupportType.add(8);
        sSupportType.add(5);
        sSupportType.add(6);
        sSupportType.add(0);
        sSupportType.add(41);
        sSupportType.add(2);
        sSupportType.add(10);
        sSupportType.add(9);
        sSupportType.add(7);
        sSupportType.add(1);
        sSupportType.add(11);
        sSupportType.add(44);
        sSupportType.add(45);
        sSupportType.add(43);
        sSupportType.add(47);
        sSupportType.add(49);
        sSupportType.add(14);
        sSupportType.add(15);
        sSupportType.add(16);
        sSupportType.add(17);
        sSupportType.add(18);
    }

    /**
     * Set once in the constructor and read by createView, getItemViews, checkData and
     * loadUserPostData to pick per-type behaviour.
     */
    private int mType;
    /**
     * Rebuilt in place by loadView; null after release until loadView runs again.
     */
    private Vector<IUIItem> mUIItems;
    /**
     * Set only by initGallery, so it stays null for a component whose createView did not run with
     * type 8, unless initGallery is called directly.
     */
    private GalleryAgent galleryAgent;

    /**
     * @param type    类型
     * @param view    布局
     * @param uidata  数据
     */
    public UIComponent(Context context, int type, View view, IData uidata) {
        // The base constructor runs before the type is checked or stored, so mType is still 0
        // while it runs.
        super(context, view, uidata);

        // An unsupported code throws before anything is bound; for example 42 fails here although
        // 41 and 43 pass.
        if (!sSupportType.contains(type))
            throw new IllegalArgumentException("type must is one of IUIComponentType's type ");

        mType = type;
        // Binds items to the view the caller passed in; createView is a separate step.
        loadView(view, uidata);
    }

    /**
     * 创建UI组件的视图  资源是根据type来定的
     */
    public void createView() {
        int layoutId;
        // Each supported type has its own case here; the default branch gives an unexpected code
        // the error-label layout instead of failing.
        switch (mType) {
            case 0:
                layoutId = R.layout.ui_component_boundarybar;
                break;

            case 1:
                layoutId = R.layout.ui_component_tipbar;
                break;

            case 2:
                layoutId = R.layout.ui_component_errorlabel;
                break;

            case 3:
                layoutId = R.layout.ui_component_1label1inputbox;
                break;

            case 4:
                layoutId = R.layout.ui_component_2label1inputbox;
                break;

            case 5:
                layoutId = R.layout.ui_component_3label2inputbox;
                break;

            case 6:
                layoutId = R.layout.ui_component_3label3inputbox;
                break;

            case 7:
                layoutId = R.layout.ui_component_radiogroup;
                break;

            case 8:
                layoutId = R.layout.ui_component_2label2icon;
                break;

            case 9:
                layoutId = R.layout.ui_component_labelspinner;
                break;

            case 10:
                layoutId = R.layout.ui_component_feedfackbox;
                break;

            case 11:
                layoutId = R.layout.ui_component_feedfackbox_job;
                break;

            case 12:
                layoutId = R.layout.ui_component_2label1inputbox_sec_car_air;
                break;

            case 13:
                layoutId = R.layout.ui_component_1label1inputbox_sec_car_title;
                break;

            case 14:
                layoutId = R.layout.ui_component_textview_imageview;
                break;

            case 15:
                layoutId = R.layout.ui_component_textview_checkboxlayout;
                break;

            case 16:
                layoutId = R.layout.ui_component_1label1textview_noclick;
                break;

            case 17:
                layoutId = R.layout.ui_component_labelspinner_checkbox;
                break;

            case 18:
                layoutId = R.layout.ui_component_1label1inputbox_avilable;
                break;

            case 41:
                layoutId = R.layout.ui_component_boundarybarjob;
                break;

            case 43:
                layoutId = R.layout.ui_component_3lable2spinner;
                break;

            case 44:
                layoutId = R.layout.ui_component_1label1view;
                break;

            case 45:
                layoutId = R.layout.ui_component_1label1view_noclick;
                break;

            case 47:
                layoutId = R.layout.ui_component_1label1edittext1spinner;
                break;

            case 49:
                layoutId = R.layout.ui_component_textview_type44;
                break;

            default:
                layoutId = R.layout.ui_component_errorlabel;
                break;
        }
        // Inflating with a null parent and attachToRoot false returns a detached root, so the
        // screen's owner must add mView to a container. mView is replaced without rebuilding
        // mUIItems; setUIItems or loadView rebinds the items to the new view.
        mView = TemplateManager.getLayoutInflater().inflate(layoutId, null, false);

        // 初始化相册
        if (mType == 8) {
            initGallery();
        }
    }

    /**
     * 初始化相册
     */
    public void initGallery() {
        // The null check makes repeated calls harmless: the agent is fetched, linked back to this
        // component and given its default bitmap only once per component.
        if (galleryAgent == null) {
            galleryAgent = TemplateManager.getInstance(mContext).getGalleryAgent();
            galleryAgent.setUIComponent(this);
            galleryAgent.addDefaultBitmap();

        }
    }

    public GalleryAgent getGalleryAgent() {
        return galleryAgent;
    }


    /**
     * Each call empties the item list and rebuilds it from view and uidata; a null view or null
     * data returns early and keeps the old items.
     */
    @Override
    public void loadView(View view, IData uidata) {
        if (view == null || uidata == null)
            return;

        // Views come back in the fixed id order for mType, and a null entry stands for any id the
        // layout lacks; position i is matched to mItemData position i below.
        Vector<View> uiitems = getItemViews(view);

        int size = 0;
        Vector<IData> items = null;
        // Any other IData leaves size at 0, which skips the binding loop and leaves an empty item
        // list.
        if (uidata instanceof UIComponentData) {
            size = ((UIComponentData) uidata).mItemNum;
            items = ((UIComponentData) uidata).mItemData;
        }

        // Reusing the vector keeps a list passed to setUIItems as the live one: its old contents
        // are dropped and it is refilled here.
        if (mUIItems != null) {
            mUIItems.removeAllElements();
        } else {
            mUIItems = new Vector<IUIItem>();
        }

        // -100 表示尚未识别出子项类型
        int type = -100;
        // Binding happens only when the id list, mItemNum and mItemData all have the same non-zero
        // length; otherwise mUIItems stays empty. Example: type 4 looks up four ids, so mItemNum
        // and mItemData must both be 4, which gives items of type 1, 2, 1, 1. The size > 0 test
        // also keeps items.size() from running when uidata was not UIComponentData.
        if (mUIItems != null && size > 0 && size == uiitems.size() && size == items.size()) {
            for (int i = 0; i < size; i++) {
                View uiV = uiitems.get(i);
                IData uiD = items.get(i);
                // The item type is derived from the child's id, not from its data, so a given id
                // yields the same item type in every layout.
                int id = uiV.getId();
                if (id == R.id.ui_component_free_button ||
                        id == R.id.ui_component_nofree_button ||
                        id == R.id.ui_component_one_button) {
                    type = 5;
                }

                // 组合下拉框
                else if (id == R.id.ui_component_group) {
                    type = 8;
                }

                else if (id == R.id.ui_component_icon) {
                    type = 3;
                }

                else if (id == R.id.ui_component_input ||
                        id == R.id.ui_component_input2 ||
                        id == R.id.ui_component_input3 ||
                        id == R.id.ui_component_input_sec_car_air ||
                        id == R.id.ui_component_input_sec_car_title) {
                    type = 2;
                }

                // 选择
                else if (id == R.id.ui_component_radiogroup) {
                    type = 6;
                }

                else if (id == R.id.ui_component_radiogroup_radio1 ||
                        id == R.id.ui_component_radiogroup_radio2) {
                    type = 7;
                }

                else if (id == R.id.ui_component_spinner || id == R.id.ui_component_spinner2)
                    type = 4;

                else if (id == R.id.ui_component_text ||
                        id == R.id.ui_component_error_text ||
                        id == R.id.ui_component_text2 ||
                        id == R.id.ui_component_text3 ||
                        id == R.id.ui_component_text4 ||
                        id == R.id.ui_component_text33 ||
                        id == R.id.selected_tag_title)
                    type = 1;

                else if (id == R.id.template_publish_scroll_view)
                    type = 9;

                // 添加已选择的标签
                else if (id == R.id.selected_tag_layout)
                    type = 10;

                // checkbox
                else if (id == R.id.ui_component_group_checkbox) {
                    type = 11;
                }

                if (type != -100) {
                    UIItem item = new UIItem(mContext, view, type, uiV, uiD);

                    switch (type) {
                        case 1:
                            // Text and icon items are routed through this component only when
                            // their data has a non-empty click action; the cast expects
                            // UIItemData.
                            if (!TextUtils.isEmpty(((UIItemData) uiD).mClickAction))
                                item.setUserAgent(this);
                            break;

                        case 3:
                            if (!TextUtils.isEmpty(((UIItemData) uiD).mClickAction))
                                item.setUserAgent(this);
                            break;
                        default:
                            break;
                    }

                    mUIItems.add(item);
                }
            }
        }
    }

    public int getType() {
        return mType;
    }

    /**
     * 获取每一个类型的子View，这里注册了可以用到的ID
     */
    public Vector<View> getItemViews(View view) {
        Vector<View> itemviews = new Vector<View>();

        // The order of ids here decides which mItemData entry each view receives.
        Vector<Integer> idsArr = new Vector<Integer>();
        switch (mType) {
            case 0:
            case 41:
                idsArr.add(R.id.ui_component_icon);
                break;

            case 1:
                idsArr.add(R.id.ui_component_text);
                break;

            case 2:
                idsArr.add(R.id.ui_component_icon);
                idsArr.add(R.id.ui_component_text);
                break;

            case 3:
            case 10:
            case 11:
            case 18:
                idsArr.add(R.id.ui_component_text);
                idsArr.add(R.id.ui_component_input);
                idsArr.add(R.id.ui_component_error_text);
                break;

            case 4:
                idsArr.add(R.id.ui_component_text);
                idsArr.add(R.id.ui_component_input);
                idsArr.add(R.id.ui_component_text2);
                idsArr.add(R.id.ui_component_error_text);
                break;

            case 5:
                idsArr.add(R.id.ui_component_text);
                idsArr.add(R.id.ui_component_input);
                idsArr.add(R.id.ui_component_text2);
                idsArr.add(R.id.ui_component_input2);
                idsArr.add(R.id.ui_component_text3);
                idsArr.add(R.id.ui_component_error_text);
                break;

            case 6:
                idsArr.add(R.id.ui_component_text);
                idsArr.add(R.id.ui_component_input);
                idsArr.add(R.id.ui_component_text2);
                idsArr.add(R.id.ui_component_input2);
                idsArr.add(R.id.ui_component_text3);
                idsArr.add(R.id.ui_component_input3);
                idsArr.add(R.id.ui_component_text4);
                break;

            case 7:
                idsArr.add(R.id.ui_component_text);
                idsArr.add(R.id.ui_component_radiogroup);
                idsArr.add(R.id.ui_component_radiogroup_radio1);
                idsArr.add(R.id.ui_component_radiogroup_radio2);
                idsArr.add(R.id.ui_component_error_text);
                break;

            case 8:
                idsArr.add(R.id.template_publish_scroll_view);
                break;

            case 9:
                idsArr.add(R.id.ui_component_text);
                idsArr.add(R.id.ui_component_spinner);
                break;

            case 12:
                idsArr.add(R.id.ui_component_text);
                idsArr.add(R.id.ui_component_input_sec_car_air);
                idsArr.add(R.id.ui_component_text2);
                idsArr.add(R.id.ui_component_error_text);
                break;

            case 13:
                idsArr.add(R.id.ui_component_text);
                idsArr.add(R.id.ui_component_input_sec_car_title);
                idsArr.add(R.id.ui_component_error_text);
                break;

            case 15:
                idsArr.add(R.id.ui_component_text);
                idsArr.add(R.id.ui_component_group_checkbox);
                idsArr.add(R.id.ui_component_text2);
                break;

            case 16:
                idsArr.add(R.id.ui_component_text);
                idsArr.add(R.id.ui_component_text2);
                idsArr.add(R.id.ui_component_error_text);
                break;

            case 17:
                idsArr.add(R.id.ui_component_text);
                idsArr.add(R.id.ui_component_spinner);
                idsArr.add(R.id.ui_component_group);
                break;

            case 43:
                idsArr.add(R.id.ui_component_text);
                idsArr.add(R.id.ui_component_spinner);
                idsArr.add(R.id.ui_component_text2);
                idsArr.add(R.id.ui_component_spinner2);
                idsArr.add(R.id.ui_component_text3);
                idsArr.add(R.id.ui_component_error_text);
                break;

            case 44:
            case 45:
                idsArr.add(R.id.ui_component_text);
                idsArr.add(R.id.ui_component_text2);
                idsArr.add(R.id.ui_component_error_text);
                break;

            case 47:
                idsArr.add(R.id.ui_component_text);
                idsArr.add(R.id.ui_component_input);
                idsArr.add(R.id.ui_component_spinner);
                idsArr.add(R.id.ui_component_text2);
                idsArr.add(R.id.ui_component_error_text);
                break;

            case 49:
                idsArr.add(R.id.selected_tag_title);
                idsArr.add(R.id.selected_tag_layout);
                idsArr.add(R.id.ui_component_text);
                idsArr.add(R.id.ui_component_text33);
                break;
            // Type 14 falls here and gets an empty list, so loadView binds no items for it.
            default:
                break;
        }

        View v = null;
        for (int id : idsArr) {
            // findViewById searches the whole subtree of view, so a deeply nested id still
            // matches; a missing id adds null.
            v = view.findViewById(id);
            itemviews.add(v);
        }

        return itemviews;
    }

    @Override
    public View getView() {
        return mView;
    }

    public void setUIItems(Vector<IUIItem> items) {
        // loadView empties and refills this same vector from mView and mData, so the caller's list
        // ends up holding freshly built items, not its original entries. Passing null makes
        // loadView create a new vector.
        mUIItems = items;
        loadView(mView, mData);
    }

    public Vector<IUIItem> getUIItems() {
        return mUIItems;
    }

    @Override
    public void setUserAgent(IUserAgent agent) {
        mUserAgent = agent;
    }

    /**
     * 检查信息是否填写
     */
    @Override
    public boolean checkData() {
        // Starts as valid; each case can only clear it.
        boolean bok = true;

        EditText editText;
        RadioGroup group;
        switch (mType) {

            case 0:
            case 1:
            case 2:
            case 8:
            case 41:
                // These types depend only on two static TemplateActivity flags: they fail just
                // when agent publishing is on and adding is not complete.
                if (TemplateActivity.isAgentPublish) {
                    if (!TemplateActivity.isAddComplete)
                        bok = false;
                }
                break;

            case 7:
                // 检查默认是否被点击
                group = (RadioGroup) mView.findViewById(R.id.ui_component_radiogroup);
                int id = group.getCheckedRadioButtonId();
                // -1 is the RadioGroup value for no checked button, so the row fails until one is
                // picked.
                if (id == -1) {
                    bok = false;
                }
                break;

            // These types always pass.
            case 9:
            case 15:
            case 16:
                break;
            case 10:
            case 18:
                editText = (EditText) mView.findViewById(R.id.ui_component_input);
                // An empty input ends the case at once with bok still true, so a blank field
                // passes; the items check the field only once text has been entered.
                if (editText.getText().toString().equals(""))
                    break;

                if (mUIItems != null && mUIItems.size() > 0) {
                    for (IUIItem item : mUIItems) {
                        // &= evaluates every item's checkData, even after an earlier one has
                        // failed.
                        bok &= item.checkData();
                    }
                }
                break;

            case 44:
            case 45:
                TextView tipsTV2 = (TextView) mView.findViewById(R.id.ui_component_text2);
                if (mUIItems != null && mUIItems.size() > 0) {
                    for (IUIItem item : mUIItems) {
                        UIItemData conData = (UIItemData) item.getData();
                        // 同步支持才进行校验
                        if (conData.mSyncSupport) {
                            // Text2 still equal to the item label fails unless the key is age_len
                            // and UIItem.isAgeLen is false. When the text differs, only an age_len
                            // item with UIItem.age_lenError set fails. Each bok &= true leaves the
                            // result unchanged.
                            if (conData.mLabel.equals(tipsTV2.getText())) {
                                if ("age_len".equals(conData.mKey) && !UIItem.isAgeLen) {
                                    bok &= true;
                                } else {
                                    bok &= false;
                                }
                            } else {
                                if ("age_len".equals(conData.mKey) && UIItem.age_lenError) {
                                    bok &= false;
                                } else {
                                    bok &= true;
                                }
                            }
                        } else {
                            bok &= true;
                        }
                    }
                }
                break;

            default:
                // Every other type is valid only if all of its items are valid; with no items it
                // passes.
                if (mUIItems != null && mUIItems.size() > 0) {
                    for (IUIItem item : mUIItems) {
                        bok &= item.checkData();
                    }
                }

                break;
        }

        return bok;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reads extras; any other code goes straight to forwarding the result to
        // the items.
        switch (resultCode) {
            case Activity.RESULT_OK:
                Bundle bundle;

                if (data == null) bundle = null;
                else bundle = data.getExtras();

                if (bundle != null) {
                    // The extras entry is cast unchecked to Vector<GalleryEntity>.
                    Vector<GalleryEntity> uris = (Vector<GalleryEntity>) bundle.getSerializable("gallery_entity_data");
                    // galleryAgent is set only if initGallery ran, which createView does for type
                    // 8.
                    if (mType == 8) {

                        galleryAgent.setPhotoData(uris);
                    }
                }
                break;
            default:
                break;
        }
        if (mUIItems == null || mUIItems.size() <= 0)
            return;

        // Every result, successful or not, reaches item types 1 and 3, which are the ones loadView
        // may route through this component.
        for (IUIItem item : mUIItems) {
            switch (item.getType()) {
                case 1:
                case 3:
                    item.onActivityResult(requestCode, resultCode, data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传数据
     */
    @Override
    public HashMap<CharSequence, CharSequence> loadUserPostData(HashMap<CharSequence, CharSequence> map) {
        // The map passed in is filled in place and returned; with no items it comes back
        // untouched.
        if (mUIItems != null && mUIItems.size() > 0) {
            switch (mType) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 15:
                case 16:
                case 17:
                case 18:
                case 43:
                case 44:
                case 45:
                case 47:
                case 49:
                    for (IUIItem item : mUIItems) {
                        item.loadUserPostData(map);
                    }
                    break;

                // For type 7 only the item built from the radio group id, item type 6, posts data;
                // the text and single radio items add nothing.
                case 7:
                    map = loadUserPostDataBySelf(mUIItems, map);

                    break;
                // Types 0, 1, 2, 8, 14 and 41 add nothing to the post data.
                default:
                    break;
            }
        }

        return map;
    }

    private HashMap<CharSequence, CharSequence> loadUserPostDataBySelf(Vector<IUIItem> items,
                                                                       HashMap<CharSequence, CharSequence> map) {
        // Iterates mUIItems rather than the items parameter; the one call site passes mUIItems, so
        // the two are the same list.
        for (IUIItem item : mUIItems) {
            switch (item.getType()) {
                case 6:
                    item.loadUserPostData(map);
                    break;

                default:
                    break;
            }
        }

        return map;
    }

    /**
     * Walks up from mView's parent, and each step searches that ancestor's whole subtree, so the
     * first match lies under the closest ancestor holding the id. Returns null when mView has no
     * parent or no ancestor holds the id.
     */
    private View findNearestView(int id) {
        View parent = (View) mView.getParent();
        View view = null;
        while (parent != null) {
            view = parent.findViewById(id);
            if (view != null)
                break;
            parent = (View) parent.getParent();
        }

        return view;
    }

    @Override
    public void release() {
        // Each item is released before the list is dropped; the null then makes later checks, post
        // data and result calls skip the items.
        if (mUIItems != null) {
            for (IUIItem temp : mUIItems) {
                temp.release();
            }
            mUIItems.clear();
            mUIItems = null;
        }

        // The base class is released last, after the items built from its view.
        super.release();
    }
}
