/*
 * Process-wide singleton in front of the face engine. init creates the Console, StyleMgr and
 * FeatureStore and starts an AsyncTask that loads styles, features and the template directory text
 * in the background. getStyleMgr and getFeatureStore block on mLock until that task sets mInit and
 * notifies. The remaining methods forward to the Console or to a Style and pass mTemplateDir where
 * needed. Those methods do not wait, so they see a null directory until the load has read it. init
 * must run before any other instance method, because the fields it sets are null until then.
 */
package com.arcsoft.show.engine;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.arcsoft.show.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Engine {

    public static class AppKey {
        public String appKey;
        public String appSecret;
    }

    public static interface OnProcessListener {
        void onProcessComplete(final Bitmap bitmap);
    }

    /**
     * Single instance, created on the first getInstance call and kept for the life of the process.
     */
    private static Engine sInstance;

    private Context       mContext;
    private StyleMgr      mStyleMgr;
    private FeatureStore  mFeatureStore;
    private Console       mConsole;
    /**
     * Set to false by init and onPreExecute, and to true by the background task under mLock; the
     * getters read it to decide whether to wait.
     */
    private boolean       mInit;
    private String        mTemplateDir;
    final private Object  mLock = new Object();

    public static Engine getInstance() {
        if (null == sInstance) {
            sInstance = new Engine();
        }
        return sInstance;
    }

    public void init(Context context) {
        // Clearing the flag first makes getters called during a repeated init wait for the new
        // load.
        mInit = false;
        mContext = context;
        mConsole = new Console(mContext);
        mStyleMgr = new StyleMgr();
        mFeatureStore = new FeatureStore();
        // Loading runs on the AsyncTask's worker thread, so init returns at once.
        new InitSyncTask().execute(0);
    }

    /**
     * Waits once on mLock while mInit is false; after an interrupt it prints and returns, and the
     * callers then recheck mInit and throw IllegalStateException if it is still false.
     */
    private void waitInit() {
        try {
            synchronized (mLock) {
                if (!mInit) {
                    mLock.wait();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once after loading; before that it blocks in waitInit, so a call on the main
     * thread stalls until loading ends.
     */
    public StyleMgr getStyleMgr() throws IllegalStateException {
        if (!mInit) {
            waitInit();
            if (!mInit) {
                throw new IllegalStateException("mInit == false.");
            }
        }
        return mStyleMgr;
    }

    public FeatureStore getFeatureStore() throws IllegalStateException {
        if (!mInit) {
            waitInit();
            if (!mInit) {
                throw new IllegalStateException("mInit == false.");
            }
        }
        return mFeatureStore;
    }

    public Style getStyleRandom() {
        return getStyleMgr().getStyleRandom();
    }

    public Style getStyle(int groupPosition, int childPosition) {
        return getStyleMgr().getStyle(groupPosition, childPosition);
    }

    /**
     * Ignores deviceId and returns a new AppKey holding the fixed strings below on every call.
     */
    public AppKey getAppKey(String deviceId) {

        AppKey appKey = new AppKey();
        appKey.appKey = "YOUR_APP_KEY";
        appKey.appSecret = "YOUR_APP_SECRET";

        return appKey;
    }

    public void setOnline(boolean bOnline) {
        mConsole.setOnline(bOnline);
    }

    public void getOutLine(int faceId, float[] key, int[] count, int[] points) {
        mConsole.getOutLine(faceId, key, count, points);
    }

    public void setOutLine(int faceId, int key, int[] value) {
        mConsole.setOutLine(faceId, key, value);
    }

    public void loadImage(Bitmap bitmap, int[] nFaceNum, int[] orient, int[] rect) {
        mConsole.loadImage(bitmap, nFaceNum, orient, rect);
    }

    /**
     * Passes the model name together with mTemplateDir, which is read without waiting for init.
     */
    public void loadModel(String model) {
        mConsole.loadModel(model, mTemplateDir);
    }

    public void loadModel(Style style) {
        style.loadModel(mTemplateDir);
    }

    public String getModel() {
        return mConsole.getModel();
    }

    /**
     * Goes through the Style, which gets the template directory and the listener; syncProcess
     * below is the blocking form.
     */
    public void process(final Bitmap bmp, final int faceId, final Style style,
            final OnProcessListener l) {
        style.process(bmp, faceId, mTemplateDir, l);
    }
    
    public void syncProcess(final Bitmap bmp, final int faceId,
            final Style style) {
        style.syncProcess(bmp, faceId, mTemplateDir);
    }

    /**
     * String variants skip Style and pass the model name to the Console as the template name.
     */
    public void process(final Bitmap bmp, final int faceId, final String model,
            final Engine.OnProcessListener l) {
        mConsole.process(bmp, faceId, model, l);
    }

    public void syncProcess(final Bitmap bmp, final int faceId, final String model) {
        mConsole.process(bmp, faceId, model);
    }

    private class InitSyncTask extends AsyncTask<Object, Object, Integer> {

        @Override
        protected void onPreExecute() {
            mInit = false;
        }

        /**
         * Loads styles, then features, then the template directory, and only then sets mInit and
         * wakes every waiter, so getters that waited see loaded objects.
         */
        @Override
        protected Integer doInBackground(Object... params) {
            mStyleMgr.loadStyles(mContext);
            mFeatureStore.load(mContext);
            getTemplateDir();
            synchronized (mLock) {
                mInit = true;
                mLock.notifyAll();
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
        }
    }

    /**
     * Reads the raw template_dir resource line by line and adds CRLF after each line, so a
     * one-line file "x" becomes "x\r\n"; if the resource is missing or a read fails, mTemplateDir
     * keeps its previous value.
     */
    private void getTemplateDir() {
        Resources res = mContext.getResources();
        InputStream in = null;
        try {
            in = res.openRawResource(R.raw.template_dir);
            final BufferedReader bufReader = new BufferedReader(
                    new InputStreamReader(in));
            final StringBuffer strBuf = new StringBuffer();
            String line = null;

            while ((line = bufReader.readLine()) != null)
                strBuf.append(line + "\r\n");
            mTemplateDir = strBuf.toString();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                }
        }
    }

    /**
     * Decodes a named asset into a Bitmap; it returns null if the asset cannot be opened or
     * decoded, and the stream is closed in finally in either case.
     */
    public static Bitmap loadAssetIcon(AssetManager am, String iconName) {
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            in = am.open(iconName);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
        }
        return bitmap;
    }
}
