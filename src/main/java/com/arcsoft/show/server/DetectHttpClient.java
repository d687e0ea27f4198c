/*
 * Sends a face rectangle to a server as a signed multipart POST on a new thread, then reports a
 * status code and 190 floats to a listener. detect only starts the thread. detectSchedule signs a
 * query string built from the app key, a random nonce, the device id and the time. It then packs
 * the rectangle as four byte-swapped ints, posts them and maps the outcome to ErrorCode values. On
 * success netConvert swaps the reply's bytes before they are read as big-endian floats, and once
 * execution reaches the POST the listener runs exactly once, on the worker thread, from a finally
 * block.
 */
package com.arcsoft.show.server;

import android.graphics.Rect;
import android.util.Log;

import com.arcsoft.show.Config;
import com.arcsoft.show.engine.Engine;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.security.SecureRandom;
import java.util.Random;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.PartBase;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.params.CoreConnectionPNames;

public class DetectHttpClient {
    
    /**
     * nCode is an ErrorCode value or the raw HTTP status when the reply is not a 200 with a body;
     * logData always has 190 entries, all zero unless the reply was read in full.
     */
    public static interface OnDetectListener {
        
        public void onDetect(int nCode, float[] logData);
    }
    
    private static final String TAG = DetectHttpClient.class.getName();
    private static final String PATH = "corekey/?";
    private static final int TIMEOUT_CONNECTION = 20000;
    
    // swaps the byte order of every 4-byte word in place
    private static void netConvert(byte[] logData) {
        // nLen drops any remainder, so in a 10-byte array bytes 8 and 9 stay put; the swap is its
        // own inverse and is used on the outgoing rect bytes and on the reply before float
        // parsing.
        int nLen = logData.length / 4;
        for (int i = 0; i < nLen; i++) {
            byte b0 = logData[i * 4];
            byte b1 = logData[i * 4 + 1];
            byte b2 = logData[i * 4 + 2];
            byte b3 = logData[i * 4 + 3];
            logData[i * 4] = b3;
            logData[i * 4 + 1] = b2;
            logData[i * 4 + 2] = b1;
            logData[i * 4 + 3] = b0;
        }
    }
    
    /**
     * Returns at once and starts a new thread per call with no way to cancel it, so onDetect code
     * that touches views has to hand off to the main thread.
     */
    public static void detect(final Rect rectFace, final String deviceId, final OnDetectListener listener) {
        new Thread() {
            
            public void run() {
                detectSchedule(rectFace, deviceId, listener);
            }
            
        }.start();
    }
    
    private static void detectSchedule(Rect rectFace, String deviceId, OnDetectListener listener) {
        // request url
        Engine.AppKey key = Engine.getInstance().getAppKey(deviceId);
        long timestamp = System.currentTimeMillis();
        Random random = new SecureRandom();
        // For a non-negative absolute value the remainder lies in 0..9876599, so the nonce is
        // 123400..9999999; e.g. 10000000 % 9876600 = 123400, plus 123400 gives 246800.
        int nonce = Math.abs(random.nextInt()) % 9876600 + 123400;
        String params = "appkey=" + key.appKey + "&nonce=" + nonce + "&mi=" + deviceId + "&timestamp=" + timestamp;
        String md5 = null;
        try {
            // The signed text is the secret, an ampersand, then params in this exact order; appsig
            // itself is added after hashing and is not signed.
            md5 = FileMD5.getMD5((key.appSecret + "&" + params).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        params = params + "&appsig=" + md5;
        String url = Config.getInstance().getServerUrl() + PATH + params;
        
        // call backs
        int nCode = ErrorCode.UNKNOWN_ERROR;
        float[] logData = new float[190];
        final int nLogDataLen = logData.length;
        
        // make data part (need net conver)
        int[] iData = new int[4];
        iData[0] = rectFace.left;
        iData[1] = rectFace.top;
        iData[2] = rectFace.width();
        iData[3] = rectFace.height();
        // Writing through the IntBuffer view leaves bb's position at 0, so bb.get copies bytes
        // 0..15, the four ints in big-endian order.
        ByteBuffer bb = ByteBuffer.allocate(nLogDataLen * 4);
        byte[] byteData = new byte[iData.length * 4];
        IntBuffer ib = bb.asIntBuffer();
        ib.put(iData);
        bb.get(byteData);
        // Each int is now little-endian, e.g. a left of 1 goes from 00 00 00 01 to 01 00 00 00.
        netConvert(byteData);
        
        HttpClient httpclient = new HttpClient();
        PostMethod httpPost = new PostMethod(url);
        httpPost.addParameter("Content-Type", "multipart/form-data");
        httpPost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT_CONNECTION);
        
        try {
            Log.d(TAG, "executing request " + httpPost.getURI());
        } catch (URIException e1) {
            e1.printStackTrace();
        }
        
        Part[] parts = { new DetectPart("rect", "data", byteData), };
        
        httpPost.setRequestEntity(new MultipartRequestEntity(parts, httpPost.getParams()));
        
        byte[] res = null;
        try {
            nCode = httpclient.executeMethod(httpPost);
            String json = httpPost.getResponseBodyAsString();
            Log.d(TAG, json);
            res = httpPost.getResponseBody();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            nCode = ErrorCode.NETWORK_TIMEOUT;
        } catch (HttpResponseException e) {
            e.printStackTrace();
            nCode = ErrorCode.SERVER_EXCEPTION;
        } catch (IOException e) {
            e.printStackTrace();
            nCode = ErrorCode.NETWORK_ERROR;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            nCode = ErrorCode.SYSTEM_ERROR;
        } finally {
            // Only status 200 with a non-null body becomes OK; a 404 reaches the listener as 404,
            // and a 200 without a body stays 200.
            if (nCode == ErrorCode.REQUEST_SUCCESS && res != null) {
                nCode = ErrorCode.OK;
            }
            if (httpPost != null) {
                httpPost.releaseConnection();
            }
            if(nCode == ErrorCode.OK) {
                netConvert(res);
                FloatBuffer floatBuffer = ByteBuffer.wrap(res).asFloatBuffer();
                try {
                    // A bulk get fills all 190 floats or throws without copying, so a reply under
                    // 760 bytes leaves logData zeroed and the code UNKNOWN_ERROR.
                    floatBuffer.get(logData);
                } catch (BufferUnderflowException e) {
                    e.printStackTrace();
                    nCode = ErrorCode.UNKNOWN_ERROR;
                }
            }
            
            if (listener != null) {
                listener.onDetect(nCode, logData);
            }
        }
    }
    
    /**
     * Writes a byte array as-is; lengthOfData must equal what sendData writes, because the
     * entity's content length is computed from it.
     */
    private static class DetectPart extends PartBase {
            
        private String mName;
        private byte[] mData;

        public DetectPart(String name, String contentType, byte[] data) {
            super(name, contentType, "UTF-8", "binary");
            mName = name;
            mData = data;
        }

        @Override
        protected void sendData(OutputStream out) throws IOException {
            out.write(mData);
        }

        @Override
        protected long lengthOfData() {
            return mData.length;
        }

        @Override
        protected void sendDispositionHeader(OutputStream out) throws IOException {
            // After the base writes the disposition with the part name, a filename attribute equal
            // to that name is appended.
            super.sendDispositionHeader(out);
            StringBuilder buf = new StringBuilder();
            buf.append("; filename=\"").append(mName).append("\"");
            out.write(buf.toString().getBytes());
        }
    }
}
