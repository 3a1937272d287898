package com.oblalor.android.ui;

import android.view.View;

final class PostDetailPhoneClickListener implements View.OnClickListener {
    final PostDetailView parent;
    final String phone;

    PostDetailPhoneClickListener(PostDetailView parent, String phone) {
        this.parent = parent;
        this.phone = phone;
    }

    @Override
    public final void onClick(View view) {
        // Asks the activity to confirm a call to the stored phone number.
        parent.activity.confirmCall(phone);
    }
}
