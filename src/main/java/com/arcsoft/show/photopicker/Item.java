/*
 * Describes one entry of the photo picker: its type code, bucket id, display name, attached image
 * list and cached count. launch opens PhotoGalleryActivity for the entry, with extras derived from
 * its type and name. The type also chooses the media filter and the overlay drawable.
 */
package com.arcsoft.show.photopicker;

import android.app.Activity;
import android.content.Intent;

import com.arcsoft.show.Common;
import com.arcsoft.show.R;

class Item {
    public static final int TYPE_ALL_IMAGES = 0;
    public static final int TYPE_ALL_VIDEOS = 1;
    public static final int TYPE_CAMERA_IMAGES = 2;
    public static final int TYPE_CAMERA_VIDEOS = 3;
    public static final int TYPE_CAMERA_MEDIAS = 4;
    public static final int TYPE_NORMAL_FOLDERS = 5;
    public static final int TYPE_PERSON = 6;
    public static final int TYPE_EVENT = 7;
    public static final int TYPE_SAMPLE = 8;
    public static final int TYPE_NONE = -1;

    public final String mBucketId;
    public final int mType;
    public final int mInclusion;

    private IImageList mImageList;
    private int mCount;
    public String mName;

    public Item(int type, int inclusion, String bucketId, String name) {
        mType = type;
        mInclusion = inclusion;
        mBucketId = bucketId;
        mName = name;
        // -1 means the count is not known yet.
        mCount = -1;
    }

    public void setImageList(IImageList list) {
        mImageList = list;
        // Reset the count so it gets reloaded for the new list.
        mCount = -1;
    }

    public IImageList getImageList() {
        return mImageList;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Relies on the order of the type codes: values 2 through 8 (camera, normal folder, person,
     * event and sample) return true, while all images, all videos and TYPE_NONE return false.
     */
    public boolean needsBucketId() {
        return (mType >= TYPE_CAMERA_IMAGES);
    }

    /**
     * is_from_camera is copied from the calling activity's intent and defaults to false.
     * location_type is 1 for a person, 2 for an event and 0 for everything else. The result comes
     * back under Common.REQUEST_SELECT_PHOTO.
     */
    public void launch(Activity activity) {
        Intent intent = new Intent(activity, PhotoGalleryActivity.class);
        intent.putExtra("is_from_camera", activity.getIntent().getBooleanExtra("is_from_camera", false));
        intent.putExtra("windowTitle", mName);
        intent.putExtra("mediaTypes", getIncludeMediaTypes());
        if (mType == TYPE_PERSON) {
            intent.putExtra("location_type", 1);
        } else if (mType == TYPE_EVENT) {
            intent.putExtra("location_type", 2);
        } else {
            intent.putExtra("location_type", 0);
        }
        if (needsBucketId()) {
        	if ("meizhuangxiu-sample".equals(mBucketId)) {
        	}
            intent.putExtra("bucketId", mBucketId);
        }
        activity.startActivityForResult(intent, Common.REQUEST_SELECT_PHOTO);
    }

    public int getIncludeMediaTypes() {
        return convertItemTypeToIncludedMediaType(mType);
    }

    /**
     * Only the two video types map to 4. Every other code, including TYPE_NONE and
     * TYPE_CAMERA_MEDIAS, maps to ImageManager.INCLUDE_IMAGES.
     */
    public static int convertItemTypeToIncludedMediaType(int itemType) {
        switch (itemType) {
            case Item.TYPE_ALL_VIDEOS:
            case Item.TYPE_CAMERA_VIDEOS:
                return 4;
            default:
                return ImageManager.INCLUDE_IMAGES;
        }
    }

    /**
     * For example, TYPE_CAMERA_MEDIAS gets the video overlay, while person, event, sample and
     * normal folder entries fall through to the folder overlay.
     */
    public int getOverlay() {
        int res;
        switch (mType) {
            case Item.TYPE_ALL_IMAGES:
            case Item.TYPE_CAMERA_IMAGES:
                res = R.drawable.ic_overlay_camera;
                break;
            case Item.TYPE_ALL_VIDEOS:
            case Item.TYPE_CAMERA_VIDEOS:
            case Item.TYPE_CAMERA_MEDIAS:
                res = R.drawable.ic_overlay_video;
                break;
            default:
                res = R.drawable.ic_overlay_folder;
                break;
        }
        return res;
    }
}
