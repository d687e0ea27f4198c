/*
 * Groups detected faces from the provider's faces table into person buckets, names each bucket,
 * and then serves the images and a cover bitmap of one chosen bucket. getPersonInfos builds the
 * bucket list. A bucket id is the recommended person id alone for recognised people, or
 * "recommendedId/groupId" for the rest. That same string, passed to the constructor as the bucket
 * id, drives createCursor, getCover and getCount. Each row of the bucket cursor yields one
 * MediaStore image id, whose metadata loadImageFromCursor looks up in a separate query.
 */
package com.arcsoft.show.photopicker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.arcsoft.provider.Columns;
import com.arcsoft.provider.FaceList;
import com.arcsoft.provider.PersonList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class PersonImageList extends BaseImageList implements IImageList {
	
	private static final String TAG = PersonImageList.class.getSimpleName();
	
	public static final String UNNAMED = "Unnamed_";
	public static final String UNTAGGED = "Untagged";
	
	/**
	 * Scratch maps filled by getPersonInfos and cleared before it returns; keys are the bucket id
	 * strings later handed out in PersonInfo.
	 */
	HashMap<String, Value> unnamedMap = new HashMap<String, Value>();
	HashMap<String, Value> namedMap = new HashMap<String, Value>();
	
	/**
	 * Holds one bucket's faces: mConfirmedList holds faces whose person_id equals the recommended
	 * id and mList holds the rest; unnamed buckets keep every face in mList and leave
	 * mConfirmedList null.
	 */
	public class Value {
		public int mPersonId;
		public int mGroupId;
		String mName;
		ArrayList<Integer> mConfirmedList;
		ArrayList<Integer> mList;
		
		Value(int personId, int groupId, String name, ArrayList<Integer> confirmedlist, ArrayList<Integer> list) {
			mPersonId = personId;
			mGroupId = groupId;
			mName = name;
			mConfirmedList = confirmedlist;
			mList = list;
		}
	}
	
	public class PersonInfo {
		public String mBucketId;
		public String mName;
		
		public PersonInfo(String bucketId, String name) {
			mBucketId = bucketId;
			mName = name;
		}
	}
	
	public PersonImageList(ContentResolver cr, Uri uri, int sort, String bucketId) {
		super(cr, uri, sort, bucketId);
	}

	@Override
    public HashMap<String, String> getBucketIds() {
		return null;
    }
	
	/**
	 * Reads every face row once, ordered by recommended_id then group_id descending, and sorts
	 * face ids into the two maps before naming and sorting the buckets. Example: rows (face 5,
	 * person 3, recommended 3, group 1) and (face 6, person 0, recommended 3, group 1) give bucket
	 * "3" with confirmed list [5] and list [6], provided 3 exceeds UNKOWN_PERSON_ID.
	 */
	public ArrayList<PersonInfo> getPersonInfos() {		
		ArrayList<PersonInfo> bucketIds = new ArrayList<PersonInfo>();
		ContentResolver cr = mContentResolver;
		Cursor cur = null;
		
		try {
			// enumerate all pairs of PersonId and GroupId
			String[] face_proj = {
					"_id",
					"person_id",
					"recommended_id",
					"group_id"};
			cur = cr.query(Columns.FACES_URI, face_proj, null, null, "recommended_id desc,group_id desc");
			if (cur != null && cur.moveToFirst()) {
				int faceId, personId, nRecommendedId, nGroupId;
				String pairKey, personKey;
				do {
					faceId = cur.getInt(0);
					personId = cur.getInt(1);
					nRecommendedId = cur.getInt(2);
					nGroupId = cur.getInt(3);
					
					personKey = String.valueOf(nRecommendedId);
					// Recommended ids above the unknown-person id form one bucket per person
					// regardless of group; the group id stored is that of the first face seen for
					// that person.
					if (nRecommendedId > PersonList.UNKOWN_PERSON_ID){
						Value value = namedMap.get(personKey);
						if(value != null) {
							
						} else {
							ArrayList<Integer> list = new ArrayList<Integer>();
							ArrayList<Integer> confirmedlist = new ArrayList<Integer>();
							value = new Value(nRecommendedId, nGroupId, "named", confirmedlist,list);
							namedMap.put(personKey, value);
						}
						if (nRecommendedId == personId){
							value.mConfirmedList.add(faceId);
						} else {
							value.mList.add(faceId);
						}
					} else {						
						// Other faces are split by group, so recommended id r with groups 1 and 2
						// becomes two buckets, "r/1" and "r/2".
						pairKey = String.valueOf(nRecommendedId) + "/" + nGroupId;
						Value value = unnamedMap.get(pairKey);
						if(value != null) {
							
						} else {
							ArrayList<Integer> list = new ArrayList<Integer>();					
							value = new Value(nRecommendedId, nGroupId, "unnamed", null,list);
							unnamedMap.put(pairKey, value);
						}
						value.mList.add(faceId);					
					}
					
				} while (cur.moveToNext());
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		
		for (Map.Entry<String, Value> entry : namedMap.entrySet()) {
			String bucketId = entry.getKey();
			String name = getPersonName(cr, entry.getValue().mPersonId, entry.getValue().mGroupId, 0);
			// Only the text after the first slash is kept: "a/b" becomes "b", and "a/b/c" also
			// becomes "b".
			if (name.contains("/")) {
				name = name.split("/")[1];
			}
			bucketIds.add(new PersonInfo(bucketId, name));
		}		
		
		// Numbering follows HashMap iteration order, not query order, and only grouped buckets
		// consume a number. A group id of zero or less gets "Untagged" from getPersonName and
		// leaves i unchanged, so the numbers stay consecutive: Unnamed_1, Unnamed_2, and so on.
		int i = 1;
		for (Map.Entry<String, Value> entry : unnamedMap.entrySet()) {
			String bucketId = entry.getKey();
			String name = getPersonName(cr, entry.getValue().mPersonId, entry.getValue().mGroupId, i);
			if ( entry.getValue().mGroupId > 0){
				i++;
			}
			bucketIds.add(new PersonInfo(bucketId, name));
		}
		
		Collections.sort(bucketIds, mComparator);
		// Clearing lets a later call start from empty maps instead of adding faces to the previous
		// buckets.
		namedMap.clear();
		unnamedMap.clear();
		
		return bucketIds;
	}
	
	/**
	 * Places "Unnamed_n" entries after every other name except "Untagged", which they precede.
	 * Among themselves they sort by n as a number, so Unnamed_2 comes before Unnamed_10 (2 - 10 =
	 * -8). Any two names without the prefix, "Untagged" included, compare alphabetically ignoring
	 * case.
	 */
	private Comparator<PersonInfo> mComparator = new Comparator<PersonInfo>() {  
        @Override  
        public int compare(PersonInfo lhs, PersonInfo rhs) { 
        	int rc = 0;
        	if (lhs.mName.startsWith(UNNAMED)) {
        		if (rhs.mName.startsWith(UNNAMED)) {
        			String[] leftIdx = lhs.mName.split("_");
    				String[] rightIdx = rhs.mName.split("_");
    				// This assumes the text after "_" is an integer, which holds for the
    				// Unnamed_ names built by getPersonName.
    				rc = Integer.valueOf(leftIdx[1]) - Integer.valueOf(rightIdx[1]);
    			} else if (!rhs.mName.equals(UNTAGGED)) {
    				rc = 1;
    			} else {
    				rc = -1;
    			}
        	} else {
        		if (rhs.mName.startsWith(UNNAMED)) {
        			if (lhs.mName.equals(UNTAGGED)) {
        				rc = 1;
        			} else {
        				rc = -1;
        			}
        		} else{
        			rc = lhs.mName.compareToIgnoreCase(rhs.mName);
        		}     		
        	}
            return rc;  
        }  
	};
	
	/**
	 * distinct(image_id) makes each image appear once even when several of its faces fall in the
	 * bucket.
	 */
	private static final String[] PROJECTION = {
        "distinct(image_id)",
	};

	@Override
    protected Cursor createCursor() {
		Cursor cur = null;
		if (mBucketId != null) {
			String whereClause = null;
			if (mBucketId.contains("/")) {
				String[] strs = mBucketId.split("/"); 
				int recommendId = Integer.parseInt(strs[0]);		
				int groupId = Integer.parseInt(strs[1]);
				whereClause = new String("recommended_id=" + recommendId + " and group_id=" + groupId);
			} else {
				whereClause = new String("recommended_id=" + mBucketId);
			}			
			cur = mContentResolver.query(Columns.FACES_URI, PROJECTION, whereClause, null, "recommended_id desc,group_id desc");
		}
		if (cur != null) {
			Log.d(TAG, "person count = " + cur.getCount());
		}
		return cur;
    }

	@Override
	protected BaseImage loadImageFromCursor(Cursor cursor) {
		int id = cursor.getInt(0);
		Image image = null;
		if (id > 0) {
			Cursor imageCursor = null;
			String[] imageProjection = {
				"_data",
				"mime_type",
				"datetaken", 
				"title",
				"orientation"
			};
			String path = null;
			String mimeType = null;
			long dateTaken = 0;
			String title = null;
			int orientation = 0;
			try {
				Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
				imageCursor = mContentResolver.query(imageUri, imageProjection, null, null, null);
				if (imageCursor != null && imageCursor.moveToFirst()) {
					path = imageCursor.getString(0);
					mimeType = imageCursor.getString(1);
					dateTaken = imageCursor.getLong(2);
					title = imageCursor.getString(3);
					orientation = imageCursor.getInt(4);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (imageCursor != null) {
					imageCursor.close();
				}
			}
			image = new Image(this, mContentResolver, id,
					    cursor.getPosition(), contentUri(id), path, mimeType, dateTaken, title, orientation);
		}
		return image;
	}

	@Override
	public int getCount() {
		int count = 0;
		// With no bucket chosen the count is fixed at one; createCursor returns null in that case.
		if(mBucketId == null) {
			count = 1;
		} else {
			count = super.getCount();
		}
		
		return count;
	}
	
	@Override
	protected long getImageId(Cursor cursor) {
		return 0;
	}
	
	/**
	 * Takes the first face row of the bucket, using the same filter and order as createCursor, and
	 * decodes the file FaceList gives for that face id. It then rotates the bitmap by the source
	 * image's orientation around its centre. Returns null when there is no bucket, no face row,
	 * the file does not decode, or the image's MediaStore row is not found.
	 */
	public Bitmap getCover() {
		Bitmap bmp = null;
		if (mBucketId != null) {
			String whereClause = null;
			if (mBucketId.contains("/")) {
				String[] strs = mBucketId.split("/");
				String strRecommendId = strs[0];
				String strGroupId = strs[1];
				whereClause = new String("recommended_id=" + strRecommendId + " and group_id=" + strGroupId);
			} else {
				whereClause = new String("recommended_id=" + mBucketId);
			}

			Cursor c = null;
			int id = 0;
			Bitmap bmpTemp = null;
			try {
				// get cover 
				String[] face_proj = {
						"_id",
						"image_id"};
				c = mContentResolver.query(Columns.FACES_URI, face_proj, whereClause, null, "recommended_id desc,group_id desc");
				if (c != null && c.moveToFirst()) {
					int faceId = c.getInt(0);
					id = c.getInt(1);
					if (faceId > 0 ){
						String faceFile = FaceList.getFaceFile(mContentResolver, faceId);
						bmpTemp = BitmapFactory.decodeFile(faceFile);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
			
			if (bmpTemp != null){
				// get cover info
				Cursor imageCursor = null;
				try {
					Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
					imageCursor = mContentResolver.query(imageUri, new String[]{"orientation"}, null, null, null);
					if (imageCursor != null && imageCursor.moveToFirst()) {
						int orientation = imageCursor.getInt(0);
						// For a zero orientation a copy of the decoded bitmap is returned instead
						// of a rotated one.
						if( orientation != 0) {
							Matrix m = new Matrix();
							m.setRotate(orientation, ((float) bmpTemp.getWidth() / 2), ((float) bmpTemp.getHeight() / 2));
							bmp = Bitmap.createBitmap(bmpTemp, 0, 0, bmpTemp.getWidth(), bmpTemp.getHeight(), m, true);
						} else { // deep copy
							bmp = Bitmap.createBitmap(bmpTemp);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (imageCursor != null) {
						imageCursor.close();
					}
				}
			}
		}

		return bmp;
	}
	
	/**
	 * For recognised ids, looks up the stored name, returning "" when there is no row or an
	 * exception occurs. Grouped unknown faces get "Unnamed_" plus idx, so idx 3 gives "Unnamed_3",
	 * and ungrouped ones get "Untagged".
	 */
	String getPersonName(ContentResolver cr, int personId, int groupId, int idx) {
		String personName = "";
		if (personId > PersonList.UNKOWN_PERSON_ID){				
			Uri uri = ContentUris.withAppendedId(Columns.PERSONS_URI, personId);		
			Cursor c = null;
			try{
				c = cr.query(uri, new String[]{"name"},null, null, null);
				if(c.moveToFirst()){			
					personName = c.getString(0);
				} 
			}catch(Exception e){
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
		} else if (groupId > 0){
			personName = UNNAMED + idx;
		} else {
			personName = UNTAGGED;
		}

		return personName;
	}

	@Override
	public Uri contentUri(long imageId) {
    	Uri uri = null;
    	try {
            long s = ContentUris.parseId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // if the caller passes an image id to the person media, make sure
            // it matches the real id
            if (s != imageId) {
                Log.e(TAG, "id mismatch");
            }
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } catch(NumberFormatException e) {
        	uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
        }
    	
		return uri;
	}
}
