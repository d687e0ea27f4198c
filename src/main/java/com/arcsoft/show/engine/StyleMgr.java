/*
 * Loads every style group from parallel resource arrays, then the original style from a fixed raw
 * resource. It answers lookups by group and index, by id, or at random. Id 1 is served directly by
 * the original style, while other ids are found by a linear scan over all groups. loadStyles must
 * run first; before it, every lookup returns null and invalidCache does nothing.
 */
package com.arcsoft.show.engine;

import android.content.Context;
import android.content.res.Resources;

import com.arcsoft.show.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StyleMgr {
    private List<StyleGroup> mStyleGroups;
    private Style mOrganicStyle;

    public void loadStyles(Context context) {
        // 从资源数组加载各样式分组
        mStyleGroups = new ArrayList<StyleGroup>(4);
        Resources resource = context.getResources();
        String pkgName = resource.getResourcePackageName(R.array.style_groups);
        String[] groups = resource.getStringArray( R.array.style_groups );
        String[] groupsIcon = resource.getStringArray( R.array.style_groups_icon );
        String[] groupsParams = resource.getStringArray( R.array.style_groups_params );
        String[] groupsSamples = resource.getStringArray( R.array.style_groups_samples );
        String[] groupsNames = resource.getStringArray( R.array.style_groups_names );
        // Entry i of the icon, params, samples and names arrays belongs to group i, so each array
        // must be at least as long as style_groups. Names are resolved as drawable or array
        // resources in the package of style_groups.
        for( int i = 0; i < groups.length; i++  ) {
            String group = groups[i];
            int groupIcon = resource.getIdentifier(groupsIcon[i], "drawable", pkgName);
            int groupParams = resource.getIdentifier(groupsParams[i], "array", pkgName);
            int groupSamples = resource.getIdentifier(groupsSamples[i], "array", pkgName);
            int groupNames = resource.getIdentifier(groupsNames[i], "array", pkgName);
            StyleGroup styleGroup = new StyleGroup(group, groupIcon);
            styleGroup.loadStyles(context, groupParams, groupSamples, groupNames);
            mStyleGroups.add(styleGroup);
        }

        // 加载原始样式
        mOrganicStyle = new Style( 0, 0, R.raw.p_organic, false );
        mOrganicStyle.load(context);
        mOrganicStyle.setId(Style.ORIGINAL_STYLE_ID);
    }

    public List<StyleGroup> getStyleGroups() {
        return mStyleGroups;
    }

    public Style getStyleRandom() {
        Style style = null;
        if( mStyleGroups != null ) {
            int groupCount = mStyleGroups.size();
            Random rand = new Random(System.currentTimeMillis());
            // nextInt(n) yields 0 to n-1, so with 3 groups the index is 0, 1 or 2 and the bounds
            // check always holds. The style index is picked the same way within the chosen group.
            int groupIndex = rand.nextInt(groupCount);
            if( 0 <= groupIndex && groupIndex < groupCount ) {
                StyleGroup styleGroup = mStyleGroups.get(groupIndex);
                if (styleGroup != null) {
                    int styleCount = styleGroup.getStyleCount();
                    rand = new Random(System.currentTimeMillis());
                    int styleIndex = rand.nextInt(styleCount);
                    if (0 <= styleIndex && styleIndex < styleCount) {
                        style = styleGroup.getStyle(styleIndex);
                    }
                }
            }
        }
        return style;
    }

    public Style getStyle(int groupIndex, int styleIndex) {
        Style style = null;
        // A group index at or past the group count gives null; the style index is checked by
        // StyleGroup.getStyle.
        if( mStyleGroups != null && mStyleGroups.size() > groupIndex ) {
            StyleGroup styleGroup = mStyleGroups.get(groupIndex);
            style = styleGroup.getStyle(styleIndex);
        }
        return style;
    }

    public Style getStyle(int styleId) {
        Style style = null;
        if( styleId == Style.ORIGINAL_STYLE_ID ) {
            style = mOrganicStyle;
        }
        else if ( mStyleGroups != null ) {
            for( int i = 0; i < mStyleGroups.size(); i++ ) {
                List<Style> groupStyles = mStyleGroups.get(i).getStyles();
                for( int j = 0; j < groupStyles.size(); j++ ) {
                    style = groupStyles.get(j);
                    if( style.getId() == styleId ) {
                        return style;
                    }
                }
            }
            // Reached only when no group style matched, so the last style examined is not
            // returned.
            style = null;
        }
        return style;

    }
    public Style getOriginalStyle( ) {
        return mOrganicStyle;
    }

    public void invalidCache() {
        if( mStyleGroups != null ) {
            for( int i = 0; i < mStyleGroups.size(); i++ ) {
                mStyleGroups.get(i).invalidCache();
            }
        }
    }
}
