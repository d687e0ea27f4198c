// Stand-in for the old WeChat open SDK, which can't be had here: an image to send, kept as JPEG bytes.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	/** Bigger images would not fit in an Intent, so they are left out of it. */
	private static final int MAX_INTENT_BYTES = 400 * 1024;

	public byte[] imageData;

	public WXImageObject(Bitmap bmp) {
		if (bmp != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
			imageData = out.toByteArray();
		}
	}

	@Override
	public void toBundle(Bundle b) {
		b.putString("wx_media", "image");
		if (imageData != null && imageData.length <= MAX_INTENT_BYTES) {
			b.putByteArray("wx_image", imageData);
		}
	}
}
