/*
 * Builds and holds the styles of one named group. loadStyles reads a string array of raw resource
 * names, resolves each name in that array's package and loads a standard Style from it. Accessors
 * return the list or a style by index, and invalidCache clears each style's cached result.
 */
package com.arcsoft.show.engine;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public class StyleGroup {
    private String mName;
    private int mIconResId;
    private List<Style> mStyles;

    public StyleGroup(String name, int iconResId ) {
        mName = name;
        mIconResId = iconResId;
    }

    void loadStyles(Context context, int paramResId, int sampleResId, int nameResId) {
        // Each call replaces the list; before the first call, getStyleCount is 0 and getStyle
        // returns null.
        mStyles = new ArrayList<Style>();
        Resources resource = context.getResources();
        String pkgName = resource.getResourcePackageName(paramResId);
        String[] params = resource.getStringArray(paramResId);
        for( int i = 0; i < params.length; i++ ) {
            int param = resource.getIdentifier(params[i], "raw", pkgName);
            // Each style id is the raw resource id of its parameters, one of its own.
            Style style = new Style( 0, param , param, true );
            style.load(context);
            mStyles.add(style);
        }

    }

    public String getName() {
        return mName;
    }
    public int getIconResId() { return mIconResId; }
    public List<Style> getStyles() {
        return mStyles;
    }
    public int getStyleCount() {
        return (mStyles == null ? 0 : mStyles.size());
    }
    public Style getStyle(int index) {
        // An index past the end gives null instead of throwing.
        return mStyles == null || mStyles.size() <= index ? null : mStyles.get(index);
    }
    public void invalidCache() {
        if( mStyles != null ) {
            for( int i = 0; i < mStyles.size(); i++ ) {
                mStyles.get(i).invalidCache();
            }
        }
    }
}
