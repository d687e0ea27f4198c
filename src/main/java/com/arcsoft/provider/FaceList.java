/*
 * Loads face rows from the media provider's faces table into an in-memory list, and offers static
 * helpers that read or write a single face by its id. open(context, personId, imageId) picks a
 * filter from the two ids, queries FACES_URI sorted by person_id and copies each row into a
 * FaceItem. The index accessors then read from that snapshot, and close(list) empties it. The
 * single-face helpers address a face as FACES_URI/<faceId>, and a face's image file is named by
 * its face_data value inside mFaceDir. The image-level helpers first resolve a file path to its
 * MediaStore id.
 */
package com.arcsoft.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Thread unsafe! Please carefully use.
 */
public class FaceList extends List {
    
	/**
	 * The field defaults (person and recommended id 1, face data -1) match the fallbacks the index
	 * accessors return for an out-of-range index.
	 */
	public static class FaceItem {
		public int mId = 0; 
		public int mFileId = 0;
		public int mPersonId = 1;
		public int mRecommendedId = 1;
		public int mFaceData = -1;
	}

	/**
	 * Filled only by open and not refreshed afterwards, so later provider changes are not seen
	 * until the list is reopened.
	 */
	private ArrayList<FaceItem> mList = new ArrayList<FaceItem>();
	/**
	 * Has no trailing slash; every path built from it inserts "/" before the face_data value.
	 */
	private static String mFaceDir = null;
	
	/**
	 * Private, so instances come only from the static open, which also fills the list.
	 */
	private FaceList(Context context) {
		mContext = context;
	}
	
	static {
		mFaceDir = "/sdcard/.face";
	}

	public static boolean isImageScanned(ContentResolver cr, String path) {
	    // getImageId returns 0 for an unknown path, and the image is then reported as not scanned.
	    int id = getImageId(cr, path);
	    boolean ret = false;
	    if (id > 0) {
            Uri RAW_SQL_MAIN = Columns.RAW_SQL_URI.buildUpon().appendPath(Columns.RAW_SQL_MAIN_DB).build();
            StringBuilder buff = new StringBuilder();
            buff.append("select ");
            buff.append(Columns.FACE_COUNT);
            buff.append(" from ");
            buff.append("files");
            buff.append(" where ");
            buff.append(Columns.BaseColumns._ID);
            buff.append("=");
            buff.append(id);
            String sqlString = buff.toString();
            Uri sqlUri = RAW_SQL_MAIN.buildUpon().appendEncodedPath(sqlString).build();
            Cursor cursor = null;
            try {
                cursor =
                        cr.query(sqlUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // a face_count of -1 marks an image that still needs scanning
                int scanned = cursor.getInt(0);
                // Every value other than -1, 0 included, counts as scanned; when no row comes
                // back, ret stays false.
                ret = scanned != -1;
            }
            } finally {
                if (cursor != null) cursor.close();
            }
	    }  
	    return ret;
	}

	/**
	 * Returns 0 when no MediaStore image has this DATA path or the query throws; when several rows
	 * match, the first row's id is used.
	 */
	private static int getImageId(ContentResolver cr, String path) {
		String[] proj = { Columns.BaseColumns._ID };
		String where = MediaStore.MediaColumns.DATA + "=?";
		Cursor imageCursor = null;
		int image_id = 0;
		try {  
		        imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, where, new String[] { path }, null);  
		        if ((imageCursor != null) && imageCursor.moveToFirst()) {  
		                image_id = imageCursor.getInt(0);
		        }     
		} catch (Exception e) {
		        e.printStackTrace();
		} finally {  
		        if (imageCursor != null) {  
		            imageCursor.close();  
		        }  
		}
		return image_id;
	}

	public static Rect[] getFaceRectByPath(ContentResolver cr, String path) {
	    int image_id = getImageId(cr, path);
		String where = new String(MediaStore.MediaColumns.DATA + "='" + path + "'");
		        String[] proj = { Columns.BaseColumns._ID };
	    Rect[] rect = null;
	    // The result is null when the path is unknown, the image has no faces or the query throws,
	    // so callers never receive an empty array.
	    if (image_id > 0) {
	        proj = new String[]{
	                Columns.FaceColumns.POS_LEFT,
	                Columns.FaceColumns.POS_TOP,
	                Columns.FaceColumns.POS_RIGHT,
	                Columns.FaceColumns.POS_BOTTOM,
	        };
	        where = new String(Columns.FaceColumns.IMAGE_ID + "=" + image_id);  
	        String sortOrder = null;  
	        Cursor faceCursor = null;  
	        try {  
	                faceCursor = cr.query(Columns.FACES_URI, proj, where, null, sortOrder);  
	                if ((faceCursor != null) && faceCursor.moveToFirst()) {  
	                    int cnt = faceCursor.getCount();
	                    if (cnt > 0) {
	                        // The array is sized from getCount before the loop fills it; rows
	                        // arrive in provider order because no sort order is given.
	                        rect = new Rect[cnt];
	                        int i = 0;
	        	            do {  
	        	                    rect[i] = new Rect();
	        	                    rect[i].left = faceCursor.getInt(0);
	        	                    rect[i].top = faceCursor.getInt(1);
	        	                    rect[i].right = faceCursor.getInt(2);
	        	                    rect[i].bottom = faceCursor.getInt(3);
	        	                    i++;
        	            } while (faceCursor.moveToNext());  
	                    }
	                }     
	        } catch (Exception e) {
	                e.printStackTrace();
	        } finally {  
	                if (faceCursor != null) {  
                        faceCursor.close();  
	                }  
	        }  
	    }
	    return rect;
	}

	/**
	 * Rows are appended to mList, which is not cleared first.
	 */
	private void open(int personId, int imageId) {
		ContentResolver cr = mContext.getContentResolver();
		String[] PROJECTION_FACES = new String[]{
				Columns.BaseColumns._ID, 
				Columns.FaceColumns.IMAGE_ID, 
				Columns.FaceColumns.PERSON_ID, 
				Columns.FaceColumns.RECOMMANDED_ID,
				Columns.FaceColumns.FACE_DATA,
		};
		String sortOrder =  new StringBuilder(Columns.FaceColumns.PERSON_ID).toString();
		
		StringBuilder where = null;
		String[] args = null;
		// The filter is chosen as follows: both ids nonzero gives recommended_id=person and
		// image_id=image; only a person id below the offset gives recommended_id=person; a person
		// id at or above it gives group_id=(id minus offset) restricted to the unknown-person id,
		// so offset+3 selects group 3; only an image id gives image_id=image; both zero gives no
		// filter and so every face.
		if (personId != 0 && imageId != 0) {
		    where = new StringBuilder(Columns.FaceColumns.RECOMMANDED_ID);
		    where.append("=? and ");
		    where.append(Columns.FaceColumns.IMAGE_ID);
		    where.append("=?");
		    args = new String[] { String.valueOf(personId), String.valueOf(imageId) };
		} else if (personId != 0) {
			// ids from 1000000 upwards denote groups rather than persons
			if (personId >= PersonList.UNKNOWN_GROUP_FACE_OFFSET) {
			    where = new StringBuilder(Columns.FaceColumns.GROUP_ID);
			    where.append("=? and ");
			    where.append(Columns.FaceColumns.RECOMMANDED_ID);
			    where.append("=");
			    where.append(PersonList.UNKOWN_PERSON_ID);
			    args = new String[] { String.valueOf(personId - PersonList.UNKNOWN_GROUP_FACE_OFFSET)};
			} else {
			    where = new StringBuilder(Columns.FaceColumns.RECOMMANDED_ID);
			    where.append("=?");
			    args = new String[] { String.valueOf(personId)};
			}
		} else if (imageId != 0) {   
		    where = new StringBuilder(Columns.FaceColumns.IMAGE_ID);
		    where.append("=?");
		    args = new String[] { String.valueOf(imageId)};
		}
		
		// A null selection is passed when both ids are 0, which asks for every face.
		Cursor cursor = cr.query(Columns.FACES_URI, PROJECTION_FACES, where == null ? null : where.toString(), args, sortOrder);
		
		try {
			if ((cursor != null) && cursor.moveToFirst()) {
				boolean bExist = true;
				do {
					FaceItem item = new FaceItem();
					item.mId = cursor.getInt(0);
					item.mFileId = cursor.getInt(1);
					item.mPersonId = cursor.getInt(2);
					item.mRecommendedId = cursor.getInt(3);
					item.mFaceData = cursor.getInt(4);
					mList.add(item);
					// The loop ends when moveToNext returns false after the last row.
					bExist = cursor.moveToNext();
				} while (bExist);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}
	
	private void close() {
		mList.clear();
	}

	/**
	 * Returns null only for a null context; otherwise a list is returned even if no rows matched.
	 */
	static public FaceList open(Context context, int personId, int imageId) {
	    FaceList list = null;
	    if (context != null) {
	        list = new FaceList(context);
	        list.open(personId, imageId);
	    }
		return list;
	}
	
	/**
	 * Only clears the items; the list object keeps its context.
	 */
	static public void close(FaceList list) {
		if (null != list) {
			list.close();
		}
	}

	/**
	 * Only the upper bound is checked, so callers must pass an index of 0 or more, because a
	 * negative index reaches ArrayList.get and throws.
	 */
	public FaceItem getFaceItem(int index) {
		FaceItem ret = null;
		if (index < mList.size()) {
			ret = mList.get(index);
		}
		return ret;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public int getId(int index) {
		FaceItem item = getFaceItem(index);
		return (null != item) ? item.mId : 0;
	}
	
	@Override
	public void remove(int index) {
	}

	/**
	 * Falls back to 1 for an out-of-range index, just as getPersonId does.
	 */
	public int getRecommendedId(int index) {
		FaceItem item = getFaceItem(index);
		return (null != item) ? item.mRecommendedId : 1;
	}

	public int getPersonId(int index) {
		FaceItem item = getFaceItem(index);
		return (null != item) ? item.mPersonId : 1;
	}

	public int getFileId(int index) {
		FaceItem item = getFaceItem(index);
		return (null != item) ? item.mFileId : 0;
	}

	public int getFaceData(int index) {
	    FaceItem item = getFaceItem(index);
	    return (null != item) ? item.mFaceData : -1;
	}

	 /**
	  * Writes the id to both person_id and recommended_id; setPersonId below writes only
	  * person_id.
	  */
	 static public void setPerson(Context context, int faceId, int personId) {
	        if (context != null) {
	            ContentResolver cr = context.getContentResolver();
	            Uri uri = ContentUris.withAppendedId(Columns.FACES_URI, faceId);
	            ContentValues values = new ContentValues();
	            values.put(Columns.FaceColumns.PERSON_ID, personId);
	            values.put(Columns.FaceColumns.RECOMMANDED_ID, personId);
	            cr.update(uri, values, null, null);
	        }
	    }
	 
	 /**
	  * The value given as group_id is stored in the person_id column.
	  */
	 static public void setPersonId(Context context, int faceId, int group_id) {
	        if (context != null) {
	            ContentResolver cr = context.getContentResolver();
	            Uri uri = ContentUris.withAppendedId(Columns.FACES_URI, faceId);
	            ContentValues values = new ContentValues();
	            values.put(Columns.FaceColumns.PERSON_ID, group_id);
	            cr.update(uri, values, null, null);
	            }
	    }
	 
	 /**
	  * Deletes only the provider row; the face's image file under mFaceDir stays on disk, unlike
	  * in removeFaceByFileId.
	  */
	 static public void remove(Context context, int faceId) {
	     if (context != null) {
	         ContentResolver cr = context.getContentResolver();
	         Uri uri = ContentUris.withAppendedId(Columns.FACES_URI, faceId);
	         cr.delete(uri, null, null);
	     }
	 }

	static public Rect getFaceRect(Context context, int faceId) {
		Rect rect = null;
		if (context != null) {
			ContentResolver cr = context.getContentResolver();
			Uri uri = ContentUris.withAppendedId(Columns.FACES_URI, faceId);
			String[] PROJECTION_FACES = new String[]{
					Columns.FaceColumns.POS_LEFT, 
					Columns.FaceColumns.POS_TOP, 
					Columns.FaceColumns.POS_RIGHT, 
					Columns.FaceColumns.POS_BOTTOM,
			};
			// The result stays null when the context is null or the face id has no row.
			Cursor cursor = cr.query(uri, PROJECTION_FACES, null, null, null);
			try {
					if ((cursor != null) && cursor.moveToFirst()) {
							rect = new Rect();
							rect.left = cursor.getInt(0);
							rect.top = cursor.getInt(1);
							rect.right = cursor.getInt(2);
							rect.bottom = cursor.getInt(3);
					}
			} finally {
					if (cursor != null) {
							cursor.close();
					}
			}
		}
		return rect;
	}
	
	static public int getRecommendedId(Context context, int faceId) {
		int personId = 1;
		if (context != null) {
			ContentResolver cr = context.getContentResolver();
			Uri uri = ContentUris.withAppendedId(Columns.FACES_URI, faceId);
			// List.getInt returns 0 for a missing face, so the fallback 1 applies only when the
			// context is null.
			personId = getInt(uri, Columns.FaceColumns.RECOMMANDED_ID, cr);
		}
		return personId;
	}
	
	static public int getPersonId(Context context, int faceId) {
		int personId = 1;
		if (context != null) {
			ContentResolver cr = context.getContentResolver();
			Uri uri = ContentUris.withAppendedId(Columns.FACES_URI, faceId);
			personId = getInt(uri, Columns.FaceColumns.PERSON_ID, cr);
		}
		return personId;
	}
	
	static public int getFaceData(Context context, int faceId) {
		int faceData = -1;
		if (context != null) {
			ContentResolver cr = context.getContentResolver();
			Uri uri = ContentUris.withAppendedId(Columns.FACES_URI,  faceId);
			// A missing face also yields 0 from getInt, not -1.
			faceData = getInt(uri, Columns.FaceColumns.FACE_DATA, cr);
		}
		return faceData;
	}
	
        static public int getFaceData(ContentResolver cr, int faceId) {
            int faceData = -1;
            if (cr != null) {
                Uri uri = ContentUris.withAppendedId(Columns.FACES_URI,  faceId);
                faceData = getInt(uri, Columns.FaceColumns.FACE_DATA, cr);
            }
            return faceData;
        }
	
	static public String getFaceFile(Context context, int faceId) {
		String faceFile = null;
		if (null != mFaceDir) {
			int faceData = getFaceData(context, faceId);
			// A face_data of 17 gives "/sdcard/.face/17".
			if (faceData != -1) {
				faceFile = mFaceDir + "/" + faceData;
			}
		}
		return faceFile;
	}
	
        static public String getFaceFile(ContentResolver cr, int faceId) {
            String faceFile = null;
            if (null != mFaceDir) {
                int faceData = getFaceData(cr, faceId);
                faceFile = mFaceDir + "/" + faceData;
            }
            return faceFile;
        }
	
	/**
	 * The face_data values must be read before the rows are deleted, because they are the only
	 * link to the image files; a null context does nothing.
	 */
	static public void removeFaceByFileId(Context context, int imageId) {
	    ContentResolver cr = null;
	    if (context != null) {
            cr = context.getContentResolver();
	        Cursor cursor = cr.query(Columns.FACES_URI, new String[] { Columns.FaceColumns.FACE_DATA }, 
                            Columns.FaceColumns.IMAGE_ID + "=?", new String[] { String.valueOf(imageId)}, null);
            try {
                if ((cursor != null) && cursor.moveToFirst()) {
                    // The array is sized from getCount, so each row of the cursor gets one slot.
                    int[] faceDatas = new int[cursor.getCount()];
                    int i = 0;
                    do {
                        faceDatas[i++] = cursor.getInt(0);
                    } while (cursor.moveToNext());
                    for (i = 0; i < faceDatas.length; i++) {
                        String faceFile = mFaceDir + "/" + faceDatas[i];
                        File file = new File(faceFile);
                        // isFile skips paths that are missing or are directories, so a face
                        // without a file is passed over without error.
                        if (file.isFile()) {
                            file.delete();
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // The provider rows are deleted after their files, using the same image_id filter as
            // the query above.
            cr.delete(Columns.FACES_URI, Columns.FaceColumns.IMAGE_ID + "=?", new String[] { String.valueOf(imageId) });
	    }
	    
	}
	/**
	 * Unlike the other helpers it has no null check, so the context must not be null; the count
	 * uses the face_count=-1 marker described in isImageScanned.
	 */
	static public int getNeedScannedImageCount(Context context) {
	        ContentResolver cr = context.getContentResolver();
	        String sql = "select count(_id) from files where media_type=1 and format=14337 and face_count=-1";
	        // RAW_SQL_MAIN_DB is inherited from List and is the same URI that isImageScanned
	        // builds locally.
	        Uri uri = RAW_SQL_MAIN_DB.buildUpon().appendEncodedPath(sql).build();
                Cursor cursor = cr.query(uri, null, null, null, null);
                int ret = 0;
                try {
                        if ((cursor != null) && cursor.moveToFirst()) {
                                do {
                                        // A count query returns a single row, so the loop runs
                                        // once and ret takes that value.
                                        ret = cursor.getInt(0);
                                } while (cursor.moveToNext());
                        }
                } finally {
                        if (cursor != null) {
                                cursor.close();
                        }
                }
	        return ret;
	}
}
