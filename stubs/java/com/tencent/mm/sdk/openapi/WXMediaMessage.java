// Stand-in for the old WeChat open SDK, which can't be had here: the message content (a media object and its thumbnail).
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class WXMediaMessage {
	public interface IMediaObject {
		void toBundle(Bundle b);
	}

	public byte[] thumbData;
	public IMediaObject mediaObject;

	void toBundle(Bundle b) {
		b.putByteArray("wx_thumb", thumbData);
		if (mediaObject != null) {
			mediaObject.toBundle(b);
		}
	}
}
