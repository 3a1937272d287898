/*
 * Turns a JSON reply about customers near a location into CustomerInfo objects. The path is
 * data.SearchHousingCustomer.getHousingCustomerByLatlng, and its errCode decides the result:
 * "-100" marks the reply not valid, while "0" marks it valid and fills customers from the inner
 * data array, copying text fields and splitting latlng into coordinates.
 */
package com.oblalor.android.garield.response;

import com.oblalor.android.garield.roomshop.CustomerInfo;
import com.oblalor.android.lib.http.ApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearbyCustomerTask extends ApiResponse {
	/**
	 * Set from errCode, separately from success, which only reflects the outer success flag.
	 */
	public boolean valid;

	public boolean success;

	/**
	 * Sized to the inner array's length; stays null when errCode is not "0" or that array is
	 * absent.
	 */
	public CustomerInfo[] customers;

	@Override
	public final void parseResponse() {
		if (!hasResponse())
			return;

		String body = getResponseBody();
		try {
			JSONObject jsonObject = new JSONObject(body);
			int valid = jsonObject.optInt("success", 0);
			if (valid == 1) {
				success = true;

				JSONObject jsonObjectData = jsonObject.optJSONObject("data");
				JSONObject jsonObjectSearchHousingCustomer = jsonObjectData.optJSONObject("SearchHousingCustomer");
				JSONObject jsonObjectGetHousingCustomerByLatlng = jsonObjectSearchHousingCustomer.optJSONObject("getHousingCustomerByLatlng");
				String errCode = jsonObjectGetHousingCustomerByLatlng.optString("errCode");
				if (errCode != null) {
				if (errCode.equals("-100")) {
					this.valid = false;
				} else if (errCode.equals("0")) {
					this.valid = true;
					JSONArray array = jsonObjectGetHousingCustomerByLatlng.optJSONArray("data");
					if (array != null) {
						// Slots are filled in order; if parsing throws part way, the later slots
						// stay null.
						customers = new CustomerInfo[array.length()];
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.optJSONObject(i);
							CustomerInfo customer = new CustomerInfo();
							customer.id = item.optString("id");
							customer.customerName = item.optString("customerName");
							customer.companyName = item.optString("companyName");
							customer.companySimpleName = item.optString("companySimpleName");
							customer.postAddress = item.optString("postAddress");
							customer.officePhone = item.optString("officePhone");
							// "latlng" holds "latitude,longitude"
							String latlng = item.optString("latlng");
							// Example: "39.9,116.4" has the comma at 4, giving latitude 39.9 and
							// longitude 116.4. With no comma, indexOf is -1 and the coordinates
							// are left unset.
							int comma = latlng.indexOf(",");
							customer.isExcellentShop = item.optString("isExcellentShop");
							if (comma >= 0) {
								// parseDouble throws on text that is not a number, which the outer
								// catch absorbs, ending the loop.
								customer.latitude = Double.parseDouble(latlng.substring(0, comma));
								customer.longitude = Double.parseDouble(latlng.substring(comma + 1));
							}
							customers[i] = customer;
						}
					}
				}
			}
			}
		} catch (Exception e) {
			return;
		}
	}

}
