/*
 * Builds one field of a template-generated publish form: the constructor checks type and parent,
 * then loadView wires the content view by mType so each widget writes the user's choice into
 * UIItemData.mValue. setValue pushes stored content back into the view, checkData, checkError and
 * the focus and radio callbacks validate it and toggle the row's error text, and loadUserPostData
 * exports key and value. Static fields such as birthdate, the job-category spinners, isAgeLen and
 * mPrompt are shared by all instances, and many results also go into static ReleaseInformation
 * fields. The jobcategory item must load before categoryname, which reads the config and
 * preferences it stores.
 */
package com.oblalor.android.template.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.constant.DevConfig;
import com.oblalor.android.data.constant.RequestCodeKey;
import com.oblalor.android.data.datamode.IData;
import com.oblalor.android.data.datamode.SpinnerData;
import com.oblalor.android.data.datamodel.GJResumePositionConfigFirst;
import com.oblalor.android.data.datamodel.GJResumePositionConfigFourth;
import com.oblalor.android.data.datamodel.GJResumePositionConfigSecond;
import com.oblalor.android.data.datamodel.GJResumePositionConfigThird;
import com.oblalor.android.data.datamodel.HouseAgentAuthorityResponse;
import com.oblalor.android.data.datamodel.ReleaseInformation;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.db.DBManagerBasic;
import com.oblalor.android.data.db.DistrictInfor;
import com.oblalor.android.data.db.StreetInfor;
import com.oblalor.android.lib.ui.SpinnerListAdapter;
import com.oblalor.android.lib.ui.SpinnerListAdapterNormal;
import com.oblalor.android.lib.util.PhoneValidator;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.ListViewUtil;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.serviceclient.GJParser4Json;
import com.oblalor.android.template.control.IUserAgent;
import com.oblalor.android.template.control.OptionActivitySecondhandCarBrandList;
import com.oblalor.android.template.control.PickXiaoquActivity;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.control.TemplateManager;
import com.oblalor.android.template.data.GJStoreCategoryList;
import com.oblalor.android.template.data.GJStoreCategoryListItem;
import com.oblalor.android.template.data.IChecker;
import com.oblalor.android.template.data.UIItemData;
import com.oblalor.android.ui.CustomSpinner;
import com.oblalor.android.ui.PickGeographyDialog;
import com.oblalor.android.wheelview.NumericWheelAdapter;
import com.oblalor.android.wheelview.OnWheelScrollListener;
import com.oblalor.android.wheelview.WheelView;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 模版生成器中的组装部件
 *
 * @see IUIItem
 */
public final class UIItem extends AbsView implements IUIItem, RequestCodeKey, OnWheelScrollListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Fails with IllegalArgumentException for a type outside sSupportType or a null parent, after
     * AbsView's constructor has already run. In agent-publish mode the agent authority is read
     * from DataCore before loadView, because loadView and setupEditText fill the "person" text and
     * the "phone" field from it; outside that mode authoriy stays null and those fields keep their
     * normal content.
     */
    public UIItem(Context context, View parnetComponent, int type,
                  View contentView, IData uiItemData) {
        super(context, contentView, uiItemData);
        if (!sSupportType.contains(type)) {
            throw new IllegalArgumentException(
                    "type must is one of IUIItemType's type ");
        }
        if (parnetComponent == null) {
            throw new IllegalArgumentException(
                    "Parnet UI Component must be not null ");
        }
        mParnetComponent = parnetComponent;
        mType = type;
        TemplateActivity instance = TemplateActivity.getInstance();
        if (instance.isAgentPublish) {
            authoriy = (HouseAgentAuthorityResponse) DataCore.get(
                    "house_agent_authority", false);
        }
        loadView(contentView, uiItemData);
    }

    /**
     * UIItem支持的类型
     */
    private final static HashSet<Integer> sSupportType;

    static {
        // Accepted type codes are 1 to 11 inclusive. loadView handles 1, 2, 4, 5, 6, 8 and 11 and
        // setValue handles 1, 2, 4 and 6; the other codes pass the constructor check but fall to
        // the default branches, so their views get only the optional named onclick handler.
        sSupportType = new HashSet<Integer>();

        sSupportType.add(5);
        sSupportType.add(2);
        sSupportType.add(3);
        sSupportType.add(7);
        sSupportType.add(6);
        sSupportType.add(4);
        sSupportType.add(1);
        sSupportType.add(8);
        sSupportType.add(9);
        sSupportType.add(10);
        sSupportType.add(11);
    }

    /**
     * Parent row view: getUIComponent returns it and findNearestView stops its upward search
     * there; release sets it to null.
     */
    private View mParnetComponent;
    /**
     * Type code fixed at construction, one of sSupportType, selecting the branch taken in
     * loadView, setValue and checkData.
     */
    private int mType;

    /**
     * Shared by all instances: onCheckedChanged sets it when the "age" radio group selects the
     * age-range button, and the age_len text item opens its picker and accepts setValue content
     * only while it is true.
     */
    public static boolean isAgeLen=false;	//是否是年龄段
    /**
     * Set by the picker's confirm button for age_len: true when the chosen minimum age is above
     * the maximum, false otherwise.
     */
    public static boolean age_lenError=false;	//年龄段是否报错
      //添加看房地点额外数据
    public static  String  mOldProvinceIdentifier = null;
    public static int mProvinceScriptIndex =0;
    /**
     * Current "provinceId_cityId" key built by initspinner for car_district; when it equals
     * mOldProvinceIdentifier from the "regionAndroidBusinessArea" preferences, the district stored
     * there is offered as an extra first row.
     */
    public static  String  mProvinceIdentifier = null;
    /**
     * City of the current car_district spinner, read from DataCore.getCurrentCityInfo; its
     * cityName decides whether saved district and street positions are reused.
     */
    public static   Cityinfor mCityInfor =null;
    /**
     * Rows handed to the car_district spinner adapter, each a one-character prefix, the district
     * name, "_" and the district index; cleared and rebuilt on every initspinner call.
     */
    private Vector<String> cityDistrictNames = new  Vector<String>();
    /**
     * Districts of the current city, reloaded from DBManagerBasic at the start of every loadView;
     * car_district spinner positions map into this list.
     */
    private  Vector<DistrictInfor> cityDistrictVector=new   Vector<DistrictInfor> ();
    /**
     * Request codes passed to TemplateActivity.startActivityForResult together with a per-call
     * receiver; each receiver compares the returned code with its own constant before acting.
     */
    public static final int REQUEST_CAR_CATEGORY = 1001;  // 请求Activity
    public static final int REQUEST_XIAOQU_CATEGORY = 1002;// 请求Activity
    public static final int REQUEST_AGENT_PUBLISH_PICK_XIAOQU = 1002;

    public static final int REQUEST_COMPANY_CITY = 1003;// 请求Activity
    /**
     * Static, set by the part-time job-category listener to the chosen category's msi.
     */
    public static   int        mMajorCategoryIndex=0;
    /**
     * Minimum and maximum wheels of the age_len picker; both count from 16, so wheel index plus 16
     * is the age.
     */
    private  WheelView age_min;
    private  WheelView age_max;
    /**
     * 主分类首次选中时按保存的位置恢复副分类，之后按修改记录恢复
     */
    private boolean isNotFirst_Category;
    private boolean isNotFirst_Street;
    /**
     * Adapters for the main and sub job-category spinners, rebuilt on each load or main-category
     * change.
     */
    private  SpinnerListAdapterNormal  subjobCategoryAdapter;
    private  SpinnerListAdapterNormal subSubjobCategoryAdapter;
    /**
     * Static so the jobcategory and categoryname items, which are separate UIItem instances, reach
     * each other's spinner from their listeners.
     */
    private static CustomSpinner subjobCategorySpinner;  /** 主分类 : 如：职位类别,行政/人事/文秘 */
    /**
     * Sub job-category spinner, assigned when the categoryname item loads; the main spinner's
     * listener sets its adapter and selection, so it must already be assigned when the first main
     * selection callback runs.
     */
    private  static  CustomSpinner  subSubjobSpinner;
    private List<String> subjobCategoryList = new ArrayList<String>();  /** 主分类名称list  */

    /**
     * Part-time (category 8) main categories from the cached config; spinner positions index it
     * directly, and each entry's msi becomes ReleaseInformation.major_cateogry.
     */
    Vector<GJResumePositionConfigThird>    _subCategoryVectorPart = new Vector<GJResumePositionConfigThird> ();
    /**
     * Sub-categories of the currently selected main category, held as GJResumePositionConfigFourth
     * objects in a raw Vector; each listener clears and refills it before use.
     */
    private  Vector   subSubCategoryVector  = new Vector();
    /**
     * Scratch holder for each main category's sub-categories while loadView searches for the one
     * containing ReleaseInformation.major_cateogry.
     */
    private  Vector<GJResumePositionConfigFourth>   subSubfullCategoryVector = new Vector<GJResumePositionConfigFourth>();
    /**
     * Display names parallel to subSubCategoryVector, feeding the sub-category adapter.
     */
    private  List<String> subsubCategoryList = new ArrayList<String>();

    /**
     * District row and street remembered in the "regionAndroidBusinessArea" preferences, -1 when
     * nothing was stored; oldCityDistrictSelectedIndex also maps the extra first row of the
     * car_district spinner back to a district.
     */
    public  int   oldCityDistrictSelectedIndex=0;
    public  int   oldSelectedStreetIndex=0;
    /**
     * District and street positions restored from "PostTemplateID" only when the stored city name
     * matches the current city, otherwise 0.
     */
    private   int mStreet=0;
    private   int mDistrict=0;
    /**fulljobcategory和categoryname 保存主分类和副分类选项位置**/
    private   int mMajorCategoryID=-1;
    /**partmmajorcategoryid和index 保存兼职主分类和次分类选项位置**/
    private   int partmMajorCategoryID=0;
    /**
     * Sub-category position to select after a main-category change; loaded from the "categoryname"
     * preference and reset to 0 when the main category moves away from the saved one.
     */
    private   int     categoryName=0;
    private   int     _subCategoryid=0;//主分类的MSI
    /**
     * Index of the first main category whose sub-categories contain the msi in
     * ReleaseInformation.major_cateogry; stored as "categoryidselection" for the categoryname
     * item.
     */
    private   int  categoryselection=0;
    /**
     * Index of the first sub-category whose msi equals ReleaseInformation.major_cateogry, stored
     * as "categoryname".
     */
    private   int  categorynameselection=0;
    private   int  categorynameindex=0;
    /**
     * Key under which the car_district listener puts the chosen district's scriptIndex into
     * DataCore.
     */
    final String EXTRA_KEY_DISTRICTID="district_id";
    final String EXTRA_KEY_STREETID="street_id";
    /**
     * Main job-category name read back from the "fulljobcategory" preference and shown as the sub
     * spinner's prompt.
     */
    private  String fulljobcategoryname=null;
    private static   CustomSpinner  streetSpinner;
    /**
     * Static hand-off: a type-1 label item stores its label here with all spaces removed, and the
     * next generic spinner set up in initspinner uses it as prompt and clears it, so a spinner's
     * prompt comes from the label item loaded just before it.
     */
    private static CharSequence mPrompt = null;
    /**当前模版的checkString*/
    private CharSequence mCurrentCheckString = null;
    /**
     * Static picker TextView, reassigned by every age_len, birthdate, shi_ting_wei or
     * license_year_math item as it loads; the picker's confirm button and onCheckedChanged write
     * to whichever view it holds at that moment.
     */
    private static TextView birthdate;
    private static  TextView car;
    private Handler mHandler;
    /**
     * Picker dialog from the latest showDateTimePicker call, dismissed by its own buttons.
     */
    private  Dialog  dialog;
    private static GridView peizhiGallery;
    /**
     * Selected peizhi options keyed by option value; getPeizhiValue serialises its values into
     * mValue.
     */
    HashMap<String, SpinnerData> datas;
    private static TextView xiaoqu_id;
    private  static  final int col = 2;
    /**
     * Static and shared: getDateName overwrites its time on every call, and the year and month
     * fields below read whatever time it holds when each UIItem is created.
     */
    private static Calendar calendar = Calendar.getInstance();
    /**
     * Year and zero-based month taken from the shared calendar at construction; month is the
     * default index of the birthdate month wheel, and year is the upper limit for niandai in
     * checkData.
     */
    int year = calendar.get(Calendar.YEAR), month = calendar.get(Calendar.MONTH);
    //**生日弹出选择框**/
    private TextView yearTitleTextView;
    private TextView monthTitleTextView;
    //**年月或年**/
    private  WheelView wv_year;
    private  WheelView wv_month;
    /**
     * Birthdate wheel range; wheel index 0 is START_YEAR, so the shown year equals index plus
     * START_YEAR.
     */
    private int START_YEAR = 1950;
    private int END_YEAR = 1997;
    //户型选择
    private WheelView wv_shi;//室
    private WheelView wv_ting;//厅
    private WheelView wv_wei;//卫
    //上牌日期
    private WheelView wv_license_year;//年
    private WheelView wv_license_month;//月
    /**
     * Licence-date wheel range; the shown year equals wheel index plus LICESEN_START_YEAR.
     */
    private int LICESEN_START_YEAR = 1993;
    private int LICESEN_END_YEAR =2013;
    /**
     * Set to 1 only by the "title" spinner setup; while 1, this item's spinner listeners store the
     * selected row's text instead of its numeric tag.
     */
    private int mFlag=0;
    /**
     * Agent authority loaded by the constructor in agent-publish mode, else null; supplies
     * realName and phone.
     */
    private HouseAgentAuthorityResponse authoriy;

    // render mContent to view
    public void setValue(String contet) {
        // Content may arrive plain or as JSON; for a JSON object "t" is preferred over "v", e.g.
        // {"t":"3室","v":"7"} yields "3室", an object with neither key yields "", and text that is
        // not JSON makes the constructor throw so the raw string is used.
        UIItemData  uiItemData = (UIItemData) mData;
        String content = "";
        try {
            JSONObject json = new JSONObject(contet);
            if (json.has("t")) {
                content = json.optString("t", "");
            } else if (json.has("v")) {
                content = json.optString("v", "");
            }
        } catch (Exception e) {
            content = contet;
        }
        try {
            // Only types 1, 2, 4 and 6 react; any cast or lookup failure below is logged and
            // swallowed, leaving the view as it was.
            switch (mType) {
                case 1:
                    TextView  textView = (TextView) mView;
                    // For these picker keys both the text and mValue take the content, as the
                    // picker's confirm button does; sort_name, district_street and xiaoqu change
                    // only the text and keep the existing mValue.
                    if(uiItemData.mKey.equals("birthdate") || uiItemData.mKey.equals("shi_ting_wei")||uiItemData.mKey.equals("license_year_math")){
                        // 期望 值 和 mLabel 不一样
                        textView.setText(content);
                        ((UIItemData) mData).mValue = content;
                    }

                    if(uiItemData.mKey.equals("sort_name")||uiItemData.mKey.equals("district_street")){
                        textView.setText(content);
                    }
                    // age_len accepts content only while the age-range button is on; otherwise it
                    // reverts to its label and mValue is untouched.
                    if (uiItemData.mKey.equals("age_len")) {
                        if(isAgeLen){
                            textView.setText(content);
                            ((UIItemData) mData).mValue = content;
                        }else{
                            textView.setText(uiItemData.mLabel);
                        }
                    }
                    if(uiItemData.mKey.equals("xiaoqu")){
                        textView.setText(content);
                    }
                    break;
                case 2:
                    try {
                        // Non-numeric content throws inside this try and passes through unchanged.
                        // For key price, a value below 10000 loses its fraction ("8500.7" gives
                        // "8500"); a larger one, only in category 7 with major category 5, 4, 7 or
                        // 9, is divided by 10000 and printed with at most one decimal (125000
                        // gives "12.5", 120000 gives "12").
                        Double carPrice = Double.valueOf(content);
                        if (carPrice < 10000) {
                            if (uiItemData.mKey.equals("price")) {
                                content = String.valueOf(carPrice.intValue());
                            }

                        } else {
                            if (uiItemData.mKey.equals("price") &&  ReleaseInformation.category_id == 7
                                    && (ReleaseInformation.major_cateogry == 5 || ReleaseInformation.major_cateogry == 4|| ReleaseInformation.major_cateogry == 7||ReleaseInformation.major_cateogry == 9)
                                    ) {
                                carPrice = carPrice / 10000;
                                content = new DecimalFormat("#.#").format(carPrice);
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Both suffix spellings, with half-width or full-width brackets, are 12
                    // characters long, so cutting 12 removes exactly the suffix and keeps the text
                    // before it.
                    if (uiItemData.mKey.equals("description")) {
                        if (content.endsWith("(该信息由用户发自手机)") || content.endsWith("（该信息由用户发自手机）")) {
                            content = content.substring(0, content.length() - 12);
                        }
                    }
                    ((EditText) mView).setText(content);
                    ((UIItemData) mData).mValue = content;
                    break;
                case 4:/** 分类和下拉列表*/
                    // Walks every adapter row, recycling one row view, and selects the first
                    // match. For minor_category_id it compares the id of the
                    // GJStoreCategoryListItem tag that ReadableSpinnerAdapter attaches, parsed as
                    // int, with content; other keys compare the row's text with content. No match
                    // leaves the selection unchanged.
                    CustomSpinner spinner = (CustomSpinner) mView;
                    Adapter adapter = spinner.getAdapter();
                    View convertView = null;
                    int cout = adapter.getCount();
                    for (int i = 0; i < cout; i++) {
                        convertView = adapter.getView(i, convertView, null);
                        if (convertView instanceof  TextView) {
                            if (uiItemData.mKey.equals("minor_category_id")) {
                                GJStoreCategoryListItem  item = (GJStoreCategoryListItem) ((TextView)convertView).getTag();
                                if ((item != null) && (StringUtil.parseInt(item.getId(), -1) == StringUtil.parseInt(content, -1))) {
                                    spinner.setSelection(i);
                                    spinner.setEnabled(false);
                                    // A matched service category locks the spinner; padding is set
                                    // again after the background change because setting a
                                    // background drawable can replace the view's padding.
                                    spinner.setBackgroundResource(R.drawable.spinner2_bg_nopressed);
                                    spinner.setPadding(TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.publishSpinnerPaddingLeft), 0,
                                            TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight), 0);
                                    break;
                                }
                            } else {
                                if (((TextView) convertView).getText().equals(content)) {
                                    spinner.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 6:
                    // Selects by clicking the first button whose text equals content, which runs
                    // onCheckedChanged and stores the mapped value; haven stays false when no text
                    // matches, so nothing is clicked.
                    RadioGroup radioGroup = (RadioGroup) mView;
                    RadioButton btn = null;
                    boolean haven = false;
                    for (int i = 0; i < radioGroup.getChildCount(); i++) {
                        btn = (RadioButton) radioGroup.getChildAt(i);
                        if (btn.getText().equals(content)) {
                            haven = true;
                            break;
                        }
                    }
                    if (haven) {
                        btn.performClick();
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            DLog.e("UIItem",e);
        }

    }

    /**
     * Called from the constructor. The city's districts are loaded before the null checks so
     * car_district rows are ready; a null view, null data or data that is not UIItemData leaves
     * the view unwired. After the type switch, handleOnclickEvent may replace any click listener
     * set here.
     */
    @Override
    public void loadView(View contentView, IData uiItemData) throws NullPointerException {
        //add district
        cityDistrictVector=DBManagerBasic.getCurrentCityDistrict(mContext);
        if (contentView == null || uiItemData == null) {
            return;
        }
        if (!(uiItemData instanceof UIItemData)) {
            return;
        }
        final UIItemData data = (UIItemData) uiItemData;
        switch (mType) {
            case 1:
                if(!TextUtils.isEmpty(data.mKey)){
                    // These four keys open showDateTimePicker on click, age_len only while
                    // isAgeLen is true. Each assignment replaces the static birthdate, so the
                    // picker's result goes to the most recently loaded picker view.
                    if (data.mKey.equals("age_len") || data.mKey.equals("birthdate")
                            || data.mKey.equals("shi_ting_wei") || data.mKey.equals("license_year_math")) {
                        birthdate = (TextView) contentView;
                        birthdate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (data.mKey.equals("age_len")) {
                                    if(isAgeLen){
                                        showDateTimePicker(data);
                                    }
                                } else {
                                    showDateTimePicker(data);
                                }
                            }
                        });
                    }

                }
                // The label doubles as the visible text; its space-free copy goes to mPrompt for
                // the next spinner built by initspinner.
                if (!TextUtils.isEmpty(data.mLabel)) {
                    // 期望 值 和 mLabel 不一样
                    mPrompt = data.mLabel.toString().trim().replaceAll(" ", "");
                    String str = "" + data.mLabel;
                    ((TextView) contentView).setText(data.mLabel);
                }
                if (!TextUtils.isEmpty(data.mKey)) {
                    // age_len starts greyed and unclickable unless age-range mode is already on;
                    // onCheckedChanged re-enables it later. Padding is reapplied after the
                    // background change.
                    if (data.mKey.equals("age_len")) {
                        if(!isAgeLen){
                            birthdate.setClickable(false);
                            birthdate.setBackgroundResource(R.drawable.spinner2_bg_nopressed);
                            birthdate.setTextColor(mContext.getResources().getColor(R.color.gray));
                            birthdate.setPadding(TemplateManager.getActivity().getResources()
                                    .getDimensionPixelSize(R.dimen.publishSpinnerPaddingLeft), 0, TemplateManager.getActivity()
                                    .getResources().getDimensionPixelSize(
                                            R.dimen.filterSpinnerPaddingRight), 0);
                        }

                    }
                }
                if (!TextUtils.isEmpty(data.mKey)) {
                    // In agent-publish mode the "person" text shows the agent's real name when an
                    // authority was loaded; otherwise it keeps the label.
                    if (data.mKey.equals("person")) {
                        TemplateActivity instance = TemplateActivity.getInstance();
                        if (instance.isAgentPublish) {
                            TextView person = (TextView) contentView;
                            if (authoriy != null) {
                                person.setText(authoriy.realName);
                            }

                        }
                    }
                }
                if (!TextUtils.isEmpty(data.mKey)) {
                    // The community field starts disabled and greyed; pickDistrictStreet enables
                    // the matching view once both a district and a street are picked.
                    if (data.mKey.equals("xiaoqu_id")) {
                        TextView xiaoqu = (TextView) contentView;
                        xiaoqu.setClickable(false);
                        xiaoqu.setEnabled(false);
                        xiaoqu.setFocusable(false);
                        xiaoqu.setBackgroundResource(R.drawable.spinner2_bg_nopressed);
                        xiaoqu.setTextColor(mContext.getResources().getColor(R.color.gray));
                        xiaoqu.setPadding(TemplateManager.getActivity().getResources()
                                .getDimensionPixelSize(R.dimen.publishSpinnerPaddingLeft), 0,
                                TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight), 0);
                    }
                }
                break;
            case 2:
                setupEditText(contentView, data);
                break;

            case 4:/** 分类下拉列表*/
                // Category ids 11 and 2 use the two-level jobcategory/categoryname pair, 8 uses a
                // single-level jobcategory, and every other key or category goes to initspinner.
                if(ReleaseInformation.category_id==11 || ReleaseInformation.category_id==2){
                    // Builds the main-category list from the position config, cached in DataCore
                    // under "resumePositionConfig" plus category_id or, failing that, parsed from
                    // a private file and then cached. The saved "majorcategoryid" is read first as
                    // the fallback selection.
                    if (data.mKey.equals("jobcategory")) {//select main category
                        SharedPreferences mPrefer = mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE);
                        mMajorCategoryID =mPrefer.getInt("majorcategoryid",0);
                        subjobCategorySpinner = (CustomSpinner) contentView;
                        //获取全部配置
                        if( DataCore.get("resumePositionConfig" + ReleaseInformation.category_id, false)!=null){
                            GJResumePositionConfigFirst object_config;
                            Vector<GJResumePositionConfigSecond> _VectorConfig = new Vector<GJResumePositionConfigSecond>();  /** 全部配置，第一级 */
                            Vector<GJResumePositionConfigThird> _subCategoryVectorFull = new Vector<GJResumePositionConfigThird>();  /** 全部配置，第二级 */
                            object_config = (GJResumePositionConfigFirst) DataCore.get("resumePositionConfig" + ReleaseInformation.category_id, false);
                            _VectorConfig = object_config.getVector();   /** 全部配置，第一级 */
                            _subCategoryVectorFull = _VectorConfig.get(0).getCategoryVector();   /** 全部配置，第二级 */
                            subjobCategoryList.clear();
                            boolean isHave =true;
                            // Each main category's name is added; its sub-categories are scanned
                            // until one has the msi in ReleaseInformation.major_cateogry, and that
                            // main index becomes both categoryselection and mMajorCategoryID.
                            // isHave stops all later scans, so the first match wins: with main
                            // categories A (msi 101, 102) and B (201, 202) and major 202, the
                            // selection is 1.
                            for (int i = 0; i < _subCategoryVectorFull.size(); i++) {
                                String _subCategoryName = _subCategoryVectorFull.get(i).getSubCategoryName();  /* 主分类名称,如：服务行业\行政/人事/文秘 */

                                subjobCategoryList.add(_subCategoryName);
                                subSubfullCategoryVector = _subCategoryVectorFull.get(i).getSubCategoryVector();
                                for (int j = 0; j < subSubfullCategoryVector.size(); j++) {
                                    if(isHave){
                                        int _subSubCategoryItemMsi = subSubfullCategoryVector.get(j).getSubSubCategoryMsi();
                                        if (_subSubCategoryItemMsi == ReleaseInformation.major_cateogry) {
                                            categoryselection = i;
                                            mMajorCategoryID=i;
                                            isHave=false;
                                            break;
                                        }
                                    }else{
                                        break;
                                    }
                                }

                                // An adapter is built and set on every pass; the one from the last
                                // pass, made after all names are in subjobCategoryList, is what
                                // remains. An empty config sets no adapter.
                                subjobCategoryAdapter = new SpinnerListAdapterNormal(mContext, subjobCategoryList);
                                subjobCategorySpinner = (CustomSpinner) contentView;
                                subjobCategorySpinner.setPadding(TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.publishSpinnerPaddingLeft),
                                        0, TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight), 0);
                                subjobCategorySpinner.setPrompt(GJApplication.getContext().getResources().getString(R.string.chooseFullJobcategory));

                                subjobCategorySpinner.setAdapter(subjobCategoryAdapter);
                            }

                        }else{
                            // The file is named "post_resume_data" plus category_id in the
                            // app-private "post_acategories" directory. If it is missing, a log
                            // line is written and the spinner is left without an adapter. Parse errors are
                            // printed and swallowed.
                            try {
                                File mFile = new File(mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "post_resume_data" + ReleaseInformation.category_id);
                                if (mFile.exists()) {

                                    GJResumePositionConfigFirst  object_config;  /** 全部配置 */
                                    // The parsed config is put into DataCore so the listeners and
                                    // the categoryname item read it from there. In this path a
                                    // match updates categoryselection only, not mMajorCategoryID.
                                    object_config = GJParser4Json.parseGJResumePositionConfigNew(new FileInputStream(mFile));
                                    DataCore.put("resumePositionConfig" + ReleaseInformation.category_id, object_config);
                                    Vector<GJResumePositionConfigSecond> _VectorConfig = new Vector<GJResumePositionConfigSecond>();  /** 全部配置，第一级 */
                                    Vector<GJResumePositionConfigThird> _subCategoryVectorFull = new Vector<GJResumePositionConfigThird>();  /** 全部配置，第二级 */
                                    _VectorConfig = object_config.getVector();   /** 全部配置，第一级 */
                                    _subCategoryVectorFull = _VectorConfig.get(0).getCategoryVector();   /** 全部配置，第二级 */

                                    subjobCategoryList.clear();
                                    boolean isHave =true;
                                    for (int i = 0; i < _subCategoryVectorFull.size(); i++) {
                                        String _subCategoryName = _subCategoryVectorFull.get(i).getSubCategoryName();  /* 主分类名称,如：服务行业\行政/人事/文秘 */
                                        subjobCategoryList.add(_subCategoryName);
                                        subSubfullCategoryVector = _subCategoryVectorFull.get(i).getSubCategoryVector();
                                        for (int j = 0; j < subSubfullCategoryVector.size(); j++) {
                                            if(isHave){
                                                int _subSubCategoryItemMsi = subSubfullCategoryVector.get(j).getSubSubCategoryMsi();
                                                // Debug log only; the comparison against
                                                // mMajorCategoryID does not affect the search.
                                                DLog.i("good", "is true = " + (_subSubCategoryItemMsi == mMajorCategoryID));
                                                if (_subSubCategoryItemMsi == ReleaseInformation.major_cateogry) {
                                                    categoryselection = i;
                                                    isHave=false;
                                                    break;
                                                }
                                            }else{
                                                break;
                                            }
                                        }

                                        subjobCategoryAdapter = new SpinnerListAdapterNormal(mContext, subjobCategoryList);
                                        subjobCategorySpinner = (CustomSpinner) contentView;
                                        subjobCategorySpinner.setPadding(TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.publishSpinnerPaddingLeft), 0,
                                                TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight), 0);
                                        subjobCategorySpinner.setPrompt(GJApplication.getContext().getResources().getString(R.string.chooseFullJobcategory));

                                        subjobCategorySpinner.setAdapter(subjobCategoryAdapter);
                                    }

                                } else {
                                    DLog.i("file_xml", "读取指定文件不存在");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        // Stored for the categoryname item, which reads "categoryidselection" to
                        // choose which main category's sub-categories to list.
                        SharedPreferences mPreferences = mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mPreferences.edit();
                        editor.putInt("categoryidselection",categoryselection);
                        editor.commit();

                        // With no major category set (0), the saved main position is restored,
                        // bounded by the item count and defaulting to 0; otherwise the main
                        // category found above is selected.
                        if(ReleaseInformation.major_cateogry == 0 ){
                            if(subjobCategorySpinner.getCount()>0){

                                subjobCategorySpinner.setSelection(mMajorCategoryID >= 0 && mMajorCategoryID < subjobCategorySpinner.getCount() ? mMajorCategoryID : 0);
                            }

                        }else{
                            subjobCategorySpinner.setSelection(categoryselection);
                        }
                        // Each main selection rebuilds the sub-category adapter from the DataCore
                        // config, chooses the sub position and saves both positions. Any failure
                        // here, such as a missing config or a sub spinner not yet assigned, is
                        // printed and swallowed.
                        subjobCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    subSubCategoryVector.clear();
                                    GJResumePositionConfigFirst object_config;
                                    Vector<GJResumePositionConfigSecond> _VectorConfig = new Vector<GJResumePositionConfigSecond>();  /** 全部配置，第一级 */
                                    Vector<GJResumePositionConfigThird> _subCategoryVector = new Vector<GJResumePositionConfigThird>();  /** 全部配置，第二级 */
                                    object_config = (GJResumePositionConfigFirst) DataCore.get("resumePositionConfig" + ReleaseInformation.category_id, false);
                                    _VectorConfig = object_config.getVector();   /** 全部配置，第一级 */
                                    _subCategoryVector = _VectorConfig.get(0).getCategoryVector();   /** 全部配置，第二级 */
                                    // position indexes the same main-category list whose names the
                                    // adapter shows.
                                    GJResumePositionConfigThird _subCategoryItem_sub = _subCategoryVector.get(position);

                                    Vector<GJResumePositionConfigFourth> _subSubCategoryVector = new Vector<GJResumePositionConfigFourth>();
                                    _subSubCategoryVector = _subCategoryItem_sub.getSubCategoryVector();
                                    for (int i = 0; i < _subSubCategoryVector.size(); i++) {
                                        subSubCategoryVector.add(_subSubCategoryVector.get(i));
                                    }

                                    subsubCategoryList.clear();
                                    for (int i = 0; i < subSubCategoryVector.size(); i++) {
                                        subsubCategoryList.add(((GJResumePositionConfigFourth) subSubCategoryVector.get(i)).getSubSubCategoryName());
                                    }
                                    subSubjobCategoryAdapter = new SpinnerListAdapterNormal(mContext, (List) subsubCategoryList);
                                    subSubjobSpinner.setAdapter(subSubjobCategoryAdapter);

                                    // 修改时按记录的副分类名称恢复选中项
                                    if(isNotFirst_Category&&GJDataHelper.isContainsKey("categoryName_modifty")){

                                        // Applies when this is not the first selection and a
                                        // "categoryName_modifty" name is held in GJDataHelper: the
                                        // sub row whose text equals that name is selected, and
                                        // with no equal row no selection call is made.
                                        String streetName =(String)GJDataHelper.get("categoryName_modifty", true);
                                        final int count = subSubjobCategoryAdapter.getCount();
                                        View  convertView=null;

                                        for (int i = 0; i < count; i++) {
                                            convertView = subSubjobCategoryAdapter.getView(i, convertView, null);
                                            if (convertView instanceof TextView) {
                                                if (((TextView) convertView).getText().equals(streetName)) {
                                                    subSubjobSpinner.setSelection(i);
                                                    break;
                                                }
                                            }
                                        }
                                    }else{
                                        // Otherwise, including every later selection when no
                                        // modification name is held, the saved sub position is
                                        // kept only while the main position equals the saved
                                        // "majorcategoryid" or categoryselection. E.g. saved main
                                        // 3 and sub 5 with categoryselection 3: choosing 1 resets
                                        // the sub position to 0, choosing 3 keeps 5, bounded by
                                        // the sub count.
                                        if(!isNotFirst_Category){
                                            isNotFirst_Category=true;
                                        }
                                        SharedPreferences mPreference = mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE);
                                        categoryName=mPreference.getInt("categoryname", 0);
                                        mMajorCategoryID =mPreference.getInt("majorcategoryid",0);


                                        if(position!=mMajorCategoryID){
                                            if(position!=categoryselection){
                                                categoryName=0;
                                            }

                                        }
                                        if (subSubjobSpinner.getCount() > 0) {
                                            subSubjobSpinner.setSelection(categoryName >= 0 && categoryName < subSubjobSpinner.getCount() ? categoryName : 0);
                                        }

                                    }

                                    // Saves the main position, the bounded sub position, the main
                                    // name and "index"; the sub spinner's listener reads "index"
                                    // to find the main category.
                                    SharedPreferences mmPreference = mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = mmPreference.edit();
                                    editor.putInt("majorcategoryid",subjobCategorySpinner.getSelectedItemPosition());
                                    editor.putInt("categoryname", categoryName >= 0 && categoryName < subSubjobSpinner.getCount() ? categoryName : 0);
                                    editor.putString("fulljobcategory",subjobCategoryList.get(position));
                                    DLog.i("fulljobcategory", subjobCategoryList.get(position));
                                    editor.putInt("index", position);
                                    editor.commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });



                    } else if (data.mKey.equals("categoryname")) {
                        // Requires the config already in DataCore and "categoryidselection"
                        // already stored, both written when the jobcategory item loads; this
                        // branch has no try, so a missing config throws out of loadView.
                        SharedPreferences mmPreference = mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE);
                        final SharedPreferences.Editor edit = mmPreference.edit();
                        int   categoryidselection = mmPreference.getInt("categoryidselection",0);
                        mmPreference.getInt("subSubCategoryItemMsi",0);
                        subSubCategoryVector.clear();
                        GJResumePositionConfigFirst object_config;
                        final Vector<GJResumePositionConfigSecond> _VectorConfig = new Vector<GJResumePositionConfigSecond>();  /** 全部配置，第一级 */
                        Vector<GJResumePositionConfigThird> _subCategoryVector = new Vector<GJResumePositionConfigThird>();  /** 全部配置，第二级 */
                        object_config = (GJResumePositionConfigFirst) DataCore.get("resumePositionConfig" + ReleaseInformation.category_id, false);
                        _VectorConfig.addAll(object_config.getVector());   /** 全部配置，第一级 */
                        _subCategoryVector = _VectorConfig.get(0).getCategoryVector();   /** 全部配置，第二级 */
                        GJResumePositionConfigThird _subCategoryItem_sub;
                        // With a major category set, the saved main index picks the sub list; with
                        // none (0), the first main category's list is used.
                        if(ReleaseInformation.major_cateogry!=0){
                            _subCategoryItem_sub = _subCategoryVector.get(categoryidselection);
                        }
                        else{
                            _subCategoryItem_sub = _subCategoryVector.get(0);
                        }


                        Vector<GJResumePositionConfigFourth> _subSubCategoryVector = new Vector<GJResumePositionConfigFourth>();
                        _subSubCategoryVector = _subCategoryItem_sub.getSubCategoryVector();
                        for (int i = 0; i < _subSubCategoryVector.size(); i++) {
                            subSubCategoryVector.add(_subSubCategoryVector.get(i));
                        }

                        subsubCategoryList.clear();
                        // Records the first sub-category whose msi matches
                        // ReleaseInformation.major_cateogry as "categoryname", which the main
                        // listener then restores.
                        boolean isHave =true;
                        for (int i = 0; i < subSubCategoryVector.size(); i++) {
                            subsubCategoryList.add(((GJResumePositionConfigFourth) subSubCategoryVector.get(i)).getSubSubCategoryName());
                            if(ReleaseInformation.major_cateogry ==   ((GJResumePositionConfigFourth)subSubCategoryVector.get(i)).getSubSubCategoryMsi() && isHave){
                                categorynameselection = i;
                                edit.putInt("categoryname",categorynameselection);
                                edit.commit();
                                isHave=false;
                            }

                        }
                        // This adapter is not attached; the main spinner's listener attaches a
                        // fresh one each time a main category is selected.
                        subSubjobCategoryAdapter = new SpinnerListAdapterNormal(mContext, (List) subsubCategoryList);
                        // Becomes the static sub spinner that the main listener uses.
                        subSubjobSpinner = (CustomSpinner) contentView;
                        subSubjobSpinner.setPadding(TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.publishSpinnerPaddingLeft), 0,
                                TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight), 0);
                        // On each sub selection the main category is found through the "index"
                        // preference, the position is saved as "categoryname", and when in range
                        // the sub-category's tag id, msi and name go into ReleaseInformation, the
                        // msi into both major_cateogry and major_category_script_index. The saved
                        // main name becomes the prompt.
                        subSubjobSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    SharedPreferences savepath = mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = savepath.edit();
                                    subSubCategoryVector.clear();
                                    GJResumePositionConfigFirst object_config;
                                    Vector<GJResumePositionConfigSecond> _VectorConfig = new Vector<GJResumePositionConfigSecond>();  /** 全部配置，第一级 */
                                    Vector<GJResumePositionConfigThird> _subCategoryVector = new Vector<GJResumePositionConfigThird>();  /** 全部配置，第二级 */
                                    object_config = (GJResumePositionConfigFirst) DataCore.get("resumePositionConfig" + ReleaseInformation.category_id, false);
                                    _VectorConfig = object_config.getVector();   /** 全部配置，第一级 */
                                    _subCategoryVector = _VectorConfig.get(0).getCategoryVector();   /** 全部配置，第二级 */
                                    GJResumePositionConfigThird _subCategoryItem_sub = _subCategoryVector.get(savepath.getInt("index", 0));


                                    Vector<GJResumePositionConfigFourth> _subSubCategoryVector = new Vector<GJResumePositionConfigFourth>();
                                    _subSubCategoryVector = _subCategoryItem_sub.getSubCategoryVector();
                                    for (int i = 0; i < _subSubCategoryVector.size(); i++) {
                                        subSubCategoryVector.add(_subSubCategoryVector.get(i));
                                    }
                                    fulljobcategoryname =savepath.getString("fulljobcategory", null);
                                    editor.putInt("categoryname",position);
                                    editor.commit();
                                    if (subSubCategoryVector != null && position < subSubCategoryVector.size()) {
                                        ReleaseInformation.resume_position = ((GJResumePositionConfigFourth) subSubCategoryVector.get(position)).getSubSubCategoryTagid();
                                        ReleaseInformation.major_cateogry = ((GJResumePositionConfigFourth) subSubCategoryVector.get(position)).getSubSubCategoryMsi();
                                        ReleaseInformation.major_category_script_index = ((GJResumePositionConfigFourth) subSubCategoryVector.get(position)).getSubSubCategoryMsi();
                                        ReleaseInformation.major_category_display = ((GJResumePositionConfigFourth) subSubCategoryVector.get(position)).getSubSubCategoryName();
                                    }
                                    subSubjobSpinner.setPrompt(fulljobcategoryname);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });


                    }else{
                        initspinner(contentView, uiItemData, data);
                    }

                }
                else if(ReleaseInformation.category_id ==8){
                    if(data.mKey.equals("jobcategory")){
                        SharedPreferences mPrefer = mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE);
                        // Saved part-time main position, used when no major category is set.
                        partmMajorCategoryID = mPrefer.getInt("partmajorcategoryid",0);
                        int section=0;
                        if( DataCore.get("resumePositionConfig" + ReleaseInformation.category_id, false)!=null){
                            GJResumePositionConfigFirst object_config;
                            Vector<GJResumePositionConfigSecond> _VectorConfig = new Vector<GJResumePositionConfigSecond>();  /** 全部配置，第一级 */
                            object_config = (GJResumePositionConfigFirst) DataCore.get("resumePositionConfig" + ReleaseInformation.category_id, false);
                            _VectorConfig = object_config.getVector();   /** 全部配置，第一级 */
                            _subCategoryVectorPart = _VectorConfig.get(0).getCategoryVector();   /** 全部配置，第二级主分类 */
                            int  subCategoryVectorSize=_subCategoryVectorPart.size();
                            subjobCategoryList.clear();
                            for (int i = 0; i <subCategoryVectorSize; i++) {
                                String _subCategoryName = _subCategoryVectorPart.get(i).getSubCategoryName();  /* 主分类名称,如：服务行业\行政/人事/文秘 */
                                _subCategoryid =_subCategoryVectorPart.get(i).getSubCategoryMsi();

                                if(_subCategoryid==ReleaseInformation.major_cateogry){
                                    section =i;
                                }
                                subjobCategoryList.add(_subCategoryName);
                            }


                            subjobCategoryAdapter = new SpinnerListAdapterNormal(mContext, subjobCategoryList);
                            subjobCategorySpinner = (CustomSpinner) contentView;
                                subjobCategorySpinner.setPadding(TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.publishSpinnerPaddingLeft), 0,
                                        TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight), 0);
                                subjobCategorySpinner.setPrompt(GJApplication.getContext().getResources().getString(R.string.choosePartJobcategory));

                                subjobCategorySpinner.setAdapter(subjobCategoryAdapter);

                        }else{

                            try {
                                File mFile = new File(mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "post_resume_data" + ReleaseInformation.category_id);
                                if (mFile.exists()) {

                                    GJResumePositionConfigFirst  object_config;  /** 全部配置 */
                                    object_config = GJParser4Json.parseGJResumePositionConfigNew(new FileInputStream(mFile));
                                    DataCore.put("resumePositionConfig" + ReleaseInformation.category_id, object_config);
                                    Vector<GJResumePositionConfigSecond> _VectorConfig = new Vector<GJResumePositionConfigSecond>();  /** 全部配置，第一级 */
                                    _VectorConfig=object_config.getVector();   /** 全部配置，第一级 */
                                    _subCategoryVectorPart=_VectorConfig.get(0).getCategoryVector();   /** 全部配置，第二级 */

                                    subjobCategoryList.clear();
                                    for (int i = 0; i < _subCategoryVectorPart.size(); i++) {
                                        String _subCategoryName = _subCategoryVectorPart.get(i).getSubCategoryName();  /* 主分类名称,如：服务行业\行政/人事/文秘 */
                                        subjobCategoryList.add(_subCategoryName);
                                        _subCategoryid =_subCategoryVectorPart.get(i).getSubCategoryMsi();

                                        if(_subCategoryid==ReleaseInformation.major_cateogry){
                                            section =i;
                                        }
                                    }

                                    subjobCategoryAdapter = new SpinnerListAdapterNormal(mContext, subjobCategoryList);
                                    subjobCategorySpinner = (CustomSpinner) contentView;
                                    subjobCategorySpinner.setPadding(TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.publishSpinnerPaddingLeft), 0,
                                            TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight), 0);
                                    subjobCategorySpinner.setPrompt(GJApplication.getContext().getResources().getString(R.string.choosePartJobcategory));
                                    subjobCategorySpinner.setAdapter(subjobCategoryAdapter);
                                } else {
                                    DLog.i("file_xml", "读取指定文件不存在");
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // With no major category (0) the saved part-time position is restored
                        // unbounded; otherwise the matched section.
                        if(ReleaseInformation.major_cateogry ==0){
                            subjobCategorySpinner.setSelection(partmMajorCategoryID);

                        }else{
                            subjobCategorySpinner.setSelection(section);
                        }



                        // Saves the position, then copies the chosen main category's msi and name
                        // into ReleaseInformation and mMajorCategoryIndex.
                        subjobCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                SharedPreferences mPrefer = mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE);
                                SharedPreferences.Editor  editor =mPrefer.edit();
                                editor.putInt("partmajorcategoryid",subjobCategorySpinner.getSelectedItemPosition());
                                editor.putInt("index", position);
                                editor.commit();

                                // A position past the end of _subCategoryVectorPart is resolved by
                                // matching the row's text against category names instead of by
                                // index; e.g. with 5 categories, position 5 is looked up by name.
                                if (_subCategoryVectorPart != null && position> _subCategoryVectorPart.size()-1) {
                                    String jobCategoryItemName = (String) parent.getAdapter().getItem(position);
                                    GJResumePositionConfigThird   config;
                                    Iterator<GJResumePositionConfigThird> iterator = _subCategoryVectorPart.iterator();
                                    GJResumePositionConfigThird jobCategoryItem= null;
                                    while (iterator.hasNext()) {
                                        config = iterator.next();
                                        if (config != null && config.getSubCategoryName().equals(jobCategoryItemName)) {
                                            jobCategoryItem = config;
                                            ReleaseInformation.major_cateogry = jobCategoryItem.getSubCategoryMsi();
                                            ReleaseInformation.major_category_script_index = jobCategoryItem.getSubCategoryMsi();
                                            mMajorCategoryIndex = jobCategoryItem.getSubCategoryMsi();
                                            ReleaseInformation.major_category_display = jobCategoryItem.getSubCategoryName();
                                            break;
                                        }
                                    }

                                } else {
                                    if (_subCategoryVectorPart != null) {
                                        ReleaseInformation.major_cateogry = _subCategoryVectorPart.get(position).getSubCategoryMsi();
                                        ReleaseInformation.major_category_script_index = _subCategoryVectorPart.get(position).getSubCategoryMsi();
                                        mMajorCategoryIndex = _subCategoryVectorPart.get(position).getSubCategoryMsi();
                                        ReleaseInformation.major_category_display = _subCategoryVectorPart.get(position).getSubCategoryName();
                                    }
                                }



                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }else{
                        initspinner(contentView, uiItemData, data);
                    }

                }

                else {
                    initspinner(contentView, uiItemData, data);
                }



                break;
            case 5:
                // Clicks go to this class's onClick, which does nothing; handleOnclickEvent below
                // replaces the listener when the data names a handler.
                contentView.setOnClickListener(this);
                break;
            case 6:
                // The listener is attached before the buttons are checked below, so those
                // setChecked calls already run onCheckedChanged and store the matching value in
                // mValue.
                RadioGroup group = (RadioGroup) contentView;
                group.setOnCheckedChangeListener(this);
                try {
                    RadioButton btn1 = (RadioButton) contentView.findViewById(R.id.ui_component_radiogroup_radio1);
                    RadioButton btn2 = (RadioButton) contentView.findViewById(R.id.ui_component_radiogroup_radio2);
                    // Without per-values both buttons show the unknown label and mValue becomes
                    // "-1"; break leaves the switch at once, still reaching handleOnclickEvent.
                    if (data.mPerValues == null) {
                        CharSequence charSequence = mContext.getText(R.string.str_template_unknown);
                        btn1.setText(charSequence);
                        btn2.setText(charSequence);
                        data.mValue = String.valueOf(-1);
                        break;
                    }
                    // The first two keys of the insertion-ordered mPerValues label the two
                    // buttons; fewer than two keys, or a non-numeric stored value, throws and is
                    // ignored, leaving the layout as it is.
                    Set<CharSequence> keySet = data.mPerValues.keySet();
                    CharSequence[] labels = new CharSequence[keySet.size()];
                    keySet.toArray(labels);
                    btn1.setText(labels[0]);
                    btn2.setText(labels[1]);

                    // An empty stored value checks the first button; otherwise the stored value is
                    // compared with the values mapped to the two labels, and when neither matches
                    // no button state is set here.
                    if (data.mValue == null || data.mValue.equals("")) {
                        btn1.setChecked(true);
                        btn2.setChecked(false);
                    } else if (Integer.valueOf((String) data.mValue) == data.mPerValues.get(labels[0])) {
                        btn1.setChecked(true);
                        btn2.setChecked(false);
                    } else if (Integer.valueOf((String) data.mValue) == data.mPerValues.get(labels[1])) {
                        btn2.setChecked(true);
                        btn1.setChecked(false);
                    }
                } catch (Exception e) { // ignore ex, display template only
                }
                break;
            case 8:
                // allow_student toggles on click: mValue starts as "0", becomes the first value of
                // mPerValues when selected and "0" again when deselected.
                if(!TextUtils.isEmpty(data.mKey)){
                    if(data.mKey.equals("allow_student")){
                       data.mValue=String.valueOf(0);
                        contentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(v.isSelected()){
                                    v.setSelected(false);
                                    data.mValue=String.valueOf(0);
                                }else{
                                    v.setSelected(true);
                                    if(data  !=null && data.mPerValues !=null){
                                        Collection<Integer> values = data.mPerValues.values();
                                        if (values != null) {
                                            Integer[] valuesArray = new Integer[values.size()];
                                            values.toArray(valuesArray);
                                            data.mValue=String.valueOf(valuesArray[0]);
                                        }
                                    }
                                }



                            }
                        });
                    }
                }
                break;
            case 11:
                // peizhi builds one grid cell per entry of mPerCharValues (label to value) in map
                // order; entries under one particular label are also put into datas at once, so
                // they remain part of the serialised value after the next change.
                if (!TextUtils.isEmpty(data.mKey)) {
                    if (data.mKey.equals("peizhi")) {
                        peizhiGallery = (GridView) contentView;
                        LinkedHashMap<CharSequence, CharSequence> mPerCharValues = data.mPerCharValues;
                        final Vector<SpinnerData> spinnerDatas = new Vector<SpinnerData>(
                                mPerCharValues.size());
                        Iterator<CharSequence> iterator = mPerCharValues.keySet().iterator();
                        while (iterator.hasNext()) {
                            CharSequence next = iterator.next();

                            if (!TextUtils.isEmpty(next)) {
                                if (next.equals("\u5E8A")) {
                                    if (datas == null) {
                                        datas = new HashMap<String, SpinnerData>();
                                    }
                                    datas.put((String) mPerCharValues.get(next),
                                            new SpinnerData((String) next,
                                                    (String) mPerCharValues.get(next)));
                                }
                            }
                            spinnerDatas.add(new SpinnerData((String) next,
                                    (String) mPerCharValues.get(next)));
                        }
                        PeizhiAdapter peizhi = new PeizhiAdapter(mContext, spinnerDatas);
                        peizhiGallery.setAdapter(peizhi);
                        peizhiGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                // Before toggling, counts the grid's child views whose name is
                                // selected; if all were selected and one is turned off, the
                                // select-all checkbox clears, and if all but one were selected and
                                // that one is turned on, it is set. E.g. with 6 cells and 5
                                // selected, selecting the sixth sets the checkbox.
                                TextView tv = (TextView) view.findViewById(R.id.peizhi_name);
                                ImageView checkbox = (ImageView) findNearestView(peizhiGallery, R.id.all_selected_checkbox);
                                SpinnerData spinnerData = spinnerDatas.get(position);
                                String mValue = spinnerData.getmValue();
                                int mTrouble = parent.getChildCount();
                                int c = 0;
                                for (int i = 0; i < mTrouble; i++) {
                                    LinearLayout lv = (LinearLayout) peizhiGallery
                                            .getChildAt(i);
                                    TextView name = (TextView) lv.findViewById(R.id.peizhi_name);
                                    if (name.isSelected()) {
                                        c++;
                                    }
                                }
                                if (tv.isSelected()) {
                                    if (c == mTrouble) {
                                        checkbox.setSelected(false);
                                    }
                                    tv.setSelected(false);
                                    removePeizhiValue(spinnerData, data);
                                } else {
                                    if (c == mTrouble - 1) {
                                        checkbox.setSelected(true);
                                    }
                                    tv.setSelected(true);
                                    addPeizhiValue(spinnerData, data);
                                }
                            }
                        });
                        ListViewUtil.setGridViewHeight(peizhiGallery, 3);
                        // The select-all row toggles every child cell and adds or removes every
                        // entry, keeping datas in step with the cells.
                        LinearLayout all_selected = (LinearLayout) findNearestView(contentView, R.id.all_selecte_layout);
                        all_selected.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int mTrouble = peizhiGallery.getChildCount();
                                ImageView checkbox = (ImageView) findNearestView(v, R.id.all_selected_checkbox);
                                if (checkbox.isSelected()) {
                                    checkbox.setSelected(false);
                                    for (int i = 0; i < mTrouble; i++) {
                                        LinearLayout lv = (LinearLayout) peizhiGallery.getChildAt(i);
                                        TextView tv = (TextView) lv.findViewById(R.id.peizhi_name);
                                        tv.setSelected(false);
                                    }
                                    removeAllPeizhiValue(spinnerDatas, data);
                                } else {
                                    checkbox.setSelected(true);
                                    for (int i = 0; i < mTrouble; i++) {
                                        LinearLayout lv = (LinearLayout) peizhiGallery.getChildAt(i);
                                        TextView tv = (TextView) lv.findViewById(R.id.peizhi_name);
                                        tv.setSelected(true);
                                    }
                                    addAllPeizhiValue(spinnerDatas, data);
                                }
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
        // Runs after the type switch so a named handler replaces any click listener set above.
        handleOnclickEvent(contentView, data);
    }

    /**
     * When mOnclick names a method, clicks call the private UIItem method of that name taking
     * (View, UIItemData), such as pickSortName or pickDistrictStreet. The Method is looked up by
     * reflection on the first click and cached in the listener's own field, which hides the outer
     * mHandler. With DLog.isLog on, a missing method or failed call throws RuntimeException; with
     * it off, both are dropped and the click does nothing.
     */
    private void handleOnclickEvent(View contentView, final UIItemData uiItemData) {
        if (TextUtils.isEmpty(uiItemData.mOnclick)) return;
        contentView.setOnClickListener(new View.OnClickListener() {
            private Method mHandler;
            @Override
            public void onClick(View v) {
                if (mHandler == null) {
                    try {
                        mHandler = UIItem.class.getDeclaredMethod(uiItemData.mOnclick, View.class, UIItemData.class);
                        mHandler.setAccessible(true);
                    } catch (Exception e) {
                        if (DLog.isLog) {
                            throw new RuntimeException("could not find method " + uiItemData.mOnclick +
                                    " in UIItem class!");
                        }
                    }
                }
                try {
                    mHandler.invoke(UIItem.this, contentView, uiItemData);
                } catch (Exception e) {
                    if (DLog.isLog) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });

    }

    /**
     * Opens the brand list and, when a result for REQUEST_CAR_CATEGORY arrives, reads the chosen
     * car names from DataCore rather than from the result Intent; only the presence of
     * "car_type_name" decides whether anything changes.
     */
    private void pickSortName(final View contentView, final UIItemData uiItemData) {
        TemplateActivity templateActivity = TemplateManager.getActivity();
        Intent intent = new Intent(TemplateManager.getActivity(), OptionActivitySecondhandCarBrandList.class);
        templateActivity.startActivityForResult(intent, REQUEST_CAR_CATEGORY, new TemplateActivity.ActivityResultReceiver() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == REQUEST_CAR_CATEGORY) {
                    String  carCategoryName = "";
                    if (DataCore.isContainsKey("car_type_name")) {
                        try {
                            String   sort_name= DataCore.get("car_type_name", false).toString();
                            // For the "other model" type the shown name is brand plus series;
                            // otherwise it is the type name itself.
                            if ("其他车型".equals(sort_name)) {
                                carCategoryName = DataCore.get("car_brand_name", false).toString() +
                                        DataCore.get("car_series_name", false).toString();
                            } else {
                                carCategoryName = DataCore.get("car_type_name", false).toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An empty name, for example after a failed read above, puts the
                        // choose-model prompt back in the view.
                        if (!carCategoryName.equals("")) {
                            final TextView carCategory = (TextView) contentView;
                            carCategory.setText(carCategoryName);
                            //车型名称中的排量
                            Pattern p1 = Pattern.compile("\\d{1}\\.{1}\\d{1}");
                            //手动挡
                            Pattern p2 = Pattern.compile("MT");
                            //自动挡
                            Pattern p3 = Pattern.compile("AT");
                            TemplateManager instance = TemplateManager.instance;
                            // Looked up by id across the whole activity, so these are the first
                            // radio buttons with those ids in its view tree.
                            RadioButton btn1 = (RadioButton) TemplateManager.getActivity().findViewById(R.id.ui_component_radiogroup_radio1);
                            TemplateManager instance1 = TemplateManager.instance;
                            RadioButton btn2 = (RadioButton) TemplateManager.getActivity().findViewById(R.id.ui_component_radiogroup_radio2);
                            // A digit, dot, digit anywhere in the name gives the displacement,
                            // taken as the three characters around the first dot: "1.6L MT" fills
                            // "1.6". "MT" or "AT" anywhere checks whichever button is labelled
                            // manual or automatic.
                            if (p1.matcher(carCategoryName).find()) {
                                instance=TemplateManager.instance;
                                TextView air_displacement = (TextView)  TemplateManager.getActivity().findViewById(R.id.ui_component_input_sec_car_air);
                                air_displacement.setText(carCategoryName.substring(carCategoryName.indexOf(".") - 1, carCategoryName.indexOf(".") + 2));
                            }
                            if (p2.matcher(carCategoryName).find()) {
                                if ("手动".equals(btn1.getText())) {
                                    btn1.setChecked(true);
                                } else if ("手动".equals(btn2.getText())) {
                                    btn2.setChecked(true);
                                }
                            }
                            if (p3.matcher(carCategoryName).find()) {
                                if ("自动".equals(btn1.getText())) {
                                    btn1.setChecked(true);

                                } else if ("自动".equals(btn2.getText())) {
                                    btn2.setChecked(true);
                                }
                            }

                            // 由品牌、车系、排量和变速箱拼出标题
                            String unit_car_title = "";
                            // The title joins brand, series, then the displacement with the litre
                            // unit and the gearbox word when each is present, e.g. brand, series,
                            // "1.6升", "手动".
                            if (DataCore.isContainsKey("car_brand_name")) {
                                unit_car_title = DataCore.get("car_brand_name", false).toString();
                            }
                            if (DataCore.isContainsKey("car_series_name")) {
                                unit_car_title += DataCore.get("car_series_name", false).toString();
                            }
                            if (p1.matcher(carCategoryName).find()) {
                                unit_car_title += carCategoryName.substring(carCategoryName.indexOf(".") - 1, carCategoryName.indexOf(".") + 2) + "升";
                            }
                            if (p2.matcher(carCategoryName).find()) {
                                unit_car_title += "手动";
                            }
                            if (p3.matcher(carCategoryName).find()) {
                                unit_car_title += "自动";
                            }
                            instance=TemplateManager.instance;
                            TextView car_title = (TextView) TemplateManager.getActivity().findViewById(R.id.ui_component_input_sec_car_title);
                            car_title.setText(unit_car_title);
                        } else {
                            ((TextView) contentView).setText("请选择品牌车型");
                        }
                    }
                }
            }
        });
    }

    /**
     * Acts only once a district is chosen (district_id not -1) and the template activity exists.
     * The picker receives the city as provinceScriptIndex × 100 + scriptIndex, so province 12 and
     * city 3 give 1203, plus the chosen district and street. A RESULT_OK reply puts the community
     * name in the view and its id in mValue.
     */
    private void agentPublishPickXiaoqu(final View contentView, final UIItemData uiItemData) {
        final TemplateActivity templateActivity = TemplateManager.getActivity();
        if (templateActivity == null || ReleaseInformation.district_id == -1) {
            return;
        }
        Intent intent = new Intent(templateActivity, PickXiaoquActivity.class);
        Cityinfor currentCityInfo = DataCore.getCurrentCityInfo(GJApplication.getContext());
        intent.putExtra("extra_city_script_index",
                currentCityInfo.provinceScriptIndex * 100 + currentCityInfo.scriptIndex);
        intent.putExtra("extra_district_script_index", ReleaseInformation.district_id);
        intent.putExtra("extra_street_script_index", ReleaseInformation.street_id);

        templateActivity.startActivityForResult(intent,
                REQUEST_AGENT_PUBLISH_PICK_XIAOQU,
                new TemplateActivity.ActivityResultReceiver() {
                    @Override
                    public void onActivityResult(int requestCode,
                                                 int resultCode, Intent data) {
                        if (requestCode == REQUEST_AGENT_PUBLISH_PICK_XIAOQU) {
                            if (resultCode == Activity.RESULT_OK) {
                                String xiaoquName = data.getStringExtra("extra_picked_xiaoqu");
                                String xiaoquId = data.getStringExtra("extra_picked_xiaoqu_id");
                                final TextView textView = (TextView) contentView;
                                textView.setText(xiaoquName);
                                uiItemData.mValue = xiaoquId;
                            }
                        }
                    }
                });

        // The event 1 and 2 handlers clear the text and mValue; they are registered together only
        // when no event 1 handler exists yet, so repeated clicks do not add them again.
        if (!templateActivity.containsUIItemEventHandler(1)) {
            // 注册一个行政区重置时的处理
            templateActivity.registerUIItemEventHandler(1,
                    new TemplateActivity.UIItemEventListener() {
                        @Override
                        public void onEvent(Object... eventArgs) {
                            ((TextView) contentView).setText("请选择小区");
                            uiItemData.mValue = null;
                        }
                    });
            templateActivity.registerUIItemEventHandler(2,
                    new TemplateActivity.UIItemEventListener() {
                        @Override
                        public void onEvent(Object... eventArgs) {
                            ((TextView) contentView).setText("请选择小区");
                            uiItemData.mValue = null;
                        }
                    });
        }
    }

    /**
     * Shows the district and street dialog for the current city; isAddFirstItem is cleared before
     * the dialog is built.
     */
    private void pickDistrictStreet(final View contentView, UIItemData uiItemData) {
        DevConfig.isAddFirstItem = false;
        new PickGeographyDialog(TemplateManager.getActivity(),
                DataCore.getCurrentCityInfo(mContext)).setOnPickGeographyListener(
                new PickGeographyDialog.OnPickGeographyListener() {
                    @Override
                    public void onPickGeography(Cityinfor cityinfor,
                                                DistrictInfor curDistrict, StreetInfor curStreet) {
                        // Only a pick with both district and street updates anything: the text
                        // becomes "district-street", their script indexes go into
                        // ReleaseInformation, the row error is hidden and the community field is
                        // re-enabled with its prompt.
                        if (curDistrict != null && curStreet != null) {
                            String districtAndStreetName = curDistrict.districtName + "-" + curStreet.streetName;
                            ((TextView) contentView).setText(districtAndStreetName);
                            ReleaseInformation.district_id = curDistrict.scriptIndex;
                            ReleaseInformation.street_id = curStreet.scriptIndex;
                            final TextView errorTextView = (TextView) findNearestView(contentView, R.id.ui_component_error_text);
                            errorTextView.setVisibility(View.GONE);
                            TemplateManager instance = TemplateManager.instance;
                            // Found by id in the whole activity; when the form has no such row,
                            // only this field changes.
                            LinearLayout lableview_noclick = (LinearLayout) TemplateManager.getActivity().findViewById(R.id.ui_component_1lable1view_noclick);
                            if (lableview_noclick != null) {
                                TextView xiaoqu = (TextView) lableview_noclick.findViewById(R.id.ui_component_text2);
                                xiaoqu.setClickable(true);
                                xiaoqu.setEnabled(true);
                                xiaoqu.setFocusable(true);
                                xiaoqu.setBackgroundResource(R.drawable.spinner2_bg);
                                xiaoqu.setTextColor(mContext.getResources().getColor(R.color.black_gray));
                                xiaoqu.setText("请选择小区");
                                xiaoqu.setPadding(TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.publishSpinnerPaddingLeft), 0,
                                        TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight), 0);
                            }
                        }
                    }
                }).show();
    }

    /**
     * CityActivity is loaded by class name; if it cannot be found nothing is launched, but the
     * reset handlers below are still registered. A RESULT_OK reply shows the city name and stores
     * its id in mValue.
     */
    private void createCompanyPickCity(final View contentView, final UIItemData uiItemData) {
        TemplateActivity templateActivity = TemplateManager.getActivity();
        Class cls = null;
        try {
            cls = Class.forName("com.oblalor.android.control.CityActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (cls != null) {
            Intent intent = new Intent(mContext, cls);
            intent.putExtra("extra_from_uiitem_pub", true);
            templateActivity.startActivityForResult(intent,
                    REQUEST_COMPANY_CITY,
                    new TemplateActivity.ActivityResultReceiver() {
                        @Override
                        public void onActivityResult(int requestCode,
                                                     int resultCode, Intent data) {
                            if (requestCode == REQUEST_COMPANY_CITY) {
                                if (resultCode == Activity.RESULT_OK) {
                                    String cityNum = data.getStringExtra("extra_picked_cityid");
                                    String cityName = data.getStringExtra("extra_picked_cityname");
                                    final TextView textView = (TextView) contentView;
                                    textView.setText(cityName);
                                    uiItemData.mValue = cityNum;
                                }
                            }
                        }
                    });
        }
        if (!templateActivity.containsUIItemEventHandler(1)) {
            // 注册一个行政区重置时的处理
            templateActivity.registerUIItemEventHandler(1,
                    new TemplateActivity.UIItemEventListener() {
                        @Override
                        public void onEvent(Object... eventArgs) {
                            ((TextView) contentView).setText("请选择城市");
                            uiItemData.mValue = null;
                        }
                    });
            templateActivity.registerUIItemEventHandler(2,
                    new TemplateActivity.UIItemEventListener() {
                        @Override
                        public void onEvent(Object... eventArgs) {
                            ((TextView) contentView).setText("请选择城市");
                            uiItemData.mValue = null;
                        }
                    });
        }
    }

    /**
     * Three paths: car_district builds the district spinner, minor_category_id the service
     * category spinner, and any other key a generic spinner from mPerValues.
     */
    private void initspinner(View contentView, IData uiItemData,
                             final UIItemData data) {
        if ("car_district".equals(data.mKey)) {
            mCityInfor = DataCore.getCurrentCityInfo(mContext);
            SharedPreferences mPrefer = mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE);
            // Saved district and street positions apply only when they were stored for the current
            // city.
            if (mCityInfor.cityName.equals(mPrefer.getString("cityName", ""))) {
                mDistrict = mPrefer.getInt("district", 0);
                mStreet = mPrefer.getInt("street", 0);

            } else {
                mDistrict = 0;
                mStreet = 0;
            }
            cityDistrictNames.removeAllElements();
            // The stored district becomes an extra first row only when the stored province_city
            // key matches the current one and its index is valid; all districts then follow with
            // their own indexes. E.g. stored index 3 and 10 districts give 11 rows.
            mProvinceIdentifier = DataCore.getCurrentCityInfo(getUIComponent().getContext()).provinceId + "_" + DataCore.getCurrentCityInfo(mContext).id;
            SharedPreferences preference = mContext.getSharedPreferences("regionAndroidBusinessArea", Context.MODE_PRIVATE);
            mOldProvinceIdentifier = preference.getString("oldProvinceAndCityIdentifier", "");
            oldSelectedStreetIndex = preference.getInt("oldSelectedStreetIndex", -1);
            oldCityDistrictSelectedIndex = -1;
            if (mOldProvinceIdentifier.equals(mProvinceIdentifier)) {
                // 省份标志位相同
                oldCityDistrictSelectedIndex=preference.getInt("cityDistrictSelectedIndex",-1);

                if(oldCityDistrictSelectedIndex>-1&&oldCityDistrictSelectedIndex<cityDistrictVector.size()){
                    cityDistrictNames.add("2"+cityDistrictVector.get(oldCityDistrictSelectedIndex).districtName+"_"+oldCityDistrictSelectedIndex);
                }
            }
            int j=0;
            for(DistrictInfor dis:cityDistrictVector){
                cityDistrictNames.add("0"+dis.districtName+"_"+j);
                j++;
            }

            String[] cityDistrictNamesString = new String[cityDistrictNames.size()];
            int    i=0;
            for (String str : cityDistrictNames) {
                cityDistrictNamesString[i]=str ;
                i++;
            }

            SpinnerListAdapter districtListAdapter=new SpinnerListAdapter(mContext);
            districtListAdapter.setmItemType(101);

            int len = cityDistrictNamesString.length;
            Vector<String> vector = new Vector<String>(len);
            for (int k = 0; k < len; k++) {
                vector.add(cityDistrictNamesString[k]);
            }
            districtListAdapter.setContents(vector);
            final CustomSpinner districtSpinner = (CustomSpinner) contentView;
            districtSpinner.setPadding(TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.publishSpinnerPaddingLeft), 0,
                    TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight), 0);
            districtSpinner.setAdapter(districtListAdapter);
            districtSpinner.setPrompt("请选择看车地点");
            SharedPreferences sp = mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE);
            // Restores the saved row position, bounded by the row count and defaulting to 0.
            int position = sp.getInt("car_district_selectedindex", 0);
            if (districtListAdapter.getCount() > 0) {
                districtSpinner.setSelection(position >= 0 && position < districtListAdapter.getCount() ? position : 0);
            }
            // Either 0 or 1, telling whether the extra first row exists; the listener subtracts it
            // to reach cityDistrictVector.
            final int headerRows = cityDistrictNames.size() - cityDistrictVector.size();
            districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // The position, less any leading previous-district row, indexes
                    // cityDistrictVector; that leading row maps to the previous district, and
                    // indexes at or past its size are ignored.
                    int index = position - headerRows;
                    if (index < 0) {
                        index = oldCityDistrictSelectedIndex;
                    }
                    // Saves the raw row position, header row included, so the restore above
                    // returns to the same row when the extra row is present both times. E.g. with
                    // a header and old index 3, row 0 and row 4 both map to district 3.
                    if (cityDistrictVector != null
                            && index < cityDistrictVector.size()) {
                        ReleaseInformation.district_id = cityDistrictVector.get(
                                index).scriptIndex;
                        DataCore.put(EXTRA_KEY_DISTRICTID, cityDistrictVector.get(
                                index).scriptIndex);
                        SharedPreferences sp = mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt("car_district_selectedindex", position);
                        editor.commit();
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        else if ("minor_category_id".equals(data.mKey)) {
            // Only categories 4 and 5 with "StoreCategoryList" cached get an adapter; otherwise
            // the spinner is left empty. A selection stores the chosen item's id as mValue.
            if ((ReleaseInformation.category_id == 4 ||ReleaseInformation. category_id == 5)
                    && DataCore.get("StoreCategoryList", false) != null) {
                final Vector<GJStoreCategoryListItem> items = ((GJStoreCategoryList) DataCore
                        .get("StoreCategoryList", false)).getItems();
                ReadableSpinnerAdapter adapter = new ReadableSpinnerAdapter(mContext, items);
                adapter.setmItemType(104);
                CustomSpinner spinner = (CustomSpinner) contentView;
                spinner.setPadding(TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.publishSpinnerPaddingLeft), 0,
                        TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight), 0);
                spinner.setAdapter(adapter);
                spinner.setPrompt("请选择服务类别");
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        if (items != null && position < items.size()) {
                            GJStoreCategoryListItem item = items.get(position);
                            ((UIItemData) mData).mValue = item.getId().toString();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

        } else {
            // Generic spinner: each mPerValues label becomes a row tagged with its int value. A
            // missing or empty map yields one "no choice" row valued -1; when the data's map
            // exists but is empty, that row is added into the data's own map.
            String[] mDateArray ;
            final UIItemData  uiData =(UIItemData)uiItemData;
            LinkedHashMap<CharSequence, Integer> itemDataMap = uiData.mPerValues;
            if (itemDataMap == null) {
                itemDataMap = new LinkedHashMap<CharSequence, Integer>();
            }

            if (itemDataMap.size() == 0) {
               itemDataMap.put(mContext.getText(R.string.str_template_lib_nochoice), -1);
            }
            final Vector<SpinnerData> spinnerDatas = new Vector<SpinnerData>(itemDataMap.size());
            Iterator iterator = itemDataMap.keySet().iterator();
            while (iterator.hasNext()){
                CharSequence key = (CharSequence) iterator.next();
                spinnerDatas.add(new SpinnerData((String) key, itemDataMap.get(key).intValue()));
            }
            // Finds the row to preselect from mValue: e.g. values A=5, B=8 with mValue "8" give
            // index 1; a non-numeric value is searched as 0, and no match leaves row 0.
            int index = 0;
            if(!TextUtils.isEmpty(uiData.mValue)) {
                ArrayList<Integer> valuesList = new ArrayList<Integer>(spinnerDatas.size());
               int value = 0;
                try {
                   value = Integer.valueOf((String) uiData.mValue);
                } catch (NumberFormatException ex) {
                }
                iterator = spinnerDatas.iterator();
                while(iterator.hasNext()) {
                    SpinnerData spData = (SpinnerData) iterator.next();
                    valuesList.add(Integer.valueOf(spData.getTag()));
                }
                if(valuesList.contains(value)) {
                    index = valuesList.indexOf(value);
                }
                valuesList.clear();
            }
            CustomSpinner spinner = (CustomSpinner) contentView;
            spinner.setPadding(TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.publishSpinnerPaddingLeft), 0,
                    TemplateManager.getActivity().getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight), 0);

            // The "title" key ignores the mPerValues rows and lists 20 dates from today onwards,
            // storing the chosen date text as mValue because mFlag becomes 1.
            if(uiData.mKey.equals("title")){
                mFlag=1;
                LayoutInflater systemService = (LayoutInflater) mContext.getSystemService("layout_inflater");
                // Row k is today plus k days, as produced by getDateName.
                mDateArray = new String[20];
                for (int k = 0; k < 20; k++) {
                    mDateArray[k] = getDateName(k);
                }
               String[]  str=mDateArray;
                final Vector<SpinnerData> spinnerDatasDate  = new Vector<SpinnerData>(str.length);
                for (int k = 0; k < str.length; k++) {
                    spinnerDatasDate.add(new SpinnerData(str[k], k));
                }
                SpinnerListAdapterNormal   adapterDate = new SpinnerListAdapterNormal(mContext);
                adapterDate.setContents(spinnerDatasDate);
                adapterDate.setmItemType(100);
                spinner.setAdapter(adapterDate);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int loc = position;
                        if (mFlag== 1) {
                            TextView spinner = (TextView) view;
                            ((UIItemData) mData).mValue = spinner.getText().toString();
                        } else {
                            ((UIItemData) mData).mValue = String.valueOf(spinnerDatas.get(loc).getTag());
                        }


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Uses and clears the shared prompt left by the preceding label item; the generic
                // branch below does the same without the null check.
                if (mPrompt != null) {
                    spinner.setPrompt(mPrompt);
                }
                mPrompt = null;
                if (index < spinnerDatas.size()) {
                    spinner.setSelection(index);
                }
            }else{
                SpinnerListAdapterNormal   adapterDate = new SpinnerListAdapterNormal(mContext);
                adapterDate.setContents(spinnerDatas);
                adapterDate.setmItemType(100);
                spinner.setAdapter(adapterDate);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int loc = position;

                        if (mFlag == 1) {
                            TextView spinner = (TextView) view;
                            ((UIItemData) mData).mValue = spinner.getText().toString();
                        } else {
                            ((UIItemData) mData).mValue = String.valueOf(spinnerDatas.get(loc).getTag());
                        }
                        // In category 7 with script index 11, a deal_type value of 3 or 4 swaps
                        // the hou_fac_price row to its text field and one label; any other value
                        // shows its spinner and the other label.
                        if (ReleaseInformation.category_id == 7) {
                            if (ReleaseInformation.major_category_script_index == 11) {
                                if (((UIItemData) mData).mValue != null && ((UIItemData) mData).mKey.equals("deal_type")) {
                                    if (String.valueOf(((UIItemData) mData).mValue).equals(String.valueOf(3)) || String.valueOf(((UIItemData) mData).mValue).equals(String.valueOf(4))) {
                                        LinearLayout hou_fac_price = (LinearLayout) TemplateActivity.getInstance().findViewById(R.id.hou_fac_price);
                                        hou_fac_price.findViewById(R.id.ui_component_spinner).setVisibility(View.GONE);
                                        hou_fac_price.findViewById(R.id.ui_component_text2).setVisibility(View.VISIBLE);
                                        ((TextView) hou_fac_price.findViewById(R.id.ui_component_text)).setText("\u552e        \u4ef7");
                                    } else {
                                        LinearLayout hou_fac_price = (LinearLayout) TemplateActivity.getInstance().findViewById(R.id.hou_fac_price);
                                        hou_fac_price.findViewById(R.id.ui_component_spinner).setVisibility(View.VISIBLE);
                                        hou_fac_price.findViewById(R.id.ui_component_text2).setVisibility(View.GONE);
                                        ((TextView) hou_fac_price.findViewById(R.id.ui_component_text)).setText("\u79df        \u91d1");
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                spinner.setPrompt(mPrompt);
                mPrompt = null;
                if (index < spinnerDatas.size()) {
                    spinner.setSelection(index);
                }

            }


        }
    }


    /**
     * 通过delay天数获取日期名称
     */
    public static String getDateName(long delay) {
        // Formats the day delay days from now as year-month-day with month and day zero-padded
        // (month index 0 becomes 01, day 7 becomes 07). delay is long, so delay*24*60*60*1000 is
        // computed in long arithmetic. The shared static calendar is overwritten each call.
        calendar.setTime(new Date(System.currentTimeMillis()+(delay*24*60*60*1000)));
        int year_title = calendar.get(Calendar.YEAR);
        int month_title = calendar.get(Calendar.MONTH);
        int day_title = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder  stringBuilder=new StringBuilder (year_title+"-");
        stringBuilder.append(month_title+1<10?"0"+(month_title+1):String.valueOf(month_title+1)).append("-")
                .append(day_title<10?"0"+day_title:String.valueOf(day_title));
        return stringBuilder.toString();
    }

    /**
     * Label becomes the hint and a stored value the text; for "phone" with nothing stored, a
     * number from DataCore.getIsPhone of at least 11 characters is filled in, and in agent-publish
     * mode the agent's phone overrides either.
     */
    private void setupEditText(View contentView, UIItemData data) {
        EditText inputView = (EditText) contentView;
        if (!TextUtils.isEmpty(data.mLabel)) {
            inputView.setHint(data.mLabel);
        }
        if (!TextUtils.isEmpty(data.mValue)) {
            inputView.setText(data.mValue);
        } else if (!TextUtils.isEmpty(data.mKey) && data.mKey.equals("phone")) {
            String isPhone = DataCore.getIsPhone(TemplateActivity.getInstance());
            if (isPhone != null && isPhone.length() >= 11) {
                inputView.setText(isPhone);
            }
        }
        if (!TextUtils.isEmpty(data.mKey) && data.mKey.equals("phone")) {
            TemplateActivity instance = TemplateActivity.getInstance();
            if (instance.isAgentPublish) {
                if (authoriy != null) {
                    inputView.setText(authoriy.phone);
                }
            }
        }

        // Focus loss runs checkError and shows or hides the row's error text; onKey never consumes
        // keys.
        inputView.setOnFocusChangeListener(this);
        inputView.setOnKeyListener(this);

        if (data.mCheckString != null) {
            int count = -100;
            int inputType = -1;
            // mCheckString holds max length, input type and validation string separated by
            // "#@#@#", e.g. "11#@#@#3#@#@#pattern" gives length 11, input type 3 and check string
            // "pattern". Parsing stops at the first failure, so later parts keep their defaults
            // (-100, -1, null).
            String[] modes = data.mCheckString.toString().split("#@#@#");

            try {
                count = Integer.valueOf(modes[0]);
                inputType = Integer.valueOf(modes[1]);
                mCurrentCheckString = modes[2];
            } catch (Exception e) {
                // do nothing
            }

            // -100 means no usable length, so no filter is installed.
            if (count != -100) {
                InputFilter[] filters = new InputFilter[] {
                        new InputFilter.LengthFilter(count)
                };
                inputView.setFilters(filters);
            }

            // Neither -1 nor 1 is applied as an input type.
            if (inputType != -1 && 1 != inputType) {
                inputView.setInputType(inputType);
            }
        }

    }

    @Override
    public View getUIComponent() {
        return mParnetComponent;
    }

    @Override
    public int getType() {
        return mType;
    }

    /**
     * Non-UIItemData fails; data excluded from sync passes without checks; an empty value fails;
     * otherwise the value goes through checkData(CharSequence).
     */
    @Override
    public boolean checkData() {
        boolean result = false;
        if (mData != null && (mData instanceof UIItemData)) {
            UIItemData data = (UIItemData) mData;
            if (!data.mSyncSupport) {
                return true;
            }

            if (!TextUtils.isEmpty(data.mValue)) {
                result = checkData(data.mValue);
            }
        }

        return result;
    }

    @Override
    public boolean checkData(CharSequence inputString) {
        boolean result = false;
        // 填写了总楼层时，当前楼层必须小于等于总楼层
        if (mType == 2) {
            String key = (String) ((UIItemData) mData).mKey;
            String key_ceng_total = mContext.getString(R.string.key_ceng_total);
            // For the total-floor field, the nearest view with id ui_component_input is parsed as
            // ceng; floor 5 with total 3 fails, and an unparsable number counts as 0.
            if (TextUtils.equals(key, key_ceng_total)) {
                EditText cengInput = (EditText) findNearestView(mView, R.id.ui_component_input);
                int ceng = 0;
                int ceng_total = 0;
                try {
                    ceng = Integer.valueOf(cengInput.getText().toString());
                    ceng_total = Integer.valueOf((String) inputString);
                } catch (NumberFormatException ex) {
                }
                if (ceng > ceng_total) {
                    return false;
                }
            }
        }

        String key = (String) ((UIItemData) mData).mKey;
        if (!TextUtils.isEmpty(inputString)) {
            // A check string that is empty or the literal "null" lets any non-empty input pass;
            // otherwise PhoneValidator.checkInput decides.
            if (mCurrentCheckString != null
                    && mCurrentCheckString.length() > 0
                    && !mCurrentCheckString.equals("null")) {
                result = PhoneValidator.checkInput(mCurrentCheckString, inputString);
                // In agent-publish mode niandai must also parse as a year no greater than the year
                // field taken at construction; unparsable input (-1) fails.
                if (result && (TemplateActivity.isAgentPublish)) {
                    if (key!=null && key.equals("niandai")) {// 年代最大只能为当年年份
                        int inputYear = StringUtil.parseInt(inputString.toString(), -1);
                        if (inputYear == -1 || inputYear > year) {
                            result = false;
                        } else {
                            result = true;
                        }
                    }
                }
            } else {
                result = true;
            }
        } else {
            // Empty input fails except description outside categories 11, 8 and 2 when not agent
            // publishing, and address in categories 4 and 5.
            if (key.equals("description")
                    && ReleaseInformation.category_id != 11
                    && ReleaseInformation.category_id != 8
                    && ReleaseInformation.category_id != 2) {
                if (!TemplateActivity.getInstance().isAgentPublish) {
                    result = true;
                }
            }
            if (key.equals("address")
                    &&  (ReleaseInformation.category_id ==4 ||ReleaseInformation.category_id ==5) ) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Passes when any button in the group is checked.
     */
    @Override
    public boolean checkData(RadioGroup radioGroup) {
        return radioGroup.getCheckedRadioButtonId() != -1;
    }

    @Override
    public void setDataChecker(IChecker checker) {

    }

    @Override
    public void setUserAgent(IUserAgent userAgent) {
        mUserAgent = userAgent;
    }

    /**
     * Adds key to the current mValue, possibly null, only for items that have a key and take part
     * in sync; the same map is returned.
     */
    @Override
    public HashMap<CharSequence, CharSequence> loadUserPostData(
            HashMap<CharSequence, CharSequence> userPostDataMap) {
        if (mData instanceof UIItemData) {
            UIItemData data = (UIItemData) mData;
            if (!TextUtils.isEmpty(data.mKey)) {
                if (data.mSyncSupport) {
                    userPostDataMap.put(data.mKey, data.mValue);
                }
            }
        }
        return userPostDataMap;
    }

    /**
     * Strips every tab, carriage return, newline and space from the field ("12 34\n" becomes
     * "1234"), writes the stripped text back to the view and to mValue (null when nothing is
     * left), then validates. Returns true only when validation fails and the data has a tip to
     * show.
     */
    public boolean checkError(View v) {
        boolean result = false;
        if (mView != null && mData != null && (mData instanceof UIItemData)) {
            EditText inputView = (EditText) v;
            UIItemData data = (UIItemData) mData;
            String ss = inputView.getText().toString();
            if (ss != null) {
                // 去掉文本中的所有空格，换行符等
                String regEx = "\t|\r|\n| ";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(ss);
                ss = m.replaceAll("");
            }
            if (ss.equals("") || ss.equals(" ") || TextUtils.isEmpty(ss)) {
                ((UIItemData)mData).mValue = null;
            } else {
                ((UIItemData)mData).mValue = ss;
            }
            inputView.setText(ss);

            if (!checkData(ss)) {
                if (!TextUtils.isEmpty(data.mTip)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Results arrive through the receivers given to TemplateActivity.startActivityForResult, so
     * this callback is empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent resultIntent) {
    }

    @Override
    public void onClick(View v) {

    }

    /** {@inheritDoc} */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button maps to the first or second value of mPerValues in insertion order;
        // the second button with only one value gives null. The tip shows when nothing is checked
        // or no value resulted.
        boolean ischecked = checkData(group);
        UIItemData data=(UIItemData)mData;
        if (ischecked&&data!=null &&data.mPerValues!=null) {
            Collection<Integer> values = data.mPerValues.values();
            if (values != null) {
                Integer[] valuesArray = new Integer[values.size()];
                values.toArray(valuesArray);
                String value = null;
                if (checkedId == R.id.ui_component_radiogroup_radio1) {
                    if (valuesArray.length > 0) {
                        value = String.valueOf(valuesArray[0]);
                    }
                } else if (checkedId == R.id.ui_component_radiogroup_radio2) {
                    if (valuesArray.length > 1) {
                        value = String.valueOf(valuesArray[1]);
                    }
                }
                ((UIItemData)mData).mValue = value;
            }
        }
        final TextView groupTipView = (TextView)findNearestView(mView, R.id.ui_component_error_text);
        if (!ischecked ||((UIItemData)mData).mValue == null) {
            groupTipView.setText(" " + ((UIItemData)mData).mTip);
            groupTipView.setVisibility(View.VISIBLE);
        } else {
            groupTipView.setVisibility(View.GONE);
        }
        RadioButton btn = (RadioButton) group.findViewById(checkedId);
        // 选中年龄段时启用年龄段选择框，否则禁用
        if(data.mKey.equals("age")){
            // For key "age", the age-range button switches isAgeLen on and enables the shared
            // picker view; any other button switches it off and greys the view. Both reset its
            // text to the prompt but leave that picker item's mValue unchanged.
            if(btn.getText().equals("年龄段")){
                isAgeLen=true;
                if(birthdate!=null){
                    birthdate.setClickable(true);
                    birthdate.setBackgroundResource(R.drawable.spinner2_bg);
                    birthdate.setTextColor(mContext.getResources().getColor(R.color.black_gray));
                    birthdate.setText("请选择年龄段");
                    birthdate.setPadding(TemplateManager.getActivity().getResources()
                            .getDimensionPixelSize(R.dimen.publishSpinnerPaddingLeft), 0, TemplateManager.getActivity()
                            .getResources().getDimensionPixelSize(
                                    R.dimen.filterSpinnerPaddingRight), 0);
                }
            }else{
                isAgeLen=false;
                if(birthdate!=null){
                    birthdate.setClickable(false);
                    birthdate.setBackgroundResource(R.drawable.spinner2_bg_nopressed);
                    birthdate.setTextColor(mContext.getResources().getColor(R.color.gray));
                    birthdate.setText("请选择年龄段");
                    birthdate.setPadding(TemplateManager.getActivity().getResources()
                            .getDimensionPixelSize(R.dimen.publishSpinnerPaddingLeft), 0, TemplateManager.getActivity()
                            .getResources().getDimensionPixelSize(
                                    R.dimen.filterSpinnerPaddingRight), 0);
                }
            }
        }

    }

    /** {@inheritDoc} */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only losing focus validates; gaining focus does nothing.
        if (!hasFocus) {
            boolean setError = checkError(v);
            TextView errorView = (TextView)findNearestView(mView, R.id.ui_component_error_text);
            if (setError) {
                errorView.setText(" " + ((UIItemData)mData).mTip);
                errorView.setVisibility(View.VISIBLE);
            } else {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns false so key events continue to the EditText's own handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * This class's AdapterView callbacks are empty; each spinner above gets its own anonymous
     * listener.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Drops the parent and handler references before AbsView releases its own.
     */
    @Override
    public void release() {
        mParnetComponent = null;
        mHandler = null;
        super.release();
    }
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 服务类别 Adapter
     */
    public class ReadableSpinnerAdapter extends SpinnerListAdapterNormal {

        /**
         * Rows show a GJStoreCategoryListItem's name and carry the item as tag, which setValue
         * reads back for minor_category_id; a row whose content is not such an item, or whose view
         * is not a TextView, is returned without text.
         */
        public ReadableSpinnerAdapter(Context context,
                                      Vector<?> contents) {
            super(context, contents);
        }

        @Override
        public void setmItemType(int mItemType) {
            super.setmItemType(mItemType);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView = convertView;
            if (contentView == null) {
                contentView = mInflater.inflate(R.layout.item_spinner2, parent, false);
            }
            TextView textView = null;
            if (contentView instanceof TextView) {
                textView = (TextView) contentView;
            }

            if (textView != null) {
                Vector<?> contents = mContent;
                if (contents.get(position) instanceof GJStoreCategoryListItem) {
                    GJStoreCategoryListItem item = (GJStoreCategoryListItem) contents.get(position);
                    if (null != item) {
                        textView.setText(item.getName());
                        textView.setTag(item);
                        textView.setDuplicateParentStateEnabled(true);
                    }
                }
            }
            return contentView;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Each add or remove keys datas by option value, so adding twice keeps one entry, then
     * reserialises mValue.
     */
    private void addPeizhiValue(SpinnerData spin, UIItemData uiItemData) {
        if (datas == null) {
            datas = new HashMap<String, SpinnerData>();
        }
        datas.put(spin.getmValue(), spin);
        getPeizhiValue(datas, uiItemData);
    }

    private  void addAllPeizhiValue(Vector<SpinnerData> spinnerDatas,
                                    UIItemData uiItemData) {
        if (datas == null) {
            datas = new HashMap<String, SpinnerData>();
        }
        for (SpinnerData spin : spinnerDatas) {
            datas.put(spin.getmValue(), spin);
        }
        getPeizhiValue(datas, uiItemData);
    }

    private void removePeizhiValue(SpinnerData spin, UIItemData uiItemData) {
        if (datas == null) {
            datas = new HashMap<String, SpinnerData>();
        }
        datas.remove(spin.getmValue());
        getPeizhiValue(datas, uiItemData);
    }

    private void removeAllPeizhiValue(Vector<SpinnerData> spinnerDatas,
                                      UIItemData uiItemData) {
        if (datas == null) {
            datas = new HashMap<String, SpinnerData>();
        }
        // mValue is rebuilt after every removal; once all entries are gone it is "".
        for (SpinnerData spin : spinnerDatas) {
            datas.remove(spin.getmValue());
            getPeizhiValue(datas, uiItemData);
        }
    }

    /**
     * Serialises the selected values as a JSON-style array of strings in HashMap iteration order,
     * e.g. ["a"] or ["a","b"]; no selection gives "".
     */
    private void getPeizhiValue(HashMap<String, SpinnerData> datas,
                                UIItemData uiItemData) {
        StringBuilder sb = new StringBuilder();
        Vector<String> valus = null;
        Iterator<String> iterator = datas.keySet().iterator();
        while (iterator.hasNext()) {
            String name = iterator.next();
            String value = datas.get(name).getmValue();
            if (valus == null) {
                valus = new Vector<String>();
            }
            valus.add(value);
        }
        if (valus != null && valus.size() > 0) {
            if (valus.size() == 1) {
                sb.append("[\"").append(valus.get(0)).append("\"]");
            } else {
                sb.append("[");
                for (int i = 0; i < valus.size(); i++) {
                    if (i != valus.size() - 1) {
                        sb.append("\"").append(valus.get(i)).append("\",");
                    } else {
                        sb.append("\"").append(valus.get(i)).append("\"");
                    }
                }
                sb.append("]");
            }
        }
        uiItemData.mValue = sb.toString();
    }


    /**
     * One dialog layout serves four keys by relabelling its year, month and day wheels; each
     * branch preselects the wheels from the stored mValue text or defaults, and the confirm button
     * formats the wheels back into text for the shared picker view and mValue.
     */
    private void showDateTimePicker(final UIItemData data) {
        dialog = new Dialog(TemplateManager.getActivity());
        Window win = dialog.getWindow();
        // requestFeature must come before setContentView, so the title is removed first.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_time_layout);
        win.setWindowAnimations(R.style.dialogWindowAnim);
        final WindowManager.LayoutParams wl = win.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        int text_size = (int) TemplateManager.getActivity().getResources()
                .getDimension(R.dimen.text_size);
        yearTitleTextView = (TextView) dialog.findViewById(R.id.yearTitleTextView);
        monthTitleTextView = (TextView) dialog.findViewById(R.id.monthTitleTextView);
        LinearLayout yearLayout = (LinearLayout) dialog.findViewById(R.id.yearLayout);
        TextView yeartext = (TextView) yearLayout.findViewById(R.id.yeartext);
        LinearLayout monthLayout = (LinearLayout) dialog.findViewById(R.id.monthLayout);
        TextView monthtext = (TextView) monthLayout.findViewById(R.id.monthtext);
        LinearLayout dayLayout = (LinearLayout) dialog.findViewById(R.id.dayLayout);
        TextView daytext = (TextView) dayLayout.findViewById(R.id.daytext);
        if (data != null && data.mKey.equals("birthdate")) {
            yearTitleTextView.setVisibility(View.VISIBLE);
            monthTitleTextView.setVisibility(View.VISIBLE);
            yearLayout.setVisibility(View.VISIBLE);
            monthLayout.setVisibility(View.VISIBLE);
            yeartext.setText("年");
            monthtext.setText("月");
            wv_year = (WheelView) dialog.findViewById(R.id.year);
            wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
            wv_year.addScrollingListener(this);
            wv_month = (WheelView) dialog.findViewById(R.id.month);
            wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
            wv_month.setCyclic(true);
            wv_month.addScrollingListener(this);
            // Stored "Y-M" text maps back to wheel indexes Y − START_YEAR and M − 1.
            if (!TextUtils.isEmpty(data.mValue)
                    && !data.mValue.toString().equals("请选择出生日期")) {
                int index = data.mValue.toString().indexOf("-");
                String year = data.mValue.toString().substring(0, index);
                String month = data.mValue.toString().substring(index + 1);
                wv_month.setCurrentItem(StringUtil.parseInt(month,0)- 1);
                wv_year.setCurrentItem(StringUtil.parseInt(year,0) - START_YEAR);
            } else {
                // Default year index is END_YEAR − START_YEAR − 10, ten years before END_YEAR, and
                // the month wheel takes the month field, already zero-based, so it shows the
                // current month.
                wv_year.setCurrentItem(END_YEAR - START_YEAR - 10);
                wv_month.setCurrentItem(month);
            }
            yearTitleTextView
                    .setText(wv_year.getCurrentItem() + START_YEAR + " 年");
            monthTitleTextView.setText(String.format("%02d", wv_month.getCurrentItem() + 1) + " 月");
            wv_month.textSize = text_size;
            wv_year.textSize = text_size;
            //户型
        } else if (data != null && data.mKey.equals("shi_ting_wei")) {
            yearTitleTextView.setVisibility(View.VISIBLE);
            yearLayout.setVisibility(View.VISIBLE);
            monthLayout.setVisibility(View.VISIBLE);
            dayLayout.setVisibility(View.VISIBLE);
            yeartext.setText("室");
            monthtext.setText("厅");
            daytext.setText("卫");
            wv_shi = (WheelView) dialog.findViewById(R.id.year);
            wv_shi.setAdapter(new NumericWheelAdapter(1,99));
            wv_shi.addScrollingListener(this);
            wv_ting = (WheelView) dialog.findViewById(R.id.month);
            wv_ting.setAdapter(new NumericWheelAdapter(0,99));
            wv_ting.addScrollingListener(this);
            wv_wei = (WheelView) dialog.findViewById(R.id.day);
            wv_wei.setAdapter(new NumericWheelAdapter(0,99));
            wv_wei.addScrollingListener(this);
            // The room wheel counts from 1 and the others from 0, so "3室2厅1卫" gives indexes 2, 2
            // and 1; malformed numbers are printed and leave the wheels where they are.
            if (!TextUtils.isEmpty(data.mValue)
                    && !data.mValue.toString().equals("请选择户型")) {
                String value = data.mValue.toString();
                if (value != null && value.contains("室") && value.contains("厅")
                        && value.contains("卫")) {
                    try {
                        int shi = value.indexOf("室");
                        int fen = value.indexOf("厅");
                        int miao = value.indexOf("卫");
                        wv_shi.setCurrentItem(Integer.parseInt(value.substring(0, shi))-1);
                        wv_ting.setCurrentItem(Integer.parseInt(value.substring(shi + 1, fen)));
                        wv_wei.setCurrentItem(Integer.parseInt(value.substring(fen + 1, miao)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Defaults to index 2 on each wheel, showing 3 rooms, 2 halls and 2 baths.
                wv_shi.setCurrentItem(2);
                wv_ting.setCurrentItem(2);
                wv_wei.setCurrentItem(2);
            }
            yearTitleTextView
                    .setText("户型  ");
            wv_shi.textSize = text_size;
            wv_ting.textSize = text_size;
            wv_wei.textSize = text_size;
        } else if (data != null
                && data.mKey.equals("license_year_math")) {
            yearTitleTextView.setVisibility(View.VISIBLE);
            yearLayout.setVisibility(View.VISIBLE);
            monthLayout.setVisibility(View.VISIBLE);
            yeartext.setText("年");
            monthtext.setText("月");
            wv_license_year = (WheelView) dialog.findViewById(R.id.year);
            wv_license_year.setAdapter(new NumericWheelAdapter(LICESEN_START_YEAR, LICESEN_END_YEAR));
            wv_license_year.setCyclic(true);
            wv_license_year.addScrollingListener(this);
            wv_license_month = (WheelView) dialog.findViewById(R.id.month);
            wv_license_month.setAdapter(new NumericWheelAdapter(1,12, "%02d"));
            wv_license_month.setCyclic(true);
            wv_license_month.addScrollingListener(this);
            // "Y年M月" maps to indexes Y − LICESEN_START_YEAR and M − 1; the default puts the year
            // wheel two years after LICESEN_START_YEAR and the month on 1.
            if (!TextUtils.isEmpty(data.mValue)
                    && !data.mValue.toString().equals("请选择上牌日期")) {
                String value = data.mValue.toString();
                if (value != null && value.contains("年") && value.contains("月")) {
                    try {
                        int nian = value.indexOf("年");
                        int yue = value.indexOf("月");
                        wv_license_year.setCurrentItem(Integer.parseInt(value.substring(0, nian))- LICESEN_START_YEAR);
                        wv_license_month.setCurrentItem(Integer.parseInt(value.substring(nian + 1, yue))-1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                wv_license_year.setCurrentItem(2);
                wv_license_month.setCurrentItem(0);
            }
            yearTitleTextView
                    .setText("上牌日期");
            wv_license_year.textSize = text_size;
            wv_license_month.textSize = text_size;
        }else if (data != null
                && data.mKey.equals("age_len")) {
            yearTitleTextView.setVisibility(View.VISIBLE);
            yearLayout.setVisibility(View.VISIBLE);
            monthLayout.setVisibility(View.VISIBLE);
            yeartext.setText("-");
            monthtext.setText("岁");
            age_min = (WheelView) dialog.findViewById(R.id.year);
            age_min.setAdapter(new NumericWheelAdapter(16, 99));
            age_min.setCyclic(true);
            age_min.addScrollingListener(this);
            age_max = (WheelView) dialog.findViewById(R.id.month);
            age_max.setAdapter(new NumericWheelAdapter(16, 99));
            age_max.setCyclic(true);
            age_max.addScrollingListener(this);
            // "A-B岁" maps each age to index age − 16, e.g. "20-35岁" gives 4 and 19; the default is
            // 16 on both wheels.
            if (!TextUtils.isEmpty(data.mValue)
                    && !data.mValue.toString().equals("请选择年龄段")) {
                String value = data.mValue.toString();
                if (value != null && value.contains("-") && value.contains("岁")) {
                    try {
                        int zhi = value.indexOf("-");
                        int sui = value.indexOf("岁");
                        age_min.setCurrentItem(Integer.parseInt(value.substring(0, zhi))- 16);
                        age_max.setCurrentItem(Integer.parseInt(value.substring(zhi + 1, sui))-16);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                age_min.setCurrentItem(0);
                age_max.setCurrentItem(0);
            }
            yearTitleTextView
                    .setText("年龄段");
            age_min.textSize = text_size;
            age_max.textSize = text_size;
        }
        Button btn_sure = (Button) dialog.findViewById(R.id.btn_datetime_sure);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_datetime_cancel);

        // Writes the result into the static birthdate view, hides or shows the row error found
        // from that view and stores the text: birthdate gives "Y-M" without month padding,
        // shi_ting_wei "3室2厅1卫", license_year_math "Y年M月" and age_len "A-B岁".
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (data != null && data.mKey.equals("birthdate")) {
                    String birthday = wv_year.getCurrentItem() + START_YEAR
                            + "-" + (wv_month.getCurrentItem() + 1);
                    birthdate.setText(birthday);
                    TextView errorView = (TextView) findNearestView(birthdate, R.id.ui_component_error_text);
                    errorView.setVisibility(View.GONE);
                    data.mValue = birthday;
                } else if (data != null && data.mKey.equals("shi_ting_wei")) {
                    String shi_ting_wei = (wv_shi.getCurrentItem() + 1)+"室"
                            + wv_ting.getCurrentItem() + "厅"  + wv_wei.getCurrentItem()+"卫";
                    birthdate.setText(shi_ting_wei);
                    TextView errorView = (TextView) findNearestView(birthdate, R.id.ui_component_error_text);
                    errorView.setVisibility(View.GONE);
                    data.mValue = shi_ting_wei;
                } else if (data != null && data.mKey.equals("license_year_math")) {
                    String license_year_math = (wv_license_year.getCurrentItem() + LICESEN_START_YEAR)+"年"
                            + (wv_license_month.getCurrentItem() + 1) + "月" ;
                    birthdate.setText(license_year_math);
                    TextView errorView = (TextView) findNearestView(birthdate, R.id.ui_component_error_text);
                    errorView.setVisibility(View.GONE);
                    data.mValue = license_year_math;
                }else if (data != null && data.mKey.equals("age_len")) {
                    String age_len = (age_min.getCurrentItem() + 16)+"-"
                            + (age_max.getCurrentItem() + 16) + "岁" ;
                    birthdate.setText(age_len);
                    TextView errorView = (TextView) findNearestView(birthdate, R.id.ui_component_error_text);
                    // A minimum above the maximum still stores the text, but shows the tip and
                    // sets age_lenError.
                    if(age_min.getCurrentItem()>age_max.getCurrentItem()){
                        errorView.setText(" "+data.mTip);
                        age_lenError=true;
                        errorView.setVisibility(View.VISIBLE);
                    }else{
                        age_lenError=false;
                        errorView.setVisibility(View.GONE);
                    }
                    data.mValue = age_len;
                }
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }



    /** {@inheritDoc} */
    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    /** {@inheritDoc} */
    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Only the birthdate wheels update the titles; wheels of the other modes leave them
        // unchanged.
        if (wheel != null && wheel == wv_year) {
            yearTitleTextView
                    .setText(wheel.getCurrentItem() + START_YEAR + " 年");
        } else if (wheel != null && wheel == wv_month) {
            monthTitleTextView.setText(String.format("%02d",
                    wheel.getCurrentItem() + 1) + " 月");
        }
    }

    @Override
    public void onScrolling(WheelView wheel) {
        // Same as onScrollingFinished, run during scrolling so the titles follow the wheels.
        if (wheel != null && wheel == wv_year) {
            yearTitleTextView
                    .setText(wheel.getCurrentItem() + START_YEAR + " 年");
        } else if (wheel != null && wheel == wv_month) {
            monthTitleTextView.setText(String.format("%02d",
                    wheel.getCurrentItem() + 1) + " 月");
        }

    }

    /**
     * Searches outward from child: each ancestor's findViewById covers that ancestor and its
     * subtree, so the match closest to child wins. The search ends after mParnetComponent has been
     * tried, returning null when nothing was found by then or the top of the tree is reached.
     */
    private View findNearestView(View child, int id) {
        for (ViewParent parent = child.getParent(); parent != null; parent = parent.getParent()) {
            View ret = ((View) parent).findViewById(id);
            if (ret != null) return ret;
            if (parent == mParnetComponent) return null;
        }
        return null;
    }
}
