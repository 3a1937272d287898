/*
 * Lets the user pick a feedback type and send a message together with a contact number. onCreate
 * builds the form and asks the server for the type list with request code "2", handing the reply
 * to TypesCallback. parseTypes turns a JSON type list into FeedbackType entries. submitFeedback
 * checks both fields and sends request code "1", and SubmitCallback gets the result. The listeners
 * and callbacks are built with this activity and work through its package-visible fields.
 */
package com.oblalor.android.garield;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.ui.CustomSpinner;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackActivity extends GJLifeActivity {

    private CustomSpinner typeSpinner;
    LinearLayout progressLayout;
    LinearLayout opinionLayout;

    private Button submitButton;
    private TextView titleView;

    EditText phoneEdit;
    EditText contentEdit;

    TextView phoneHint;
    TextView contentHint;

    FeedbackTypeAdapter typeAdapter;

    Vector typeList;

    /**
     * Null until a type is chosen, in which case submitFeedback sends code "1".
     */
    FeedbackType selectedType;
    int selectedIndex;

    /**
     * Created on the first submit and shown again on later ones.
     */
    Dialog progressDialog;

    /**
     * Each callback is made once with this activity and reused for every request of its kind.
     */
    RequestHandler typeCallback = new TypesCallback(this);

    // 用于检查是否提交成功的回调
    RequestHandler submitCallback = new SubmitCallback(this);

    // 校验输入后提交反馈
    static void submitFeedback(FeedbackActivity activity) {
        // Content is checked first, so with both fields empty only the content hint appears;
        // nothing is sent until both trimmed fields hold text.
        String content = activity.contentEdit.getText().toString().trim();
        if (content.length() == 0) {
            activity.contentHint.setVisibility(View.VISIBLE);
        } else {
            String phone = activity.phoneEdit.getText().toString().trim();
            if (!StringUtil.isNotEmpty(phone)) {
                activity.phoneHint.setVisibility(View.VISIBLE);
            } else {
                if (activity.progressDialog == null) {
                    activity.progressDialog = activity.showProgressDialog("内容提交中...", true);
                } else {
                    activity.progressDialog.show();
                }
                String typeCode = activity.selectedType != null ? activity.selectedType.code : "1";
                Logger.info("Feedback", "loginid: " + LoginHelper.getLoginId());
                // Request code "1" submits, while onCreate uses "2" with null fields to fetch the
                // types.
                ApiRequestSender.getInstance().sendAuthRequest(activity, "1", typeCode, content, phone,
                        activity.submitCallback);
            }
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!mApplicationStopedUnexpectedly) {
            GJApplication.getEventManager().logEvent(522);
            setContentView(R.layout.house_c_activity_feedback);

            titleView = (TextView) findViewById(R.id.center_text);
            titleView.setText("反馈");
            progressLayout = (LinearLayout) findViewById(R.id.item_progress_large);
            opinionLayout = (LinearLayout) findViewById(R.id.opinion_all_layout);
            typeSpinner = (CustomSpinner) findViewById(R.id.ui_component_spinner);
            typeSpinner.setBackgroundResource(R.drawable.spinner2_bg);
            typeSpinner.setPrompt("反馈类型");

            // Only the horizontal padding comes from dimension resources; the vertical padding is
            // zero.
            typeSpinner.setPadding(getResources().getDimensionPixelSize(R.dimen.filterSpinnerPaddingLeft), 0, getResources()
                    .getDimensionPixelSize(R.dimen.filterSpinnerPaddingRight), 0);

            typeAdapter = new FeedbackTypeAdapter(this, this);
            typeSpinner.setAdapter(typeAdapter);
            typeSpinner.setOnItemSelectedListener(new TypeSelectListener(this));

            contentEdit = (EditText) findViewById(R.id.feedback_edittext_content);
            contentHint = (TextView) findViewById(R.id.feedback_not_null_hint);
            contentEdit.addTextChangedListener(new ContentWatcher(this));

            phoneEdit = (EditText) findViewById(R.id.feedback_edittext_number);
            phoneHint = (TextView) findViewById(R.id.number_not_null_hint);
            phoneEdit.addTextChangedListener(new PhoneWatcher(this));

            submitButton = (Button) findViewById(R.id.feedback_button);
            submitButton.setOnClickListener(new SubmitClickListener(this));

            // Types are fetched on every create, and the spinner adapter is already set before the
            // reply arrives.
            ApiRequestSender.getInstance().sendAuthRequest(this, "2", null, null, null, typeCallback);
        }
    }

    /**
     * Expects an object such as {"typeList":[{"v":"2","n":"Other"}]}, which gives a type with code
     * "2" and label "Other". Null or empty text, a missing or empty typeList, or text that is not
     * valid JSON returns null. Null entries are skipped, so the vector can be shorter than the
     * array.
     */
    final Vector parseTypes(String s) {
        if (s != null && s.length() != 0) {
            Vector vector = null;
            try {
                JSONObject json = new JSONObject(s);
                JSONArray typelist = json.optJSONArray("typeList");
                if (typelist != null && typelist.length() > 0) {
                    vector = new Vector(typelist.length());
                    for (int i = 0; i < typelist.length(); i++) {
                        JSONObject item = typelist.optJSONObject(i);
                        if (item != null) {
                            FeedbackType type = new FeedbackType(this);
                            type.code = item.optString("v");
                            type.label = item.optString("n");
                            vector.add(type);
                        }
                    }
                    return vector;
                }
            } catch (Exception e) {
                return vector;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Hides the keyboard after super.onBackPressed, using the content field's window token.
        InputMethodManager mgr =
                (InputMethodManager) FeedbackActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

}
