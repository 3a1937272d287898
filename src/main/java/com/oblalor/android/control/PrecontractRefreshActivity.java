/*
 * Lets the user set up timed refreshes for a post. onCreate rejects the launch if the postId,
 * subcategoryId or pi extras are missing, wires the title bar, the interval and count spinners and
 * three TimeSlot grids, then sends one load request for the post. Helper listener objects get the
 * activity as a parameter and use its static helpers to change shared state: the base hour and
 * minute, the interval settings and the three slot vectors. Those helpers then redraw through
 * refreshTimeViews. A wheel dialog edits either one listed slot or the base time. Back and the
 * title buttons switch between the list view and a detail view.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AnimConstants;
import com.oblalor.android.Dimen;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StyleIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.ui.BaseListAdapter;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.ListViewUtil;
import com.oblalor.android.ui.CustomSpinner;
import com.oblalor.android.ui.TimeSlot;
import com.oblalor.android.ui.TimeSlotAdapter;
import com.oblalor.android.wheelview.NumericWheelAdapter;
import com.oblalor.android.wheelview.OnWheelScrollListener;
import com.oblalor.android.wheelview.WheelView;

import java.util.Vector;

public class PrecontractRefreshActivity extends GJLifeActivity implements OnWheelScrollListener {
    GridView firstTypeGrid;
    GridView resultGrid;
    GridView secondTypeGrid;
    LinearLayout gridLayout;
    CheckBox repeatCheckBox;
    /**
     * Base time of day. It is shown in timeRangeText, is the default of the picker dialog and is
     * the starting point for buildSecondTypeSlots.
     */
    int hour;
    int minute;
    int pickedHour;
    int pickedMinute;
    int lastHour;
    int lastMinute;
    /**
     * Spacing in minutes and number of slots that buildSecondTypeSlots generates after the base
     * time.
     */
    int intervalMinutes;
    int intervalCount;
    /**
     * Slot lists that are handed to the three TimeSlotAdapters in onCreate; after they are
     * changed, the matching adapter is notified.
     */
    Vector firstTypeItems;
    Vector resultItems;
    Vector secondTypeItems;
    TimeSlotAdapter firstTypeAdapter;
    TimeSlotAdapter resultAdapter;
    TimeSlotAdapter secondTypeAdapter;
    /**
     * Required extra: the default of -1 is read as absent and closes the screen.
     */
    int pi;
    int bizScope;
    String postId;
    String subcategoryId;
    int refreshableTotal;
    int currentItemRefreshableCount;
    int pendingCount;
    TextView titleText;
    TextView cancelText;
    ImageView backIcon;
    TextView submitText;
    Dialog timeDialog;
    TextView dialogTitleText;
    TextView hourText;
    TextView minuteText;
    WheelView hourWheel;
    WheelView minuteWheel;
    LinearLayout topLayout;
    /** Loading view, hidden once the first response arrives; content and bottom bar are then shown. */
    View loadingView;
    View contentView;
    View bottomBar;
    LinearLayout listLayout;
    LinearLayout detailLayout;
    TextView timeRangeText;
    CustomSpinner intervalSpinner;
    CustomSpinner countSpinner;
    private Button newOrderButton;
    private Button clearListButton;
    private Button addSelectedButton;
    LinearLayout firstTypeLayout;
    LinearLayout resultLayout;
    private final int TYPE_NONE = 0;
    private final int TYPE_FIRST = 1;
    private final int TYPE_SECOND = 2;
    /**
     * Starts at TYPE_NONE, the value 0 in the constants above.
     */
    int mode = 0;
    /**
     * 1 means the repeat checkbox is shown checked when refreshTimeViews runs; any other value
     * unchecks it.
     */
    int repeatMode = 1;
    Vector selectedItems = new Vector();
    /** The times sent by the last submit, as hhmm strings. */
    Vector submitTimes = new Vector();
    /**
     * Listener instances are built during construction, and each gets this activity so it can
     * reach the fields and static helpers.
     */
    View.OnClickListener addSelectedListener = new PrecontractAddSelectedClickListener(this);
    View.OnClickListener clearListListener = new PrecontractClearListClickListener(this);
    View.OnClickListener newOrderListener = new PrecontractNewOrderClickListener(this);
    AdapterView.OnItemSelectedListener noOpSelectListener = new PrecontractNoOpSelectListener(this);
    View.OnClickListener submitListener = new PrecontractSubmitListener(this);
    HttpCompleteListener timeResponseListener = new PrecontractTimeResponseHandler(this);
    private HttpCompleteListener loadResponseListener = new PrecontractLoadResponseHandler(this);
    HttpCompleteListener submitResponseListener = new PrecontractSubmitResponseHandler(this);
    /**
     * Created during construction, so it posts to the thread that built the activity.
     */
    Handler handler = new Handler();

    /**
     * Redraws everything that depends on the base time and slot lists; callers run it after
     * changing hour, minute, repeatMode or the vectors.
     */
    static void refreshTimeViews(PrecontractRefreshActivity activity) {
        // Both values are zero-padded, e.g. hour 9 and minute 5 give 09时-05分.
        activity.timeRangeText.setText(String.format("%02d", Integer.valueOf(activity.hour)) + "时-"
                + String.format("%02d", Integer.valueOf(activity.minute)) + "分");
        activity.resultAdapter.notifyDataSetChanged();
        activity.firstTypeAdapter.notifyDataSetChanged();
        // Grid heights are set only after both adapters have been notified of the changed lists.
        ListViewUtil.setGridViewHeight(activity.resultGrid, 3, DensityUtil2.dipToPx(10.0F));
        ListViewUtil.setGridViewHeight(activity.firstTypeGrid, 2, DensityUtil2.dipToPx(10.0F));
        // A section with no slots is hidden rather than shown empty.
        if (activity.firstTypeItems.size() > 0) {
            activity.firstTypeLayout.setVisibility(View.VISIBLE);
        } else {
            activity.firstTypeLayout.setVisibility(View.GONE);
        }
        if (activity.resultItems.size() > 0) {
            activity.resultLayout.setVisibility(View.VISIBLE);
        } else {
            activity.resultLayout.setVisibility(View.GONE);
        }
        // Sets the checkbox from repeatMode, so its state follows the field rather than the
        // reverse.
        if (activity.repeatMode == 1) {
            activity.repeatCheckBox.setChecked(true);
        } else {
            activity.repeatCheckBox.setChecked(false);
        }
    }

    // type 1 edits an entry of firstTypeItems, type 2 one of secondTypeItems, anything else the current time
    static void showTimePickerDialog(PrecontractRefreshActivity activity, int type, int position) {
        // A new dialog replaces the stored one on each call, and the wheel and label fields are
        // rebound to its views.
        activity.timeDialog = new Dialog(activity);
        Window window = activity.timeDialog.getWindow();
        // Android accepts requestFeature only before content is set, so this must stay above
        // setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        activity.timeDialog.setContentView(LayoutIds.time_picker_dialog);
        window.setWindowAnimations(StyleIds.dialog_window_anim);
        // The dialog is as wide as the screen.
        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        // The wheel text size comes from a dimension resource and is applied to both wheels below.
        int textSize = (int) activity.getResources().getDimension(Dimen.wheel_text_size);
        activity.dialogTitleText = (TextView) activity.timeDialog.findViewById(IdRes.left_text);
        activity.hourText = (TextView) activity.timeDialog.findViewById(IdRes.hour_text);
        activity.minuteText = (TextView) activity.timeDialog.findViewById(IdRes.minute_text);
        LinearLayout hourLabelLayout = (LinearLayout) activity.timeDialog.findViewById(IdRes.hour_label_layout);
        TextView hourLabel = (TextView) hourLabelLayout.findViewById(IdRes.hour_label);
        LinearLayout minuteLabelLayout = (LinearLayout) activity.timeDialog.findViewById(IdRes.minute_label_layout);
        TextView minuteLabel = (TextView) minuteLabelLayout.findViewById(IdRes.minute_label);
        activity.hourWheel = (WheelView) activity.timeDialog.findViewById(IdRes.hour_wheel);
        // Cyclic wheels scroll from 23 back to 00 and from 59 back to 00. The activity itself
        // receives the scroll events to update the labels.
        activity.hourWheel.setCyclic(true);
        activity.hourWheel.addScrollingListener(activity);
        activity.minuteWheel = (WheelView) activity.timeDialog.findViewById(IdRes.minute_wheel);
        activity.minuteWheel.setCyclic(true);
        activity.minuteWheel.addScrollingListener(activity);
        activity.minuteWheel.textSize = textSize;
        activity.hourWheel.textSize = textSize;
        activity.dialogTitleText.setVisibility(View.GONE);
        activity.hourText.setVisibility(View.VISIBLE);
        activity.minuteText.setVisibility(View.VISIBLE);
        hourLabelLayout.setVisibility(View.VISIBLE);
        minuteLabelLayout.setVisibility(View.VISIBLE);
        hourLabel.setText("时");
        minuteLabel.setText("分");
        // Both adapters start at 0, so an item index equals the hour or minute it shows, and
        // values are passed straight to setCurrentItem.
        activity.hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        activity.minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        // For types 1 and 2, position must be a valid index into the matching vector, or
        // Vector.get throws.
        if (type == 1) {
            activity.hourWheel.setCurrentItem(((TimeSlot) activity.firstTypeItems.get(position)).hour);
            activity.minuteWheel.setCurrentItem(((TimeSlot) activity.firstTypeItems.get(position)).minute);
        } else if (type == 2) {
            activity.hourWheel.setCurrentItem(((TimeSlot) activity.secondTypeItems.get(position)).hour);
            activity.minuteWheel.setCurrentItem(((TimeSlot) activity.secondTypeItems.get(position)).minute);
        } else {
            activity.hourWheel.setCurrentItem(activity.hour);
            activity.minuteWheel.setCurrentItem(activity.minute);
        }
        activity.hourText.setText(String.format("%02d", Integer.valueOf(activity.hourWheel.getCurrentItem())) + "时");
        activity.minuteText.setText("- " + String.format("%02d", Integer.valueOf(activity.minuteWheel.getCurrentItem())) + "分");
        // The time shown when the dialog opens is captured before any scrolling and passed with
        // type and position to the confirm listener.
        int initialHour = activity.hourWheel.getCurrentItem();
        int initialMinute = activity.minuteWheel.getCurrentItem();
        Button confirmButton = (Button) activity.timeDialog.findViewById(IdRes.confirm_button);
        Button cancelButton = (Button) activity.timeDialog.findViewById(IdRes.cancel_button);
        confirmButton.setOnClickListener(new PrecontractTimeConfirmListener(activity, initialHour, initialMinute, type, position));
        cancelButton.setOnClickListener(new PrecontractTimeCancelListener(activity));
        activity.timeDialog.show();
    }

    /**
     * Matches by hour and minute, not by object identity, and returns at the first hit. A null
     * list or null slot gives false.
     */
    static boolean containsTimeSlot(PrecontractRefreshActivity activity, Vector slots, TimeSlot slot) {
        boolean found = false;
        if (slots != null && slot != null) {
            for (int i = 0; i < slots.size(); i++) {
                if (((TimeSlot) slots.get(i)).hour == slot.hour
                        && ((TimeSlot) slots.get(i)).minute == slot.minute) {
                    return true;
                }
            }
            return found;
        }
        return found;
    }

    /**
     * Builds maxCount + 1 labels from 0 upwards, e.g. maxCount 3 gives 0次, 1次, 2次, 3次. A maxCount
     * below -1 makes the array size negative and throws.
     */
    static void setupCountSpinner(PrecontractRefreshActivity activity, int maxCount) {
        String[] countLabels = new String[maxCount + 1];
        for (int index = 0; index < countLabels.length; index++) {
            countLabels[index] = index + "次";
        }
        BaseListAdapter countAdapter = new BaseListAdapter(activity, countLabels);
        activity.countSpinner.setAdapter(countAdapter);
        activity.countSpinner.setPrompt("预约次数");
        activity.countSpinner.setOnItemSelectedListener(new PrecontractCountSelectedListener(activity));
    }

    /**
     * Adds five to the stored minute in place and returns the sum, e.g. 50 gives 55. The hour is
     * not changed here.
     */
    static int addFiveMinutes(PrecontractRefreshActivity activity, int value) {
        return activity.minute += 5;
    }

    // Fills secondTypeItems with slots spaced by intervalMinutes after the current time, stopping before midnight
    static void buildSecondTypeSlots(PrecontractRefreshActivity activity) {
        // The list is rebuilt from scratch each time, so earlier generated slots never accumulate.
        activity.secondTypeItems.removeAllElements();
        for (int i = 0; i < activity.intervalCount; i++) {
            // Slot i lies (i + 1) intervals after the base time. Example: base 22:40, interval 30,
            // count 4. The steps give 70 → 23:10 and 100 → 23:40, then 130 → 24:10. That last hour
            // passes 23, so only two slots are added. An interval of 0 repeats the base time
            // intervalCount times.
            int slotMinute = activity.minute + (i + 1) * activity.intervalMinutes;
            int slotHour;
            if (slotMinute < 60) {
                slotHour = activity.hour;
            } else {
                int wrappedMinute = slotMinute % 60;
                int baseHour = activity.hour;
                slotHour = slotMinute / 60 + baseHour;
                slotMinute = wrappedMinute;
            }
            // Stops at the first slot past 23:59, because later slots can only be later still.
            if (slotHour > 23) {
                break;
            }
            activity.secondTypeItems.add(new TimeSlot(slotHour, slotMinute));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The opening animation is set before super.onCreate, which may use it.
        mDefaultOpenAnimationIn = AnimConstants.activity_open_in;
        super.onCreate(savedInstanceState);
        // After an unexpected stop of the application, none of the setup below runs and no request
        // is sent.
        if (!(this.mApplicationStopedUnexpectedly)) {
            Intent localIntent = getIntent();
            this.postId = localIntent.getStringExtra("postId");
            // Each required extra is checked in turn, and the first one missing or empty finishes
            // the screen before any layout is inflated.
            if (TextUtils.isEmpty(this.postId)) {
                finish();
                return;
            }
            this.subcategoryId = localIntent.getStringExtra("subcategoryId");
            if (TextUtils.isEmpty(this.subcategoryId)) {
                finish();
                return;
            }
            this.pi = localIntent.getIntExtra("pi", -1);
            this.bizScope = localIntent.getIntExtra("bizScope", 0);
            if (this.pi == -1) {
                finish();
                return;
            }
            // Guards against continuing when the activity is already finishing for any other
            // reason.
            if (isFinishing()) {
                return;
            }
            // Both counts default to 0 when the launching intent leaves them out.
            this.refreshableTotal = localIntent.getIntExtra("refreshableTotal", 0);
            this.currentItemRefreshableCount = localIntent.getIntExtra("currentItemRefreshableCount", 0);
            setContentView(LayoutIds.activity_precontract_refresh);
            this.titleText = ((TextView) findViewById(IdRes.title_text));
            this.titleText.setText("预约刷新");
            this.cancelText = ((TextView) findViewById(IdRes.left_text));
            this.cancelText.setVisibility(View.VISIBLE);
            this.cancelText.setText("取消");
            this.cancelText.setOnClickListener(new PrecontractBackClickListener(this));
            this.backIcon = ((ImageView) findViewById(IdRes.right_image));
            this.backIcon.setBackgroundResource(DrawableIds.title_btn_bg);
            this.backIcon.setImageDrawable(getResources().getDrawable(DrawableIds.ic_back));
            this.submitText = ((TextView) findViewById(IdRes.right_text));
            this.submitText.setVisibility(View.VISIBLE);
            this.submitText.setText("提交");
            this.submitText.setOnClickListener(this.submitListener);
            this.topLayout = ((LinearLayout) findViewById(IdRes.top_layout));
            this.loadingView = findViewById(IdRes.loading_view);
            this.contentView = findViewById(IdRes.content_layout);
            this.bottomBar = findViewById(IdRes.bottom_bar);
            this.firstTypeLayout = ((LinearLayout) findViewById(IdRes.first_type_layout));
            this.resultLayout = ((LinearLayout) findViewById(IdRes.result_layout));
            this.listLayout = ((LinearLayout) findViewById(IdRes.list_layout));
            this.detailLayout = ((LinearLayout) findViewById(IdRes.detail_layout));
            this.timeRangeText = ((TextView) findViewById(IdRes.time_range_text));
            this.intervalSpinner = ((CustomSpinner) findViewById(IdRes.interval_spinner));
            this.countSpinner = ((CustomSpinner) findViewById(IdRes.count_spinner));
            // Six interval choices. The listener gets the same label array, so its order must
            // match the spinner positions.
            String[] timeSpans = {"0分钟", "5分钟", "10分钟", "20分钟", "30分钟", "60分钟"};
            BaseListAdapter localBaseListAdapter = new BaseListAdapter(this, timeSpans);
            this.intervalSpinner.setAdapter(localBaseListAdapter);
            this.intervalSpinner.setPrompt("时间间隔");
            this.intervalSpinner.setOnItemSelectedListener(new PrecontractIntervalSelectedListener(this, timeSpans));
            // Tapping the time range text hands control to a separate reset listener.
            this.timeRangeText.setOnClickListener(new PrecontractResetClickListener(this));
            this.firstTypeGrid = ((GridView) findViewById(IdRes.first_type_grid));
            this.resultGrid = ((GridView) findViewById(IdRes.result_grid));
            this.secondTypeGrid = ((GridView) findViewById(IdRes.second_type_grid));
            this.gridLayout = ((LinearLayout) findViewById(IdRes.grid_layout));
            this.repeatCheckBox = ((CheckBox) findViewById(IdRes.repeat_checkbox));
            this.repeatCheckBox.setOnCheckedChangeListener(new PrecontractRepeatCheckListener(this));
            this.newOrderButton = ((Button) findViewById(IdRes.new_order_button));
            this.clearListButton = ((Button) findViewById(IdRes.clear_list_button));
            // Each vector exists before its adapter is built and before any grid click listener
            // can fire.
            this.secondTypeItems = new Vector();
            this.secondTypeAdapter = new TimeSlotAdapter(this.mContext, this.secondTypeItems, true);
            this.secondTypeGrid.setAdapter(this.secondTypeAdapter);
            this.newOrderButton.setOnClickListener(this.newOrderListener);
            this.clearListButton.setOnClickListener(this.clearListListener);
            this.addSelectedButton = ((Button) findViewById(IdRes.add_selected_button));
            this.addSelectedButton.setOnClickListener(this.addSelectedListener);
            this.firstTypeGrid.setOnItemClickListener(new PrecontractFirstTypeItemClickListener(this));
            this.secondTypeGrid.setOnItemClickListener(new PrecontractSecondTypeItemClickListener(this));
            this.firstTypeItems = new Vector();
            this.resultItems = new Vector();
            this.resultAdapter = new TimeSlotAdapter(this.mContext, this.resultItems, false);
            this.resultGrid.setAdapter(this.resultAdapter);
            this.firstTypeAdapter = new TimeSlotAdapter(this.mContext, this.firstTypeItems, true);
            this.firstTypeGrid.setAdapter(this.firstTypeAdapter);
            // The initial load request uses the validated extras. Its response goes to
            // loadResponseListener, which is kept private to this class.
            ApiRequestSender.getInstance().sendPrecontractRequest(this.loadResponseListener, 1, this.subcategoryId, this.postId, this.pi, this.bizScope);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume the back icon is hidden again and given a fresh click listener, so the
        // screen comes back in its list state.
        this.backIcon.setVisibility(View.GONE);
        this.backIcon.setOnClickListener(new PrecontractRefreshClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isProcessed;
        // While the back icon is visible, Back returns to the main view
        // instead of leaving the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.backIcon.getVisibility() == View.VISIBLE)) {
            showMainView();
            isProcessed = true;
        } else {
            isProcessed = super.onKeyDown(keyCode, event);
        }
        return isProcessed;
    }

    /**
     * Returns the title bar and body to the list state: the cancel and submit buttons show, the
     * back icon hides, and detail is swapped for list and grid.
     */
    final void showMainView() {
        this.titleText.setText("预约刷新");
        this.backIcon.setVisibility(View.GONE);
        this.cancelText.setVisibility(View.VISIBLE);
        this.submitText.setVisibility(View.VISIBLE);
        this.detailLayout.setVisibility(View.GONE);
        this.listLayout.setVisibility(View.VISIBLE);
        this.gridLayout.setVisibility(View.VISIBLE);
    }

    /** 新预约选好后并入待刷新时间，回到主界面 */
    final void loadSlots() {
        // Each result slot is added unless firstTypeItems already has one with the same hour and
        // minute. Because the check sees slots added earlier in this loop, duplicates inside
        // resultItems are also added only once.
        for (int i = 0; i < resultItems.size(); i++) {
            if (!containsTimeSlot(this, firstTypeItems, (TimeSlot) resultItems.get(i))) {
                firstTypeItems.add(resultItems.get(i));
            }
        }
        // Results are cleared before the redraw, so the result section is hidden by
        // refreshTimeViews.
        resultItems.removeAllElements();
        refreshTimeViews(this);
        showMainView();
    }

    /**
     * Any view in the window would supply the token; the title text is used.
     */
    final void hideKeyboard() {
        ((android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(titleText.getWindowToken(), 0);
    }

    @Override
    public void onScrollingStarted(WheelView wheelView) {
    }

    @Override
    public void onScrollingFinished(WheelView wheelView) {
        // Called on each wheel step and at its end. The current indexes are appended to the labels
        // without padding.
        this.hourText.setText(new StringBuilder().append(this.hourWheel.getCurrentItem()).append("时").toString());
        this.minuteText.setText(new StringBuilder().append("- ").append(this.minuteWheel.getCurrentItem()).append("分").toString());
    }

    @Override
    public void onScrolling(WheelView wheelView) {
        this.hourText.setText(new StringBuilder().append(this.hourWheel.getCurrentItem()).append("时").toString());
        this.minuteText.setText(new StringBuilder().append("- ").append(this.minuteWheel.getCurrentItem()).append("分").toString());
    }
}
