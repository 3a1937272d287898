/*
 * Sends listing form data and photo uploads over HTTP and keeps the last HTTP status in a shared
 * static field. postData turns the user's fields into a URL-encoded form, splits a few compound
 * fields into numeric ones, posts it with Apache HttpClient and returns the raw response bytes.
 * postPhoto writes a multipart body by hand onto an HttpURLConnection, rescaling or re-encoding
 * large or non-JPG images first. Both methods are static synchronized, so calls from different
 * threads run one at a time. Each call resets the status to 0 before it starts.
 */
package com.oblalor.android.template.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.constant.ITransKey;
import com.oblalor.android.data.datamode.IData;
import com.oblalor.android.data.datamodel.ReleaseInformation;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocManager;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.FileUtil;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.ThumbnailUtil;
import com.oblalor.android.template.control.TemplateManager;
import com.oblalor.android.template.data.PhotoFile;
import com.oblalor.android.template.data.PostData;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class SocketHttpRequester implements ITransKey {
	/**
	 * Stays 0 when there is no network, when initPostData is not a PostData, or when an exception
	 * is thrown before a response arrives.
	 */
	private static int RESPONSECODE;

	private SocketHttpRequester() {
	}

	/**
	 * Not synchronized, so a read made while a post is running can see the 0 that the post set
	 * when it began.
	 */
	public static int getResponseCode() {
		return RESPONSECODE;
	}

	/**
	 * Checked only in postPhoto's copy loop, between 128-byte chunks. Nothing in this class sets
	 * it back to false, so while it stays true every later upload of a non-empty photo stops at
	 * its first chunk.
	 */
	public static boolean INTERRUPTRUNNING = false;

	/**
	 * Returns null when the network is unavailable or initPostData is not a PostData. Otherwise it
	 * returns the whole response body, whatever the status.
	 */
	public synchronized static byte[] postData(String path, IData initPostData, IData userPostData,
			ArrayList<String> photoUriList, String encode, int fromType) throws IllegalStateException,
			UnsupportedEncodingException, ClientProtocolException, IOException {
		byte[] result = null;
		int major_category_script_index;
		StringBuffer sb;
		String imagejson = "";
		// Builds a JSON-style array by joining the entries as they are inside quotes. For example,
		// [u1,u2] becomes ["u1","u2"], and one entry becomes ["u1"].
		if ((photoUriList != null) && (!photoUriList.isEmpty())) {
			sb = new StringBuffer();
			if (photoUriList.size() == 1) {
				sb.append("[\"");
				sb.append(photoUriList.get(0));
				sb.append("\"]");
				imagejson = sb.toString();
			} else {
				sb.append("[");
				for (int i = 0; i < photoUriList.size(); i++) {
					if (i != photoUriList.size() - 1) {
						sb.append("\"");
						sb.append(photoUriList.get(i));
						sb.append("\",");
					} else {
						sb.append("\"");
						sb.append(photoUriList.get(i));
						sb.append("\"");
					}
				}
				sb.append("]");
				imagejson = sb.toString();
			}
		}
		RESPONSECODE = 0;
		if (NetworkUtils.isNetworkAvailable(TemplateManager.getContext())) {
			if (initPostData instanceof PostData) {
				PostData initPost = (PostData) initPostData;
				// A missing category_id entry would throw a NullPointerException on toString. Text
				// that does not parse becomes 0.
				int category_id = StringUtil.parseInt(initPost.get("category_id").toString(), 0);
				major_category_script_index = 0;
				// Only category 6 reads the script index. For any other category it stays 0, so
				// the car fields below are added only for category 6 with index 1.
				if (6 == category_id) {
					major_category_script_index = StringUtil.parseInt(initPost.get("major_category_script_index")
							.toString(), 0);
				}
				HttpPost httppost = HttpHelper.createHttpHeader(path, initPost);
				// Defaults to a device UUID. A SeqID field in the user data replaces it, even with
				// a null value.
				String seqid = DeviceUtil.getUUID();
				List<NameValuePair> postParams = new ArrayList<NameValuePair>();
				// If userPostData is not a PostData, postParams stays empty and an empty form is
				// posted.
				if (userPostData instanceof PostData) {
					HashMap<CharSequence, CharSequence> publicPostData = ((PostData) userPostData).getPostData();
					Set<Map.Entry<CharSequence, CharSequence>> set = publicPostData.entrySet();
					for (Map.Entry<CharSequence, CharSequence> entry : set) {
						// image_count is never sent. description is dropped when it is empty.
						if (entry.getKey().equals("image_count")
								|| (entry.getKey().equals("description") && TextUtils.isEmpty(entry
										.getValue()))) {
							continue;
						}
						if (entry.getKey().equals("district") || (entry.getKey().equals("street"))) {
							// district和street的id是从ReleaseInformation中取
							continue;
						}
						if (entry.getKey().equals("shi_ting_wei")) {
							// 户型"xx室xx厅xx卫"，拆成3个数字类型的字段
							String value = (String) entry.getValue();
							// For example, "3室2厅1卫" gives huxing_shi=3, huxing_ting=2 and
							// huxing_wei=1. If the markers are out of order, substring throws, the
							// exception is printed, and none of the three fields is sent. The
							// shi_ting_wei key itself is never sent.
							if (null != value && value.contains("室") && value.contains("厅") && value.contains("卫")) {
								try {
									final int ishi = value.indexOf("室");
									final int iyun = value.indexOf("厅");
									final int iwei = value.indexOf("卫");

									postParams.add(new BasicNameValuePair("huxing_shi", value.substring(0, ishi)));
									postParams.add(new BasicNameValuePair("huxing_ting", value.substring(ishi + 1, iyun)));
									postParams.add(new BasicNameValuePair("huxing_wei", value.substring(iyun + 1, iwei)));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else if (entry.getKey().equals("license_year_math")) {
							// 车辆注册日期"x年x月"要分成2个数字类型的字段
							String value = (String) entry.getValue();
							// A value shaped "A年B月" gives license_year=A and license_math=B. A
							// failed split sends neither field.
							if (!TextUtils.isEmpty(value) && value.contains("年") && value.contains("月")) {
								try {
									final int iyear = value.indexOf("年");
									final int imonth = value.indexOf("月");

									postParams.add(new BasicNameValuePair("license_year", value.substring(0, iyear)));
									postParams.add(new BasicNameValuePair("license_math", value.substring(iyear + 1,
											imonth)));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else if (entry.getKey().equals("age_len")) {
							// 字段age_len'1-1岁',需要拆分成2个数字的字段age_min,age_max
							String value = (String) entry.getValue();
							// For example, "1-3岁" gives age_min=1 and age_max=3. The age_len key
							// itself is not forwarded.
							if (!TextUtils.isEmpty(value) && value.contains("-") && value.contains("岁")) {
								try {
									final int iline = value.indexOf("-");
									final int isui = value.indexOf("岁");

									postParams.add(new BasicNameValuePair("age_min", value.substring(0, iline)));
									postParams.add(new BasicNameValuePair("age_max", value.substring(iline + 1, isui)));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else {
							// Both key and value are cast to String, so any other CharSequence
							// type throws a ClassCastException here.
							String key = (String) entry.getKey();
							String value = (String) entry.getValue();

							if (value != null) {
								// Each backslash is doubled before encoding, so a\b is sent as
								// a\\b. Null values add no pair.
								postParams.add(new BasicNameValuePair(key, value.replace("\\", "\\\\")));
							}

							if (key.equals("SeqID")) {
								seqid = value;
							}
						}
					}

					// These ids come from the static fields of ReleaseInformation, not from the
					// district and street entries that were skipped.
					postParams.add(new BasicNameValuePair("district_id", String
							.valueOf(ReleaseInformation.district_id)));
					postParams.add(new BasicNameValuePair("street_id", String
							.valueOf(ReleaseInformation.street_id)));

					if (category_id == 6 && major_category_script_index == 1) {
						if (DataCore.isContainsKey("car_brand_id")) {
							postParams.add(new BasicNameValuePair("minor_category", DataCore.get(
									"car_brand_id", true).toString()));
						}
						if (DataCore.isContainsKey("car_series_id")) {
							postParams.add(new BasicNameValuePair("tag", DataCore.get(
									"car_series_id", true).toString()));
						}
						if (DataCore.isContainsKey("car_type_id")) {
							postParams.add(new BasicNameValuePair("car_id", DataCore.get(
									"car_type_id", true).toString()));
						}
					}

					if (photoUriList != null && !photoUriList.isEmpty()) {
						postParams.add(new BasicNameValuePair("images", imagejson));
					}
					// With fromType 1, the stored user id and puid are appended after the form
					// fields.
					if (fromType == 1) {
						String userid = (String) GJDataHelper.get("userid", false);
						postParams.add(new BasicNameValuePair("user_id", userid));
						String puid = (String) GJDataHelper.get("puid", false);
						postParams.add(new BasicNameValuePair("puid", puid));
					}
				}

				// An unknown charset name in encode throws UnsupportedEncodingException before any
				// request is made.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParams, encode);
				httppost.setEntity(entity);

				if (GJApplication.ENABLE_PROFILING) {
					httppost.addHeader("SeqID", seqid);
				}

				// A new client is created for each call.
				HttpClient httpclient = new DefaultHttpClient();

				NetworkUtils.setupNetwork(ClientApplication.getContext(), httpclient);

				// responseGotTime minus the start time covers the wait until the response headers
				// arrive. The later uptime reading also includes the time spent reading the body.
				long connectionStartTime = SystemClock.uptimeMillis();
				HttpResponse response = httpclient.execute(httppost);
				long responseGotTime = SystemClock.uptimeMillis();

				RESPONSECODE = response.getStatusLine().getStatusCode();

				result = StreamUtil.readStream(response.getEntity().getContent());

				if (GJApplication.ENABLE_PROFILING) {
					LocationInfo loc = LocManager.getInstance().getLastKnownLocation();

					// Builds a comma-separated profiling record. Commas and pipes in the carrier
					// name become spaces so they do not split fields. The request size comes from
					// available() on the form entity's content. The city code is -1 when no
					// location is known.
					String log = new StringBuilder()
					.append(seqid).append(",")
					.append(GJApplication.VERSION_NAME).append(",")
					.append(GJApplication.IMEI).append(",")
					.append(NetworkUtils.getNetworkCarrier(GJApplication.getContext()).replace(",", " ").replace("|",
							" ")).append(",").append(0).append(",") // proxy flag, always 0
					.append(",").append(entity.getContent().available()).append(",").append(result.length).append(",")
					.append(responseGotTime - connectionStartTime).append(",").append(
							SystemClock.uptimeMillis() - connectionStartTime).append(",").append(
							loc == null ? -1 : loc.cityCode).append(",").append(
							NetworkUtils.getNetworkType2()).append(",").append(LocManager.getMNC())
					.toString();

					GJApplication.getUserTracer().add(999998, log);
				}
			}
		}
		return result;
	}

	/**
	 * Returns true once a response body has been read. It returns false when there is no network,
	 * when initPostData is not a PostData, or when INTERRUPTRUNNING stops the copy. I/O and other
	 * exceptions reach the caller.
	 */
	public synchronized static boolean postPhoto(String path, IData initPostData, IData userPostData, String encode,
			ArrayList<Uri> photoUriList) throws MalformedURLException, ProtocolException, IOException,
			NullPointerException, FileNotFoundException, ArrayIndexOutOfBoundsException {
		RESPONSECODE = 0;
		boolean postSuccess = false;
		if (NetworkUtils.isNetworkAvailable(TemplateManager.getContext())) {
			if (initPostData instanceof PostData) {
				PostData initPost = (PostData) initPostData;
				URL url = new URL(path);
				HttpURLConnection httpConnection = HttpHelper.createHttpConnection(url, initPost);
				ArrayList<PhotoFile> photoFiles = HttpHelper.createPhotoFiles(photoUriList);
				StringBuilder sb = new StringBuilder();
				// userPostData only decides whether text parts are written. Their names and values
				// come from initPost through buildUploadPictureParam. Each part starts with "--"
				// plus the boundary string.
				if (userPostData instanceof PostData) {
					// 上传图片请求附加的参数
					Map<CharSequence, CharSequence> publicPostData = HttpHelper.buildUploadPictureParam(initPost);
					Set<Map.Entry<CharSequence, CharSequence>> set = publicPostData.entrySet();

					for (Map.Entry<CharSequence, CharSequence> entry : set) {
						sb.append("--");
						sb.append("---------------------------7da2137580612");
						sb.append("\r\n");
						sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
						sb.append(entry.getValue());
						sb.append("\r\n");
					}
				}
				// getBytes() uses the platform default charset for the text parts and part
				// headers.
				BufferedOutputStream outStream = new BufferedOutputStream(httpConnection.getOutputStream());
				outStream.write(sb.toString().getBytes());
				StringBuilder split;
				byte[] end_data;

				// These are declared outside the loop, so they carry from one photo to the next. A
				// file-scheme photo never sets mFormate, so it keeps the previous photo's
				// extension, or null for the first photo.
				int mQuanlity = 0;
				String mFormate = null;

				for (PhotoFile photoFile : photoFiles) {
					split = new StringBuilder();
					split.append("--");
					split.append("---------------------------7da2137580612");
					split.append("\r\n");// \r\n符号表示换行，不可少
					split.append("Content-Disposition: form-data;" + "name=\"" + photoFile.getFormName() + "\";"
							+ "filename=\"" + photoFile.getFilname() + "\"\r\n");
					split.append("Content-Type: " + photoFile.getContentType() + "\r\n\r\n");
					outStream.write(split.toString().getBytes());
					Uri photoUri = photoFile.getUri();
					// Any scheme other than "file" is treated as media (type 1). That path is
					// resolved through getMediaRealPath and gets quality 50, while file URIs get
					// 80.
					int fromType = 1;
					if (TextUtils.equals(photoUri.getScheme(), "file")) {
						// file:///mnt/sdcard/DCIM/Camera/GANJI_504991328186.jpg
						fromType = 2;
					}
					long photoFileSize = FileUtil.getFileSize(TemplateManager.getContext(), photoUri, fromType);
					InputStream inputStream = null;

					if (fromType == 2) {
						mQuanlity = 80;
					} else if (fromType == 1) {
						String mUri = FileUtil.getMediaRealPath(TemplateManager.getContext(), photoUri);
						mQuanlity = 50;
						// The extension is the text after the last dot. A path with no dot yields
						// the whole path.
						mFormate = mUri.substring(mUri.lastIndexOf(".") + 1);
					}

					// At 30720 bytes (30 KB) or more, the image is scaled and re-encoded as JPEG.
					if (photoFileSize >= 30720L) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// With inJustDecodeBounds set, decodeFile fills only outWidth and
						// outHeight and does not build a bitmap.
						options.inJustDecodeBounds = true;
						Bitmap bitmap;
						if (fromType == 1) {
							// 只读取图片尺寸
							BitmapFactory.decodeFile(
									FileUtil.getMediaRealPath(TemplateManager.getContext(), photoUri), options);

							int w = options.outWidth;
							int h = options.outHeight;

							// Both branches make the same call. Each side is capped at 600 on its
							// own, so 1200x800 requests 600x600 and 400x500 requests 400x500.
							if (w > 600 || h > 600) {
								bitmap = ThumbnailUtil
										.scaleBitmap(photoUri, photoFile.getResolver(),
												w > 600 ? 600 : w,
												h > 600 ? 600 : h,
												TemplateManager.getDisplayDensity());// 得到压缩过的图片对象
							} else {
								bitmap = ThumbnailUtil
										.scaleBitmap(photoUri, photoFile.getResolver(),
												w > 600 ? 600 : w,
												h > 600 ? 600 : h,
												TemplateManager.getDisplayDensity());// 得到压缩过的图片对象
							}
						} else {
							// File URIs are not measured. They request the screen size with each
							// side capped at 600.
							bitmap = ThumbnailUtil.scaleBitmap(photoUri, photoFile.getResolver(),
									TemplateManager.getScreenWidth() > 600 ? 600
											: TemplateManager.getScreenWidth(),
									TemplateManager.getScreenHeight() > 600 ? 600
											: TemplateManager.getScreenHeight(), TemplateManager.getDisplayDensity());// 得到压缩过的图片对象
						}
						// If compression fails, the error is printed and inputStream stays null,
						// so this part is sent with an empty body.
						try {
							inputStream = ThumbnailUtil.compressBitmap(bitmap, Bitmap.CompressFormat.JPEG, mQuanlity);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						//大小不足30kb 但是格式不是jpg的
						if (mFormate != null && !mFormate.equalsIgnoreCase("jpg") && photoFileSize < 30720L && photoFileSize > 0) {
							mQuanlity = 70;

							Bitmap bitmap = ThumbnailUtil.scaleBitmap(photoUri, photoFile.getResolver(),
									TemplateManager.getScreenWidth() > 600 ? 600
											: TemplateManager.getScreenWidth(),
									TemplateManager.getScreenHeight() > 600 ? 600
											: TemplateManager.getScreenHeight(), TemplateManager.getDisplayDensity());// 得到压缩过的图片对象
							inputStream = ThumbnailUtil.compressBitmap(bitmap, Bitmap.CompressFormat.JPEG, mQuanlity);
						} else {
							// All other cases send the original bytes unchanged.
							inputStream = photoFile.getInputStream();// 得到文件的输入流
						}
					}

					// Copies the image in 128-byte chunks and flushes after each one. On interrupt
					// it closes both streams, disconnects and returns false, and RESPONSECODE
					// stays 0.
					if (inputStream != null) {
						byte[] buffer = new byte[128];
						int len;
						while ((len = inputStream.read(buffer)) != -1) {
							if (INTERRUPTRUNNING) {
								inputStream.close();
								outStream.close();
								httpConnection.disconnect();
								return false;
							}
							outStream.write(buffer, 0, len);
							outStream.flush();
						}
						inputStream.close();
					}// 将输入流中的内容写到输出流中

					// Ends this part's content before the next delimiter.
					outStream.write("\r\n".getBytes());// 加回车换行
					outStream.flush();
				}
				// The closing delimiter ends with a trailing "--", which marks the end of the
				// multipart body.
				end_data = "-----------------------------7da2137580612--\r\n".getBytes();
				outStream.write(end_data);
				outStream.flush();
				outStream.close();
				// The output stream must be closed before the status is read. For error statuses,
				// getInputStream on the next line throws an IOException after RESPONSECODE has
				// already been stored.
				RESPONSECODE = httpConnection.getResponseCode();
				byte[] result = StreamUtil.readStream(httpConnection.getInputStream());
				try {
					// The body is only checked for being JSON. A parse error is printed and does
					// not change the result.
					new JSONObject(new String(result, "UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				httpConnection.getResponseMessage();
				httpConnection.disconnect();
				// true means the server answered with a readable body. It does not check what the
				// JSON reports.
				postSuccess = true;
			}
		}
		return postSuccess;
	}

}
