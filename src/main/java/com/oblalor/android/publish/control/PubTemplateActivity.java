/*
 * Concrete publishing-form activity. It picks a form layout from the category and sub-category
 * ids, attaches it to the bottom layout, and routes a post's outcome to the next screen. On
 * creation it shows loading and starts loading templates unless the application stopped
 * unexpectedly. Once templates are restored it shows the form and loads last-post templates. A
 * successful post either opens a web page at the advert URL or returns to the caller with
 * RESULT_OK.
 */
package com.oblalor.android.publish.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.myinfo.control.MemberCenterActivity;

public class PubTemplateActivity extends PubBaseTemplateActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!mApplicationStopedUnexpectedly) {
      showLoading();
      loadTemplates();
    }
  }

  @Override
  protected final void restoreFormFields() {
    // The base restore runs first; saved data is loaded only when editPost is null.
    super.restoreFormFields();
    if (editPost == null) {
      loadSavedData();
    }
    // With no form layout, as for a category that initViews does not map, the form is not shown
    // and last-post templates are not loaded.
    if (formLayout != null) {
      showForm();
      loadLastPostTemplates();
    }
  }

  @Override
  protected final void initViews() {
    super.initViews();
    // The readme button appears only when the global notice flag is on and the category is 7; it
    // reuses the title bar's right button.
    if (GJApplication.publishNoticeEnabled) {
      TextView readmeText = (TextView) findViewById(IdRes.right_button);
      if (categoryId == 7) {
        readmeText.setVisibility(View.VISIBLE);
        readmeText.setText("发布须知");
        readmeText.setOnClickListener(new ReadmeClickListener(this, readmeText));
      }
    }

    // Chooses the layout by category, then by sub-category. For example, category 1 with
    // sub-category 6 gives post_form_1_6, while 1 with 3 falls to post_form_1_default. Category 14
    // uses one layout for every sub-category. For category 7 with a sub-category outside 1–11, and
    // for any category other than 1, 6, 7, 10 or 14, formLayout is left unchanged.
    switch (categoryId) {
    case 1:
      switch (subCategoryId) {
      case 1:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_1_1,
            null);
        break;
      case 6:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_1_6,
            null);
        break;
      case 8:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_1_8,
            null);
        break;
      default:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_1_default,
            null);
        break;
      }
      break;
    case 7:
      switch (subCategoryId) {
      case 1:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_7_1,
            null);
        break;
      case 2:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_7_2,
            null);
        break;
      case 3:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_7_3,
            null);
        break;
      case 4:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_7_4,
            null);
        break;
      case 5:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_7_5,
            null);
        break;
      case 6:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_7_6,
            null);
        break;
      case 7:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_7_7,
            null);
        break;
      case 8:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_7_8,
            null);
        break;
      case 9:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_7_9,
            null);
        break;
      case 10:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_7_10,
            null);
        break;
      case 11:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_7_11,
            null);
        break;
      default:
        break;
      }
      break;
    case 14:
      switch (subCategoryId) {
      default:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_14,
            null);
        break;
      }
      break;

    case 10:
      switch (subCategoryId) {
      case 10:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_10_10,
            null);
        break;
      default:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_10_default,
            null);
        break;
      }
      break;

    case 6:
      switch (subCategoryId) {
      case 1:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_6_1,
            null);
        break;
      case 9:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_6_9,
            null);
        break;
      default:
        formLayout = (LinearLayout) inflater.inflate(LayoutIds.post_form_6_default,
            null);
        break;
      }
      break;
    default:
      break;
    }
    // The layout is attached only when one was chosen; restoreFormFields checks the same field
    // before showing the form.
    if (formLayout != null) {
      bottomLayout.addView(formLayout);
    }
  }

  @Override
  protected final void onPostResult(boolean success, String path,
      String content, String[] result, String error, String errorPrompt,
      String errorUrl, String advertUrl, boolean isUploadFail) {
    super.onPostResult(success, path, content, result, error,
        errorPrompt, errorUrl, advertUrl, isUploadFail);
    // Only success navigates here; any other handling of a failure is left to the base class.
    if (success) {
      // Once hasClickedPost is set, a success opens the advert URL in a web view and closes this
      // screen without setting a result.
      if (hasClickedPost) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "推广");
        intent.putExtra("URL", StringUtils.formatUrl(advertUrl));
        startActivity(intent);
        finish();
      } else {
        // When fromType is 2, a follow-up screen also opens: the tag summary for category 14 when
        // the server returned at least one tag, otherwise the member center.
        if (fromType == 2) {
          if (categoryId == 14 && result != null && result.length > 0) {
            Intent intent = new Intent(this,
                SecondHandPublicSucessActivity.class);
            intent.putExtra("string_tags", result);
            startActivity(intent);
          } else {
            Intent intent = new Intent(this, MemberCenterActivity.class);
            intent.putExtra("extra_send_to_member_key", true);
            startActivity(intent);
          }
        }
        // The caller receives the error argument under "post_id".
        Intent data = new Intent();
        data.putExtra("post_id", error);
        setResult(Activity.RESULT_OK, data);
        finish();
      }
    }
  }

  /**
   * Restores through the base implementation only, so this class's saved-data load, form display
   * and last-post template load are skipped.
   */
  @Override
  protected final void onDataLoaded() {
    super.restoreFormFields();
  }
}
