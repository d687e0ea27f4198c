/*
 * Shared constants for the message provider: its authority, path, content URI and column names.
 * They let the provider and its clients build the same URIs and SQL. PATH is used both as the URI
 * path segment and as the SQLite table name.
 */
package com.arcsoft.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.File;

public class MessageProviderMetaData {
	
	public static final String AUTHORTY = "com.arcsoft.show.messages";
	public static final String PATH 	= "messsage";
	
	private static final String SCHEME = "content://";
	
    //uri of  the content provider
    public static class MessageUri {
        /**
         * The URI for accessing the content provider.
         */        
    	public static final Uri CONTENT_URI = Uri.parse(SCHEME + 
    													AUTHORTY + 
    													File.separator + 
    													PATH);
    }
	
	/**
	 * Also carries _ID and _COUNT from BaseColumns; REFRESHTIME maps to the column named "time".
	 */
	public static class MessageColumns  implements BaseColumns {
		public static final String MSGID 	= "msgid";
		public static final String AUTHOR 	= "author";
		public static final String REFRESHTIME	= "time";
		public static final String EXPIRED	= "expired";
		public static final String CONTENT	= "content";
		public static final String URL		= "url";
		public static final String SOURCE	= "source";
		public static final String CLEARTAG	= "clear_tag";
		public static final String READTAG	= "read_tag";
	}

}
