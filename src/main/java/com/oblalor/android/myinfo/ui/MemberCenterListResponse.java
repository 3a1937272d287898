/*
 * Parses a member-center list reply from a stream into a total count and a list of post entries,
 * each built by MemberCenterListContentResponse.parseGetMessageDetial. Returns null when the
 * stream text is empty or when any step throws.
 */
package com.oblalor.android.myinfo.ui;

import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.StreamUtil;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberCenterListResponse implements Serializable {

	private static final long serialVersionUID = -889098999052337706L;

	public GetMessageList getMessageList;

	/**
	 * messageList stays null when the reply has no "posts" array, while totalMessage is still set.
	 */
	public static class GetMessageList {
		public int totalMessage;
		public ArrayList<MemberCenterListContentResponse> messageList;
	}

	public static MemberCenterListResponse parse(InputStream in) {
		MemberCenterListResponse getMessage = null;

		String response = StreamUtil.getStringFromInputStream(in);
		if (DLog.isLog) {
			DLog.d("Parser", "getMessage: " + response);
		}

		if (response.length() > 0) {
			try {
				getMessage = new MemberCenterListResponse();

				JSONObject jsonobj = new JSONObject(response);

				if (jsonobj != null) {
					getMessage.getMessageList = new GetMessageList();

					// getInt throws when "total" is missing or not a number, which makes the whole
					// parse return null.
					getMessage.getMessageList.totalMessage = jsonobj.getInt("total");

					JSONArray tempArray = jsonobj.optJSONArray("posts");
					if (tempArray != null) {
						getMessage.getMessageList.messageList = new ArrayList<MemberCenterListContentResponse>();

						int listLen = tempArray.length();
						for (int i = 0; i < listLen; i++) {
							// One malformed element fails the whole list rather than being
							// skipped.
							JSONObject messageObj = tempArray.getJSONObject(i);
							MemberCenterListContentResponse msg = MemberCenterListContentResponse
									.parseGetMessageDetial(messageObj);
							getMessage.getMessageList.messageList.add(msg);
						}
					}
				}
			} catch (Exception e) {
				DLog.e("Parser", e.getMessage(), e);
				getMessage = null;
			}
		}
		return getMessage;
	}
}
