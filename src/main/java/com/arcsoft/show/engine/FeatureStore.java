/*
 * Builds an in-memory catalogue of feature groups, recommended color sets and color templates from
 * Android resource arrays and asset files. load walks parallel string arrays whose entries are
 * themselves resource names, resolves them with getIdentifier, and fills FeatureGroup lists. It
 * then parses one asset file per color key and, for each template key, scans listed asset
 * directories for .ini files. The three getters only read what load stored, so load must run
 * first.
 */
package com.arcsoft.show.engine;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;

import com.arcsoft.show.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeatureStore {
    private List<FeatureGroup> mFeatureGroups;
    /**
     * Keyed by entries of feature_color_keys; each value holds the groups parsed from that key's
     * asset file.
     */
    private Map<String, List<RecommendColors>> mMapRecommendColors = null;
    /**
     * Keyed by template_keys entries; keys whose array is empty get no entry here.
     */
    private Map<String, List<TemplateList>> mMapTemplate;

    private final static String COLOR_DIR = "RecommendColor/";

    public void load(Context context) {
        mFeatureGroups = new ArrayList<FeatureGroup>(4);

        Resources res = context.getResources();
        String pkgName = res.getResourcePackageName(R.array.feature_groups);
        String[] groups = res.getStringArray(R.array.feature_groups);
        String[] groupIconsName = res.getStringArray(R.array.feature_groups_icon);
        String[] groupsItemNameArrayName = res.getStringArray(R.array.feature_name_groups);
        String[] groupsItemIconsArrayName = res
                .getStringArray(R.array.feature_icon_groups);
        String[] grougsItemKeysArrayName = res
                .getStringArray(R.array.feature_key_groups);

        // The five group arrays are parallel by index, so each must have at least as many entries
        // as feature_groups.
        for (int i = 0; i < groups.length; i++) {
            String name = groups[i];
            // getIdentifier returns 0 when no resource has that name and type, so each listed name
            // must match an existing drawable or array.
            int iconId = res.getIdentifier(groupIconsName[i], "drawable", pkgName);
            int nameArrayId = res.getIdentifier(groupsItemNameArrayName[i], "array",
                    pkgName);
            int iconArrayId = res.getIdentifier(groupsItemIconsArrayName[i], "array",
                    pkgName);
            int keyArrayId = res.getIdentifier(grougsItemKeysArrayName[i], "array",
                    pkgName);

            FeatureGroup group = new FeatureGroup(name, iconId);
            group.loadFeatures(context, nameArrayId, iconArrayId, keyArrayId);
            mFeatureGroups.add(group);
        }

        mMapRecommendColors = new HashMap<String, List<RecommendColors>>();
        String[] rgKey = res.getStringArray(R.array.feature_color_keys);
        if (rgKey != null && rgKey.length > 0) {
            String[] rgFile = res.getStringArray(R.array.feature_color_files);
            // Keys and files pair by position, e.g. a key at index 2 reads RecommendColor/
            // followed by the file at index 2.
            for (int i = 0; i < rgKey.length; i++) {
                String strKey = rgKey[i];
                List<RecommendColors> listRcs = parseRecommendColors(context,
                        COLOR_DIR + rgFile[i]);
                mMapRecommendColors.put(strKey, listRcs);
            }
        }

        mMapTemplate = new HashMap<String, List<TemplateList>>();
        String[] tlKey = res.getStringArray(R.array.template_keys);
        if (tlKey != null && tlKey.length > 0) {
            for (int i = 0; i < tlKey.length; i++) {

                String strKey = tlKey[i];
                // Each template key is itself the name of a string array whose entries are asset
                // directory paths.
                int ktlId = res.getIdentifier(strKey, "array", pkgName);
                String[] listTl = res.getStringArray(ktlId);

                // An empty array skips the key entirely, so getRecommendTemplateList returns null
                // for it rather than an empty list.
                if (listTl != null && listTl.length > 0) {
                    List<TemplateList> listTls = new ArrayList<TemplateList>(
                            listTl.length);
                    for (int j = 0; j < listTl.length; j++) {
                        // parseTemplate returns null when listing the directory fails, and that
                        // value is added as is.
                        TemplateList tl = parseTemplate(context, listTl[j]);
                        listTls.add(tl);
                    }

                    mMapTemplate.put(strKey, listTls);
                }
            }
        }
    }

    // Parses a color value and forces full opacity.
    public static int getColor(String strColor) {
        // Integer.decode accepts "#RRGGBB", "0x" or decimal forms; OR-ing in 0xff000000 sets alpha
        // to 255, so "#3366CC" becomes 0xFF3366CC. Malformed text throws NumberFormatException.
        return (0xff000000 | Integer.decode(strColor));
    }

    private TemplateList parseTemplate(Context context, String sourceDir) {
        AssetManager assets = context.getAssets();
        TemplateList tl = null;

        try {
            // Templates follow the order assets.list returns; only names ending in ".ini" produce
            // a Template.
            String[] files = assets.list(sourceDir);
            tl = new TemplateList();
            tl.dir = sourceDir;
            tl.templates = new ArrayList<Template>();

            for (int i = 0; i < files.length; i++) {
                if (files[i].endsWith(".ini")) {
                    Template temp = new Template();
                    // Cuts at the first ".ini", so "sunset.ini" yields name "sunset" and icon
                    // "sunset.png".
                    String tempName = files[i].substring(0, files[i].indexOf(".ini"));
                    temp.name = tempName;
                    temp.icon = tempName + ".png";

                    loadColorList(assets, temp, sourceDir + "/" + files[i]);

                    tl.templates.add(temp);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return tl;
    }

    private void loadColorList(AssetManager assets, Template temp, String fileName) {
        // Reset so a file with no ColorList line leaves zero colors, with slot 0 still holding the
        // constructor's black.
        temp.colorNum = 0;

        InputStream in = null;
        try {
            in = assets.open(fileName);
            BufferedReader input = new BufferedReader(new InputStreamReader(in));

            String line = null;
            while ((line = input.readLine()) != null) {
                if (line.startsWith("ColorList")) {
                    int index = line.indexOf("#");
                    // Everything after the first '#' is split on '#', e.g.
                    // "ColorList=#FF0000AA#00FF00BB" gives two entries, each cut to six hex
                    // digits: 0xFFFF0000 and 0xFF00FF00. Each entry needs six characters, and
                    // colors has room for three.
                    String[] list = line.substring(index + 1).split("#");
                    int count = list.length;
                    // A later ColorList line overwrites the count and the leading slots set by an
                    // earlier one.
                    temp.colorNum = count;
                    for (int i = 0; i < count; i++) {
                        String strColor = list[i];
                        strColor = "#" + strColor.substring(0, 6);
                        temp.colors[i] = getColor(strColor);
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the stream in finally releases the asset even when reading fails partway.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads an INI-style file: a "[ColorGroup" line starts a new group, a "cs" line names the
     * current group, and each "Color" line appends one opaque color. Lines of the last two kinds
     * must follow a group header. If reading fails, the groups parsed so far are returned.
     */
    private List<RecommendColors> parseRecommendColors(Context context, String fileName) {
        AssetManager assets = context.getAssets();
        List<RecommendColors> rgcs = new ArrayList<FeatureStore.RecommendColors>();

        InputStream in = null;
        try {
            in = assets.open(fileName);
            BufferedReader input = new BufferedReader(new InputStreamReader(in));

            RecommendColors rgc = null;
            String line = null;
            while ((line = input.readLine()) != null) {
                if (line.startsWith("[ColorGroup")) {
                    rgc = new RecommendColors();
                    rgc.colors = new ArrayList<Integer>();
                    rgcs.add(rgc);

                } else if (line.startsWith("cs")) {
                    // Takes everything after the first '=', so "cs=Warm" names the group "Warm".
                    rgc.name = line.substring(line.indexOf("=") + 1);

                } else if (line.startsWith("Color")) {
                    // The value after '=' goes through getColor, so "Color1=#FF8800" adds
                    // 0xFFFF8800.
                    String strColor = line.substring(line.indexOf("=") + 1);
                    int color = getColor(strColor);
                    rgc.colors.add(color);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return rgcs;
    }

    public List<FeatureGroup> getFeatureGroups() {
        return mFeatureGroups;
    }

    /**
     * Returns null for a key that was not listed in feature_color_keys.
     */
    public List<RecommendColors> getRecommendColorList(final String key) {
        return mMapRecommendColors.get(key);
    }

    public List<TemplateList> getRecommendTemplateList(String key) {
        return mMapTemplate.get(key);
    }



    public static class FeatureItem {
        public int iconResId;
        public String name;
        public String key;
    }

    public static class FeatureGroup {

        public String name;
        public int iconResId;
        public List<FeatureItem> featureItemList;

        /**
         * featureItemList stays null until loadFeatures runs.
         */
        FeatureGroup(String n, int icon) {
            name = n;
            iconResId = icon;
        }

        void loadFeatures(Context context, int nameArr, int iconArr, int keyArr) {
            featureItemList = new ArrayList<FeatureItem>();
            Resources res = context.getResources();
            // Icons are looked up in the same package as the name array.
            String pkgName = res.getResourcePackageName(nameArr);
            String[] itemName = res.getStringArray(nameArr);
            String[] itemIcons = res.getStringArray(iconArr);
            String[] itemKeys = res.getStringArray(keyArr);

            // The name array's length drives the loop; the icon and key arrays must be at least as
            // long.
            for (int j = 0; j < itemName.length; j++) {
                FeatureItem item = new FeatureItem();
                // An icon name with no matching drawable leaves iconResId at 0.
                item.iconResId = res.getIdentifier(itemIcons[j], "drawable", pkgName);
                item.name = itemName[j];
                item.key = itemKeys[j];

                featureItemList.add(item);
            }
        }
    }

    public static class RecommendColors {
        public String name;
        public List<Integer> colors;
    }

    public static class TemplateList {
        /**
         * The asset directory the templates were listed from; each Template's icon holds only a
         * file name.
         */
        public String dir;
        public List<Template> templates;
    }

    public static class Template {

        public String name;
        public String icon;
        public int colorNum;
        /**
         * Fixed capacity of three; only the first colorNum slots are filled from the file.
         */
        public int[] colors = new int[3];

        public Template() {
            colors[0] = Color.BLACK;
        }
    }
}
