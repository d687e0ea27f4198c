/*
 * Package-private wrapper that forwards engine calls to FlawlessFaceLib's static methods, adding
 * nothing of its own except the threading in the listener variant of process. Creating one
 * initialises the library from the app's assets unless its bIntial flag shows it is already
 * initialised. Both process variants make the same library call: one on a new thread with a
 * completion callback, the other on the caller's thread.
 */
package com.arcsoft.show.engine;

import android.content.Context;
import android.graphics.Bitmap;

import com.meiren.FlawlessFace.FlawlessFaceLib;

class Console {

    Console(Context context) {
        // InitLib runs only while the flag is false, so a later Console reuses the library that is
        // already set up.
        if (!FlawlessFaceLib.bIntial)
            FlawlessFaceLib.InitLib(context.getAssets());
    }

    String getAppKey(byte[] deviceId) {
        return null;
    }

    void setOnline(boolean bOnline) {
        FlawlessFaceLib.SetOnline(bOnline);
    }

    void getOutLine(int faceId, float[] key, int[] x, int[] y) {
        FlawlessFaceLib.GetOutLine(faceId, key, x, y);
    }

    void setOutLine(int faceId, int key, int[] value) {
        FlawlessFaceLib.SetOutLine(faceId, key, value);
    }

    void loadImage(Bitmap bitmap, int[] nFaceNum, int[] orient, int[] rect) {
        FlawlessFaceLib.LoadImage(bitmap, nFaceNum, orient, rect, 1);
    }

    void loadModel(String url, String modelName) {
        FlawlessFaceLib.LoadModel(url, modelName);
    }

    String getModel() {
        return FlawlessFaceLib.SaveModel();
    }
    
    /**
     * Runs Process on a new thread and returns at once; the listener, when given, then gets the
     * processed bitmap on that thread.
     */
    void process(final Bitmap bmp, final int faceId, final String templateName,
            final Engine.OnProcessListener l) {

        new Thread() {
            @Override
            public void run() {
                FlawlessFaceLib.Process(bmp, faceId, templateName);
                if (l != null) {
                    l.onProcessComplete(bmp);
                }
            }
        }.start();

    }
    
    /**
     * Blocking variant: it returns only when processing has finished, and no listener is called.
     */
    void process(final Bitmap bmp, final int faceId, final String templateName) {
        FlawlessFaceLib.Process(bmp, faceId, templateName);
    }

}
