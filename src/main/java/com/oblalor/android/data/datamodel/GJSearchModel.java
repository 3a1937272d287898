/*
 * Holds the parameters of a listing search and writes them by hand into a JSON request string.
 * Callers set the fields, add filters through addAndKeys, then call toJson. A positive companyId
 * selects a short form with only companyId and paging. Otherwise the full query is written:
 * filters go under queryFilters, free text goes under andKeywords, and a fixed post_at descending
 * sort is added. Every number is quoted, so pageIndex 2 becomes "pageIndex":"2".
 */
package com.oblalor.android.data.datamodel;

import java.util.Vector;

public class GJSearchModel {
	public String customerid;

	public String cityScriptIndex;

	public int categoryId;

	public int majorCategoryScriptIndex;

	public int pageIndex;

	public int pageSize;

	// 关键词查询的
	public String keywords;

	/**
	 * Raw Vector that toJson casts element by element to GJFilter, so it must hold only GJFilter
	 * objects. Despite its name it feeds queryFilters, not the andKeywords key. It stays null
	 * until the first addAndKeys call.
	 */
	public Vector andKeywords;

	private int companyId;

	public void addAndKeys(GJFilter gf) {
		if (andKeywords == null) {
			andKeywords = new Vector();
		}
		andKeywords.addElement(gf);
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getCityScriptIndex() {
		return cityScriptIndex;
	}

	public String getCustomerid() {
		return customerid;
	}

	public String getKeywords() {
		return keywords;
	}

	public int getMajorCategoryScriptIndex() {
		return majorCategoryScriptIndex;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setCityScriptIndex(String cityScriptIndex) {
		this.cityScriptIndex = cityScriptIndex;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setMajorCategoryScriptIndex(int majorCategoryScriptIndex) {
		this.majorCategoryScriptIndex = majorCategoryScriptIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	/**
	 * Puts a backslash only before double quotes and backslashes; control characters pass through
	 * unchanged, and s must be non-null.
	 */
	private static String escapeJson(String s) {
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				out.append('\\');
			}
			out.append(c);
		}
		return out.toString();
	}

	public String toJson() {
		StringBuffer sb = new StringBuffer();
		String result = null;
		try {
			if (companyId > 0) {
				sb.append('{');
				sb.append("\"companyId\":\"" + companyId + "\",");
				sb.append("\"pageIndex\":\"" + pageIndex + "\",");
				sb.append("\"pageSize\":\"" + pageSize + "\"");
				sb.append('}');

			} else {
				sb.append('{');
				sb.append("\"customerId\":\"" + customerid + "\",");
				sb.append("\"cityScriptIndex\":\"" + cityScriptIndex + "\",");
				sb.append("\"categoryId\":\"" + categoryId + "\",");
				sb.append("\"majorCategoryScriptIndex\":\""
						+ majorCategoryScriptIndex + "\",");
				sb.append("\"pageIndex\":\"" + pageIndex + "\",");
				sb.append("\"pageSize\":\"" + pageSize + "\",");
				sb.append("\"queryFilters\":[");
				// hasNestingAdded is true when the last write closed an object and false while a
				// "{" is open. Starting true keeps the array empty when andKeywords is null,
				// giving "queryFilters":[].
				boolean hasNestingAdded = true;
				if (andKeywords != null) {
					sb.append('{');
					hasNestingAdded = false;
					for (int i = 0; i < andKeywords.size(); i++) {
						GJFilter curGJfilter = (GJFilter) andKeywords.elementAt(i);
						GJFilterItem curGJFilterItem = curGJfilter.getCurValue();
						GJFilterItem curSubGJFilterItem = curGJfilter.getCurSubValue();
						// A filter adds an entry only when its current item is non-null and has a
						// non-empty value; the instanceof test is what rejects null.
						if (!((curGJFilterItem instanceof GJFilterItem) && !("".equals(curGJFilterItem.getValue())))) {
						} else {
							// For this display name, a non-empty field on the selected item
							// replaces the filter's field name as the entry name.
							if (curGJfilter.getDisplayName().equals("类别")) {
								if (null == curGJFilterItem.getField() || curGJFilterItem.getField().length() <= 0) {
									sb.append("\"name\":\"" + curGJfilter.getFieldName() + "\",");
								} else {
									sb.append("\"name\":\"" + curGJFilterItem.getField() + "\",");

								}
							} else {
								sb.append("\"name\":\"" + curGJfilter.getFieldName() + "\",");
							}
							sb.append("\"operator\":\"=\",");
							sb.append("\"value\":\"" + curGJFilterItem.getValue() + "\"");
							sb.append('}');
							hasNestingAdded = true;
						}
						if (!("".equals(curSubGJFilterItem == null ? "" : curSubGJFilterItem.getValue()))) {
							sb.append(",{");
							sb.append("\"name\":\"street_id\",");
							sb.append("\"operator\":\"=\",");
							sb.append("\"value\":\"" + curSubGJFilterItem.getValue() + "\"");
							sb.append('}');
							hasNestingAdded = true;
						}
						// A new "{" is opened between filters only if the previous one was closed,
						// so filters that wrote nothing reuse the open brace.
						if (i != andKeywords.size() - 1) {
							if (hasNestingAdded) {
								sb.append(",{");
								hasNestingAdded = false;
							}
						}
					}
				}
				// 闭合未完成的"{"，如果没有内容就删除末尾多余的",{}"
				if (!hasNestingAdded) {
					sb.append('}');
				}
				// Closing the pending brace can leave a trailing ",{}", which is cut off. For
				// example, two filters where only the first has a value end as ...},{} and are
				// trimmed to ...}. A non-null but empty vector ends in [{}, which keeps its empty
				// object.
				if (sb.indexOf(",{}") == sb.length() - 3) {
					sb.setLength(sb.length() - 3);
				}
				sb.append("],");
				// When keywords is null, both the andKeywords key and its closing bracket are
				// omitted.
				if (keywords != null) {
					sb.append("\"andKeywords\":[");
					sb.append('{');
					sb.append("\"name\":\"title\",");
					sb.append("\"value\":\"" + escapeJson(keywords) + "\"");
					sb.append('}');

				}

				if (keywords != null) {
					sb.append("],");
				}
				sb.append("\"orKeywords\":[");
				sb.append("],");
				sb.append("\"sortKeywords\":[");
				// 列表页用于排序的值,默认应该为post_at -- 时间
				sb.append('{');
				sb.append("\"field\":\"post_at\",");
				sb.append("\"sort\":\"desc\"");
				sb.append('}');
				sb.append(']');
				sb.append('}');
			}
			result = sb.toString();
		} catch (Exception e) {
			// Any exception during building is printed and leaves result null, which is then
			// returned. Examples are a non-GJFilter element or a null display name.
			e.printStackTrace();
		}
		return result;
	}
}
