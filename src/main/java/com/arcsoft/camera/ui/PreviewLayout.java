/*
 * Wraps a full-size SurfaceView for the preview and registers the caller's SurfaceHolder.Callback,
 * so surface creation, change and destruction go to that callback.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

public class PreviewLayout extends RelativeLayout {
	private SurfaceView mPreviewSurface = null;

	public PreviewLayout(Context context, SurfaceHolder.Callback cb) {
		super(context);
		
		onCreate(context, cb);
	}

	private void onCreate(Context context, SurfaceHolder.Callback cb) {
		mPreviewSurface = new SurfaceView(context);

		SurfaceHolder holder = mPreviewSurface.getHolder();
		holder.addCallback(cb);
		holder.setFormat(PixelFormat.RGB_565);
		// Push-buffer type matters only on older Android, where it is needed for camera preview;
		// newer versions ignore it.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mPreviewSurface, param);
	}

	public SurfaceView getSurfaceView() {
		return mPreviewSurface;
	}
}
