/*
 * Builds a JudgePubServiceStoreAuthority request from four public fields, then defers to
 * SimpleRequest. The fields are copied as parameters when the request is created, so they must be
 * set before that.
 */
package com.oblalor.android.request;

import com.oblalor.android.lib.net.SimpleRequest;

import org.apache.http.client.methods.HttpUriRequest;

public class CheckPubServiceStoreAuthorityRequest extends SimpleRequest{

	public String user_id;
	public String city_script_index;
	public String category_id;
	public String major_category_script_index;
	
	@Override
	protected HttpUriRequest onCreateHttpUriRequest() {
		interfaceName = "JudgePubServiceStoreAuthority";
		addParam("user_id", user_id);
		addParam("city_script_index", city_script_index);
		addParam("category_id", category_id);
		addParam("major_category_script_index", major_category_script_index);
		return super.onCreateHttpUriRequest();
	}
	
}
