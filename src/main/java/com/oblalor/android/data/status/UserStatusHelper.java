/*
 * Keeps a process-wide, in-memory record of which user ids are tracked and each one's status, and
 * refreshes it from the server. Callers register ids through the insertUser overloads. The two
 * UserStatus-based overloads also register the current user with status 0; that id is the login
 * id, or a number derived from the device UUID. getUserStatus and getFriendsUserStatus send one
 * batched GetUserStatuss request. On status code 0, the response is parsed by parseGetUserStatus
 * and merged by updateUserStatus, a status-change broadcast goes out, and then the caller's
 * listener is told. isUserOnLine and getUserStatus(String) read the shared table.
 */
package com.oblalor.android.data.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.R;
import com.oblalor.android.common.ServiceProtocolBasic;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.net.ServiceClient;
import com.oblalor.android.lib.util.StreamUtil;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 用户状态
 * 
 */
public class UserStatusHelper {

	/**
	 * Tracked ids in insertion order. Every insert path checks contains first, so an id appears at
	 * most once; getUserIds copies this list and the clear methods empty it.
	 */
	private static Vector<String> userStatusId = new Vector<String>(3);

	// 用户状态map | 1：在线，0:不在线
	private static Hashtable<String, Integer> htUserStatus = new Hashtable<String, Integer>(3);

	/**
	 * Adds the given user with its own status if it is not yet tracked, then adds the current user
	 * from getUserID with status 0 if missing. Returns true when either was added; a null status
	 * skips only the first step.
	 */
	public static boolean insertUser(Context context, UserStatus status) {
		boolean result = false;

		// Recreates the shared collections if they were ever nulled, so the contains checks below
		// have a collection to work on.
		if (userStatusId == null)
			userStatusId = new Vector<String>(3);
		if (htUserStatus == null)
			htUserStatus = new Hashtable<String, Integer>(3);

		// 添加用户
		if ((status != null) && !userStatusId.contains(status.userId)) {
			result = true;
			userStatusId.add(status.userId);
			htUserStatus.put(status.userId, status.status);
		}

		// 添加自己
		String userId = getUserID(context);
		if (!userStatusId.contains(userId)) {
			result = true;
			userStatusId.add(userId);
			htUserStatus.put(userId, 0);
		}

		return result;
	}

	/**
	 * Returns a snapshot array of the tracked ids in insertion order, or null (not an empty array)
	 * when none are tracked.
	 */
	public static String[] getUserIds() {
		String[] ids = null;
		if ((userStatusId != null) && (userStatusId.size() > 0)) {
			int size = userStatusId.size();
			ids = new String[size];
			for (int i = 0; i < size; i++) {
				ids[i] = userStatusId.get(i);
			}
		}
		return ids;
	}

	/**
	 * 根据ids批量获取用户状态
	 */
	public static void issueGetUserStatussRequest(final Context context, String[] aIds, RequestListener listener) {
		// Builds a body such as {"mobiletype":<customerId>,"userids":"12,34"}. The ids are joined
		// with commas inside one quoted string, and the customerId resource text is inserted as
		// written, without quotes.
		String customerId = context.getResources().getString(R.string.customerId);
		String ids = "";

		if ((aIds != null) && (aIds.length > 0)) {
			StringBuilder buf = new StringBuilder();
			buf.append("\"");
			// Appends every id but the last with a trailing comma, then the last one, so ids
			// {"12","34"} give 12,34 with no trailing comma.
			for (int i = 0; i < aIds.length - 1; i++) {
				buf.append(aIds[i] + ",");
			}
			buf.append(aIds[aIds.length - 1]);
			buf.append("\"");
			ids = buf.toString();
		}

		// With null or empty aIds no request is issued, so the listener is never called.
		if (!TextUtils.isEmpty(ids)) {
			String param1 = "{\"mobiletype\":" + customerId + ",";
			String param2 = "\"userids\":" + ids;
			HttpUriRequest request = ServiceProtocolBasic
					.getWebIMRequest(context, param1 + param2 + "}", "GetUserStatuss");
			// Request type 0; the listener is attached before the entry is queued on the shared
			// ServiceClient.
			RequestEntry requestEntry = new RequestEntry(0, request);
			requestEntry.setRequestListener(listener);
			ServiceClient.getInstance().issueRequestEntry(requestEntry);
		}
	}

	/**
	 * Expects {"params":{"data":{"<userId>":{"status":n},...}}} and returns a map of userId to
	 * status; for example {"params":{"data":{"12":{"status":1}}}} gives {12=1}. Returns null for
	 * empty input, malformed JSON, a missing params object, or data that is not an object.
	 */
	public static Hashtable<String, Integer> parseGetUserStatus(String data) {
		Hashtable<String, Integer> statuss = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				UserStatusResult result = UserStatusResult.parseIMResultByJSON(json);
				if (result != null) {
					// 只处理JSON格式的数据
					if (result.type == UserStatusResult.TYPE.JSON) {
						JSONObject jsonData = (JSONObject) result.data;
						if (jsonData != null) {
							Iterator<String> iterator = jsonData.keys();
							if (iterator != null) {
								statuss = new Hashtable<String, Integer>();

								while (iterator.hasNext()) {
									String key = iterator.next();
									// Entries whose value is not an object are skipped; a value
									// object without status maps to 0 through optInt.
									JSONObject statusObj = jsonData.optJSONObject(key);

									if (statusObj != null) {
										int status = statusObj.optInt("status");
										statuss.put(key, status);
									}
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return statuss;
	}

	/**
	 * Overwrites stored statuses with the given ones and broadcasts the change even when the map
	 * is empty; a null map does nothing and sends no broadcast.
	 */
	public static void updateUserStatus(Context context, Hashtable<String, Integer> statuss) {
		if (statuss != null) {
			Enumeration<String> enu = statuss.keys();
			if (enu != null) {
				while (enu.hasMoreElements()) {
					String key = enu.nextElement();
					htUserStatus.put(key, statuss.get(key));
				}
			}
			sendBroadcast2UpdateUserStatus(context);
		}
	}

	private static void sendBroadcast2UpdateUserStatus(Context context) {
		Intent intent = new Intent("com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE");
		context.sendBroadcast(intent);
	}

	/**
	 * Empties both the id list and the status table, after which lookups report every user as
	 * unknown (-1) or offline.
	 */
	public static void clearUserStatus() {
		clearUserStatusIds();
		htUserStatus.clear();
	}

	public static void clearUserStatusIds() {
		userStatusId.clear();
	}

	/**
	 * Queries statuses for the given ids without registering them. The callback runs its work only
	 * on status code 0, where it merges the parsed result and reports success; on any other code
	 * the listener is never called.
	 */
	public static void getFriendsUserStatus(final Context context, Vector<String> ids, final OnGetUserStatusListener listener) {

		RequestListener requestListener = new RequestListener() {
			@Override
			public void onHttpComplete(RequestEntry requestEntry) {
				if (requestEntry.statusCode == 0) {

					InputStream is = (InputStream) requestEntry.userData;
					// The response body arrives as an InputStream in userData and is read fully
					// into a string before parsing.
					String data = StreamUtil.getStringFromInputStream(is);
					Hashtable<String, Integer> userStatus = parseGetUserStatus(data);

					UserStatusHelper.updateUserStatus(context, userStatus);

					listener.onGetUserStatusCompleted(true);
				}
			}
		};

		if (ids != null && ids.size() > 0) {
			ids.trimToSize();
			int size = ids.size();
			if (size > 0) {
				String[] aIds = new String[size];
				for (int i = 0; i < size; i++) {
					aIds[i] = ids.get(i);
				}
				issueGetUserStatussRequest(context, aIds, requestListener);
			}
		}
	}
    
	/**
	 * Collects the non-empty ids other than "0" from statuss and seeds the table with each one's
	 * given status only when the id is not yet known, so a stored status is not overwritten. It
	 * then requests fresh statuses for those ids, handling the response as getFriendsUserStatus
	 * does.
	 */
	public static void getUserStatus(final Context context, Vector<UserStatus> statuss, final OnGetUserStatusListener listener) {

		RequestListener requestListener = new RequestListener() {
			@Override
			public void onHttpComplete(RequestEntry requestEntry) {
				if (requestEntry.statusCode == 0) {

					InputStream is = (InputStream) requestEntry.userData;
					String data = StreamUtil.getStringFromInputStream(is);
					Hashtable<String, Integer> userStatus = parseGetUserStatus(data);

					UserStatusHelper.updateUserStatus(context, userStatus);

					listener.onGetUserStatusCompleted(true);
				}
			}
		};
		if (statuss != null) {
			if (statuss.size() > 0) {
				Vector<String> ids = new Vector<String>();
				for (UserStatus user : statuss) {
					if (user != null) {
						String id = user.userId;
						if (!TextUtils.isEmpty(id) && !id.equals("0")) {
							ids.add(id);
							if (!htUserStatus.containsKey(id)) {
								htUserStatus.put(id, user.status);
							}
						}
					}
				}
				ids.trimToSize();
				int size = ids.size();
				if (size > 0) {
					String[] aIds = new String[size];
					for (int i = 0; i < size; i++) {
						aIds[i] = ids.get(i);
					}
					issueGetUserStatussRequest(context, aIds, requestListener);
				}
			}
		}
	}

	/**
	 * Registers each id with status 0 through insertUser(Context, String); using |= instead of ||
	 * keeps every insert running, and the result is true if any id was new.
	 */
	public static boolean insertFriendsUser(Context context, Vector<String> ids) {
		boolean result = false;

		if ((ids != null) && (ids.size() > 0) && (userStatusId != null)) {
			for (String user : ids) {
			    result |= insertUser(context, user);
			}
		}

		return result;
	}

	/**
	 * Registers one id with status 0; unlike the UserStatus overload it does not add the current
	 * user.
	 */
	public static boolean insertUser(Context context, String id) {
		boolean result = false;

		if ((id != null) && (userStatusId != null)) {

			// 添加用户
			if (!userStatusId.contains(id)) {
				result = true;
				userStatusId.add(id);
				htUserStatus.put(id, 0);
			}
		}

		return result;
	}
	
	/**
	 * Passes each element to insertUser(Context, UserStatus), which tries to add the current user
	 * every time; the contains check means that user is added at most once.
	 */
	public static boolean insertUser(Context context, Vector<UserStatus> statuss) {
		boolean result = false;

		if ((statuss != null) && (statuss.size() > 0) && (userStatusId != null)) {
			for (UserStatus user : statuss) {
				result |= insertUser(context, user);
			}
		}

		return result;
	}

	/**
	 * True only when the stored status is 1; unknown ids and a null id give false.
	 */
	public static boolean isUserOnLine(String id) {
		boolean result = false;

		if (id != null && htUserStatus != null) {
			if (htUserStatus.containsKey(id)) {
				int status = htUserStatus.get(id);
				return (status == 1);
			}
		}

		return result;
	}

	/**
	 * Returns the stored status, or -1 for a null or unknown id, which lets callers tell an
	 * unknown user apart from an offline 0.
	 */
	public static int getUserStatus(String id) {
		int result = -1;

		if (id != null && htUserStatus != null) {
			if (htUserStatus.containsKey(id)) {
				result = htUserStatus.get(id);
			}
		}

		return result;
	}

	/**
	 * Uses the login id; when it is empty, falls back to a number derived from the device UUID
	 * through getIdFromUUID.
	 */
	public static String getUserID(Context context) {
		String userId = LoginHelper.getLoginId(context);

		if (TextUtils.isEmpty(userId)) {
			String uuid = GJDataHelper.getUUID(context);
			userId = String.valueOf(getIdFromUUID(uuid));
		}

		return userId;
	}

	/**
	 * 根据UUID获得用户ID
	 */
	private static long getIdFromUUID(String uuid) {
		// Hashes the UUID with MD5, reads the 16 digest bytes as four little-endian 32-bit words,
		// sums them, divides by 8 and adds 2147483648. For example, bytes 01 02 03 04 form the
		// word 0x04030201. Each word is below 2^32, so the sum stays well inside a long, and if
		// MD5 is unavailable the result stays 0.
		long result = 0;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] md5code = md5.digest(uuid.getBytes());
			long[] _code = new long[4];
			for (int i = 0; i < 4; i++) {
				_code[i] = 0;
			}
			// 每4个字节按小端序拼成一个值
			for (int i = 0; i < md5code.length; i++) {
				_code[i / 4] |= ((long) (md5code[i] & 0xFF)) << (8 * (i % 4));
			}
			long __code = 0;
			for (long l : _code) {
				__code += l & 0xFFFFFFFF;
			}
			__code /= 8L;
			__code += 2147483648L;

			result = __code;

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

}
