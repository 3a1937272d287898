/*
 * Post-publish screen that shows the tags from the "string_tags" extra as one joined line and
 * closes when the title-bar done button is tapped. Nothing is set up if the application stopped
 * unexpectedly.
 */
package com.oblalor.android.publish.control;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.control.GJLifeActivity;

public class SecondHandPublicSucessActivity extends GJLifeActivity implements View.OnClickListener {
  private TextView DoneButton;
  private String[] tags;
  private String tagsText;
  private TextView tagsView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (mApplicationStopedUnexpectedly) {
      return;
    }
    setContentView(LayoutIds.second_hand_publish_success);
    tags = getIntent().getStringArrayExtra("string_tags");

    // A full-width comma follows every tag except the last, so {"a","b","c"} gives "a，b，c" and a
    // single tag appears on its own.
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < tags.length; i++) {
      if (i == tags.length - 1) {
        sb.append(tags[i]);
      } else {
        sb.append(tags[i] + "，");
      }
    }
    tagsText = sb.toString();

    TextView title = (TextView) findViewById(IdRes.title_text);
    title.setText("发布完成");
    DoneButton = (TextView) findViewById(IdRes.right_button);
    DoneButton.setVisibility(View.VISIBLE);
    DoneButton.setText("完成");
    DoneButton.setOnClickListener(this);

    tagsView = (TextView) findViewById(IdRes.tags_text);
    tagsView.setText(tagsText);
  }

  @Override
  public void onClick(View v) {
    // Only the done button has this listener registered, so the check passes only for it.
    if (v == DoneButton) {
      finish();
    }
  }
}
