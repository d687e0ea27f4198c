/*
 * Builds an ordered list of person ids from the face data exposed through content URIs, and offers
 * static helpers to read and edit person rows. open(boolean) loads person ids sorted by name and
 * can keep only persons that some face recommends. If mUnkownGroup is set, it then replaces the
 * unknown person, id 1, with synthetic ids of the form offset plus group_id. The static helpers
 * decode these ids: an id below the offset is a person row, the offset itself stands for the
 * ungrouped unknown faces, and a larger id is a face group. Instances come only from the static
 * factories; close clears the list.
 */
package com.arcsoft.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

public class PersonList extends List {
	
	/**
	 * Static and shared by all instances; read when a list is opened to decide whether the unknown
	 * person is expanded into face groups.
	 */
	public  static boolean mUnkownGroup = true;
	/**
	 * remove, rename, getName and the user-data helpers treat ids at or above this value as
	 * groups, so real person ids must stay below it.
	 */
	public  static final  int     UNKNOWN_GROUP_FACE_OFFSET  	=  1000000;
	public  static final  int     UNKOWN_PERSON_ID  			=  1;
	public  static final  String  UNKOWN_NAME 					= "Unknown";

	/**
	 * Ids in display order; getId maps a position to an entry.
	 */
	private ArrayList<Integer>mList;
	private static final String TAG ="PersonList";
	
	private PersonList(Context context) {
		mList = new ArrayList<Integer>();
		mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}
	
	/**
	 * Linear scan, so filtering persons costs persons times faces comparisons; a null list counts
	 * as no match.
	 */
	private boolean isInList( ArrayList<Integer> listHasFacePerson , int id ){
    	if ( listHasFacePerson != null ){
    		int nCount = listHasFacePerson.size();
    		for( int i = 0 ; i < nCount ; i ++ ){
    			if ( id == listHasFacePerson.get(i)){
    				return true;
    			}
    		}
    		
    		return false;
    	}else{
    		return false;
    	}
    }
	private void open(boolean bHasFace) {
		ContentResolver  contentResolver	  = mContext.getContentResolver();
		String projection[]= {"_id"};
		ArrayList<Integer> listHasFacePerson = new ArrayList<Integer>();
		Cursor faceCursor = null;
		if (bHasFace){
			// Adds distinct=true as a query parameter for the faces provider; isInList only tests
			// membership, so duplicates would cost time but not change the result.
			Uri faceUri = Columns.FACES_URI.buildUpon().appendQueryParameter("distinct", "true").build();
			faceCursor = contentResolver.query(faceUri,new String[]{"recommended_id"}, null, null, null);
			if(faceCursor != null) {
				try {
					if(faceCursor.moveToFirst()) {
						do {
							int id=faceCursor.getInt(0);
							listHasFacePerson.add(id);
						}while(faceCursor.moveToNext());
					}
				}finally {
					if(faceCursor != null) {
						faceCursor.close();
					}
				}
			}
		}
		
		// Sorted by the name column, so positions in mList follow alphabetical order before the
		// unknown person is reworked.
		Cursor cursor = contentResolver.query(Columns.PERSONS_URI, projection,  null, null, "name");
		if(cursor != null) {
			try {
				if(cursor.moveToFirst()) {
					do {
						int id = cursor.getInt(0);
						if (bHasFace){		
							if ( isInList(listHasFacePerson, id )){
								mList.add(id);
							}
						}else{
							mList.add(id);
						}
							
					}while(cursor.moveToNext());
				}
				
			}finally {
				if(cursor != null) {
					cursor.close();
				}
			}
		}
		
		// The unknown person is replaced by its face groups, each shifted by UNKNOWN_GROUP_FACE_OFFSET
		int unknownIndex = mList.indexOf(UNKOWN_PERSON_ID);
		if(unknownIndex >= 0) {
			// unknownIndex is an int, so this calls remove(int) and removes by position, not by
			// value.
			mList.remove(unknownIndex);
			
			boolean bHaveUngroup = false;
			
			if(mUnkownGroup) {
				// Sent as raw SQL in the path of RAW_SQL_MAIN_DB. For example, unknown faces in
				// groups 0, 3 and 5 add 1000003 and 1000005, and then 1000000.
				String sort = "select distinct(group_id) from faces where recommended_id=1 order by group_id ";
				
				Uri uri = RAW_SQL_MAIN_DB.buildUpon().appendEncodedPath(sort).build();
				
				cursor = contentResolver.query(uri,  null, null, null, null);
				try {
					if(cursor != null && cursor.moveToFirst()) {
						do {
							int group_id = cursor.getInt(0);
						
							// Group 0 holds faces not put in any group; it is deferred so its
							// entry comes after all numbered groups.
							if(group_id == 0) {
								bHaveUngroup = true;
							} else {
								group_id += UNKNOWN_GROUP_FACE_OFFSET;
								mList.add(group_id);
							}
							
						}while(cursor.moveToNext());
					} 
					
					if(bHaveUngroup) {
						mList.add(UNKNOWN_GROUP_FACE_OFFSET);
					}
				} finally {
					if(cursor != null) {
						cursor.close();
					}
				}
			} else {
				// Puts id 1 back at the end instead of at its sorted position.
				mList.add(UNKOWN_PERSON_ID);
			}
		}
	}
	
	private void close(){
		mList.clear();
	}
	
	/**
	 * Loads every person except the unknown one (_id > 1), sorted by name.
	 */
	private void open(int face_id, int distance) {
		
		ContentResolver  contentResolver	  = mContext.getContentResolver();
		String projection[]= {"_id"};
		String where =  "_id>?";
		String args[] = {String.valueOf(UNKOWN_PERSON_ID)};
		Cursor cursor = contentResolver.query(Columns.PERSONS_URI, projection,  where, args, "name");
		if(cursor != null) {
			try {
				if(cursor.moveToFirst()) {
					do {
						int id=cursor.getInt(0);
						mList.add(id);
					}while(cursor.moveToNext());
				}
			}finally {
				if(cursor != null) {
					cursor.close();
				}
			}
		}
		
		//TODO find simailar face. 
	}
	
	/**
	 * Returns null when context is null.
	 */
	public  static  PersonList openSimailar(Context context, int face_id, int similiarity ){
		PersonList personList = null;
		
		if(context != null) {
			personList = new PersonList(context);
			personList.open(face_id,  similiarity);
		}
		
		return personList;
	}
	
	/**
	 * Returns null when context is null; pass the result to close(PersonList) when done.
	 */
	public static PersonList open(Context context,boolean bHasFace) {
		PersonList personList = null;
		
		if(context != null) {
			personList = new PersonList(context);
			personList.open(bHasFace);
		}
		return personList;
	}
	
	public static void close(PersonList personList) {
		if(personList != null) {
			personList.close();
		}
	}

	@Override
	public int getId(int index) {
		
		// An index past the end gives 0, while a negative index reaches get and throws.
		return index < mList.size() ? mList.get(index) : 0;
	}

	@Override
	public void remove(int index) {
		
	}
	
	 /**
	  * For a person id, the person's faces are moved to the unknown person, the person's key faces
	  * are deleted, then the cover file and the person row are removed. For a group id, such as
	  * 1000003, the faces with group_id 3 are deleted. The id equal to the offset does nothing.
	  */
	 public static void remove(Context context, int id ) {
	    	if(context != null) {
	    		final ContentResolver contentResolver = context.getContentResolver();
	    		if ( id <UNKNOWN_GROUP_FACE_OFFSET ){
		    		ContentValues values = new ContentValues();
					values.put("person_id", UNKOWN_PERSON_ID);
					values.put("recommended_id", UNKOWN_PERSON_ID);
					
					String where = "recommended_id=?";
					String args[] = {String.valueOf(id)};
					contentResolver.update(Columns.FACES_URI,  values, where, args);
					
					// Reuses args, so the key faces are filtered by the same id as person_id.
					contentResolver.delete(Columns.KEY_FACES_URI,  "person_id=?",  args);
					
					// The cover path is read from the person row, so it must be fetched before the
					// row is deleted below.
					String pFileName = getCover( context,id );
					if ( pFileName != null ){
						File file=new File(pFileName);
						 if(file.isFile()){
							 file.delete();
						 }
						}
					
					Uri uri = ContentUris.withAppendedId(Columns.PERSONS_URI, id);
					contentResolver.delete(uri, null, null);
					return;
	    		}
	    		
	    		if ( id > UNKNOWN_GROUP_FACE_OFFSET ){
	    			id  -= UNKNOWN_GROUP_FACE_OFFSET;
	    			
	    			contentResolver.delete(Columns.FACES_URI, "group_id=?", new String[]{  String.valueOf(id)  });
	    		}
	    	}
	    }
	 
	 public static void rename(Context context, int id, String name) {
	    	// Synthetic group ids have no person row and are ignored.
	    	if(context != null && id < UNKNOWN_GROUP_FACE_OFFSET) {
	    		final ContentResolver contentResolver = context.getContentResolver();
	    		Uri uri = ContentUris.withAppendedId(Columns.PERSONS_URI, id);
	    		
	    		ContentValues values = new ContentValues();
	    		values.put("name", name);
	    		contentResolver.update(uri, values, null, null);
	    	}
	    }
	 public static String getName(Context context, int id) {
	    	return getName(context.getContentResolver(), id);
	    }
    /**
     * Synthetic ids are named without a query: 1000000 gives "Unkown" and 1000004 gives "Unkown4".
     * A null resolver gives null.
     */
    public static String getName(ContentResolver contentResolver, int id) {
    	String name = null;

    	if(contentResolver != null) {
    		if(id == UNKNOWN_GROUP_FACE_OFFSET) {
    			name = "Unkown";
    		} else if (id > UNKNOWN_GROUP_FACE_OFFSET) {
    			name = "Unkown" + (id - UNKNOWN_GROUP_FACE_OFFSET);
    		} else {
	    		Uri uri = ContentUris.withAppendedId(Columns.PERSONS_URI, id);
	    		name = getString(uri, "name", contentResolver);
    		}
    	}
    	return name;
    }
    
    public static void setUserData(Context context, int id, String data) {
    	if(context != null && id < UNKNOWN_GROUP_FACE_OFFSET) {
    		final ContentResolver contentResolver = context.getContentResolver();
    		Uri uri = ContentUris.withAppendedId(Columns.PERSONS_URI, id);
    		
    		ContentValues values = new ContentValues();
    		values.put("user_data", data);
    		contentResolver.update(uri, values, null, null);
    	}
    }
    
    public static String getUserData(Context context, int id) {
    	String ret = null;
    	if(context != null && id < UNKNOWN_GROUP_FACE_OFFSET) {
    		final ContentResolver contentResolver = context.getContentResolver();
    		Uri uri = ContentUris.withAppendedId(Columns.PERSONS_URI, id);
    		ret = getString(uri, "user_data", contentResolver);
    	}
    	
    	return ret;
    }
    
    public static int addPerson(Context context, String name) {
    	int id = 0;
    	// Returns 0 when context or name is null, or when the insert yields no URI.
    	if(context != null && name != null) {
    		final ContentResolver contentResolver = context.getContentResolver();
    		
    		String[] projection = {"_id"};
    		// A person with the same name is reused instead of duplicated, so the caller may get
    		// an existing id.
    		Cursor cursor = contentResolver.query(Columns.PERSONS_URI, projection,  "name=?", new String[]{name}, null);
    		if(cursor != null && cursor.moveToFirst()) {
    			id = cursor.getInt(0);
    		} else {
    			ContentValues values = new ContentValues();
    			values.put("name", name);
    			Uri uri = contentResolver.insert(Columns.PERSONS_URI, values);
    			if(uri != null) {
    				// parseId reads the trailing path segment of the returned URI; the long is
    				// narrowed to int.
    				id = (int)ContentUris.parseId(uri);
    			}
    		}
    		
    		// Closed here rather than in the if-branch, so the cursor is released even when the
    		// insert branch runs.
    		if(cursor != null) {
    			cursor.close();
    		}
    	}
    	return id;
    }
    
    public static String getCover(Context context, int id) {
    	String ret = null;
    	
    	if(context != null) {
    		final ContentResolver contentResolver = context.getContentResolver();
    		// No range check, so a synthetic group id is also looked up as a person row.
    		Uri uri = ContentUris.withAppendedId(Columns.PERSONS_URI, id);
    		ret =  getString(uri, "cover", contentResolver);
    	}
    	
    	return ret;
    }
    
    public static String getCover(ContentResolver contentResolver, int id) {
    	String ret = null;
    	
    	if(contentResolver != null) {
    		Uri uri = ContentUris.withAppendedId(Columns.PERSONS_URI, id);
    		ret =  getString(uri, "cover", contentResolver);
    	}
    	
    	return ret;
    }
    
}
