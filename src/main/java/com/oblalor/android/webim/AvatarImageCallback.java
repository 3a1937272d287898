package com.oblalor.android.webim;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

/**
 * Chat room: shows the peer's avatar once loaded, hides it when loading fails.
 */
final class AvatarImageCallback implements ImageCallback {
	final IMChatRoomActivity activity;

	AvatarImageCallback(IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Bitmap bmp, ImageRequest task) {
		activity.showAvatar(task);
	}

	@Override
	public final void onError() {
	}
}
