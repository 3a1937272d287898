/*
 * Parses a paged broker list from a JSON reply. When success is 1, it walks
 * data.SearchHousingCustomer.getCustomerBrokerList, copies the paging numbers and turns each list
 * entry into an AgentEntity; callers read the public fields after parseResponse has run.
 */
package com.oblalor.android.garield.response;

import com.oblalor.android.garield.roomshop.AgentEntity;
import com.oblalor.android.lib.http.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrokerListTask extends ApiResponse {
	public boolean success;
	public int total;
	public int page;
	public int pageSize;
	public int count;
	/**
	 * Raw list of AgentEntity objects; stays null unless a reply with success 1 reaches the list.
	 */
	public List brokers;
	JSONObject data;
	

	@Override
	public final void parseResponse() {
		
		if (!hasResponse())
			return;

		String body = getResponseBody();

		try {
			JSONObject jsonObject = new JSONObject(body);
			// A missing or non-numeric success key reads as 0, so parsing stops here and success
			// stays false.
			int valid = jsonObject.optInt("success", 0);
			if (valid == 1) {
				success = true;
				
				data = jsonObject.optJSONObject("data");
				JSONObject searchHousingCustomer_jsonObject = data.optJSONObject("SearchHousingCustomer");
				JSONObject jsonObjectCustomerBrokerList = searchHousingCustomer_jsonObject.optJSONObject("getCustomerBrokerList");
				
				total = jsonObjectCustomerBrokerList.optInt("total");
				page = jsonObjectCustomerBrokerList.optInt("page");
				pageSize = jsonObjectCustomerBrokerList.optInt("pageSize");
				count = jsonObjectCustomerBrokerList.optInt("count");
				
				JSONArray jsonArray_list = jsonObjectCustomerBrokerList.optJSONArray("list");
				brokers = new ArrayList();
				for (int i=0; i<jsonArray_list.length(); i++) {
					JSONObject jsonObject_item = jsonArray_list.getJSONObject(i);
					AgentEntity agent = AgentEntity.parse(jsonObject_item);
					brokers.add(agent);
				}
			}
		} catch (Exception e) {
			// Any failure, such as an absent nested object, is printed and swallowed; fields
			// already set keep their values.
			e.printStackTrace();
		}
	}
}
