/*
 * Declares a cursor-backed, indexed collection of images. FolderImageLoader calls openCursor
 * before getCount and getImageAt, and closeCursor afterwards.
 */
package com.arcsoft.show.photopicker;

import android.net.Uri;

import java.util.HashMap;

public interface IImageList {
	public int getCount();

	public IImage getImageAt(int index);

	public IImage getImageForUri(Uri uri);

	public int getImageIndex(IImage image);

	public boolean isEmpty();

	public boolean removeImage(IImage image);

	public boolean removeImageAt(int i);

	public HashMap<String, String>  getBucketIds();

	public void close();

	public void openCursor();
    public void closeCursor();
}
