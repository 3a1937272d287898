/*
 * Builds the rows of a filter panel from a GJFilterVersion and later reads the user's choices back
 * out of those rows. inflateFilters sorts the filters into fixed groups and, through
 * inflateFilter, renders each one as a text box, a region button, a category button, a row of
 * toggle buttons or a spinner. Each input view is stored in mViewList with its GJFilter or
 * GJFilterItem as the view tag. getFilterValues and isCoarseSearch walk that list and read back
 * the selected state. Pick listeners also record choices in extraSelectedObjectMap, and the chosen
 * district and street live in fields shared by the constructor, the region dialog and
 * getFilterValues.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.R;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.constant.DevConfig;
import com.oblalor.android.data.datamodel.GJFilter;
import com.oblalor.android.data.datamodel.GJFilterItem;
import com.oblalor.android.data.datamodel.GJFilterVersion;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.db.DistrictInfor;
import com.oblalor.android.data.db.StreetInfor;
import com.oblalor.android.jobs.data.JobsSecondCategoryItem;
import com.oblalor.android.jobs.data.JobsTopCategoryItem;
import com.oblalor.android.lib.ui.SpinnerListAdapterNormal;
import com.oblalor.android.lib.ui.TreeListAdapter;
import com.oblalor.android.secondhand.data.SecondhandTagVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 筛选选项卡面板
 */
@Deprecated
public class FilterPanel extends LinearLayout {
	/**
	 * Version passed to the last inflateFilters call; getFilterValues copies its ids and keyword
	 * and dereferences it, so inflateFilters must have run with a non-null version first.
	 */
	private GJFilterVersion mFilterVersion;

	/**
	 * Source code from inflateFilters; the values 3, 13 and 2 hide some filters and gate the
	 * tracer call in getFilterValues.
	 */
	private int mFrom = -1; // 来源类型

	// 当前分类ID
	public int categoryId;

	/**
	 * Set only by getFilterValues when a sub_category spinner is read: "-2" for an item whose
	 * value is "-1", otherwise the scriptIndex of a job category item.
	 */
	public String mJobSubCategoryId;

	/**
	 * Written into the result's "sub_category" index before the views are read, so a sub_category
	 * spinner with a real value overwrites it.
	 */
	private int mSubCategoryIndex = 0;

    /**
     * Supplies the root node for the tag dialog opened by the majorScriptIndex button.
     */
    public SecondhandTagVersion secondhandTag;
    
    //扩展的筛选型属性，用于其他列表（如搜索关键字型输入框结果）
    public HashMap<String, Object> extraSelectedObjectMap = new HashMap<String, Object>();

    /**
     * City, district and street shown on the region button and written back as indices into the
     * city by getFilterValues.
     */
    private Cityinfor mCurrentCity;

    private DistrictInfor mSelectedDistrict;

    private StreetInfor mSelectedStreet;

    /**
	 * 此面板中所有的对象
	 */
	private Vector<View> mViewList;

	/**
	 * Restores the selected district and street from the current city's stored indices,
	 * bounds-checking each index so that an out-of-range or -1 value leaves the field null.
	 */
	public FilterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        mCurrentCity = DataCore.getCurrentCityInfo(getContext());
        
        //初始化当前选中的区域和街道
        if (mCurrentCity.districtList != null 
                && mCurrentCity.currentDistrictIndex > -1 
                && mCurrentCity.currentDistrictIndex < mCurrentCity.districtList.size()) {
            mSelectedDistrict = mCurrentCity.districtList.get(mCurrentCity.currentDistrictIndex);
            if (mCurrentCity.currentStreetIndex > -1 
                    && mCurrentCity.currentStreetIndex < mSelectedDistrict.streetList.size()) {
                // The street index is only checked after a district was found, because streets are
                // looked up in that district's list.
                mSelectedStreet = mSelectedDistrict.streetList.get(mCurrentCity.currentStreetIndex);
            }
        }
        
        // Filled in inflation order by inflateFilter; every reader depends on each entry's tag
        // being set.
        mViewList = new Vector<View>();
    }
	
	/**
	 * 设置选定区域值
	 * 
	 * @param districtInfor
	 */
	public void setSelectedDistrict(DistrictInfor districtInfor) {
		// Only replaces the field; the region button keeps its text, and the city's indices are
		// updated the next time getFilterValues reads the button.
		mSelectedDistrict = districtInfor;
	}

	/**
	 * 设置选定街道值
	 * 
	 * @param streetInfor
	 */
	public void setSelectedStreet(StreetInfor streetInfor) {
		mSelectedStreet = streetInfor;
	}

	/**
	 * 渲染筛选列表
	 * 
	 * @param filterVersion
	 * @param np
	 */
	public void inflateFilters(GJFilterVersion filterVersion, int np) {
	    // Choices recorded by listeners belong to the previous set of views, so they are cleared
	    // before anything else, even when the version is null.
	    extraSelectedObjectMap.clear();
	    
		mFrom = np;
		mFilterVersion = filterVersion;
		// With a null version the panel renders nothing, but mFrom and mFilterVersion have already
		// been overwritten.
		if (filterVersion == null) {
			return;
		}
		//当前渲染主分类filter，全集，暂时不用，保留以防万一
		Vector<GJFilter> mFilterList = filterVersion.getFilters() != null ? filterVersion.getFilters() : new Vector<GJFilter>();
		//当前应用的filter的子集
		mFilterList = filterVersion.getfiltersWithAndSearchKeyWord();

		
		// Groups come back in the order of filterFieldGroups, so the panel shows location filters
		// first and keyword filters last.
		ArrayList<ArrayList<GJFilter>> groups = getFilterGroups(mFilterList);
		// One top margin from resources is applied to every group container.
		int groupMarginTop = this.getResources().getDimensionPixelSize(R.dimen.filterGroupMarginTop);

		for (ArrayList<GJFilter> group : groups) {
			if (group.size() > 0) {
				LinearLayout groupContainer = new LinearLayout(getContext());
				groupContainer.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				lp.topMargin = groupMarginTop;
				groupContainer.setLayoutParams(lp);
				// A group holding only one text-input filter (value type 3) gets no white card
				// background; any other group does.
				if (group.size() > 1 || group.get(0).getValueType() != 3) {
					groupContainer.setBackgroundResource(R.drawable.white_btn_bg);
				}
				groupContainer.setPadding(2, 2, 2, 2);
				addView(groupContainer);
				int size = group.size();
				for (int i = 0; i < size; i++) {
					GJFilter filter = group.get(i);
					
					//非主分类页面排除[区域]筛选项
					if (filter != null) {
	                    // Region filters are dropped when mFrom is 3 or 13, and majorScriptIndex
	                    // when mFrom is 2; null filters are skipped as well.
	                    if ( (mFrom == 3 || mFrom == 13) && filter.getFieldName().equals("district_id")) {
	                        continue;
	                    }
	                    //去除[职位类别]
	                    if (mFrom == 2 && filter.getFieldName().equals("majorScriptIndex")) {
	                        continue;
	                    }
	                } else {
	                    continue;
	                }
					
					// 渲染完每个普通的再加个分界线，准备加入素材
					if (i != 0) {
						View div = new View(getContext());
						div.setBackgroundColor(0xfff0f0f0);
						div.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
								1));
						groupContainer.addView(div);
					}
					
					// inflateFilter adds the row to groupContainer itself; its return value is not
					// needed here.
					inflateFilter(filterVersion, filter, groupContainer);
				}
				
				// A container ends up empty when all its filters were skipped or a
				// majorScriptIndex filter had no items, so it is removed to avoid an empty card
				// with a margin.
				if (groupContainer.getChildCount() == 0) {
					this.removeView(groupContainer);
				}
			}
		}
	}

	/**
	 * 获取当前选择的筛选值
	 * 
	 * @return
	 */
	public GJFilterVersion getFilterValues() {
		// Builds a fresh version holding only the current choices; currentSelectedIndexes maps
		// field names to a selected index or to typed text.
		GJFilterVersion selectedFilter = new GJFilterVersion();
		selectedFilter.currentSelectedIndexes.put("sub_category", String.valueOf(mSubCategoryIndex));
		selectedFilter.versionId = mFilterVersion.versionId;
		selectedFilter.categoryId = mFilterVersion.categoryId;
		selectedFilter.baseTagForSecondHand = mFilterVersion.appliedFilterVersion.baseTagForSecondHand;
		Vector<GJFilter> filterList = new Vector<GJFilter>();
		
		//是否需要打印埋点信息的标志，true表示需要打印埋点
        boolean isNearType = true;

		// mViewList is read in inflation order, so the filters in the result keep the panel's
		// on-screen order.
		for (View view : mViewList) {
			if (view instanceof Spinner) {
				Spinner spinner = (Spinner) view;
				GJFilter gjFilter = (GJFilter) spinner.getTag();
				Vector filterItemList = gjFilter.getFilterItems();
				int index = spinner.getSelectedItemPosition();
				
                // Only the first spinner seen is checked when mFrom is 3 or 13; isNearType turns
                // false after it, so at most one tracer event 69 is added per call.
                if ((mFrom == 3 || mFrom == 13) && isNearType) {
                    isNearType = false;
                    //选择的不是第三项时才打log
                    if (index != 2) {
                        ClientApplication.getUserTracer().add(69);
                    }
                }
				
				GJFilter filter = new GJFilter();
				filter.setFieldName(gjFilter.getFieldName());
				filter.setDisplayName(gjFilter.getDisplayName());
				filter.setValueType(gjFilter.getValueType());
				// The spinner's adapter was built from the same item list, so the selected
				// position indexes it directly.
				GJFilterItem filterItem = (GJFilterItem) filterItemList.get(index);
				// An item whose value is "-1" is still added as a filter, but with no current
				// value and no stored index.
				if (!filterItem.getValue().equals("-1")) {
					filter.setCurValue(filterItem);
					selectedFilter.currentSelectedIndexes.put(filter.getFieldName(), "" + index);
					filter.setCurrentIndex(index);
				}

				// sub_category also records the job category id; items that are neither job item
				// type leave mJobSubCategoryId unchanged.
				if (filter.getFieldName().equals("sub_category")) {
					if (filterItem.getValue().equals("-1")) {
						mJobSubCategoryId = "-2";
					} else if (filterItem instanceof JobsSecondCategoryItem) {
						JobsSecondCategoryItem jobsItem = (JobsSecondCategoryItem) filterItem;
						mJobSubCategoryId = jobsItem.scriptIndex;
					} else if (filterItem instanceof JobsTopCategoryItem) {
						JobsTopCategoryItem jobsItem = (JobsTopCategoryItem) filterItem;
						mJobSubCategoryId = jobsItem.scriptIndex;
					}
				}
				filterList.add(filter);
			} else if (view instanceof LinearLayout) { // group
				// A button row keeps its GJFilter on the container, while each child button keeps
				// its own GJFilterItem as tag.
				GJFilter gjFilter = (GJFilter) view.getTag();
				ViewGroup container = (ViewGroup) view;
				int count = container.getChildCount();
				// Only the first selected child is used; the loop breaks after adding it, and a
				// row with no selected child adds no filter.
				for (int k = 0; k < count; k++) {
					View btn = container.getChildAt(k);
					if (btn.isSelected()) {
						GJFilter filter = new GJFilter();
						filter.setFieldName(gjFilter.getFieldName());
						filter.setDisplayName(gjFilter.getDisplayName());
						filter.setValueType(gjFilter.getValueType());
						GJFilterItem filterItem = (GJFilterItem) btn.getTag();
						if (!filterItem.getValue().equals("-1")) {
							filter.setCurValue(filterItem);
							selectedFilter.currentSelectedIndexes.put(filter.getFieldName(), "" + k);
							filter.setCurrentIndex(k);
						}
						filterList.add(filter);
						break;
					}
				}
			} else if (view instanceof EditText) {
				// Text fields add no filter object; a non-empty trimmed value goes only into
				// currentSelectedIndexes under the field name.
				GJFilter gjFilter = (GJFilter) view.getTag();
				EditText editText = (EditText) view;
				String keyWord = editText.getText().toString().trim();
				if (keyWord.length() > 0) {
				    if (gjFilter.getFieldName().equals("searchKeyWord")) {
				        selectedFilter.keyword = keyWord;
				    }
					selectedFilter.currentSelectedIndexes.put(gjFilter.getFieldName(), keyWord);
				}
				// The keyword is written back to the source version even when empty, so clearing
				// the box clears the stored keyword.
				if (gjFilter.getFieldName().equals("searchKeyWord")) {
				    mFilterVersion.keyword = keyWord;
                }
			} else if (view instanceof Button) { // 区域
				GJFilter gjFilter = (GJFilter) view.getTag();
				// Both region and category buttons are Buttons; the field name on the tag tells
				// them apart.
				if (gjFilter.getFieldName().equals("district_id")) {
				    if (mCurrentCity == null) {
				        mCurrentCity = DataCore.getCurrentCityInfo(getContext());
				    }
				    // indexOf returns -1 when the selection is not in the list, which the
				    // constructor then treats as no selection.
				    mCurrentCity.currentDistrictIndex = (mSelectedDistrict == null) ? -1 : mCurrentCity.districtList
                            .indexOf(mSelectedDistrict);
                    mCurrentCity.currentStreetIndex = (mSelectedStreet == null) ? -1 : mSelectedDistrict.streetList
                            .indexOf(mSelectedStreet);
				    filterList.add(GJFilter.createSelectedDistrictFilter(gjFilter, mSelectedDistrict, mSelectedStreet));
				} else {
				    // A category button's tag is the filter whose current value the tag dialog
				    // set, so it is added as it stands.
				    filterList.add(gjFilter);
				}
			}
		}
		selectedFilter.setFilters(filterList);
		return selectedFilter;
	}

	/**
	 * Each entry lists comma-terminated field names; a field joins a group when its name plus a
	 * comma occurs in the entry, e.g. "price" finds "price," in the second entry.
	 */
	private static String[] filterFieldGroups = { "latlng,district_id,minor_category,tag,",
			"price,agent,deal_type,", "pin_che_start,", "pin_che_end,", "anyOtherFilters,", "searchKeyWord," };

	/**
	 * Chooses the widget by value type and field name, adds the row to parentContainer, appends
	 * the input view to mViewList and returns the row, or null when nothing was added.
	 */
	private View inflateFilter(GJFilterVersion filterVersion, final GJFilter filter, final ViewGroup parentContainer) {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		View itemContainer = null;

		// 目的地 搜索关键词
		if (filter.getValueType() == 3) {
			// Value type 3 is shown as a text box with a clear button; two display names get their
			// own hint text.
			itemContainer = (LinearLayout) inflater.inflate(R.layout.filter_edit_item, parentContainer, false);
			parentContainer.addView(itemContainer);
			String displayName = filter.getDisplayName();
			final EditText editText = (EditText) itemContainer.findViewById(R.id.FilterItemEditText);
			editText.setTag(filter);
			if (displayName.trim().equals("出发地")) {
				editText.setHint("请输入出发地");
			} else if (displayName.trim().equals("目的地")) {
				editText.setHint("请输入目的地");
			}
			mViewList.add(editText);
			// The applied version's stored value is restored first; for the keyword field it is
			// then replaced by the version's keyword.
			String curIndex = GJFilterVersion.getSelectedIndex(filter, filterVersion.appliedFilterVersion, GJFilterVersion.TYPE_EDIT_TEXT);
			editText.setText(curIndex);
			
			if (filter.getFieldName().equals("searchKeyWord")) {
                editText.setText(filterVersion.keyword);
            }
			
			final View clearBtn = itemContainer.findViewById(R.id.clear_btn);
			// The clear button's visibility follows the text length, both at creation and on every
			// text change.
			clearBtn.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					clearBtn.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
				}
			});
			clearBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					editText.setText("");
					clearBtn.setVisibility(View.GONE);
				}
			});
		} else if (filter.getFieldName().equals("district_id")) {
		    // The region row uses one full-width button instead of a spinner; tapping it opens
		    // PickGeographyDialog for the current city.
		    itemContainer = (LinearLayout) inflater.inflate(R.layout.item_filter, parentContainer, false);
            parentContainer.addView(itemContainer);
            TextView label = (TextView) itemContainer.findViewById(R.id.label);
            label.setText(formatDisplayName(filter.getDisplayName()));
            ViewGroup buttonContainer = (ViewGroup) itemContainer.findViewById(R.id.buttons_container);
            
			// 选择区域
            final Button button = new Button(getContext());
            button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            button.setBackgroundResource(R.drawable.spinner2_bg);
            button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            button.setTextSize(15);
            button.setTextColor(getResources().getColor(R.color.g_dark_grey));
            button.setPadding(getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingLeft),
                    0, 
                    getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight),
                    0);
            // Shows the most specific selection: street name, else district name, else city name.
            button.setText(mSelectedStreet != null ? mSelectedStreet.streetName :
                (mSelectedDistrict != null ? mSelectedDistrict.districtName : mCurrentCity.cityName));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Static flags on DevConfig are set before the dialog is built on each tap.
                    DevConfig.isAddFirstItem = true;
                    DevConfig.isJianli = false;
                    new PickGeographyDialog(getContext(), mCurrentCity)
                            .setOnPickGeographyListener(new PickGeographyDialog.OnPickGeographyListener() {
                                @Override
                                public void onPickGeography(Cityinfor cityinfor, DistrictInfor districtInfor, StreetInfor streetInfor) {
                                    // A non-null city from the dialog takes the label; otherwise
                                    // the street, else the district names the button.
                                    button.setText(cityinfor != null ? cityinfor.cityName :
                                        (streetInfor != null ? streetInfor.streetName : districtInfor.districtName));
                                    mSelectedDistrict = districtInfor;
                                    mSelectedStreet = streetInfor;
                                    // Stores the most specific picked object, in the order street,
                                    // district, city, under "district_id".
                                    extraSelectedObjectMap.put("district_id", 
                                            (streetInfor != null ? mSelectedStreet : (districtInfor != null ? districtInfor : cityinfor)));
                                }
                            }).show();
                }
            });
            button.setTag(filter);
            buttonContainer.addView(button);
            mViewList.add(button);
		} else if (categoryId == 14 && filter.getFieldName().equals("majorScriptIndex")) {
		    if (filter.getFilterItems() != null && filter.getFilterItems().size() > 0) {
		        itemContainer = (LinearLayout) inflater.inflate(R.layout.item_filter, parentContainer, false);
		        parentContainer.addView(itemContainer);
		        TextView label = (TextView) itemContainer.findViewById(R.id.label);
		        label.setText(formatDisplayName(filter.getDisplayName()));
		        ViewGroup buttonContainer = (ViewGroup) itemContainer.findViewById(R.id.buttons_container);
		        final Button button = new Button(getContext());
		        button.setTag(filter);
		        button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		        button.setBackgroundResource(R.drawable.spinner2_bg);
		        button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		        button.setTextSize(15);
		        button.setTextColor(getResources().getColorStateList(
		                R.color.text_color_gray_turn_white2));
		        button.setPadding(getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingLeft),
		                0,
		                getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight),
		                0);
		        // If the applied version already has a majorScriptIndex value, the button shows
		        // its name and takes that filter as tag, so later picks update it in place.
		        GJFilter targetFilter = GJFilterVersion.findFilter("majorScriptIndex", filterVersion.appliedFilterVersion.getFilters());
		        if (targetFilter != null && targetFilter.getCurValue() != null) {
		            button.setText(targetFilter.getCurValue().getName());
		            button.setTag(targetFilter);
		        } else {
		            button.setText("类别");
		        }
		        button.setOnClickListener(new OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                // 弹出类别选择对话框
                        PickTagDialog dialog = new PickTagDialog((GJActivity)getContext());
                        dialog.setOnPickTagListener(new PickTagDialog.OnPickTagListener() {
                            @Override
                            public void onPickTag(SecondhandTagVersion tag) {
                                GJFilterItem sf = new GJFilterItem();
                                sf.setName(tag.getName());
                                sf.setValue(tag.getId());
                                // The tag is read at click time, so the picked value lands on
                                // whichever filter the button holds.
                                GJFilter njf = (GJFilter)button.getTag();
                                njf.setCurValue(sf);
                                button.setText(tag.getName());
                                extraSelectedObjectMap.put("majorScriptIndex", tag);
                            }
                        });
                        // Root is the current item of secondhandTag, or secondhandTag itself when
                        // that is null; it stays null if secondhandTag is not a TreeNode.
                        TreeListAdapter.TreeNode root = null;
                        if (secondhandTag instanceof TreeListAdapter.TreeNode) {
                            root = secondhandTag.getCurrentItem();
                            if (root == null) {
                                root = (TreeListAdapter.TreeNode)secondhandTag;
                            }
                        }
                        dialog.setRootNode(root);
                        dialog.show();
		            }
		        });
		        buttonContainer.addView(button);
		        mViewList.add(button);
		    }
		} else {
			// Item names are collected first because both the layout choice and the spinner
			// adapter need them.
			Vector filterItemList = filter.getFilterItems();
			final String[] arrayString = new String[filterItemList.size()];
			for (int k = 0; k < filterItemList.size(); k++) {
				GJFilterItem filterItem = (GJFilterItem) filterItemList.get(k);
				arrayString[k] = filterItem.getName();
			}
			boolean showAsButtons = false;
			itemContainer = (LinearLayout)inflater.inflate(R.layout.item_filter, parentContainer, false);
            parentContainer.addView(itemContainer);
            final TextView label = (TextView) itemContainer.findViewById(R.id.label);
            ViewGroup buttonContainer = (ViewGroup) itemContainer.findViewById(R.id.buttons_container);
            label.setText(formatDisplayName(filter.getDisplayName()));
			// Toggle buttons are used only for non-sub_category filters with fewer than four
			// items. With two items both names must be under five characters; with three, all must
			// be under four. For example, names of lengths 2, 3 and 4 fail the three-item test and
			// give a spinner.
			if (filter.getFieldName().equals("sub_category") || arrayString.length >= 4) {
				showAsButtons = false;
			} else {
				showAsButtons = true;
			}
			if (showAsButtons) {
				if (arrayString.length == 2) {
					if (arrayString[0].length() < 5 && arrayString[1].length() < 5) {
						showAsButtons = true;
					} else {
						showAsButtons = false;
					}
				} else if (arrayString.length == 3) {
					if (arrayString[0].length() < 4 && arrayString[1].length() < 4 && arrayString[2].length() < 4) {
						showAsButtons = true;
					} else {
						showAsButtons = false;
					}
				}
			}

			if (showAsButtons) {
			    /*
                 * 以按钮组的形式显示
                 */
                OnClickListener buttonOnClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Makes the buttons act as a single choice: every sibling is cleared
                        // before the tapped button is selected, and its text is recorded.
                        ViewGroup p1 = (ViewGroup) v.getParent();
                        int count = p1.getChildCount();
                        for (int i = 0; i < count; i++) {
                            p1.getChildAt(i).setSelected(false);
                        }
                        v.setSelected(true);
                        extraSelectedObjectMap.put(filter.getFieldName(), ((Button)v).getText()); //记录选择
                    }
                };
                
                // A 7dp margin goes on the left of the first button and a 5dp margin on the right
                // of the last; inner buttons get a 1-pixel left gap.
                int _p1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources()
                        .getDisplayMetrics());
                int _p2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                        .getDisplayMetrics());
                int leftMargin1 = 0;
                int rightMargin1 = 0;
                int size = filterItemList.size();
                for (int i = 0; i < size; i++) {
                    GJFilterItem filterItem = (GJFilterItem) filterItemList.get(i);
                    Button button = new Button(getContext());
                    // Left, centre and right backgrounds give the row the look of one segmented
                    // control.
                    button.setBackgroundResource(i == 0 ? R.drawable.item_btn_left : i < size - 1 ? R.drawable.item_btn_center
                            : R.drawable.item_btn_right);

                    leftMargin1 = i == 0 ? _p1 : 1;
                    rightMargin1 = i == size - 1 ? _p2 : 0;
                    button.setText(filterItem.getName());
                    button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    button.setTextColor(getResources().getColorStateList(R.color.text_color_gray_turn_white2));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics()));
                    // Width 0 with weight 1 splits the row equally among the buttons at a fixed
                    // 32dp height.
                    lp.weight = 1;
                    lp.leftMargin = leftMargin1;
                    lp.rightMargin = rightMargin1;
                    button.setLayoutParams(lp);
                    button.setOnClickListener(buttonOnClickListener);
                    button.setTag(filterItem);
                    buttonContainer.addView(button);
                }
                // An index outside 0..size-1, including -1, selects the first button, so a row
                // always has one selected button.
                int curSelctedIndex = Integer.valueOf(GJFilterVersion.getSelectedIndex(filter, filterVersion.appliedFilterVersion, GJFilterVersion.TYPE_SPINEER_OTHER));
                View selectedBtn = buttonContainer.getChildAt(curSelctedIndex >= 0 && curSelctedIndex < size ? curSelctedIndex : 0);
                if (selectedBtn != null) {
                    selectedBtn.setSelected(true);
                }
                buttonContainer.setTag(filter);
                mViewList.add(buttonContainer);
			} else {
				/*
				 * 以下拉框的形式显示
				 */
			    final CustomSpinner spinner = new CustomSpinner(getContext());
			    // The spinner's prompt is the filter's display name; the adapter is built from the
			    // item names gathered above.
			    spinner.setPrompt(filter.getDisplayName());
                spinner.setBackgroundResource(R.drawable.spinner2_bg);
                
                spinner.setPadding(getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingLeft),
                        0,
                        getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight),
                        0);
                spinner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                buttonContainer.addView(spinner);
                
				spinner.setPrompt(filter.getDisplayName());
				final SpinnerListAdapterNormal adapter = new SpinnerListAdapterNormal(getContext(), arrayString);
				spinner.setAdapter(adapter);
				String curIndex = GJFilterVersion.getSelectedIndex(filter, filterVersion.appliedFilterVersion, GJFilterVersion.TYPE_SPINEER_OTHER);
				int curSelectedIndex = Integer.valueOf(curIndex);
				// An out-of-range index falls back to position 0; -1 keeps the default, except for
				// latlng, which preselects position 2.
				if (curSelectedIndex != -1) {
					if (curSelectedIndex >= 0 && curSelectedIndex < arrayString.length) {
						spinner.setSelection(curSelectedIndex);
					} else {
						spinner.setSelection(0);
					}
				} else if (filter.getFieldName().equals("latlng")) {
					spinner.setSelection(2);
				}
				
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Records the selected item's text, not its position, under the field
                        // name.
                        extraSelectedObjectMap.put(filter.getFieldName(), adapter.getItem(position).toString()); //记录选择
                    }
		        
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Do nothing.
                    }
                });
				spinner.setTag(filter);
				mViewList.add(spinner);
			}
		}

		return itemContainer;
	}
	
	/**
	 * Pads short labels to line up: two characters get an ideographic space and four spaces
	 * between them, three characters get two spaces between each; other lengths, and null turned
	 * into "", are returned as they are.
	 */
	private String formatDisplayName(String displayName) {
	    if (displayName == null || displayName.length() == 0) {
            displayName = "";
        }
        if (displayName.length() == 2) {
            displayName = displayName.charAt(0) + "\u3000    " + displayName.charAt(1);
        } else if (displayName.length() == 3) {
            displayName = displayName.charAt(0) + "  " + displayName.charAt(1) + "  " + displayName.charAt(2);
        }
        return displayName;
	}

	/**
	 * Returns one list per filterFieldGroups entry, some possibly empty, keeping each filter's
	 * input order inside its group.
	 */
	private ArrayList<ArrayList<GJFilter>> getFilterGroups(Vector filterList) {
		ArrayList<ArrayList<GJFilter>> groups = new ArrayList<ArrayList<GJFilter>>();
		for (String s : filterFieldGroups) {
			groups.add(new ArrayList<GJFilter>());
		}
		int size = filterList.size();
		for (int i = 0; i < size; i++) {
			GJFilter filter = (GJFilter) filterList.get(i);
			boolean foundGroup = false;
			for (int gi = 0; gi < filterFieldGroups.length; gi++) {
				String group = filterFieldGroups[gi];
				if (group.indexOf(filter.getFieldName() + ",") >= 0) {
					groups.get(gi).add(filter);
					foundGroup = true;
					break;
				}
			}
			// A field matching no entry goes to the second-to-last group, the "anyOtherFilters,"
			// entry, which keeps the keyword group last.
			if (!foundGroup) {
				groups.get(groups.size() - 2).add(filter);
			}
		}
		return groups;
	}

	/**
	 * 判断是否为粗略搜索，即已选定的筛选条件少于两个。
	 * 
	 * @return
	 */
	public boolean isCoarseSearch() {
		// Counts the views that hold a real choice; fewer than two means a coarse search.
		int nonNullCount = 0;
		for (View view : mViewList) {
			if (view instanceof Spinner) {
				Spinner spinner = (Spinner) view;
				String item = (String) spinner.getSelectedItem();
				GJFilter filter = (GJFilter) view.getTag();
				if (filter != null && filter.getFieldName().equals("sub_category")) {
					// For sub_category the text between the first character and the last
					// underscore is compared, e.g. "A不限_5" gives substring(1, 3), which is "不限".
					int index = item.lastIndexOf("_");
					if (index > -1) {
						item = item.substring(1, index);
					}
				}
				if (item.equals("不限")) {
					continue;
				} else {
					nonNullCount++;
				}
			} else if (view instanceof Button) { // 区域
				Button button = (Button) view;
				// Any non-empty button text other than "类别" counts, and the city name counts as
				// well.
				String tag = (String) button.getText();
				if (tag != null && tag.length() > 0) {
				    if (tag.equals(mCurrentCity.cityName) || !tag.equals("类别")) {
				        nonNullCount++;
				    }
				}
			} else if (view instanceof LinearLayout) { // group
				// A button row counts each selected button whose text is not "不限".
				ViewGroup viewGroup = (ViewGroup) view;
				int count = viewGroup.getChildCount();
				for (int i = 0; i < count; i++) {
					View childView = viewGroup.getChildAt(i);
					if (childView instanceof Button) {
						Button bt = (Button) childView;
						bt.getText();
						if (childView.isSelected() && !bt.getText().equals("不限")) {
							nonNullCount++;
						}
					}
				}
			} else if (view instanceof EditText) {
				// A text field counts once its trimmed text is non-empty.
				EditText editText = (EditText) view;
				String keyWord = editText.getText().toString().trim();
				if (keyWord != null && keyWord.length() > 0) {
					nonNullCount++;
				}
			}
		}
		if (nonNullCount < 2) {
			return true;
		} else {
			return false;
		}
	}
}
