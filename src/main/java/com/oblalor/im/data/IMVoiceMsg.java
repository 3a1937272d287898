/*
 * Represents one voice message row in the chat room list: it binds the row's views, downloads the
 * audio when only a remote source is known, and plays it through AudioPlayer while animating the
 * icon. createViewByMsg picks the row state. A known local file goes to setData. A remote source
 * either starts download or shows the failed state. Download callbacks store the result, update
 * the row on the UI thread only while the row still belongs to this message, and persist the
 * message through ImDataManager.replaceMsg. toJson and parse use the same JSON array layout.
 */
package com.oblalor.im.data;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.RAnim;
import com.oblalor.android.RColor;
import com.oblalor.android.RDrawable;
import com.oblalor.android.RId;
import com.oblalor.android.RLayout;
import com.oblalor.android.RString;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.database.ImDataManager;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.im.activity.IMChatRoomActivity;
import com.oblalor.im.net.DownloadListener;
import com.oblalor.im.net.FileDownloader;
import com.oblalor.im.net.StorageUtil;
import com.oblalor.im.util.ToastUtil;
import com.oblalor.voice.AudioPlayer;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 表示聊天室页面List中的一条语音消息
 */
public class IMVoiceMsg extends IMMessage implements Serializable {

	private static final long serialVersionUID = 4053062025326766429L;

	/**
	 * Local audio path; non-null means the message can be played. Set by a finished download.
	 */
	public String mVoiceFilePath;
	public String mSrc;
	public String mFallbackSrc;
	public long mDuration;
	/**
	 * Starts true so an untried message goes straight to download; false makes the row show the
	 * retry state instead.
	 */
	public boolean isDownSuccess = true;
	/**
	 * Transient because it holds views; it is rebound on every createViewByMsg, and rows are
	 * recycled between messages.
	 */
	transient ViewHolder holder;
	public String mId;
	/**
	 * Only used for incoming messages, where it drives the unread dot.
	 */
	boolean mIsRead;

	/**
	 * Stored as the row's tag; msg records which message currently owns the row so asynchronous
	 * callbacks can detect recycling.
	 */
	private class ViewHolder {

		ImageView downFailed;
		ImageView msgVoiceIv;
		ImageView noRead;
		ProgressBar defaultIv;
		TextView duration;
		View playImageLayout;
		IMVoiceMsg msg;
	}

	/**
	 * Idle icon resource, chosen in setData and restored when playback completes.
	 */
	int mSrcId;
	/**
	 * Adapter position, passed to AudioPlayer as the playback id and compared with getCurrentId.
	 */
	transient int position;

	public IMVoiceMsg() {
		mType = 2;
	}

	@Override
	public View createViewByMsg(LayoutInflater layoutInflater, View itemView,
			ViewGroup root, int position, BaseAdapter adapter,
			IMChatRoomActivity activity) {
		if (itemView != null) {
			root.removeView(itemView);
			Object tag = itemView.getTag();
			// Rows tagged with another kind of holder are re-inflated, since the cast below would
			// fail on them.
			if (tag == null || !(tag instanceof ViewHolder)) {
				itemView = this.createView(layoutInflater);
			}
		} else {
			itemView = this.createView(layoutInflater);
		}
		this.position = position;
		holder = (ViewHolder) itemView.getTag();
		// Claims the row, so callbacks from an earlier owner's download skip it.
		holder.msg = this;

		if (mVoiceFilePath != null) {
			if (holder.downFailed != null) {
				holder.downFailed.setVisibility(View.GONE);
			}
			// Own message still sending shows the spinner; every other case shows the voice icon.
			if (isMyMsg && isStartSend && !isSendFailed) {
				holder.defaultIv.setVisibility(View.VISIBLE);
				holder.msgVoiceIv.setVisibility(View.GONE);
			} else if ((isMyMsg && (!isStartSend || isSendFailed))
					|| (!isMyMsg)) {
				holder.msgVoiceIv.setVisibility(View.VISIBLE);
				holder.defaultIv.setVisibility(View.GONE);
			}
			setData();
		} else if (mSrc != null) {
			// A failed earlier download is not retried automatically; the user must tap the retry
			// icon. The early return also skips the bubble background below.
			if (!isDownSuccess) {
				holder.msgVoiceIv.setVisibility(View.VISIBLE);
				holder.defaultIv.setVisibility(View.GONE);
				holder.duration.setVisibility(View.GONE);
				setListenerForFailed(activity);
				return itemView;
			}
			download(activity);
		}
		if (isMyMsg) {
			holder.playImageLayout.setBackgroundResource(RDrawable.voice_bubble_mine);
		} else {
			holder.playImageLayout.setBackgroundResource(RDrawable.voice_bubble_other);
		}
		return itemView;
	}

	/**
	 * 重新发送消息
	 */
	@Override
	public void reSendFailedMsg() {
		holder.defaultIv.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the retry icon and hides the unread dot; confirming the dialog runs download again,
	 * declining leaves the row as is.
	 */
	final void setListenerForFailed(final IMChatRoomActivity activity) {
		holder.downFailed.setVisibility(View.VISIBLE);
		holder.noRead.setVisibility(View.GONE);
		holder.downFailed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.showConfirmDialog("操作", "是否重新下载?",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								download(activity);
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								return;
							}
						});
			}
		});
	}

	/**
	 * 语音文件下载
	 */
	@Override
	public void download(final Context context) {
		// Needs mounted external storage and a network; otherwise only a toast is shown and the
		// row state is unchanged. The context must be an IMChatRoomActivity because of the cast
		// below.
		if (!StorageUtil.isExternalStorageMounted()) {
			ToastUtil.showToast("sd卡不存在,请检查sd卡!");
		} else {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				ToastUtil.showToast(context.getResources().getString(
						RString.network_unavailable));
				return;
			}
			holder.defaultIv.setVisibility(View.VISIBLE);
			holder.msgVoiceIv.setVisibility(View.GONE);
			holder.duration.setVisibility(View.GONE);
			final IMChatRoomActivity activity = (IMChatRoomActivity) context;
			// A relative source gets one of two base URLs chosen by testMode, and mSrc is
			// overwritten so later calls and toJson use the full URL without prefixing twice.
			if (!mSrc.startsWith("http://")) {
				if (GJApplication.testMode) {
					mSrc = "http://image.static3.example/" + mSrc;
				} else {
					mSrc = "http://image.static1.example/" + mSrc;
				}
			}
			FileDownloader.download(mSrc, new DownloadListener() {

				@Override
				public void onComplete(String localPath) {
					mVoiceFilePath = localPath;
					isDownSuccess = true;
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A recycled row now shows another message, so it is left alone.
							if (holder != null && holder.msg == IMVoiceMsg.this) {
								IMVoiceMsg.this.setData();
								if (holder.defaultIv != null) {
									holder.defaultIv.setVisibility(View.GONE);
								}
								if (holder.downFailed != null) {
									holder.downFailed.setVisibility(View.GONE);
								}
							}
						}
					});
					// Persists the message with its new local path so the next load can play it
					// without downloading.
					ImDataManager.getInstance().replaceMsg(activity,
							MsgUtils.getUserId(activity), currentTalkId, msgId,
							IMVoiceMsg.this);
				}

				@Override
				public void onFailed() {
					// Makes the next createViewByMsg show the retry state instead of downloading
					// again.
					isDownSuccess = false;
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (holder.msg != IMVoiceMsg.this) {
								return;
							}
							if (holder.msgVoiceIv != null) {
								holder.msgVoiceIv.setVisibility(View.VISIBLE);
							}
							if (holder.defaultIv != null) {
								holder.defaultIv.setVisibility(View.GONE);
							}
							setListenerForFailed(activity);
						}
					});
					ImDataManager.getInstance().replaceMsg(activity,
							MsgUtils.getUserId(activity), currentTalkId, msgId,
							IMVoiceMsg.this);
				}
			});
		}
	}

	/**
	 * Needs holder to be bound. The click target is msgVoiceIv's grandparent when there is one, so
	 * the whole bubble responds.
	 */
	final void setData() {
		if (mVoiceFilePath != null) {
			holder.msgVoiceIv.setVisibility(View.VISIBLE);
			// The tag carries the path that the click handler passes to AudioPlayer.
			holder.msgVoiceIv.setTag(mVoiceFilePath);
			View view = holder.msgVoiceIv instanceof ImageView ? (View) holder.msgVoiceIv
					.getParent() : null;
			if (view != null) {
				view = (View) view.getParent();
			}
			((view == null) ? holder.msgVoiceIv : view)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The first play of an incoming message marks it read, hides the dot
							// and persists the flag.
							if (!isMyMsg && !mIsRead) {
								mIsRead = true;
								holder.noRead.setVisibility(View.GONE);
								ImDataManager.getInstance().replaceMsg(
										view.getContext(),
										MsgUtils.getUserId(view.getContext()),
										currentTalkId, msgId, IMVoiceMsg.this);
							}

							// 点击播放语音声音埋点
							if (GJApplication.flavorZ) {
								DensityUtil2.onEvent("chat_bn_playvoice");
							} else {
								DensityUtil2.onEvent("chat_bn_playvoice");
							}

							// Swaps in a frame animation and clears the foreground image so it
							// shows; the completion callback posts back to the view to stop it and
							// restore mSrcId.
							if (isMyMsg) {
								holder.msgVoiceIv
										.setBackgroundResource(RAnim.voice_play_mine);
							} else {
								holder.msgVoiceIv
										.setBackgroundResource(RAnim.voice_play_other);
							}
							((AnimationDrawable) holder.msgVoiceIv
									.getBackground()).start();
							holder.msgVoiceIv.setImageDrawable(null);
							AudioPlayer.getInstance().play(
									holder.msgVoiceIv.getTag() + "",
									new MediaPlayer.OnCompletionListener() {
										@Override
										public void onCompletion(
												MediaPlayer mp) {
											holder.msgVoiceIv
													.post(new Runnable() {
														@Override
														public void run() {
															AnimationDrawable drawable = (AnimationDrawable) holder.msgVoiceIv
																	.getBackground();
															if (drawable != null) {
																drawable.stop();
															}
															if (holder.msgVoiceIv != null) {
																holder.msgVoiceIv
																		.setBackgroundDrawable(null);
																holder.msgVoiceIv
																		.setImageResource(mSrcId);
															}
														}
													});
										}
									}, position);
						}
					});
		}
		if (!isMyMsg) {
			if (mIsRead) {
				holder.noRead.setVisibility(View.GONE);
			} else {
				holder.noRead.setVisibility(View.VISIBLE);
			}
		}
		// A duration of 5 shows as "5''".
		holder.duration.setVisibility(View.VISIBLE);
		holder.duration.setText(mDuration + "''");
		if (isMyMsg) {
			mSrcId = RDrawable.voice_icon_mine;
		} else {
			mSrcId = RDrawable.voice_icon_other;
		}

		if (isMyMsg) {
			holder.playImageLayout.setBackgroundResource(RDrawable.voice_bubble_mine);
		} else {
			holder.playImageLayout.setBackgroundResource(RDrawable.voice_bubble_other);
		}
		// If this row's position is the one playing, the animation is restarted. A freshly bound
		// row gets the animation background and starts it from a pre-draw listener that is never
		// removed.
		if (AudioPlayer.getInstance().getCurrentId() == position) {
			Drawable drawable = holder.msgVoiceIv.getBackground();
			if (drawable != null) {
				AnimationDrawable drawable1 = (AnimationDrawable) drawable;
				drawable1.stop();
				drawable1.start();
			} else {
				if (isMyMsg) {
					holder.msgVoiceIv.setBackgroundResource(RAnim.voice_play_mine);
				} else {
					holder.msgVoiceIv.setBackgroundResource(RAnim.voice_play_other);
				}
				holder.msgVoiceIv.getViewTreeObserver()
						.addOnPreDrawListener(
								new ViewTreeObserver.OnPreDrawListener() {
									@Override
									public boolean onPreDraw() {
										AnimationDrawable mAnimationDrawable = (AnimationDrawable) holder.msgVoiceIv
												.getBackground();
										if (mAnimationDrawable != null) {
											mAnimationDrawable.start();
										}
										return true;
									}
								});
			}
			holder.msgVoiceIv.setImageDrawable(null);
		} else {
			// Not playing: stop any leftover animation, clear the background, show the idle icon.
			Drawable drawable = holder.msgVoiceIv.getBackground();
			if (drawable != null) {
				AnimationDrawable drawable1 = (AnimationDrawable) drawable;
				drawable1.stop();
				holder.msgVoiceIv.setBackgroundResource(0);
			}
			holder.msgVoiceIv.setImageResource(mSrcId);
		}
	}

	/**
	 * The layout is picked by isMyMsg when the row is inflated, and child views are cached in a
	 * ViewHolder set as the tag.
	 */
	@Override
	public View createView(LayoutInflater layoutInflater) {

		ViewHolder viewHolder = new ViewHolder();
		View view;
		if (isMyMsg) {
			view = layoutInflater.inflate(RLayout.voice_msg_mine, null);
		} else {
			view = layoutInflater.inflate(RLayout.voice_msg_other, null);
		}
		viewHolder.downFailed = (ImageView) view
				.findViewById(RId.voice_down_failed);
		viewHolder.msgVoiceIv = (ImageView) view
				.findViewById(RId.voice_msg_iv);
		viewHolder.noRead = (ImageView) view
				.findViewById(RId.voice_no_read);
		viewHolder.defaultIv = (ProgressBar) view
				.findViewById(RId.voice_progress);

		viewHolder.duration = (TextView) view
				.findViewById(RId.voice_duration);
		viewHolder.playImageLayout = view.findViewById(RId.voice_play_layout);
		view.setTag(viewHolder);
		return view;
	}

	/**
	 * Expects element 1 to be an object with src and duration, and element 2 to be the fallback
	 * source. If element 1 is not an object, optJSONObject returns null and the next line throws.
	 */
	@Override
	public void parse(org.json.JSONArray jsonArray) {
		JSONObject jsonObject = jsonArray.optJSONObject(1);
		mSrc = jsonObject.optString("src");
		mDuration = jsonObject.optLong("duration");
		mFallbackSrc = jsonArray.optString(2);
	}

	/**
	 * Writes the layout parse reads, e.g. src "a" and duration 3 give
	 * ["sound",{"src":"a","duration":"3"},"a"]. It returns null when there is no remote source.
	 */
	@Override
	public String toJson() {
		if (mSrc != null) {
			return new StringBuffer().append("[").append("\"sound\",{")
					.append("\"src\":\"" + mSrc + "\",")
					.append("\"duration\":\"" + mDuration + "\"").append("}")
					.append(",").append("\"" + mSrc + "\"").append("]")
					.toString();
		} else {
			return null;
		}
	}

	/**
	 * List previews show a fixed label, not the audio.
	 */
	@Override
	public void createListItemByMsg(Context context, TextView item) {

		item.setTextColor(context.getResources().getColor(RColor.voice_list_item_text));
		item.setText("[语音]");
	}
}
