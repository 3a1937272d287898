/*
 * Feedback form that first loads the list of feedback types, then checks and submits a report.
 * onCreate reads the mode, puid and isFromDeleted extras and wires the spinner, two watchers on
 * the content field and the submit button. It then requests the type list with listener, and mode
 * 1 adds an extra parameter to that request. parseFeedbackTypes turns a JSON reply into
 * FeedbackType entries. setHintContent and submitFeedback read selectedType. Many fields are
 * package-private so the helper listener classes can reach them.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.lib.http.HttpCompleteListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Vector;

/** Feedback or complaint form, optionally about one post (puid): choose a type, write, submit. */
public class FeedbackNewActivity extends GJLifeActivity {

    List feedbackTypes;
    FeedbackListAdapter typeAdapter;
    Spinner typeSpinner;
    FeedbackType selectedType;
    boolean useDefaultSelection;
    int mode;
    int errorCode;
    TextView errorView;
    TextView hintView;
    View footerView;
    View formView;
    View loadingView;
    Dialog progressDialog;
    HttpCompleteListener listener = new FeedbackTypesLoadCallback(this);
    private EditText contentEdit;
    private EditText contactEdit;
    private String puid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityFeedbackNew);
        // Without the extra, mode is 2; only mode 1 changes the type-list request below.
        mode = getIntent().getIntExtra("FeedBackType", 2);
        puid = getIntent().getStringExtra("puid");
        useDefaultSelection = getIntent().getBooleanExtra("isFromDeleted", false);
        typeSpinner = (Spinner) findViewById(IdRes.spinner);
        typeAdapter = new FeedbackListAdapter(this, this);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(new FeedbackTypeSelectedListener(this));
        errorView = (TextView) findViewById(IdRes.error_text);
        hintView = (TextView) findViewById(IdRes.empty_hint_text);
        footerView = findViewById(IdRes.bottom_container);
        formView = findViewById(IdRes.content_layout);
        loadingView = findViewById(IdRes.loading_view);
        contentEdit = (EditText) findViewById(IdRes.feedback_content);
        contentEdit.addTextChangedListener(new FeedbackTextWatcherHideError(this));
        contentEdit.addTextChangedListener(new FeedbackTextWatcherHideHint(this));
        contactEdit = (EditText) findViewById(IdRes.feedback_contact);
        findViewById(IdRes.feedback_submit).setOnClickListener(new FeedbackSubmitClickListener(this));
        ApiRequestSender.buildAuthRequest(this, "2", null, null, null, mode == 1 ? "=1" : null, null, listener);
    }

    /** 校验并提交反馈 */
    static void submitFeedback(FeedbackNewActivity activity) {
        String content = activity.contentEdit.getText().toString().trim();
        // The checks run in order and only the first failure is shown: a missing type, or the
        // placeholder id "-1", wins over empty content.
        if (activity.selectedType == null || "-1".equals(activity.selectedType.typeId)) {
            activity.errorView.setText("请选择您的问题类型");
            activity.errorView.setVisibility(View.VISIBLE);
        } else if (content.length() == 0) {
            activity.errorView.setText("请填写反馈内容");
            activity.errorView.setVisibility(View.VISIBLE);
        } else {
            activity.progressDialog = activity.showProgressDialog("内容提交中...", true);
            // With a post id, the text sent becomes "puid:text". For example, puid 123 and text
            // "spam" give "123:spam". The emptiness check above ran on the text without this
            // prefix.
            if (activity.puid != null) {
                content = activity.puid + ":" + content;
            }
            ApiRequestSender.buildAuthRequest(activity, "1", activity.selectedType.typeValue, content,
                    activity.contactEdit.getText().toString().trim(), null, null, new FeedbackSubmitCallback(activity));
        }
    }

    static void setHintContent(FeedbackNewActivity activity) {
        // selectedType must be non-null here. The hint shows only while the content field is
        // empty.
        activity.hintView.setText("请描述您遇到的“" + activity.selectedType.typeName + "”问题");
        activity.hintView.setVisibility(activity.contentEdit.length() > 0 ? View.GONE : View.VISIBLE);
    }

    /** 解析 typeList：v 为类型值，n 为名称 */
    final List parseFeedbackTypes(String s) {
        Vector types = new Vector();
        try {
            JSONArray array = new JSONObject(s).optJSONArray("typeList");
            // A reply without a typeList array yields an empty list, and entries that are not
            // objects are skipped. Any exception, such as unparseable JSON, makes the method
            // return null instead.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    FeedbackType type = new FeedbackType(this);
                    // The same "v" string serves as both id and value, so a "v" of "-1" becomes
                    // the placeholder type that submitFeedback refuses.
                    type.typeId = type.typeValue = item.optString("v");
                    type.typeName = item.optString("n");
                    types.add(type);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return types;
    }
}
