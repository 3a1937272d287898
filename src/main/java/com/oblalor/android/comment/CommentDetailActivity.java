/*
 * Shows the comments on one post, split into four tabs (all, good, medium, bad), each with its own
 * Vector, adapter, page count and page index so a tab loads only on its first visit. onCreate
 * copies the CommentPost it gets through AppDataCache, builds the list header with poster details,
 * call and SMS actions, and then clicks the "all" tab. switchTab reuses the one commentInfo object
 * for every request, setting its grade and page before ApiRequestSender.loadComments reports back
 * to dataCallback. Calls go through dial with request code 0, and onActivityResult may then open
 * CalledCommentActivity.
 */
package com.oblalor.android.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lib.util.TimeUtil;
import com.oblalor.android.ui.TextListAdapter;
import com.oblalor.android.common.ArrayJoiner;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * 评论详情页面
 *
 */
public class CommentDetailActivity extends GJLifeActivity {
	/**
	 * Bound to GJPhoneService in onCreate. onDestroy unbinds it only when callTracker is non-null.
	 */
	private ServiceConnection phoneServiceConnection = new PhoneServiceConnection(
			this);
	private TextView titleView;

	/**
	 * categoryId and originCategoryId are both read from the "mCategoryId" extra. Category 5 turns
	 * on event logging in switchTab.
	 */
	int categoryId;
	int subCategoryId;
	int originCategoryId;
	/**
	 * May be null when the intent has no "GJMessagePost" extra. The header counts are then left
	 * unset and switchTab logs nothing.
	 */
	GJMessagePost messagePost;
	GJCustomListView listView;
	TextView emptyView;

	/** 电话状态监听，用于通话结束后打开评论 */
	PhoneStateBinder callTracker;
	/** 传人的参数 */
    CommentPost commentInfo;
    View tabAll;
    View tabGood;
    View tabMedium;
    View tabBad;
    TextView allCountView;
    TextView goodCountView;
    TextView mediumCountView;
    TextView badCountView;

    /** 评论的数据类型 1 全部，2 好评，3 中评，4 差评 */
    int currentTab = -1;

    /**
     * A page count of -1 means the tab has never been requested. switchTab uses this to decide
     * between a first load and a redisplay of cached data.
     */
    int allPageCount = -1;
    int goodPageCount = -1;
    int mediumPageCount = -1;
    int badPageCount = -1;

    /**
     * More pages remain while index + 1 < count. For example, index 0 with count 3 keeps the
     * load-more footer, and index 2 with count 3 removes it.
     */
    int allPageIndex = -1;
    int goodPageIndex = -1;
    int mediumPageIndex = -1;
    int badPageIndex = -1;

    /**
     * Each Vector is created in onCreate and handed to the adapter of the same tab.
     */
    Vector allComments;
    Vector goodComments;
    Vector mediumComments;
    Vector badComments;

    CommentListAdapter allAdapter;
    CommentListAdapter goodAdapter;
    CommentListAdapter mediumAdapter;
    CommentListAdapter badAdapter;

	/**
	 * One listener serves every tab. The request it answers carries the grade that was written
	 * into commentInfo just before the call.
	 */
	HttpCompleteListener dataCallback = new CommentDataListener(this);

    /**
     * 记录上次切换选项卡的时间
     */
    long lastTabSwitchTime;
    /**
     * Attached to callTracker on each onResume.
     */
    Handler uiHandler = new CommentHandler(this);

    /** 切换评论选项卡 */
    void switchTab(int tab) {
		// Logs event 4304 on every call when category is 5, including clicks on the current tab
		// and throttled clicks. The params are the category, subcategory, two post fields, the
		// device UUID, the original category and the time.
		if (categoryId == 5 && messagePost != null) {
			String params = ArrayJoiner.join(new String[] {
					String.valueOf(categoryId),
					String.valueOf(subCategoryId),
					messagePost.getValueByName("store_puid"),
					messagePost.getValueByName("biz_post_type"),
					DataUtils.getUUID(this),
					String.valueOf(originCategoryId), TimeUtil.now() });
			GJApplication.getInstance().logEvent(4304, params);
		}
		// All four cases follow the same steps. The request grade is the tab number minus one: all
		// is 0, good 1, medium 2, bad 3.
		switch (tab) {
		case 1:
			if (currentTab != 1) {
				if (allPageCount == -1) {
					// Throttles only switches that would start a request. For example, after a
					// load started at t=1000 ms, a click at 1300 on an unloaded tab shows a toast
					// and leaves currentTab unchanged, while a click at 1600 is accepted.
					if (System.currentTimeMillis() - lastTabSwitchTime < 500.0) {
						toast("切换太快了哦");
						break;
					}
					lastTabSwitchTime = System.currentTimeMillis();
				}
				cancelToast();
				currentTab = 1;
				tabAll.setSelected(true);
				tabGood.setSelected(false);
				tabMedium.setSelected(false);
				tabBad.setSelected(false);
				// First visit: reset the footer, request page 0 of this grade, and show the empty
				// adapter in loading state while dataCallback waits for results.
				if (allPageCount == -1) {
					listView.resetLoadMore();
					listView.setFooterVisibility(8);
					listView.setFooterTexts("点击加载更多", "加载中...", "加载失败",
							"加载中...");
					commentInfo.commentGrade = 0;
					commentInfo.pageIndex = 0;
					listView.setAdapter(allAdapter);
					goodAdapter.notifyDataSetChanged();
					emptyView.setVisibility(View.GONE);
					listView.setLoadState(1);
					ApiRequestSender.getInstance();
					ApiRequestSender.loadComments(dataCallback, commentInfo);
					break;
				}
				// Later visit: no request is made. The footer comes back only if more pages
				// remain, and a failed footer removal is just logged.
				if (allPageIndex + 1 < allPageCount) {
					listView.resetLoadMore();
					listView.setFooterVisibility(8);
					listView.setLoadState(0);
					listView.setFooterTexts("点击加载更多", "加载中...", "加载失败",
							"加载中...");
				} else {
					try {
						listView.removeFooter();
					} catch (Exception e) {
						Logger.error("app", e.getMessage());
					}
				}
				// The empty text is shown from the cached list size, so a tab that loaded zero
				// comments shows it again on return.
				if (allComments.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
				listView.setAdapter(allAdapter);
			}
			break;
		case 2:
			if (currentTab != 2) {
				if (goodPageCount == -1) {
					if (System.currentTimeMillis() - lastTabSwitchTime < 500.0) {
						cancelToast();
						toast("切换太快了哦");
						break;
					}
					lastTabSwitchTime = System.currentTimeMillis();
				}
				cancelToast();
				currentTab = 2;
				tabAll.setSelected(false);
				tabGood.setSelected(true);
				tabMedium.setSelected(false);
				tabBad.setSelected(false);
				if (goodPageCount == -1) {
					listView.resetLoadMore();
					listView.setFooterVisibility(8);
					listView.setFooterTexts("点击加载更多", "加载中...", "加载失败",
							"加载中...");
					commentInfo.commentGrade = 1;
					commentInfo.pageIndex = 0;
					listView.setAdapter(goodAdapter);
					emptyView.setVisibility(View.GONE);
					listView.setLoadState(1);
					ApiRequestSender.getInstance();
					ApiRequestSender.loadComments(dataCallback, commentInfo);
					break;
				}
				// Same as the "all" case, but driven by the good tab's own index and count.
				if (goodPageIndex + 1 < goodPageCount) {
					listView.resetLoadMore();
					listView.setFooterVisibility(8);
					listView.setLoadState(0);
					listView.setFooterTexts("点击加载更多", "加载中...", "加载失败",
							"加载中...");
				} else {
					try {
						listView.removeFooter();
					} catch (Exception e) {
						Logger.error("app", e.getMessage());
					}
				}
				if (goodComments.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
				listView.setAdapter(goodAdapter);
			}
			break;
		case 3:
			if (currentTab != 3) {
				if (mediumPageCount == -1) {
					if (System.currentTimeMillis() - lastTabSwitchTime < 500.0) {
						cancelToast();
						toast("切换太快了哦");
						break;
					}
					lastTabSwitchTime = System.currentTimeMillis();
				}
				cancelToast();
				currentTab = 3;
				tabAll.setSelected(false);
				tabGood.setSelected(false);
				tabMedium.setSelected(true);
				tabBad.setSelected(false);
				if (mediumPageCount == -1) {
					listView.resetLoadMore();
					listView.setFooterVisibility(8);
					listView.setFooterTexts("点击加载更多", "加载中...", "加载失败",
							"加载中...");
					commentInfo.commentGrade = 2;
					commentInfo.pageIndex = 0;
					listView.setAdapter(mediumAdapter);
					emptyView.setVisibility(View.GONE);
					listView.setLoadState(1);
					ApiRequestSender.getInstance();
					ApiRequestSender.loadComments(dataCallback, commentInfo);
					break;
				}
				// Same footer rule, using the medium tab's index and count.
				if (mediumPageIndex + 1 < mediumPageCount) {
					listView.resetLoadMore();
					listView.setFooterVisibility(8);
					listView.setLoadState(0);
					listView.setFooterTexts("点击加载更多", "加载中...", "加载失败",
							"加载中...");
				} else {
					try {
						listView.removeFooter();
					} catch (Exception e) {
						Logger.error("app", e.getMessage());
					}
				}
				if (mediumComments.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
				listView.setAdapter(mediumAdapter);
			}
			break;
		case 4:
			if (currentTab != 4) {
				if (badPageCount == -1) {
					if (System.currentTimeMillis() - lastTabSwitchTime < 500.0) {
						cancelToast();
						toast("切换太快了哦");
						break;
					}
					lastTabSwitchTime = System.currentTimeMillis();
				}
				cancelToast();
				currentTab = 4;
				tabAll.setSelected(false);
				tabGood.setSelected(false);
				tabMedium.setSelected(false);
				tabBad.setSelected(true);
				if (badPageCount == -1) {
					listView.resetLoadMore();
					listView.setFooterVisibility(8);
					listView.setFooterTexts("点击加载更多", "加载中...", "加载失败",
							"加载中...");
					commentInfo.commentGrade = 3;
					commentInfo.pageIndex = 0;
					listView.setAdapter(badAdapter);
					emptyView.setVisibility(View.GONE);
					listView.setLoadState(1);
					ApiRequestSender.getInstance();
					ApiRequestSender.loadComments(dataCallback, commentInfo);
					break;
				}
				// Same footer rule, using the bad tab's index and count.
				if (badPageIndex + 1 < badPageCount) {
					listView.resetLoadMore();
					listView.setFooterVisibility(8);
					listView.setLoadState(0);
					listView.setFooterTexts("点击加载更多", "加载中...", "加载失败",
							"加载中...");
				} else {
					try {
						listView.removeFooter();
					} catch (Exception e) {
						Logger.error("app", e.getMessage());
					}
				}
				if (badComments.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
				listView.setAdapter(badAdapter);
			}
			break;
		default:
			break;
		}
    }

    /** 拨打电话：多个号码时先选择号码 */
    void showCallOptions(String phones) {
		if (TextUtils.isEmpty(phones)) {
			toast("没有留电话号码");
		} else {
			// Numbers are comma-separated. A string made only of commas, such as ",", splits into
			// zero parts and reaches the length-0 toast.
			String[] phoneList = phones.split(",");
			if (phoneList.length > 1) {
				// Mode 0 tells the chooser to dial the number that is picked.
				showPhoneChooser(phoneList, 0);
			} else if (phoneList.length == 1) {
				// Spaces are removed before the number is shown for confirmation. The dialing
				// itself is done by DialConfirmListener.
				String number = phoneList[0].replaceAll(" ", "");
				showConfirmDialog(getString(StringRes.callConfirmTitle), number,
						new DialConfirmListener(this, number), null);
			} else if (phoneList.length == 0) {
				toast("没有留电话号码");
			}
		}
    }

    /**
     * Package-visible wrapper around sendSms, which rejects anything that is not a mobile number.
     */
    void sendSmsTo(String phone, String message) {
		sendSms(phone, message);
    }

    /** 发送短信：多个号码时先选择号码 */
    void showSmsOptions(String phones) {
		// Several numbers open the chooser in mode 1 (SMS). One number sends the formatted
		// template directly. Null, empty or comma-only input falls through to the toast at the
		// end.
		if (!TextUtils.isEmpty(phones)) {
			String[] phoneList = phones.split(",");
			if (phoneList.length > 1) {
				showPhoneChooser(phoneList, 1);
				return;
			}
			if (phoneList.length == 1) {
				String message = String.format(
						getString(StringRes.smsTemplate), "帖子");
				sendSms(phoneList[0].replaceAll(" ", ""), message);
				return;
			}
		}
		toast(getString(StringRes.noPhoneForSms));
    }

    /** 拨号；带分机号的号码不做格式校验 */
    void dial(String phone) {
		// A number containing the extension word has it replaced by the separator string and skips
		// the format check entirely.
		String extensionWord = getString(StringRes.phoneExtensionWord);
		boolean hasExtension = phone.contains(extensionWord);
		if (hasExtension) {
			phone = phone.replace(extensionWord,
					getString(StringRes.phoneExtensionSeparator));
		}
		try {
			// The pattern accepts three forms. The first is an 11-digit mobile starting 13, 14, 15
			// or 18, e.g. 13800000000. The second is a landline with an optional 0-led area code
			// and optional dash extension, e.g. 010-87654321. The third is a 400/800 number
			// followed by 7 to 10 more digits.
			if (!hasExtension
					&& !Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)")
							.matcher(phone).matches()) {
				toast("电话格式不符");
			} else {
				Uri uri = Uri.parse("tel:" + phone);
				// Request code 0 is what onActivityResult checks to decide whether to offer the
				// after-call comment page.
				startActivityForResult(new Intent(Intent.ACTION_CALL, uri), 0);
				if (callTracker != null) {
					// The tracker is reset and given the new number so its call state and
					// last-activity time refer to this call.
					callTracker.reset();
					callTracker.setPhoneNumber(phone);
				}
			}
		} catch (Exception e) {
			Logger.error("app", e.getMessage());
		}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before any view or field setup when the inherited flag is set.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(LayoutIds.commentDetail);

		originCategoryId = getIntent().getIntExtra("mCategoryId", 0);
		this.categoryId = getIntent().getIntExtra("mCategoryId", 0);
		this.subCategoryId = getIntent().getIntExtra("mSubCategoryId", 0);
		this.messagePost = (GJMessagePost) getIntent().getSerializableExtra(
				"GJMessagePost");
		String key = getIntent().getStringExtra("key");
		// If no cached CommentPost exists under the intent's key, the page cannot be built and
		// closes.
		this.commentInfo = (CommentPost) AppDataCache.get(key, true);
		if (commentInfo == null) {
			finish();
			return;
        }
		try {
			// Later steps write commentType, pageSize, commentGrade and pageIndex into
			// commentInfo, and they act on the object returned by copy(). If copy throws, the
			// activity closes.
			commentInfo = commentInfo.copy();
		} catch (Exception e) {
			finish();
			return;
		}
		// Every tab request uses comment type 0 and pages of 10.
		commentInfo.commentType = 0;
		commentInfo.pageSize = 10;

		// Starts every tab at the "never loaded" sentinel so the first switchTab triggers a
		// request.
		this.currentTab = -1;
		this.allPageCount = -1;
		this.goodPageCount = -1;
		this.mediumPageCount = -1;
		this.badPageCount = -1;

		this.allPageIndex = -1;
		this.goodPageIndex = -1;
		this.mediumPageIndex = -1;
		this.badPageIndex = -1;

		this.allComments = new Vector<CommentPost>();
		this.goodComments = new Vector<CommentPost>();
		this.mediumComments = new Vector<CommentPost>();
		this.badComments = new Vector<CommentPost>();

		// The adapter ids 1 to 4 match the tab numbers used by switchTab.
		this.allAdapter = new CommentListAdapter(this, allComments, 1);
		this.goodAdapter = new CommentListAdapter(this, goodComments, 2);
		this.mediumAdapter = new CommentListAdapter(this, mediumComments, 3);
		this.badAdapter = new CommentListAdapter(this, badComments, 4);

		this.titleView = (TextView) findViewById(IdRes.title);
		this.titleView.setText("评价信息");
        listView = (GJCustomListView) findViewById(IdRes.commentList);
		// Load-more stays off here; switchTab manages the footer per tab.
		listView.setLoadMoreEnabled(false);
		// Must run after titleView and listView are looked up and before performClick. It assigns
		// the tab views and emptyView that switchTab uses.
		buildHeaderView();
		listView.setLoadMoreListener(new DetailLoadMoreListener(this));
		listView.setSelected(false);
		bindService(new Intent(this, GJPhoneService.class),
				phoneServiceConnection, Context.BIND_AUTO_CREATE);

		// Fires the listener attached to the "all" tab in buildHeaderView, which starts the first
		// load.
		tabAll.performClick();
    }

	@Override
	protected void onResume() {
		super.onResume();
		// The handler is re-attached on every resume, but only after callTracker has been set.
		if (callTracker != null)
			callTracker.setHandler(uiHandler);
    }

    /** 构建列表头部 */
    private void buildHeaderView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent and added to the list as a header at the end of this method.
		View headerView = inflater.inflate(LayoutIds.commentDetailHeader, null);
		this.emptyView = (TextView) headerView.findViewById(IdRes.emptyText);

		this.tabAll = headerView.findViewById(IdRes.tabAll);
		this.tabGood = headerView.findViewById(IdRes.tabGood);
		this.tabMedium = headerView.findViewById(IdRes.tabMedium);
        this.tabBad = headerView.findViewById(IdRes.tabBad);

        this.allCountView = (TextView) headerView.findViewById(IdRes.allCount);
        this.goodCountView = (TextView) headerView.findViewById(IdRes.goodCount);
        this.mediumCountView = (TextView) headerView.findViewById(IdRes.mediumCount);
        this.badCountView = (TextView) headerView.findViewById(IdRes.badCount);

		// Missing or non-numeric counts parse to 0, and the total is their sum. For example, 5
		// good, 2 medium and 1 bad show "全部 8".
		if (messagePost != null) {
			int good = StringUtils.parseInt(messagePost
					.getValueByName("positive_comment"), 0);
            goodCountView.setText("好评 " + good);
			int mid = StringUtils.parseInt(messagePost
					.getValueByName("moderate_comment"), 0);
            mediumCountView.setText("中评 " + mid);
			int bad = StringUtils.parseInt(messagePost
					.getValueByName("negative_comment"), 0);
            badCountView.setText("差评 " + bad);
            allCountView.setText("全部 " + (good + mid + bad));
        }

        ImageView userImage = (ImageView) headerView.findViewById(IdRes.headImage);
        TextView name = (TextView) headerView.findViewById(IdRes.nameText);
        TextView company = (TextView) headerView.findViewById(IdRes.companyText);
        TextView phone = (TextView) headerView.findViewById(IdRes.phoneText);

		View tab1Page = headerView.findViewById(IdRes.infoLayout);
		View tab2Page = headerView.findViewById(IdRes.phoneLayout);
		View detailAction1 = headerView.findViewById(IdRes.callAction);
		View detailAction2 = headerView.findViewById(IdRes.smsAction);
		final TextView rate = (TextView) headerView.findViewById(IdRes.rateText);

		// Business type 102 shows the company layout with a logo and an SMS input box. Any other
		// type shows the user or merchant layout.
		if (commentInfo.bizType == 102) {
			titleView.setText("信息详情");
			tab1Page.setVisibility(View.VISIBLE);
			tab2Page.setVisibility(View.GONE);
			company.setVisibility(View.VISIBLE);
			headerView.findViewById(IdRes.smsLayout)
					.setVisibility(View.VISIBLE);
			userImage.getLayoutParams().width = DensityUtil2.dipToPx(60.0F);
			userImage.getLayoutParams().height = DensityUtil2.dipToPx(60.0F);
			String url = commentInfo.logo;
			// Relative logo paths get a host prefix, chosen by test mode.
			if (!url.startsWith("http://")) {
				if (GJApplication.testMode) {
					url = "http://images-test.example/" + url;
				} else {
					url = "http://images.example/" + url;
				}
            }

			loadImage(userImage, url, 70);

			// Here and below, a value that is empty or the text "null" (any case, after trimming)
			// counts as missing.
			if (TextUtils.isEmpty(commentInfo.companyName)
					|| "null".equalsIgnoreCase(commentInfo.companyName.trim())) {
				name.setVisibility(View.GONE);
			}else{
				name.setText(commentInfo.companyName);
			}

			if (TextUtils.isEmpty(commentInfo.website)
					|| "null".equalsIgnoreCase(commentInfo.website.trim())) {
				company.setVisibility(View.GONE);
			} else {
				company.setText(commentInfo.website + "");
			}

			final EditText smsText = (EditText) headerView
					.findViewById(IdRes.smsInput);
			final TextView smsBtn = (TextView) headerView.findViewById(IdRes.smsSend);
			// The "life-business" preferences are given to the SMS button's listener together with
			// the input box.
			SharedPreferences preferences = getSharedPreferences("life-business",
					Context.MODE_PRIVATE);
			smsBtn.setOnClickListener(new SmsClickListener(this, smsText,
					preferences));
		} else {
			tab1Page.setVisibility(View.VISIBLE);
			tab2Page.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(commentInfo.userName)
					|| "null".equalsIgnoreCase(commentInfo.userName.trim())) {
				name.setText("匿名用户");
			}else{
				name.setText(commentInfo.userName);
			}

			if (TextUtils.isEmpty(commentInfo.companyName)
					|| "null".equalsIgnoreCase(commentInfo.companyName.trim())) {
				if (TextUtils.isEmpty(commentInfo.userDesc)
						|| "null"
								.equalsIgnoreCase(commentInfo.userDesc.trim())) {
					company.setVisibility(View.GONE);
				} else {
					company.setText(commentInfo.userDesc);
					company.setVisibility(View.VISIBLE);
				}
			} else {
				company.setText(commentInfo.companyName);
				company.setVisibility(View.VISIBLE);
			}

			// The head image is loaded only for owner type 1 with a usable URL. Otherwise it is
			// hidden.
			if (commentInfo.ownerType == 1
					&& !TextUtils.isEmpty(commentInfo.userHeadUrl)
					&& !"null".equalsIgnoreCase(commentInfo.userHeadUrl.trim())) {
				loadImage(userImage, commentInfo.userHeadUrl, 80);
            } else {
				userImage.setVisibility(View.GONE);
            }

			// Owner type 3 swaps the rating text for the credit block, and the name line shows the
			// company name instead of the user name.
			if (commentInfo.ownerType == 3) {
				rate.setVisibility(View.GONE);
				company.setVisibility(View.GONE);
				headerView.findViewById(IdRes.customerRateLayout).setVisibility(
						View.GONE);
				headerView.findViewById(IdRes.businessCreditLayout)
						.setVisibility(View.VISIBLE);

				TextView creditrate = (TextView) headerView
						.findViewById(IdRes.creditText);
				RatingBar bar = (RatingBar) headerView
						.findViewById(IdRes.creditBar);

				View authLayout = headerView.findViewById(IdRes.authLayout);
				View authuser = headerView.findViewById(IdRes.authPersonal);
				View authbiz = headerView.findViewById(IdRes.authBiz);
				View authmobile = headerView.findViewById(IdRes.authMobile);

				if (TextUtils.isEmpty(commentInfo.companyName)
						|| "null".equalsIgnoreCase(commentInfo.companyName
								.trim())) {
					name.setVisibility(View.GONE);
				} else {
					name.setText(commentInfo.companyName);
					name.setVisibility(View.VISIBLE);
				}

				creditrate.setText("" + commentInfo.praiseRate);
				// A non-negative credibility is used as the rating, and values above 5 widen the
				// bar. For example, 7 gives 7 stars with all 7 filled. A negative credibility
				// falls back to creditRate.
				if (commentInfo.credibility >= 0) {
					if (commentInfo.credibility > 5)
						bar.setNumStars(commentInfo.credibility);
					bar.setRating(commentInfo.credibility);
				} else {
					bar.setRating(commentInfo.creditRate);
                }
				// The auth layout becomes visible as soon as the list has any entry, even one that
				// matches none of the three known keys.
				for (String auth : (List<String>) commentInfo.auths) {
					authLayout.setVisibility(View.VISIBLE);
					if ("is_auth_personal".equals(auth))
						authuser.setVisibility(View.VISIBLE);
					if ("is_auth_biz".equals(auth)) {
						authbiz.setVisibility(View.VISIBLE);
						authLayout.setVisibility(View.VISIBLE);
					}
					if ("is_auth_mobile".equals(auth))
						authmobile.setVisibility(View.VISIBLE);
				}
			}
		}
		// Only the first of the comma-separated numbers is displayed. With no phone, the phone
		// area is hidden even if an earlier branch showed it.
		if (TextUtils.isEmpty(commentInfo.phone)
				|| "null".equalsIgnoreCase(commentInfo.phone.trim())) {
			tab2Page.setVisibility(View.GONE);
		} else {
			String[] phones = commentInfo.phone.split(",");
			phone.setText("" + phones[0]);
			tab2Page.setVisibility(View.VISIBLE);
		}
		rate.setText(commentInfo.praiseRate);
		// Without a phone, both actions are disabled, but their listeners are still attached
		// below.
		if (TextUtils.isEmpty(commentInfo.phone)
				|| "null".equalsIgnoreCase(commentInfo.phone.trim())) {
			detailAction1.setEnabled(false);
			detailAction2.setEnabled(false);
		}
		detailAction1.setOnClickListener(new CallClickListener(this));
		detailAction2.setOnClickListener(new SmsOptionsClickListener(this));

		tabAll.setOnClickListener(new DetailTab1ClickListener(this));
		tabGood.setOnClickListener(new DetailTab2ClickListener(this));
		tabMedium.setOnClickListener(new DetailTab3ClickListener(this));
		tabBad.setOnClickListener(new DetailTab4ClickListener(this));
		// The header is added as not selectable, so taps on it do not count as list item clicks.
		listView.addHeaderView(headerView, null, false);
    }

	// 加载头像
	private void loadImage(ImageView imageView, String url, int width) {
		// Requests a square image, width by width dp, and hands the result to BitmapLoadCallback
		// for the given view.
		ImageRequest imageReq = new ImageRequest();
		imageReq.width = DensityUtil2.dipToPx(width);
		imageReq.height = DensityUtil2.dipToPx(width);
        imageReq.url = url;
		imageReq.imageType = "postImage";
		imageReq.callback = new BitmapLoadCallback(this, imageView);
		ImageLoader.getInstance().load(imageReq);
	}

	private void showPhoneChooser(String[] phones, int mode) {
		// 去除号码中的空格
		for(int i=0;i<phones.length;i++){
			// Strips spaces in the caller's array itself, so the list shows and the listener
			// receives the cleaned numbers.
			phones[i]= phones[i].replaceAll(" ", "");
		}
		
		Dialog dialog = getCustomListDialog(this);
		((TextView) dialog.findViewById(IdRes.title))
				.setText(getString(StringRes.choosePhoneTitle));
		ListView choiceList = (ListView) dialog
				.findViewById(IdRes.dialogList);
		choiceList.setAdapter(new TextListAdapter(this, Arrays
				.asList(phones)));
		// Mode 0 means call and mode 1 means SMS. The dialog is passed along as well.
		choiceList
				.setOnItemClickListener(new ChoiceItemClickListener(this,
						phones, mode, dialog));
		dialog.show();
	}

	private void sendSms(String phone, String message) {
		// Accepts only mobile numbers: an optional "+", optional "86", then 11 digits starting
		// with 1. For example, +8613800000000 passes, while 01087654321 (starting 0) gets the
		// landline toast.
		if (phone == null || !phone.matches("\\+?(86)?1\\d{10}") ) {
			toast("不能给座机号发送短信。请选择手机号！");
			return;
        }
		if (phone.matches("\\+?(86)?1\\d{10}")) {
            Uri uri = Uri.parse("smsto:" + phone);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", message);
			intent.putExtra("address", phone);
			// Devices with no app for the SMS intent throw here and get a toast instead of
			// crashing.
			try {
				startActivity(intent);
			} catch (Exception e) {
				toast("抱歉，您的设备不支持发送短信");
			}
        } else {
            toast("无效的手机号码");
        }
    }

    /** 通话结束后打开评论 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 from dial is handled.
		switch (requestCode) {
		case 0:
			if (callTracker != null) {
				boolean isActive = callTracker.isCallActive();
				// If the call has ended, the elapsed seconds since the tracker's last activity are
				// compared with the popup window. For example, 45 000 ms elapsed gives 45 s.
				if (!isActive && commentInfo != null) {
					long now = System.currentTimeMillis();
					long lastTime = callTracker.getLastActivityTime();
					long timeSpan = (now - lastTime) / 1000L;
					if (timeSpan >= GJCommentPost.POP_COMMENT_WINDOW_TIME)
						openCalledComments();
				}
			}
			break;
		default:
			break;
        }
	}

	@Override
	protected void onDestroy() {
		// Unbinds only when callTracker was set. It is then cleared so no later code uses it.
		if (callTracker != null) {
			unbindService(phoneServiceConnection);
			callTracker = null;
        }
		cancelToast();
		currentTab = -1;
		// Once commentInfo is null, openCalledComments does nothing.
		commentInfo = null;
		System.gc();
		super.onDestroy();
    }

	/** 打开通话后的评论页面 */
	final void openCalledComments() {
		// Passes commentInfo through AppDataCache under a fresh key, the same way this activity
		// got its own data in onCreate.
		if (commentInfo != null) {
			Intent intent = new Intent(this, CalledCommentActivity.class);
            String key = AppDataCache.creatKey();
			AppDataCache.put(key, commentInfo);
            intent.putExtra("key", key);
			startActivity(intent);
        }
    }

}
