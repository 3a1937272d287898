/*
 * Builds the comment form in code and wires listener classes that all share this activity's
 * fields. onCreate taps the first rating and then requests the reasons. CommentReasonsCallback
 * stores them in reasons and calls showReasons with selectedOption, so the grid shows the reasons
 * of whichever rating is selected when the answer arrives. submitComment checks commentText,
 * collects the keys of the checked reasons from itemAdapter and sends everything to JobApiClient.
 * CommentSubmitCallback handles the result.
 */
package com.oblalor.android.jobs.control;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.control.BuiltLook;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.data.JobApiClient;
import com.oblalor.android.jobs.data.JobsCompanyCommentOption;
import com.oblalor.android.jobs.data.JobsCompanyCommentOptionItem;
import com.oblalor.android.jobs.data.JobsCompanyCommentOptionList;
import com.oblalor.android.jobs.ui.CategoryGridAdapter;

import java.util.Vector;

/**
 * 写公司评论：好评/中评/差评、评价理由（多选）和不超过 1000 字的内容。
 */
public class JobsActivitySubmitCompanyComment extends GJLifeActivity {
    int companyId;
    /**
     * Starts as an empty string so that trim in submitComment has a value before any edit.
     * submitComment reads this field, not commentInput.
     */
    String commentText = "";
    TextView lengthView;
    EditText commentInput;
    View optionOneView;
    View optionTwoView;
    View optionThreeView;
    View leftLine;
    View rightLine;
    /** 1 好评, 2 中评, 3 差评 */
    int selectedOption;
    /**
     * Holds the CommentImageItem rows; submitComment walks its contents to collect the checked
     * reasons.
     */
    CategoryGridAdapter itemAdapter;
    /**
     * Null until CommentReasonsCallback parses a successful response, and still null when that
     * fails. showReasons then shows an empty grid.
     */
    JobsCompanyCommentOption reasons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        companyId = getIntent().getIntExtra("extra_company_id", 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout options = new LinearLayout(this);
        // addOption gives each option width 0 and weight 1, so the three options split the row
        // into equal thirds.
        optionOneView = addOption(options, "好评", new CommentOptionOneClickListener(this));
        optionTwoView = addOption(options, "中评", new CommentOptionTwoClickListener(this));
        optionThreeView = addOption(options, "差评", new CommentOptionThreeClickListener(this));
        root.addView(options);
        // The option listeners size the two lines so the gap sits under the chosen option.
        LinearLayout lines = new LinearLayout(this);
        leftLine = new View(this);
        leftLine.setBackgroundColor(Color.GRAY);
        rightLine = new View(this);
        rightLine.setBackgroundColor(Color.GRAY);
        lines.addView(leftLine);
        lines.addView(rightLine);
        root.addView(lines);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        itemAdapter = new CategoryGridAdapter(this);
        grid.setAdapter(itemAdapter);
        grid.setOnItemClickListener(new CommentImageItemClickListener(this));
        root.addView(grid);
        commentInput = new EditText(this);
        commentInput.setHint("请输入评论内容");
        commentInput.addTextChangedListener(new CommentLengthTextWatcher(this));
        root.addView(commentInput);
        lengthView = new TextView(this);
        lengthView.setText("0/1000");
        root.addView(lengthView);
        Button submitButton = BuiltLook.button(new Button(this));
        submitButton.setText("提交");
        submitButton.setOnClickListener(new CommentSubmitClickListener(this));
        root.addView(submitButton);
        setContentView(root);
        BuiltLook.addTitle(this, "发表评论");

        // performClick runs the first option's listener as if it were tapped, before the reasons
        // request is sent.
        optionOneView.performClick();
        showProgressDialog("正在加载评论选项", true);
        // CommentReasonsCallback dismisses this progress dialog before it does anything else.
        JobApiClient.getInstance().requestCommentReasons(this, new CommentReasonsCallback(this));
    }

    private View addOption(LinearLayout parent, String text, View.OnClickListener listener) {
        TextView view = new TextView(this);
        view.setText(text);
        BuiltLook.tab(view);
        view.setOnClickListener(listener);
        parent.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    /**
     * Fills the reason grid with the reasons of the given rating; before they are loaded the grid
     * stays empty.
     */
    void showReasons(int option) {
        // A fresh list is built on each call, so switching rating drops the earlier items and
        // their checked states.
        Vector items = new Vector();
        JobsCompanyCommentOptionList list = null;
        if (reasons != null) {
            // Any option other than 1 or 2 picks the poor list; both 3 and 0 give 差评 reasons.
            list = option == 1 ? reasons.getCompanyCommentOptionGoodList()
                    : option == 2 ? reasons.getCompanyCommentOptionMiddleList()
                    : reasons.getCompanyCommentOptionPoorList();
        }
        if (list != null) {
            for (JobsCompanyCommentOptionItem reason : list.getOptionList()) {
                items.add(new CommentImageItem(this, option, reason.getItemKey(),
                        reason.getItemName(), false));
            }
        }
        // notifyDataSetChanged redraws the grid with the new contents.
        itemAdapter.setContents(items);
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the rating, the keys of the checked reasons joined by commas and the text;
     * CommentSubmitCallback closes the screen on success.
     */
    void submitComment() {
        // Text that is only whitespace counts as empty, and nothing is sent.
        if (TextUtils.isEmpty(commentText.trim())) {
            toast("请输入评论内容");
            return;
        }
        StringBuilder keys = new StringBuilder();
        for (Object item : itemAdapter.getContents()) {
            CommentImageItem reason = (CommentImageItem) item;
            if (reason.checked) {
                // A comma goes before every key except the first, so checked keys 3 and 7 give
                // "3,7". With nothing checked, an empty string is sent.
                keys.append(keys.length() > 0 ? "," : "").append(reason.categoryId);
            }
        }
        showProgressDialog("正在提交评论", true);
        JobApiClient.getInstance().requestCreateCompanyComment(this, companyId, selectedOption,
                keys.toString(), commentText, new CommentSubmitCallback(this));
    }
}
