/*
 * Holds one makeup style: its resource ids, the parameter text read from a raw resource, and a
 * Features object parsed from that text. process and syncProcess hand mParam to FlawlessFaceLib,
 * so the text must first be set by load, clone or parse. process works on a new thread and reports
 * through the listener, while syncProcess blocks the caller. Standard styles write each result as
 * a JPEG named after the style id, which getCache reads back and invalidCache deletes.
 */
package com.arcsoft.show.engine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.arcsoft.show.Common;
import com.meiren.FlawlessFace.FlawlessFaceLib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Style {
    /**
     * Id 0 marks no style; id 1 is reserved for the original style, which StyleMgr assigns through
     * setId.
     */
    public static final int INVALID_STYLE_ID = 0;
    public static final int ORIGINAL_STYLE_ID = 1;

    private int mSampleResId; // 妆容 Id
    private int mNameResId;   // 妆容名字
    private int mParamResId; // 妆容模板参数
    private String mParam;
    private boolean mIsStandard;    // 是否为标准妆容(非标准妆容不缓存)
    /**
     * Parsed from mParam; while it is null, getFeature and setFeature return null and isHasEnable
     * returns false.
     */
    private Features mFeatures;

    private final static String TAG = Style.class.getSimpleName();

    public Style(int nameResId, int sampleResId, int paramResId, boolean isStandard) {
        mNameResId = nameResId;
        mSampleResId = sampleResId;
        mParamResId = paramResId;
        mParam = null;
        mIsStandard = isStandard;
    }

    // 加载本地配置
    public void load(Context context) {
        Resources res = context.getResources();

        InputStream is = null;
        // An unknown id throws Resources.NotFoundException; that and read errors are only printed,
        // leaving mParam unchanged.
        try {
            is = res.openRawResource(mParamResId);
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuffer buffer = new StringBuffer();
            while ((line = in.readLine()) != null) {
                // Every line, the last included, gets a CRLF ending, so a resource holding a and b
                // on two lines becomes "a\r\nb\r\n".
                buffer.append(line + "\r\n");
            }
            mParam = buffer.toString();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        if (mParam != null) {
            mFeatures = new Features();
            mFeatures.parse(mParam);
        }
    }

    public int getNameResId() {
        return mNameResId;
    }

    public int getSampleResId() {
        return mSampleResId;
    }

    public String getParam() {
        return mParam;
    }

    /**
     * The static form judges by id alone: any positive id, including the original style's 1,
     * counts as standard. The instance isStandard instead returns the flag given to the
     * constructor.
     */
    public static boolean isStandard(int id) {
        return id > 0;
    }
    public static boolean isOrginal(int id) { return (ORIGINAL_STYLE_ID == id); }
    /**
     * Clones and parsed styles are built with sample id 0, which this test detects.
     */
    public boolean isCloned() {
        return mSampleResId == 0;
    }
    public boolean isStandard() {
        return mIsStandard;
    }
    public boolean isOrginal() { return (ORIGINAL_STYLE_ID == mSampleResId); }
    public int getId() { return mSampleResId; }

    /**
     * StyleMgr uses this to give the original style id 1, which also changes its cache filename.
     */
    void setId(int value) {
        this.mSampleResId = value;
    }


    void loadModel(final String modelPath ) {
        FlawlessFaceLib.LoadModel(mParam, modelPath);
    }


    // 在后台线程中进行美妆处理
    void process(final Bitmap bitmap, final int faceId, final String modelPath,
                        final Engine.OnProcessListener l) {
        // Each call starts a fresh thread, so the listener runs on that thread. The bitmap object
        // given to Process is the one cached and passed on.
        new Thread() {
            @Override
            public void run() {
                FlawlessFaceLib.LoadModel(mParam, modelPath);
                FlawlessFaceLib.Process(bitmap, faceId, null);
                if( mIsStandard ) {
                    saveCache(bitmap);
                }
                if( l != null ) {
                    l.onProcessComplete(bitmap);
                }
            }
        }.start();
    }

    void syncProcess(Bitmap bitmap, int faceId, String modelPath) {
        FlawlessFaceLib.LoadModel(mParam, modelPath);
        FlawlessFaceLib.Process(bitmap, faceId, null);
        if( mIsStandard ) {
            saveCache(bitmap);
        }
    }

    private String getCacheFilename() {
        // The path is the cache directory plus the id in decimal, so id 42 gives
        // STYLE_CACHE_DIR/42; styles with the same id share one file.
        File dir = new File(Common.STYLE_CACHE_DIR, Integer.toString(mSampleResId));
        return dir.getPath();
    }

    private void saveCache(Bitmap bitmap) {
        String filename = getCacheFilename();
        File file = new File(filename);
        if( file.exists() ) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 keeps JPEG loss lowest; JPEG stores no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if( fos != null ) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public Bitmap getCache() {
        Bitmap cache = null;
        // Non-standard styles never read a cache, even if a file with their id exists.
        if( mIsStandard ) {
            String filename = getCacheFilename();
            File file = new File(filename);
            if( file.exists() ) {
                BitmapFactory.Options bfo = new BitmapFactory.Options();
                // Error is caught as well, so a failed decode, such as running out of memory,
                // returns null instead of throwing.
                bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try {
                    cache = BitmapFactory.decodeFile(filename, bfo);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }
        return cache;
    }

    public void invalidCache() {
        // Unlike getCache, deletion ignores mIsStandard.
        String filename = getCacheFilename();
        File file = new File(filename);
        if( file.exists() ) {
            file.delete();
        }
    }

    public Features.FeatureBase getFeature(String name) {
        return mFeatures == null ? null : mFeatures.getFeature(name);
    }

    @Override
    public Style clone() {
        // The copy has ids 0 and is not standard, so isCloned is true and its results are never
        // cached. It gets its own Features instance parsed from the shared text.
        Style clone = new Style(0, 0, 0, false);
        clone.mParam = mParam;
        if (clone.mParam != null) {
            clone.mFeatures = new Features();
            clone.mFeatures.parse(mParam);
        }
        return clone;
    }

    public boolean isHasEnable() {
        return mFeatures == null ? false : mFeatures.isHasEnable();
    }

    public Features.FeatureBase setFeature(String param) {
        return mFeatures == null ? null : mFeatures.setFeature(param);
    }

    public static Style parse(String param) {
        // Builds a non-standard style with id 0 from parameter text supplied directly instead of
        // from a resource.
        Style style = new Style(0, 0, 0, false);
        style.mParam = param;
        style.mFeatures = new Features();
        style.mFeatures.parse(param);
        return style;
    }

    public void logEvent() {
        if( mFeatures != null ) {
            mFeatures.logEvent();
        }
    }
}
