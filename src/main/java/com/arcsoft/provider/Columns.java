/*
 * Gathers the names shared by the face code: column-name constants for the files, persons, faces
 * and key-faces tables, content URIs of the media provider's face tables and its raw-SQL endpoint,
 * and broadcast action strings. Each nested column class extends the nested BaseColumns declared
 * here, not the Android one, so each inherits _ID. FaceList builds its queries from these names,
 * for example by joining RAW_SQL_URI with RAW_SQL_MAIN_DB and appending SQL text as a path.
 */
package com.arcsoft.provider;

import android.net.Uri;

public class Columns {

	/**
	 * The name shadows android.provider.BaseColumns inside this file; FaceDir is static but not
	 * final, so any code can reassign it.
	 */
	public static class BaseColumns {
		public static final String _ID = "_id";
		public static String FaceDir = "/sdcard/.face/";
	}
	
	public static class FileColumns extends BaseColumns {
		/**
		 * These protected names are visible only within this package and to subclasses; FACE_COUNT
		 * is re-exported below as Columns.FACE_COUNT.
		 */
		protected static final String SCAN_PRIORITY = "scan_pri";
		protected static final String FACE_COUNT = "face_count";
	}

	public static final class PersonColumns extends BaseColumns {
		public static final String NAME = "name";
		public static final String COVER = "cover";
		public static final String USER_DATA = "user_data";
		/**
		 * FLAG is protected, so outside this package only subclasses of this class can see it.
		 */
		protected static final String FLAG = "flag";
	}
	
	public static final class FaceColumns extends BaseColumns {
		public static final String IMAGE_ID = "image_id";
		public static final String POS_LEFT = "pos_left";
		public static final String POS_TOP = "pos_top";
		public static final String POS_RIGHT = "pos_right";
		public static final String POS_BOTTOM = "pos_bottom";
		public static final String AUTO_GROUP = "auto_group";
		public static final String PERSON_ID = "person_id";
		public static final String GROUP_ID = "group_id";
		public static final String FACE_DATA = "face_data";
		/**
		 * The column string is "recommended_id"; queries must use this constant rather than a
		 * spelling derived from its name.
		 */
		public static final String RECOMMANDED_ID = "recommended_id";
	}
	
	public static final class KeyFaceColumns extends BaseColumns {
		/**
		 * PERSON_ID, GROUP_ID and FACE_DATA carry the same column strings as in FaceColumns.
		 */
		public static final String FACE_ID = "face_id";
		public static final String CARD_ID = "card_id";
		public static final String PERSON_ID = "person_id";
		public static final String GROUP_ID = "group_id";
		public static final String FACE_DATA = "face_data";
		public static final String WRONG_COUNT = "wrong_count";
		public static final String RIGHT_COUNT = "right_count";
	}
	
	protected static String IGNORE_NOTIFY = "ignoreNotify";
	/**
	 * Gives package code access to "face_count"; FaceList.isImageScanned selects it from the files
	 * table.
	 */
	protected static final String FACE_COUNT = FileColumns.FACE_COUNT;
	
	/**
	 * Callers append a database name, "main" or "person", and then the SQL text as an encoded
	 * path, as List.RAW_SQL_MAIN_DB and FaceList.isImageScanned do.
	 */
	public static final Uri RAW_SQL_URI = Uri.parse("content://media/external/raw_sql");
	public static final Uri FACES_URI = Uri.parse("content://media/external/faces");
	/**
	 * Key faces and persons sit under media/internal, whereas faces sit under media/external.
	 */
	public static final Uri KEY_FACES_URI = Uri.parse("content://media/internal/faces");
	public static final Uri PERSONS_URI = Uri.parse("content://media/internal/persons");
	public static final Uri FACE_SCANNER_REQUEST_URI = Uri.parse("content://media/external/face_scanner");
	public static final Uri GET_SIMILAR_PERSONS_URI = Uri.parse("content://media/external/similar_persons");

	public static final String RAW_SQL_MAIN_DB = "main";
	public static final String RAW_SQL_PERSON_DB = "person";
	public static final String ACTION_FACE_SCANNER_STARTED = "com.android.media.FACE_SCANNER_STARTED";
	public static final String ACTION_FACE_SCANNER_FINISHED = "com.android.media.FACE_SCANNER_FINISHED";
	public static final String ACTION_FACE_GET_SIMILAR_PERSONS_FINISHED = "com.android.media.FACE_GET_SIMILAR_PERSONS_FINISHED";
	public static final String ACTION_FACE_AUTO_GROUP_STARTED = "com.android.media.FACE_SCANNER_STARTED";
	public static final String ACTION_FACE_AUTO_GROUP_FINISHED = "com.android.media.FACE_SCANNER_FINISHED";

	public static final String ACTION_FACE_SCANNER_PROGRESS = "com.android.media.FACE_SCANNER_PROGRESS";
	/**
	 * This one is a String, not a Uri, so callers must parse it before use.
	 */
	public static final String FACE_SCANNER_PROGRESS_URI = "content://media/face_scanning_progress";
}
