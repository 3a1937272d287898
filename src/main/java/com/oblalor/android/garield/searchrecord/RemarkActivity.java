/*
 * Screen for editing the remark of one saved room record. start passes the record id and a
 * DataUtils key. onCreate reads the current remark stored under that key, fills the edit box with
 * it, and wires the confirm and cancel buttons to listeners. Those listeners read the
 * package-visible fields recordId, remarkKey, editText and inputMethodManager, which are all set
 * here before either button can be tapped.
 */
package com.oblalor.android.garield.searchrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.oblalor.android.data.DataUtils;
import com.oblalor.android.garield.R;
import com.oblalor.im.activity.BaseActivity;

public class RemarkActivity extends BaseActivity {
    String recordId;
    EditText editText;
    private String remark;
    private Button okButton;
    private Button cancelButton;
    String remarkKey;
    InputMethodManager inputMethodManager;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the screen be started from a context that is not an activity.
     */
    public static void start(String rid, String rk, Context context) {
        Intent i = new Intent(context, RemarkActivity.class);
        i.putExtra("ID", rid);
        i.putExtra("remarks_key", rk);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_remark);

        if (getIntent() != null) {
            Intent i = getIntent();
            this.recordId = i.getStringExtra("ID");
            this.remarkKey = i.getStringExtra("remarks_key");
            // The remark is fetched from DataUtils by the key rather than carried in the intent
            // itself.
            this.remark = (String) DataUtils.get(remarkKey, false);
        }

        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        this.setTitleText("备注");

        // 编辑框
        editText = (EditText) this.findViewById(R.id.edit);

        // 确定按钮
        okButton = (Button) this.findViewById(R.id.ok);
        okButton.setOnClickListener(new RemarkConfirmListener(this));

        // 取消按钮
        cancelButton = (Button) this.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new RemarkCancelListener(this));

        // An empty remark, or the literal text "null" in any case, leaves the box empty, so a
        // stringified null never appears as a remark.
        if (!TextUtils.isEmpty(remark) && !"null".equalsIgnoreCase(remark)) {
            editText.setText(remark);
        }
    }
}
