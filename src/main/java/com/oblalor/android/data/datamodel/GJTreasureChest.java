/*
 * Serializable holder for a treasure-chest response with a data version, status, error text, tool
 * configurations and recommended apps, each exposed through a getter and setter.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;
import java.util.Vector;

public class GJTreasureChest implements Serializable {

	public String dataVersion;

	public int status;

	public String errMessage;

	public String errDetail;

	/**
	 * Both vectors start null, since nothing here initializes them.
	 */
	public Vector<TreasureChestToolConfig> toolsConfig;

	public Vector<TreasureChestAppInfo> recommendApps;

	public String getDataVersion() {
		return dataVersion;
	}

	public void setDataVersion(String dataVersion) {
		this.dataVersion = dataVersion;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getErrMessage() {
		return errMessage;
	}

	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}

	public String getErrDetail() {
		return errDetail;
	}

	public void setErrDetail(String errDetail) {
		this.errDetail = errDetail;
	}

	public Vector<TreasureChestToolConfig> getToolsConfig() {
		return toolsConfig;
	}

	public void setToolsConfig(Vector<TreasureChestToolConfig> toolsConfig) {
		this.toolsConfig = toolsConfig;
	}

	public Vector<TreasureChestAppInfo> getRecommendApps() {
		return recommendApps;
	}

	public void setRecommendApps(Vector<TreasureChestAppInfo> recommendApps) {
		this.recommendApps = recommendApps;
	}

	@Override
	public String toString() {
		// The four scalar fields are joined with no separator, so version 3 and status 0 give
		// "dataVersion : 3status : 0errMessage : ...". The two vectors are not printed.
		String treasureChestStr = "TreasureChest Json info : {";
		treasureChestStr += "dataVersion : " + dataVersion;
		treasureChestStr += "status : " + status;
		treasureChestStr += "errMessage : " + errMessage;
		treasureChestStr += "errDetail : " + errDetail;
		treasureChestStr += "}";
		return treasureChestStr;
	}

}
