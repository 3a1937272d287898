/*
 * Turns a list of PersonMessage entries into rows in the activity's galleryLayout, one inflated
 * adapter_agent_item per entry. renderedCount remembers how many rows were already added, so each
 * renderItems call only appends entries from that index onward.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.garield.R;
import com.oblalor.common.ImageLoader;
import com.oblalor.im.data.PersonMessage;

import java.util.ArrayList;
import java.util.List;

final class PersonListRenderer
{
  final ResponseActivity activity;
  /**
   * Raw list expected to hold PersonMessage objects; it is assigned from outside, and a cast
   * failure would surface in renderItems.
   */
  List messages;
  /**
   * It is not reset when messages is replaced. After 3 rows, a new 5-entry list adds only indexes
   * 3 and 4.
   */
  private int renderedCount;

  PersonListRenderer(ResponseActivity activity)
  {
    this.activity = activity;
    this.messages = new ArrayList();
  }

  public final void renderItems() {
    // A null list, or one with no entries past renderedCount, leaves the layout untouched.
    if ((this.messages != null) && (this.renderedCount < this.messages.size())) {
      int count = this.messages.size();
      for (int i = this.renderedCount; i < count; ++i) {
        PersonMessage localPersonMessage = (PersonMessage)this.messages.get(i);
        View localView = this.activity.getLayoutInflater().inflate(R.layout.adapter_agent_item, null);
        TextView nameView = (TextView)localView.findViewById(R.id.name);
        TextView companyView = (TextView)localView.findViewById(R.id.company);
        ImageView localImageView = (ImageView)localView.findViewById(R.id.head);
        // A null entry still yields a blank row that is added and counted, but it gets no click
        // listener.
        if (localPersonMessage != null) {
          String companyName;
          if (localPersonMessage.mName != null)
            nameView.setText(localPersonMessage.mName);
          if (localPersonMessage.mCompanyName != null) {
            companyName = localPersonMessage.mCompanyName;
            // Company names longer than four characters are cut to the first four, e.g. "ABCDEFG"
            // shows as "ABCD".
            if (companyName.length() > 4)
              companyName = companyName.substring(0, 4);
            companyView.setText(companyName);
          }
          if (localPersonMessage.mHeadFilePath != null)
            ImageLoader.getInstance().loadResIds(localImageView, localPersonMessage.mHeadFilePath, true, R.drawable.ic_default_headphoto_square, R.drawable.ic_default_headphoto_square, R.drawable.ic_default_headphoto_square);

          localView.setOnClickListener(new PersonClickListener(this, localPersonMessage));
        }
        if (localView != null)
          this.activity.galleryLayout.addView(localView);
        // The count advances for every row added, null entries included.
        this.renderedCount += 1;
      }
    }
  }
}
