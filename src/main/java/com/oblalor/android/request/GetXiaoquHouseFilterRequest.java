/*
 * Builds a HousingListPageInfo request whose "class" parameter asks HousingVars for the price
 * ranges of a city and subcategory, plus two named properties. The JSON has the form
 * {"HousingVars":{"getUrlPriceRange":[cityDomain, subcategoryId],"_property":[...]}}.
 */
package com.oblalor.android.request;

import com.oblalor.android.lib.net.SimpleRequest;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetXiaoquHouseFilterRequest extends SimpleRequest {

    public String cityDomain;

    public int subcategoryId;

    @Override
    protected HttpUriRequest onCreateHttpUriRequest() {
        interfaceName = "HousingListPageInfo";
        addParam("class", getJsonArgs());
        return super.onCreateHttpUriRequest();
    }

    private String getJsonArgs() {

        JSONObject classes = new JSONObject();
        try {
            JSONObject HousingVars = new JSONObject();
            JSONArray getUrlPriceRange = new JSONArray();
            // The arguments are positional: the city domain comes first, then the subcategory id
            // as a number.
            getUrlPriceRange.put(cityDomain);
            getUrlPriceRange.put(subcategoryId);

            HousingVars.put("getUrlPriceRange", getUrlPriceRange);
            JSONArray _property = new JSONArray();
            // The property names are sent as literal strings, in this order.
            _property.put("AREA_TYPE_IN_URL");
            _property.put("HUXING_SHI_SEARCH");

            HousingVars.put("_property", _property);
            classes.put("HousingVars", HousingVars);
        } catch (JSONException e) {
        }

        // If building fails, the exception is ignored and the keys put so far are still returned.
        return classes.toString();
    }

}
