/*
 * Builds the comment form in code: four grade buttons, a text box and a submit button. selectTab
 * keeps the chosen grade in the CommentPost in step with the button highlight, and hides the text
 * box for grade 4. Submitting fills in the text and the login id, shows a progress dialog and
 * sends the post; CommentSubmitListener handles the answer.
 */
package com.oblalor.android.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.control.BuiltLook;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.login.LoginHelper;

/**
 * Comment prompt shown after a call (or for a service comment): pick a grade, write a few words
 * and send it. The comment comes in through DataUtils under the intent's "key".
 */
public class CalledCommentActivity extends GJLifeActivity implements View.OnClickListener {
    private static final String[] GRADES = {"好评", "中评", "差评", "未接听"};
    CommentPost commentPost;
    private final Button[] gradeButtons = new Button[GRADES.length];
    private EditText contentInput;

    /** Chooses grade tab (1 good, 2 medium, 3 bad, 4 no answer). */
    static void selectTab(CalledCommentActivity activity, int grade) {
        activity.commentPost.commentGrade = grade;
        // Grades start at 1 while buttons start at 0, so button i is selected when i + 1 equals
        // grade; grade 3, for example, selects only the third button.
        for (int i = 0; i < activity.gradeButtons.length; i++) {
            activity.gradeButtons[i].setSelected(i + 1 == grade);
        }
        activity.contentInput.setVisibility(grade == 4 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentPost = (CommentPost) DataUtils.get(getIntent().getStringExtra("key"), true);
        if (mApplicationStopedUnexpectedly || commentPost == null) {
            finish();
            return;
        }
        // A comment type of 0 is taken as unset and replaced with 2.
        if (commentPost.commentType == 0) {
            commentPost.commentType = 2;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        BuiltLook.addTitle(root, "评价一下刚才的电话吧");
        LinearLayout grades = new LinearLayout(this);
        for (int i = 0; i < GRADES.length; i++) {
            gradeButtons[i] = new Button(this);
            gradeButtons[i].setText(GRADES[i]);
            // The second button gets a CalledCommentClickListener rather than this activity's
            // onClick.
            gradeButtons[i].setOnClickListener(i == 1 ? new CalledCommentClickListener(this) : this);
            grades.addView(BuiltLook.tab(gradeButtons[i]), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(grades);
        contentInput = new EditText(this);
        BuiltLook.text(contentInput).setHint("说说您的感受");
        root.addView(contentInput);
        Button submit = new Button(this);
        BuiltLook.button(submit).setText("提交");
        submit.setId(View.generateViewId());
        submit.setOnClickListener(this);
        root.addView(submit);
        setContentView(root);
        // Starts on grade 1, which also sets the post's grade and shows the text box.
        selectTab(this, 1);
    }

    @Override
    public void onClick(View v) {
        // Grade buttons are matched first; any other view, here only the submit button, sends the
        // comment.
        for (int i = 0; i < gradeButtons.length; i++) {
            if (v == gradeButtons[i]) {
                selectTab(this, i + 1);
                return;
            }
        }
        // Grade 4 sends an empty text even if something was typed, because the box is hidden for
        // that grade.
        commentPost.content = commentPost.commentGrade == 4 ? "" : contentInput.getText().toString().trim();
        // The post keeps its own login id when no one is logged in.
        if (!TextUtils.isEmpty(LoginHelper.getLoginId(this))) {
            commentPost.loginId = LoginHelper.getLoginId(this);
        }
        showProgressDialog("提交中...");
        ApiRequestSender.sendCommentRequest(new CommentSubmitListener(this), commentPost);
    }
}
