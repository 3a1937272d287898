/*
 * Keeps the signed-in user's state in two SharedPreferences files and drives the requests that
 * create, refresh and end it. A login reply reaches parseLoginResponse, which checks the body's
 * LoginId and LoginName and the SessionId and Token headers, then calls getUserInfo; the session
 * values are saved by saveLoginValue only when that second request succeeds, and the caller's
 * callback then gets the outcome. startAutoLogin replays the stored login id and clears the stored
 * user when the server answers with a nonzero status. Requests go out either through ServiceClient
 * as RequestEntry objects or through RequestQueue as HttpTask objects, and handleLoginResult turns
 * a finished HttpTask back into a RequestEntry so both paths share the same parsing. isLogin, and
 * every helper built on it, counts a user as signed in only while loginId, loginName, sessionId
 * and Token are all non-empty.
 */
package com.oblalor.android.lib.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.ServiceProtocolBasic;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.constant.IActionLib;
import com.oblalor.android.exwebim.WebImAccount;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.net.ServiceClient;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.AppCache;
import com.oblalor.android.lib.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

/**
 * The helpers are static and keep their state only in SharedPreferences; the instance methods at
 * the end do no work here.
 */
public class LoginHelper {

	/**
	 * Result callback used by the chained login steps; on the login path result is true only when
	 * both the login reply and the follow-up user-info fetch succeeded.
	 */
	public interface LoginCompleteListener {
		public void onLoginComplete(boolean result);
	}

	/**
	 * Preference file for the credentials typed on the login form, kept apart from the session so
	 * clearUserInfo does not erase them.
	 */
	public static final String PREF_LOGIN_INFO = "LOGININFO";
	/**
	 * Preference file for the live session and profile counters; clearing it is what makes isLogin
	 * return false.
	 */
	public static final String PREF_USER_INFO = "userinfo";
	public static boolean mGetUserInfo = false;

	/**
	 * Does nothing when no complete session is stored, and the callback is not invoked in that
	 * case either.
	 */
	public static void startAutoLogin(final Context context, final LoginCompleteListener callback) {
		if (isLogin(context)) {
			RequestListener listener = new RequestListener() {
				@Override
				public void onHttpComplete(final RequestEntry requestEntry) {
					parseLoginResponse(requestEntry, null, new LoginCompleteListener() {

						@Override
						public void onLoginComplete(boolean result) {
							try {
								if (!result) {
									// A statusCode of 0 is also what getUserInfo treats as a
									// completed request; only then is the body checked for a
									// rejection.
									if (requestEntry.statusCode == 0) {
										if (requestEntry.userData instanceof InputStream) {
											// This second read works because parseLoginResponse
											// replaced userData with a fresh ByteArrayInputStream
											// after consuming the original stream.
											String tmp = StreamUtil.getStringFromInputStream((InputStream) requestEntry.userData);
											JSONObject jObject = new JSONObject(tmp);
											if (jObject != null) {
												int status = jObject.optInt("status", 0);
												// Example: a body of {"status":5} clears the stored
												// session, while a missing status reads as 0 and
												// leaves the session in place.
												if (status != 0) {
													clearUserInfo(context);
												}
											}
										}
									}
								}
							} catch (Exception e) {
								DLog.e("login", e);
							}
							// Runs after any clearing, so listeners see the updated preferences
							// when they are told the result.
							if (callback != null) {
								callback.onLoginComplete(result);
							}
						}

					});

				}
			};
			sendAutoLoginRequest(context, listener, getLoginId(context));
		}
	}

	/**
	 * thirdNickName may be null or empty, in which case no nickname is stored.
	 */
	public static void parseLoginResponse(final RequestEntry requestEntry, final String thirdNickName, final LoginCompleteListener callback) {
		// flag means the reply passed validation and the result is now owed by getUserInfo's
		// callback; while it stays false the failure callback at the end fires instead.
		boolean flag = false;
		if (requestEntry != null) {
			if (requestEntry.userData != null) {
				try {
					// The cast assumes userData is an InputStream; anything else throws, is
					// logged, and ends as a false result.
					String tmp = StreamUtil.getStringFromInputStream((InputStream) requestEntry.userData);
					JSONObject jObject = new JSONObject(tmp);
					// The read above consumed the stream, so it is rewrapped from the same UTF-8
					// text for later readers such as startAutoLogin's callback.
					requestEntry.userData = new ByteArrayInputStream(tmp.getBytes("UTF-8"));
					final String loginId = jObject.optString("LoginId");
					final String loginName = jObject.optString("LoginName");
					// A missing header makes getLastHeader return null and the getValue call
					// throw, which is caught and reported as failure.
					final String sessionId = requestEntry.response.getLastHeader("SessionId").getValue();
					final String Token = requestEntry.response.getLastHeader("Token").getValue();
					final String wapSessionId = jObject.optString("wapSessionId");
					// The literal text "null" is rejected too, since optString turns a JSON null
					// value into that text.
					if (!TextUtils.isEmpty(loginId) && !loginId.equals("null") //
							&& !TextUtils.isEmpty(loginName) //
							&& !TextUtils.isEmpty(sessionId) //
							&& !TextUtils.isEmpty(Token)) {
						flag = true;
						// Login values are saved only after the profile fetch succeeds, so a
						// failed fetch leaves the previously stored session untouched.
						getUserInfo(loginId, new LoginCompleteListener() {

							@Override
							public void onLoginComplete(boolean result) {
								if (result) {
									if (!TextUtils.isEmpty(thirdNickName)) {
										// The nickname is written before saveLoginValue, so it is
										// already present when that method's user-change broadcast
										// goes out.
										saveThridNickName(GJApplication.getContext(), thirdNickName);
									}
									saveLoginValue(GJApplication.getContext(), loginId, loginName, sessionId, Token, wapSessionId);
								}
								if (callback != null) {
									callback.onLoginComplete(result);
								}
							}
						});
					}
				} catch (Exception e) {
					DLog.e("LoginHelper", e);
				}
			}
		}
		if (!flag) {
			if (callback != null) {
				callback.onLoginComplete(false);
			}
		}
	}

	/**
	 * Fetches and stores the profile for loginId; the request URL also carries the session id
	 * found in preferences at the moment the request is built.
	 */
	public static void getUserInfo(String loginId, final LoginCompleteListener callback) {
		RequestListener listener = new RequestListener() {
			@Override
			public void onHttpComplete(RequestEntry requestEntry) {
				// success stays false on a non-zero status, a null body, or any parse or storage
				// exception.
				boolean success = false;
				if (requestEntry.statusCode == 0
						&& requestEntry.userData != null) {
					try {
						String tmp = StreamUtil.getStringFromInputStream((InputStream) requestEntry.userData);
						JSONObject jObject = new JSONObject(tmp);

						final String loginId = jObject.optString("LoginId");
						final String loginName = jObject.optString("LoginName");
						final String isPhone = jObject.optString("IsPhone");
						// optDouble yields NaN when account is absent, and that NaN is what gets
						// stored as the balance.
						final float account = (float) jObject.optDouble("account");
						final String payUrl = jObject.optString("payUrl");
						final int postNum = jObject.optInt("postNum");
						final int favoriteNum = jObject.optInt("favoriteNum");
						final int remainResumeNum = jObject.optInt("remainResumeNum");
						final int interviewUnreadCount = jObject.optInt("interviewUnreadCount");
						// Both default to 0 when bizInfo is absent, so values left by an earlier
						// user are overwritten rather than kept.
						int housingBack = 0;
						int fuwuDian = 0;
						JSONObject bizInfo = jObject.optJSONObject("bizInfo");
						if (bizInfo != null) {
							housingBack = bizInfo.optInt("housingBack");
							fuwuDian = bizInfo.optInt("fuwuDian");
						}
						saveLoginUserInfo(GJApplication.getContext(), loginId, loginName, isPhone, postNum, favoriteNum, remainResumeNum, account, payUrl, housingBack, fuwuDian, interviewUnreadCount);
						// accountType goes to the same file in its own commit, after the main
						// profile commit.
						GJApplication.getContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).edit().putInt("accountType", jObject.optInt("accountType")).commit();
						// Sent after both commits so receivers read the new values.
						Intent it = new Intent("com.oblalor.android.action.ACTION_USER_INFO_FETCHED");
						GJApplication.getContext().sendBroadcast(it);

						success = true;
					} catch (Exception e) {
						DLog.e("LoginHelper", e);
					}
				}
				if (callback != null) {
					callback.onLoginComplete(success);
				}
			}
		};
		getUserInfoRequest(GJApplication.getContext(), listener, loginId);
	}

	/**
	 * Each call writes all three keys; a null value removes that key instead of storing it.
	 */
	public static void saveLoginInfo(String username, String password, String thirdNickName) {
		SharedPreferences pref = GJApplication.getContext().getSharedPreferences(PREF_LOGIN_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putString("username", username);
		ed.putString("password", password);
		ed.putString("thirdNickName", thirdNickName);
		ed.commit();
	}

	/**
	 * Always returns three entries in the order username, password, nickname, each empty when
	 * unset.
	 */
	public static String[] getLoginInfo() {
		SharedPreferences pref = GJApplication.getContext().getSharedPreferences(PREF_LOGIN_INFO, Context.MODE_PRIVATE);
		String[] info = { pref.getString("username", ""), pref.getString("password", ""), pref.getString("thirdNickName", "") };
		return info;
	}

	/**
	 * Clears only the saved form credentials; the session in PREF_USER_INFO stays.
	 */
	public static void clearLoginInfo() {
		SharedPreferences pref = GJApplication.getContext().getSharedPreferences(PREF_LOGIN_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.clear();
		ed.commit();
	}

	/**
	 * requestCode is stored as the entry's tag so a shared listener can tell which request
	 * finished.
	 */
	public static void sendUserLoginRequest(Context context, String loginName, String password, String randomCode, int requestCode, RequestListener requestListener) {
		RequestEntry requestEntry = new RequestEntry(1, loginRequest(loginName, password, randomCode));
		requestEntry.tag = requestCode;
		requestEntry.setRequestListener(requestListener);
		ServiceClient.getInstance().issueRequestEntry(requestEntry);
	}

	/**
	 * loginName and password must be non-null because URLEncoder.encode rejects null; a null or
	 * empty captcha is left out.
	 */
	private static HttpUriRequest loginRequest(String loginName, String password, String randomCode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginName", URLEncoder.encode(loginName));
		params.put("password", URLEncoder.encode(password));
		if (!TextUtils.isEmpty(randomCode)) {
			params.put("captcha", URLEncoder.encode(randomCode));
		}
		// Same LOGIN_URL and extra header as registerRequest; the two differ in the action name
		// passed here and in their parameters.
		HttpUriRequest httpRequest = ServiceProtocolBasic.getHttpRequestWithHeader(GJApplication.getContext(), ServiceProtocolBasic.LOGIN_URL, params, null, "userLogin", true);
		httpRequest.addHeader("GjData-Version", "1.0");
		return httpRequest;
	}

	/**
	 * The nickname lives in a third preference file, so neither clearUserInfo nor clearLoginInfo
	 * removes it; only removeThridNickName does.
	 */
	public static void saveThridNickName(Context context, String nickName) {
		SharedPreferences pref = context.getSharedPreferences("ganjilib-business", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putString("third_login_name", nickName);
		ed.commit();
	}

	public static String getThridNickName(Context context) {
		SharedPreferences pref = context.getSharedPreferences("ganjilib-business", Context.MODE_PRIVATE);
		return pref.getString("third_login_name", "");
	}
	
	public static void removeThridNickName(Context context) {
		SharedPreferences pref = context.getSharedPreferences("ganjilib-business", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.remove("third_login_name");
		ed.commit();
	}

	/**
	 * No tag is set here, unlike sendUserLoginRequest, so the listener cannot tell this entry
	 * apart by a request code.
	 */
	public static void sendThirdUserLoginRequest(Context core, String fromLogin, String nickname, String accessToken, String openId, RequestListener downloadListener) {
		RequestEntry requestEntry = new RequestEntry(0, thirdLoginRequest(core, fromLogin, nickname, accessToken, openId));
		requestEntry.setRequestListener(downloadListener);
		ServiceClient.getInstance().issueRequestEntry(requestEntry);
	}

	/**
	 * Example: fromLogin sina and nickname a"b give
	 * {"thirdpartType":"sina",...,"nickname":"a\"b",...}; quote escapes and wraps each value, and
	 * the whole text is then URL-encoded into the single jsonArgs parameter.
	 */
	private static HttpUriRequest thirdLoginRequest(Context core, String fromLogin, String nickname, String accessToken, String openId) {
		StringBuffer buffer = new StringBuffer();
		buffer.append('{');
		buffer.append("\"thirdpartType\":" + JSONObject.quote(fromLogin) + ",");
		buffer.append("\"accessToken\":" + JSONObject.quote(accessToken) + ",");
		buffer.append("\"nickname\":" + JSONObject.quote(nickname) + ",");
		buffer.append("\"thirdpartOpenId\":" + JSONObject.quote(openId));
		buffer.append('}');
		Map<String, String> map = new HashMap<String, String>();
		map.put("jsonArgs", URLEncoder.encode(buffer.toString()));

		HttpUriRequest request = ServiceProtocolBasic.getHttpRequestWithHeader3(
				core, map, "json2",
				"ThirdpartUserLogin", true);
		// setHeader replaces any Accept-Encoding header already on the request instead of adding a
		// second one.
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	/**
	 * Null or empty arguments are skipped, so the value already stored under that key survives; an
	 * empty wapSessionId, for example, keeps the old one.
	 */
	public static void saveLoginValue(Context context, String loginId, String loginName, String sessionId, String Token, String wapSessionId) {
		SharedPreferences pref = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		if (loginId != null && loginId.length() > 0) {
			ed.putString("loginId", loginId);
		}
		if (loginName != null && loginName.length() > 0) {
			ed.putString("loginName", loginName);
		}
		if (sessionId != null && sessionId.length() > 0) {
			ed.putString("sessionId", sessionId);
		}
		if (Token != null && Token.length() > 0) {
			ed.putString("Token", Token);
		}
		if (wapSessionId != null && wapSessionId.length() > 0) {
			ed.putString("wapSessionId", wapSessionId);
		}
		ed.commit();
		// key is false here and true in clearUserInfo, which lets receivers tell a saved session
		// from a cleared one.
		Intent it = new Intent(IActionLib.ACTION_USER_CHANGE);
		it.putExtra("key", false);
		context.sendBroadcast(it);
		// Unlike openAnonymousSocket, this intent carries login_id as well as customer_id.
		Intent socketIntent = new Intent(IActionLib.ACTION_OPEN_SOCKET);
		socketIntent.putExtra("customer_id", GJApplication.CUSTOMER_ID);
		socketIntent.putExtra("login_id", loginId);
		context.sendBroadcast(socketIntent);
		// The cached value under this key is dropped on both login and logout.
		GJDataHelper.deleteObjectByKey("house_agent_authority");
	}

	/**
	 * loginId and the stored session id are URL-encoded into the URL itself; a loginId of a b, for
	 * example, appears as a+b.
	 */
	private static void getUserInfoRequest(Context context, RequestListener requestListener, String loginId) {
		HttpUriRequest httpRequest = ServiceProtocolBasic.getHttpRequestWithHeader(context, ServiceProtocolBasic.LOGIN_URL + "GetUserInfo/" + URLEncoder.encode(loginId) + "?session_id=" + URLEncoder.encode(getSessionId(context)), "", null, null, false);
		httpRequest.addHeader("GjData-Version", "1.0");
		RequestEntry requestEntry = new RequestEntry(0, httpRequest);
		requestEntry.setRequestListener(requestListener);
		ServiceClient.getInstance().issueRequestEntry(requestEntry);
	}

	/**
	 * Strings are written only when non-empty, but every number is always written, so a 0 from the
	 * server replaces the old count.
	 */
	public static void saveLoginUserInfo(Context context, String loginId, String loginName, String isPhone, int postNum, int favoriteNum, int remainResumeNum, float account, String payUrl, int housingBack, int fuwuDian, int interviewUnreadCount) {
		SharedPreferences pref = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		if (loginId != null && loginId.length() > 0) {
			ed.putString("loginId", loginId);
		}
		if (loginName != null && loginName.length() > 0) {
			ed.putString("loginName", loginName);
		}
		if (isPhone != null && isPhone.length() > 0) {
			// Stored under hasPhone, the key getPhone reads.
			ed.putString("hasPhone", isPhone);
		}
		ed.putInt("postNum", postNum);
		ed.putInt("favoriteNum", favoriteNum);
		ed.putInt("remainResumeNum", remainResumeNum);
		// The account argument is stored under balance, the key getBalance reads.
		ed.putFloat("balance", account);
		if (payUrl != null && payUrl.length() > 0) {
			ed.putString("payUrl", payUrl);
		}
		ed.putInt("housingBack", housingBack);
		ed.putInt("fuwuDian", fuwuDian);
		ed.putInt("interviewUnreadCount", interviewUnreadCount);
		ed.commit();
	}

	/**
	 * The loginid header is always added, even for an empty id, but startAutoLogin only calls this
	 * after isLogin has confirmed a stored id.
	 */
	private static void sendAutoLoginRequest(Context context, RequestListener requestListener, String loginId) {
		HttpUriRequest httpRequest = ServiceProtocolBasic.getHttpRequestWithHeader(context, ServiceProtocolBasic.LOGIN_URL, "", null, "autoLogin", false);
		httpRequest.addHeader("GjData-Version", "1.0");
		httpRequest.addHeader("ReferUIID", "22");
		httpRequest.addHeader("UIID", "20");
		httpRequest.addHeader("loginid", URLEncoder.encode(loginId));
		RequestEntry requestEntry = new RequestEntry(0, httpRequest);
		requestEntry.setRequestListener(requestListener);
		ServiceClient.getInstance().issueRequestEntry(requestEntry);
	}

	/**
	 * All four of loginId, loginName, sessionId and Token must be non-empty; after
	 * saveLoginUserInfo alone, loginId and loginName exist but this still returns false.
	 */
	public static boolean isLogin(Context context) {
		String loginId = getLoginId(context);
		String loginName = getLoginName(context);
		String sessionId = getSessionId(context);
		String Token = getToken(context);

		if (loginId != null && loginId.length() > 0 && loginName != null && loginName.length() > 0 && sessionId != null && sessionId.length() > 0 && Token != null && Token.length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads through the application context whatever context is passed in.
	 */
	public static String getLoginId(Context context) {
		SharedPreferences pref = GJApplication.getContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		String loginId = pref.getString("loginId", "");
		return loginId;
	}

	public static String getLoginName(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		return pref.getString("loginName", "");
	}

	public static String getSessionId(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		return pref.getString("sessionId", "");
	}

	public static String getToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		return pref.getString("Token", "");
	}

	public static String getPhone(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		return pref.getString("hasPhone", "");
	}

	public static String getWapSessionId(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		return pref.getString("wapSessionId", "");
	}

	public static int getInterviewUnreadCount() {
		SharedPreferences pref = GJApplication.getContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		return pref.getInt("interviewUnreadCount", 0);
	}

	public static int getPostNum(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		return pref.getInt("postNum", 0);
	}

	public static int getFavoriteNum(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		return pref.getInt("favoriteNum", 0);
	}

	public static int getRemainResumeNum(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		return pref.getInt("remainResumeNum", 0);
	}

	public static float getBalance(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		return pref.getFloat("balance", 0f);
	}

	public static String getPayUrl(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		return pref.getString("payUrl", "");
	}

	public static int getHousingBack(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		return pref.getInt("housingBack", 0);
	}

	public static int getFuwuDian(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		return pref.getInt("fuwuDian", 0);
	}

	/**
	 * Updates only the local count; no request is sent.
	 */
	public static void setFavoriteNum(Context context, int val) {
		SharedPreferences pref = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putInt("favoriteNum", val);
		ed.commit();
	}

	/**
	 * Wipes the whole session file, including accountType and all counters, then broadcasts the
	 * change and reopens the socket without a login id.
	 */
	public static void clearUserInfo(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor pref_editor = pref.edit();
		pref_editor.clear();
		pref_editor.commit();
		Intent it = new Intent(IActionLib.ACTION_USER_CHANGE);
		it.putExtra("key", true);
		context.sendBroadcast(it);
		openAnonymousSocket(context);
		GJDataHelper.deleteObjectByKey("house_agent_authority");
		// Logout also evicts this in-memory cache entry, which saveLoginValue does not touch.
		AppCache.getInstance().remove("house_agent_xiaoqu");
	}

	/**
	 * Carries customer_id but no login_id, unlike the intent sent by saveLoginValue.
	 */
	public static void openAnonymousSocket(Context context) {
		Intent it = new Intent(IActionLib.ACTION_OPEN_SOCKET);
		it.putExtra("customer_id", GJApplication.CUSTOMER_ID);
		context.sendBroadcast(it);
	}

	/**
	 * Null arguments are left out of the form rather than sent empty (see registerRequest).
	 */
	public static void sendUserRegisterRequest(String loginName, String loginPassword, String anonymousUserId, String email, String randomCode, int requestCode, RequestListener requestListener) {
		RequestEntry requestEntry = new RequestEntry(1, registerRequest(loginName, loginPassword, anonymousUserId, email, randomCode));
		requestEntry.tag = requestCode;
		requestEntry.setRequestListener(requestListener);
		ServiceClient.getInstance().issueRequestEntry(requestEntry);
	}

	/**
	 * Unlike loginRequest, nulls are allowed and each null field is dropped; an empty captcha is
	 * dropped too, but other empty strings are sent.
	 */
	private static HttpUriRequest registerRequest(String loginName, String loginPassword, String anonymousUserId, String email, String randomCode) {
		Map<String, String> params = new HashMap<String, String>();
		if (loginName != null) {
			params.put("loginName", URLEncoder.encode(loginName));
		}
		if (loginPassword != null) {
			params.put("password", URLEncoder.encode(loginPassword));
		}
		if (anonymousUserId != null) {
			params.put("loginId", URLEncoder.encode(anonymousUserId));
		}
		if (email != null) {
			params.put("email", URLEncoder.encode(email));
		}
		if (!TextUtils.isEmpty(randomCode)) {
			params.put("captcha", URLEncoder.encode(randomCode));
		}
		HttpUriRequest httpRequest = ServiceProtocolBasic.getHttpRequestWithHeader(GJApplication.getContext(), ServiceProtocolBasic.LOGIN_URL, params, null, "register", true);
		httpRequest.addHeader("GjData-Version", "1.0");
		return httpRequest;
	}

	// ---- 同一登录状态的另一组名字（LoginManager），以及经 lib.http 请求队列发出的请求 ----

	private static Context ctx() {
		return GJApplication.getContext();
	}

	public static String getUserId() {
		return getLoginId(ctx());
	}

	public static String getUserId(Context context) {
		return getLoginId(context);
	}

	public static String getLoginId() {
		return getLoginId(ctx());
	}

	/** 登录id */
	public static String getLoginToken() {
		return getLoginId(ctx());
	}

	public static String getLoginName() {
		return getLoginName(ctx());
	}

	public static String getUserName(Context context) {
		return getLoginName(context);
	}

	public static String getUsername(Context context) {
		return getLoginName(context);
	}

	public static String getToken() {
		return getToken(ctx());
	}

	public static String getAuthToken() {
		return getToken(ctx());
	}

	public static String getUserToken(Context context) {
		return getToken(context);
	}

	public static boolean isLoggedIn(Context context) {
		return isLogin(context);
	}

	/** 已登录时为登录id，否则为null */
	public static String getLoginUser(Context context) {
		return isLogin(context) ? getLoginId(context) : null;
	}

	/** 追加到网页地址后的登录参数（以&开头）；未登录时为空串 */
	public static String getLoginQuery(Context context) {
		// Example: loginId 123 and wapSessionId ab give &loginId=123&wapSessionId=ab; an empty
		// stored wapSessionId still yields the key with nothing after the equals sign.
		if (!isLogin(context)) {
			return "";
		}
		return "&loginId=" + URLEncoder.encode(getLoginId(context)) + "&wapSessionId=" + URLEncoder.encode(getWapSessionId(context));
	}

	public static void saveLoginInfo(Context context, String loginId, String loginName, String sessionId, String token, String wapSessionId, boolean unused) {
		// Delegates to saveLoginValue, so it also sends the user-change and socket broadcasts.
		saveLoginValue(context, loginId, loginName, sessionId, token, wapSessionId);
	}

	public static void saveSession(Context context, String loginId, String loginName, String sessionId, String token, String wapSessionId, boolean unused) {
		saveLoginValue(context, loginId, loginName, sessionId, token, wapSessionId);
	}

	/** 保存用户信息，收藏数保持不变 */
	public static void saveUserInfo(Context context, String loginId, String loginName, String isPhone, int postNum, int remainResumeNum, float account, String payUrl, int housingBack, int fuwuDian, int interviewUnreadCount) {
		// Reads the current favoriteNum and passes it back, so the same value is written again.
		saveLoginUserInfo(context, loginId, loginName, isPhone, postNum, getFavoriteNum(context), remainResumeNum, account, payUrl, housingBack, fuwuDian, interviewUnreadCount);
	}

	/**
	 * Acts only locally: clears the session and broadcasts without contacting the server, the
	 * reverse of the overload below.
	 */
	public static void logout(Context context) {
		clearUserInfo(context);
	}

	/** 通知服务器注销该账号的会话 */
	public static void logout(WebImAccount account, HttpCompleteListener listener) {
		// Contacts only the server: the login id and session id come from the given account, and
		// no local preferences are cleared.
		HttpUriRequest request = ServiceProtocolBasic.getHttpRequestWithHeader(GJApplication.getContext(), ServiceProtocolBasic.LOGIN_URL, "", null, "userLogout", false);
		request.addHeader("GjData-Version", "1.0");
		request.addHeader("loginid", URLEncoder.encode(account.loginId));
		request.addHeader("sessionid", URLEncoder.encode(account.sessionId));
		// Sent through RequestQueue with no tag.
		enqueue(request, null, listener);
	}

	public static void clearUser(Context context) {
		clearUserInfo(context);
	}

	public static void clearLoginRecord(Context context) {
		// Clears the saved form credentials, not the session.
		clearLoginInfo();
	}

	/** 账号类型，1为经纪人 */
	public static int getAccountType(Context context) {
		// 0 when the profile has never been fetched or after clearUserInfo.
		return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getInt("accountType", 0);
	}

	public static void saveAccount(String username, String password, String thirdNickName) {
		saveLoginInfo(username, password, thirdNickName);
	}

	public static void clearSavedAccount() {
		clearLoginInfo();
	}

	/** 保存过的登录用户名；没有时为空数组 */
	public static String[] getSavedUsernames() {
		// Example: a saved username u1 gives {"u1"}; an empty or missing one gives a zero-length
		// array, never null.
		String name = getLoginInfo()[0];
		return TextUtils.isEmpty(name) ? new String[0] : new String[] { name };
	}

	private static void enqueue(HttpUriRequest request, Object tag, HttpCompleteListener listener) {
		HttpTask task = new HttpTask(1, request);
		// tag is either null or a boxed request code.
		task.tag = tag;
		task.setListener(listener);
		RequestQueue.getInstance().enqueue(task);
	}

	public static void requestLogin(String loginName, String password, String randomCode, int requestCode, HttpCompleteListener listener) {
		// requestCode is autoboxed to Integer and becomes the task's tag.
		enqueue(loginRequest(loginName, password, randomCode), requestCode, listener);
	}

	public static void requestRegister(String loginName, String password, String anonymousUserId, String email, String randomCode, int requestCode, HttpCompleteListener listener) {
		enqueue(registerRequest(loginName, password, anonymousUserId, email, randomCode), requestCode, listener);
	}

	public static void register(String loginName, String password, String anonymousUserId, String email, String randomCode, int requestCode, HttpCompleteListener listener) {
		requestRegister(loginName, password, anonymousUserId, email, randomCode, requestCode, listener);
	}

	/** 第三方账号登录：loginType 为 qq 或 sina */
	public static void loginWithThirdParty(Context context, String loginType, String accessToken, String openId, String nickname, HttpCompleteListener listener) {
		// thirdLoginRequest takes nickname before accessToken, so the arguments are reordered
		// here.
		enqueue(thirdLoginRequest(context, loginType, nickname, accessToken, openId), null, listener);
	}

	public static void login(Context context, String accessToken, String loginType, String openId, String nickname, HttpCompleteListener listener) {
		// accessToken comes before loginType in this signature, the reverse of
		// loginWithThirdParty.
		loginWithThirdParty(context, loginType, accessToken, openId, nickname, listener);
	}

	/**
	 * 处理登录（或注册后登录）请求的结果：取得用户信息后保存登录状态，再回调。第三个参数各调用处都传false，未用。
	 */
	public static void handleLoginResult(HttpTask task, String thirdNickName, boolean unused, LoginCallback callback) {
		// Copies the request, body, response and result code into a RequestEntry, whose fields are
		// the ones parseLoginResponse reads.
		RequestEntry entry = new RequestEntry(0, task.request);
		entry.userData = task.body;
		entry.response = task.response;
		entry.statusCode = task.resultCode;
		// LoginCallbackRelay is passed where a LoginCompleteListener is expected and receives the
		// final boolean.
		parseLoginResponse(entry, thirdNickName, new LoginCallbackRelay(callback));
	}

	public static void handleLoginResponse(HttpTask task, String thirdNickName, boolean unused, LoginCallback callback) {
		handleLoginResult(task, thirdNickName, unused, callback);
	}

	public static void handleLogin(HttpTask task, String thirdNickName, boolean unused, LoginCallback callback) {
		handleLoginResult(task, thirdNickName, unused, callback);
	}

	public static void login(HttpTask task, String thirdNickName, boolean unused, LoginCallback callback) {
		handleLoginResult(task, thirdNickName, unused, callback);
	}

	public static void retryLogin(HttpTask task, String thirdNickName, boolean unused, LoginCallback callback) {
		handleLoginResult(task, thirdNickName, unused, callback);
	}

	// ---- 第三方登录（WeiboLogin 重写） ----

	/** 开始登录 */
	public void login() {
	}

	/** 处理登录页面返回结果的对象；没有时为null */
	public LoginHelper getManager() {
		return null;
	}

	/**
	 * Empty body, so a call has no effect unless a subclass overrides it.
	 */
	public void handleResult(int requestCode, int resultCode, Intent data) {
	}
}
