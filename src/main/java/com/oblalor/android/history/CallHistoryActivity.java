/*
 * Shows the saved call history as a list and lets the user open an entry, call it, delete one
 * record or clear them all. Each onResume reads the history files on a worker thread, trims them
 * to MAX_COUNT and starts a second thread that refreshes users' status. It then posts
 * MSG_READ_DATA_END so that showData fills the list on the main thread. mGJCallHistoryItems is the
 * shared list: the adapter, the click handlers and the delete methods all index it by list
 * position. mDelPosition and mGJMessagePost carry the tapped entry to the dialog or call that
 * follows, and the adapter's edit mode decides whether a row button deletes or calls.
 */
package com.oblalor.android.history;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.data.constant.ITransKey;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.status.OnGetUserStatusListener;
import com.oblalor.android.data.status.UserStatus;
import com.oblalor.android.data.status.UserStatusHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Collections;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CallHistoryActivity extends GJLifeActivity implements ITransKey {
	private final static int DIALOG_SELECT_CALL_PHONE_NUM = 4664;
	/**
	 * Used both as the action code passed to creatDialogMenu and as the request code for the dial
	 * intent.
	 */
	private final static int ACTION_CALL = 0;
	private final static int MSG_READ_DATA_END = 8193;
	private final static int MSG_UPDATE_USER_STATUS = 8194;
	/**
	 * Upper bound on kept records; readAllCallHistory deletes the files of any records past this
	 * count after sorting.
	 */
	private final static int MAX_COUNT = 50;
	private static final int REQUEST_CODE_SEE_DETAILES = 2;

	private Context mContext;

	/**
	 * 展示内容的布局
	 */
	private LinearLayout mShowContentBody;
	/**
	 * 读取数据的布局
	 */
	private LinearLayout mShowLoadDataLayout;
	/**
	 * 没有数据的布局
	 */
	private LinearLayout mCallHistoryNoDataLayout;
	/**
	 * 拨打记录列表的布局
	 */
	private LinearLayout mCallHistoryListViewLayout;

	/**
	 * 拨打记录列表
	 */
	private ListView mCallHistoryListView;

	/**
	 * 拨打记录
	 */
	private Vector<CallHistoryItem> mGJCallHistoryItems;

	/**
	 * Rebuilt from mGJCallHistoryItems in the same order on each item tap, so one list position
	 * indexes both.
	 */
	private Vector<GJMessagePost> mVGJMessagePosts;

	/**
	 * 拨打记录的适配器
	 */
	private CallHistoryAdapter mCallHistoryAdapter;

	/**
	 * 记录将要删除或拨打的位置
	 */
	private int mDelPosition;

	/**
	 * Post of the entry last tapped through a row button; onCreateDialog and call read it, so it
	 * must be set before either runs.
	 */
	private GJMessagePost mGJMessagePost;

	private TextView ganjiTitleTextView;

	private TextView ganjiTitleLeftText;

	private TextView ganjiTitleRightText;

	/**
	 * Only a success posts MSG_UPDATE_USER_STATUS, so the adapter redraws on the handler's thread
	 * rather than on the caller's.
	 */
	private OnGetUserStatusListener mOnGetUserStatusListener = new OnGetUserStatusListener() {
		@Override
		public void onGetUserStatusCompleted(boolean isSuccess) {
			if (isSuccess) {
				mHandler.sendEmptyMessage(MSG_UPDATE_USER_STATUS);
			}
		}
	};

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the activity;
	 * both worker threads report back through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_READ_DATA_END:
				showData();
				break;
			case MSG_UPDATE_USER_STATUS:
				if (mCallHistoryAdapter != null) {
					mCallHistoryAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	/**
	 * 列表项按钮监听器
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// 记录将要操作的位置
			int position = (Integer) v.getTag();
			// The tag holds the row's list position; mDelPosition keeps it for both the delete
			// path and the call path.
			mDelPosition = position;
			mGJMessagePost = mGJCallHistoryItems.elementAt(position).gjMessagePost;
			if (mCallHistoryAdapter.isEditable()) {
				// 点击删除按钮的时候
				ask2DelMsg();
				ClientApplication.getUserTracer().add(210);
			} else {
				// 数据跟踪
				ClientApplication.getUserTracer().add(208);
				// 发起拨打电话 取出数据的位置
				requestCall();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the inherited flag is set, all view setup is skipped.
		if (mApplicationStopedUnexpectedly)
			return;
		
		GJApplication.getUserTracer().add(520);
        
		mContext = getApplicationContext();
		setContentView(R.layout.activity_call_history);
		initView();
	}

	private void initView() {

		ganjiTitleTextView = (TextView) findViewById(R.id.center_text);
		ganjiTitleTextView.setText("拨打记录");

		ganjiTitleLeftText = (TextView) findViewById(R.id.left_text_btn);
		ganjiTitleLeftText.setText("清空");
		ganjiTitleLeftText.setVisibility(View.GONE);

		ganjiTitleRightText = (TextView) findViewById(R.id.right_text_btn);
		ganjiTitleRightText.setText("编辑");
		ganjiTitleRightText.setVisibility(View.VISIBLE);

		mShowLoadDataLayout = (LinearLayout) findViewById(R.id.item_progress_large);
		// A clickable overlay consumes taps while loading, so the list beneath does not receive
		// them.
		mShowLoadDataLayout.setClickable(true);

		mShowContentBody = (LinearLayout) findViewById(R.id.call_history_body);
		// Stays hidden until showData runs after the first read.
		mShowContentBody.setVisibility(View.GONE);

		mCallHistoryNoDataLayout = (LinearLayout) findViewById(R.id.item_call_history_no_data);
		mCallHistoryListViewLayout = (LinearLayout) findViewById(R.id.item_listview);

		mCallHistoryListView = (ListView) findViewById(R.id.listView);
		// The adapter gets mOnClickListener, so its row buttons route into the delete or call
		// logic here.
		mCallHistoryAdapter = new CallHistoryAdapter(mContext, mOnClickListener);

		// 清空
		ganjiTitleLeftText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The confirmation dialog only appears when records exist; otherwise a toast
				// reports that there are none.
				if(!(mGJCallHistoryItems==null || mGJCallHistoryItems.size()==0)){
					showConfirmDialog(getString(R.string.call_history_ask_2_del_all_record), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							boolean isRemove = removeAllCallHistory();
							if (isRemove) {
								toast(getString(R.string.call_history_clear_success));
							}
						}
					});
				}
				else {
					toast(getString(R.string.call_history_prompt_no_any_record));
				}
			}
		});

		// 编辑
		ganjiTitleRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (GJApplication.isJobsClient) {
					MobclickAgent.onEvent(CallHistoryActivity.this,
							"PhoneRecord_bn_edit");
				}

				if (mCallHistoryAdapter.isEditable()) {
					mCallHistoryAdapter.setEditable(false);
				} else {
					// 没有拨打记录的时候就不进行状态的改变
					if (mGJCallHistoryItems != null
							&& mGJCallHistoryItems.size() != 0) {
						mCallHistoryAdapter.setEditable(true);
					} else {
						toast(getString(R.string.call_history_prompt_no_any_record));
					}

				}
				// Both calls run after every toggle, so the list, no-data view and button label
				// match the new state.
				setNotice();
				setBGByEditable();

			}
		});

		mCallHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				CallHistoryItem historyItem = (CallHistoryItem) mCallHistoryAdapter
						.getItem(position);

				if (historyItem != null) {
					if (GJApplication.isJobsClient) {
						// 集合客户端跳转
						Intent intent = new Intent(
								"com.oblalor.android.jobs.control.ACTION_JOBS_CONTENT_HTML5_ACTIVITY");

						CallHistoryItem callHistoryItem = mGJCallHistoryItems
								.get(position);
						if (callHistoryItem != null) {
							GJMessagePost messagePost = callHistoryItem.gjMessagePost;
							if (messagePost != null) {
								// The post is handed over through DataCore under a fresh key, and
								// only the key travels in the intent.
								String key = DataCore.creatKey();
								DataCore.put(key, messagePost);
								intent.putExtra("key", key);
								startActivity(intent);
							}
						}

					} else {
						ClientApplication.getUserTracer().add(207);

						if (mGJCallHistoryItems != null) {
							mGJCallHistoryItems.trimToSize();

							// Refilled on each tap so that position indexes the same post here as
							// in mGJCallHistoryItems.
							if (mVGJMessagePosts == null) {
								mVGJMessagePosts = new Vector<GJMessagePost>(0);
							} else {
								mVGJMessagePosts.clear();
							}

							for (CallHistoryItem gjCallHistoryItem : mGJCallHistoryItems) {
								mVGJMessagePosts.add(gjCallHistoryItem.gjMessagePost);
							}
						}
						// 做内容加跳转
						if ((historyItem.gjMessagePost.getCategoryId() == 2 || historyItem.gjMessagePost
								.getCategoryId() == 3)) {
							// Loads the detail screen by name at run time; a
							// ClassNotFoundException falls through to PostContentActivity below.
							try {
								Class<?> cls = Class
										.forName("com.oblalor.android.jobs.control.JobsPostContentActivity");
								Intent intent = new Intent(
										CallHistoryActivity.this, cls);

								String key = DataCore.creatKey();
								DataCore.put(key, historyItem.gjMessagePost);
								intent.putExtra("key", key);
								startActivity(intent);
								// Returning here keeps the generic detail screen from opening as
								// well.
								return;
							} catch (ClassNotFoundException e) {
								// 当没有集合客户端的时候打开普通详情
							}
						}
						// 非集合客户端或没有集合客户端，普通处理
						Intent intent = new Intent(CallHistoryActivity.this,
								PostContentActivity.class);

						String key = DataCore.creatKey();
						// Picks the post by the tapped position from the copy built above.
						DataCore.put(key, mVGJMessagePosts.get(position));
						intent.putExtra("extra_post", key);
						intent.putExtra("extra_from", 22);

						startActivityForResult(intent,
								REQUEST_CODE_SEE_DETAILES);
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so the list reflects files changed since the last visit,
		// including the record call() saves before dialing.
		readData();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_SELECT_CALL_PHONE_NUM:
			// Built from mGJMessagePost; requestCall removes this dialog first, so it is rebuilt
			// for each entry.
			dialog = creatDialogMenu(mGJMessagePost.getPhone(), ACTION_CALL);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	/**
	 * 创建选择一个号码的dialog
	 * 
	 * @param strsNums
	 * @param action
	 * @return
	 */
	private Dialog creatDialogMenu(String[] strsNums, final int action) {
		// Strips spaces from each entry of the given array in place; for example "138 1234 5678"
		// becomes "13812345678".
		for (int i = 0; i < strsNums.length; i++) {
			strsNums[i] = strsNums[i].replaceAll(" ", "");
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.pick_number);
		final String[] strs = strsNums;
		builder.setItems(strs, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The chosen row index selects the matching number.
				final String phoneNum = strs[item];
				if (action == ACTION_CALL) {
					call(phoneNum);
					return;
				}
			}
		});

		return builder.create();
	}

	/**
	 * 根据号码打电话的方法
	 * 
	 * @param phoneNum
	 */
	private void call(String phoneNum) {
		// The record is written before any check, so an entry is saved even when the number fails
		// validation below.
		CallHistoryItem.saveCallHistory(mContext, mGJMessagePost);
		String zhuan = getString(R.string.zhuan);
		// A number holding the extension marker has it replaced by the pause resource and skips
		// the regex check.
		boolean has2SPause = phoneNum.contains(zhuan);
		if (has2SPause)
			phoneNum = phoneNum.replace(zhuan, getString(R.string.twosecondspause));
		try {
			if (has2SPause || isPhoneNumberValid(phoneNum)) {
				Uri uri = Uri.parse("tel:" + phoneNum);
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				startActivityForResult(intent, ACTION_CALL);
			} else {
				toast(getString(R.string.phone_not_fix));
			}
		} catch (Exception e) {
			// Failures are only printed; the user gets no toast.
			e.printStackTrace();
		}
	}

	/**
	 * 判断号码是否合格：手机号、固定电话或400/800服务号码
	 * 
	 * @param phoneNumber
	 * @return
	 */
	private static boolean isPhoneNumberValid(String phoneNumber) {
		boolean isValid = false;   
		// Three alternatives: 11-digit mobile numbers such as "13812345678"; fixed lines with an
		// optional area code, such as "010-62345678" (area code "010-", then a 2–9 digit and seven
		// more); and 400/800 numbers with 7–10 further digits, excluding forms with four or more
		// dash groups.
		String expression = "(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)"; 
		CharSequence inputStr = phoneNumber; 
		Pattern pattern = Pattern.compile(expression); 
		Matcher matcher = pattern.matcher(inputStr); 
		if (matcher.matches()) { 
			isValid = true; 
		}
		return isValid;
	}

	/**
	 * 后台读取数据
	 */
	private void readData() {
		mShowLoadDataLayout.setVisibility(View.VISIBLE);
		// File reading and the status request both run off the main thread; results come back
		// through mHandler.
		Thread thread = new Thread() {
			@Override
			public void run() {
				// The shared field is assigned on this worker thread, and showData only reads it
				// after the message arrives.
				mGJCallHistoryItems = readAllCallHistory();
				getUserStatus();
				// getUserStatus has only started its own thread, so the list may show before
				// statuses arrive; MSG_UPDATE_USER_STATUS redraws it later.
				mHandler.sendEmptyMessage(MSG_READ_DATA_END);
			}
		};
		thread.start();
	}

	protected void getUserStatus() {
		// Takes a local reference so later reassignment of the field does not affect this pass.
		final Vector<CallHistoryItem> callHistoryItems = mGJCallHistoryItems;
		Vector<GJMessagePost> posts = new Vector<GJMessagePost>(0);
		if (callHistoryItems != null) {
			for (CallHistoryItem item : callHistoryItems) {
				if (item != null) {
					posts.add(item.gjMessagePost);
				}
			}

			final Vector<GJMessagePost> contentList = posts;
			Thread thread = new Thread() {
				@Override
				public void run() {
					if (contentList != null && !contentList.isEmpty()) {

						Vector<UserStatus> userStatus = new Vector<UserStatus>(
								0);
						for (GJMessagePost post : contentList) {
							if (post != null) {

								String userId = post.getUserId();
								// Entries without a real user id, empty or "0", are left out of
								// the status request.
								if (TextUtils.isEmpty(userId)
										|| userId.equals("0")) {
									continue;
								}

								// The post's current status goes along with the user id.
								int status = post.getUserStatus();
								UserStatus uStatus = new UserStatus();
								uStatus.userId = userId;
								uStatus.status = status;
								userStatus.add(uStatus);
							}
						}

						// 更新用户状态
						UserStatusHelper.getUserStatus(mContext, userStatus,
								mOnGetUserStatusListener);
					}
				}
			};
			thread.start();

		}
	}

	/**
	 * 初始化数据 展示数据
	 */
	public void showData() {
		mShowContentBody.setVisibility(View.VISIBLE);
		mShowLoadDataLayout.setVisibility(View.GONE);

		// With no records, the edit button and list are hidden and the no-data layout shows.
		if (mGJCallHistoryItems == null || mGJCallHistoryItems.isEmpty()) {
			// 没有数据
			ganjiTitleRightText.setVisibility(View.GONE);
			mCallHistoryListViewLayout.setVisibility(View.GONE);
			mCallHistoryNoDataLayout.setVisibility(View.VISIBLE);
		} else {
			// 有数据
			mCallHistoryAdapter.setContentsToList(mGJCallHistoryItems);
			mCallHistoryListView.setAdapter(mCallHistoryAdapter);
			mCallHistoryListView.refreshDrawableState(); // 显示最新的
			mCallHistoryListViewLayout.setVisibility(View.VISIBLE);
			mCallHistoryNoDataLayout.setVisibility(View.GONE);
		}
		setBGByEditable();
	}

	/**
	 * 读取所有的拨打记录
	 */
	public Vector<CallHistoryItem> readAllCallHistory() {
		// getDir creates the directory when it is missing, so the exists check normally passes and
		// an empty directory falls through to null.
		File dir = getDir("call_history", MODE_PRIVATE);
		if (dir.exists()) {
			String[] names = dir.list();
			if (names != null && names.length > 0) {
				Vector<CallHistoryItem> gjpList = new Vector<CallHistoryItem>(
						names.length);
				// Files are read in reverse listing order, but the final order comes from
				// CallHistoryItem's comparison in the sort below.
				for (int i = names.length - 1; i >= 0; i--) {
					String fileName = names[i];
					CallHistoryItem gjCallHistoryItem = CallHistoryItem
							.read(fileName);
					if (gjCallHistoryItem != null) {
						gjpList.add(gjCallHistoryItem);
					}
				}

				// 排序
				Collections.sort(gjpList);

				// 因为限定了最大存储的数量就要进行删除数据
				if (gjpList != null) {
					int length = gjpList.size();
					// For example, 53 records: indices 52, 51 and 50 are removed and their files
					// deleted, leaving 50.
					if (length > MAX_COUNT) {
						for (int index = length - 1; index >= MAX_COUNT; index--) {
							CallHistoryItem gjCallHistoryItem = gjpList.elementAt(index);
							gjpList.remove(index);
							if (gjCallHistoryItem != null) {
								// The stored file is deleted by post id as well as dropped from
								// the list.
								CallHistoryItem.delOneHistory(mContext,
										gjCallHistoryItem.gjMessagePost.getId());
							}
						}
					}
				}
				return gjpList;
			}
		}
		// Null means no directory or no files; showData and setNotice treat it like an empty list.
		return null;
	}

	/**
	 * 删除所有的拨打记录
	 */
	public boolean removeAllCallHistory() {
		// The in-memory list and adapter are cleared before the files, so the screen empties even
		// if deletion fails.
		mCallHistoryAdapter.removeAll();
		mGJCallHistoryItems.clear();
		mCallHistoryListView.refreshDrawableState();
		boolean isRoemove = false;
		File dir = getDir("call_history", MODE_PRIVATE);
		try {
			// If listFiles returns null or a delete throws, the exception is caught and false is
			// returned.
			for (File f : dir.listFiles()) {
				if (f != null) {
					if (f.exists()) {
						f.delete();
					}
				}
			}
			isRoemove = true;
		} catch (Exception e) {
		}
		// setNotice switches to the no-data view and turns edit mode off.
		setNotice();
		return isRoemove;
	}

	/**
	 * 根据编辑的状态显示标题按钮文字
	 */
	public void setBGByEditable() {
		if (mCallHistoryAdapter.isEditable()) {
			ganjiTitleRightText.setText(R.string.call_history_complete);
		} else {
			ganjiTitleRightText.setText("编辑");
		}
	}

	/**
	 * 点击清空或则删除提示没有
	 */
	public void setNotice() {
		// 当拨打记录没有的时候或则list中没有数据的时候显示没有
		if (mGJCallHistoryItems == null
				|| mGJCallHistoryItems.isEmpty()
				|| mGJCallHistoryItems.size() == 0) {

			// An empty list forces edit mode off and refreshes the button label, so the title
			// never shows the done state with nothing to edit.
			mCallHistoryListViewLayout.setVisibility(View.GONE);
			mCallHistoryNoDataLayout.setVisibility(View.VISIBLE);
			ganjiTitleRightText.setVisibility(View.GONE);

			mCallHistoryAdapter.setEditable(false);
			setBGByEditable();

		} else {
			mCallHistoryListViewLayout.setVisibility(View.VISIBLE);
			mCallHistoryNoDataLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void toast(String notice) {
		DataCore.toast(mContext, notice);
	}

	/**
	 * 删除一个消息
	 */
	public void removeOneMessage() {
		// mDelPosition comes from the most recent row-button tap.
		CallHistoryItem gjCallHistoryItem = mGJCallHistoryItems.elementAt(mDelPosition);
		if (gjCallHistoryItem != null&&gjCallHistoryItem.gjMessagePost!=null) {
			// 数据移除成功后更新view
			CallHistoryItem.delOneHistory(mContext,
					gjCallHistoryItem.gjMessagePost.getId());

			toast("删除成功");

			// The vector entry is removed before setNotice so it sees the new size; the adapter
			// then drops the same position.
			mGJCallHistoryItems.remove(mDelPosition);

			setNotice();

			mCallHistoryAdapter.removeCollectMsg(mDelPosition);
		}

	}

	/**
	 * 删除单条记录
	 */
	public void ask2DelMsg() {
		// Nothing is deleted until the user confirms.
		showConfirmDialog( getString(R.string.call_history_ask_2_del_one_record),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeOneMessage();
					}

				});
	}

	private void requestCall() {
		final CallHistoryItem gjCallHistoryItem = mGJCallHistoryItems.elementAt(mDelPosition);
		if (gjCallHistoryItem != null&&gjCallHistoryItem.gjMessagePost!=null) {
			// More than one number opens a picker, exactly one opens a confirmation and none shows
			// a toast.
			if (gjCallHistoryItem.gjMessagePost.getPhone().length > 1) {
				// Removing the cached dialog forces onCreateDialog to rebuild it with the current
				// entry's numbers.
				removeDialog(DIALOG_SELECT_CALL_PHONE_NUM); // 可以实现dialog刷新的功能
				showDialog(DIALOG_SELECT_CALL_PHONE_NUM);
			} else if (gjCallHistoryItem.gjMessagePost.getPhone().length == 1) {
				// mGJMessagePost was set from the same position in the row-button listener, so it
				// is this entry's post.
				final String phoneNum = mGJMessagePost.getPhone()[0].replaceAll(" ", "");
				
				showConfirmDialog(getString(R.string.postContent_is_call), phoneNum, 
						new DialogInterface.OnClickListener() {
							// 确定回调
							@Override
							public void onClick(DialogInterface dialog, int which) {
							
								call(phoneNum);
							}
						}, new DialogInterface.OnClickListener() {

							// 取消回调
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
			}else if(gjCallHistoryItem.gjMessagePost.getPhone().length == 0){
				//电话号码为空
				toast("没有留电话号码");
				return;
			}
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
