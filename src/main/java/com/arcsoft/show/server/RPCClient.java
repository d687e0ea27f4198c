/*
 * Every public request method passes its param, request code and reply class to request(), which
 * takes the next id, starts a worker thread and returns the id at once. The worker runs post(),
 * maps the reply or the exception to a result code, and delivers it through the caller's looper,
 * or on the worker itself when the caller had none. cancel() reaches the workers through two
 * concurrent collections keyed by id: mConnections holds each open connection so it can be
 * disconnected, and mCancelled marks the ids whose outcome must be reported as CANCEL.
 */
package com.arcsoft.show.server;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.show.Config;
import com.arcsoft.show.Utils;
import com.arcsoft.show.server.data.AnalyticsParam;
import com.arcsoft.show.server.data.AnalyticsRes;
import com.arcsoft.show.server.data.ClientForgetPasswordParam;
import com.arcsoft.show.server.data.ClientForgetPasswordRes;
import com.arcsoft.show.server.data.CommonRes;
import com.arcsoft.show.server.data.FeedBackParam;
import com.arcsoft.show.server.data.FeedBackRes;
import com.arcsoft.show.server.data.GetMessageParam;
import com.arcsoft.show.server.data.GetMessageRes;
import com.arcsoft.show.server.data.GetUserInfoByIdParam;
import com.arcsoft.show.server.data.GetUserInfoByIdRes;
import com.arcsoft.show.server.data.LoginParam;
import com.arcsoft.show.server.data.LoginRes;
import com.arcsoft.show.server.data.ProductAdParam;
import com.arcsoft.show.server.data.ProductAdRes;
import com.arcsoft.show.server.data.PushProductParam;
import com.arcsoft.show.server.data.PushProductRes;
import com.arcsoft.show.server.data.QQLoginParam;
import com.arcsoft.show.server.data.RegisterParam;
import com.arcsoft.show.server.data.RegisterRes;
import com.arcsoft.show.server.data.RenrenLoginParam;
import com.arcsoft.show.server.data.SinaLoginParam;
import com.arcsoft.show.server.data.SnsLoginRes;
import com.arcsoft.show.server.data.UpdateParam;
import com.arcsoft.show.server.data.UpdatePasswordParam;
import com.arcsoft.show.server.data.UpdatePasswordRes;
import com.arcsoft.show.server.data.UpdateRes;
import com.arcsoft.show.server.data.UpdateUserProfileParam;
import com.arcsoft.show.server.data.UpdateUserProfileRes;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Client of the app's server. Each request posts its param object as JSON to
 * <server_url>api/<request code> on a thread of its own and turns the reply into the Res object.
 * The listener gets 200 and the reply, the reply's error code, NETWORK_ERROR, NETWORK_TIMEOUT, or
 * CANCEL after cancel(). It is called on the looper of the thread that sent the request when that
 * thread has one, so the caller has stored the returned id before the reply arrives.
 * Text fields stay URL-encoded; callers decode them.
 */
public class RPCClient {

    /**
     * res is null after an exception or a cancel. After a non-200 HTTP status it is a bare
     * CommonRes rather than the reply class, so check result before casting.
     */
    public interface OnRequestListener {
        void onRequest(int result, int requestCode, int requestId, Object res);
    }

    /**
     * Milliseconds, applied separately to the connect and to each read.
     */
    private static final int TIMEOUT = 20000;

    private static RPCClient sInstance;

    private final Gson mGson = new Gson();
    private final AtomicInteger mNextId = new AtomicInteger(1);
    /**
     * Worker threads write it and cancel() reads it on the caller's thread, hence the concurrent
     * map. An entry lives from the moment post() opens the connection until request() removes it
     * after post() ends.
     */
    private final Map<Integer, HttpURLConnection> mConnections = new ConcurrentHashMap<Integer, HttpURLConnection>();
    /**
     * Ids marked by cancel(). request() removes the mark when it reports the outcome, and the
     * removal turns that outcome into CANCEL.
     */
    private final Set<Integer> mCancelled = ConcurrentHashMap.newKeySet();

    public static synchronized RPCClient getInstance() {
        if (sInstance == null) {
            sInstance = new RPCClient();
        }
        return sInstance;
    }

    /**
     * Each wrapper below only pairs a request code with its reply class. The id it returns is the
     * one cancel() takes.
     */
    public int register(RegisterParam param, OnRequestListener l) {
        return request(RequestCode.REGISTER_ACCOUNT, param, RegisterRes.class, l);
    }

    public int login(LoginParam param, OnRequestListener l) {
        return request(RequestCode.LOGIN, param, LoginRes.class, l);
    }

    public int sinaLogin(SinaLoginParam param, OnRequestListener l) {
        return request(RequestCode.SINA_LOGIN, param, SnsLoginRes.class, l);
    }

    public int QQLogin(QQLoginParam param, OnRequestListener l) {
        return request(RequestCode.QQ_LOGIN, param, SnsLoginRes.class, l);
    }

    public int RenrenLogin(RenrenLoginParam param, OnRequestListener l) {
        return request(RequestCode.RENREN_LOGIN, param, SnsLoginRes.class, l);
    }

    public int updateUserProfile(UpdateUserProfileParam param, OnRequestListener l) {
        return request(RequestCode.UPDATE_USER_PROFILE, param, UpdateUserProfileRes.class, l);
    }

    public int getUserInfoByID(GetUserInfoByIdParam param, OnRequestListener l) {
        return request(RequestCode.GET_USER_INFO_BY_ID, param, GetUserInfoByIdRes.class, l);
    }

    public int updatePassword(UpdatePasswordParam param, OnRequestListener l) {
        return request(RequestCode.UPDATE_PASSWORD, param, UpdatePasswordRes.class, l);
    }

    public int forgetPassword(ClientForgetPasswordParam param, OnRequestListener l) {
        return request(RequestCode.CLIENT_FORGET_PASSWORD, param, ClientForgetPasswordRes.class, l);
    }

    public int getMessageList(GetMessageParam param, OnRequestListener l) {
        return request(RequestCode.GET_MESSAGE, param, GetMessageRes.class, l);
    }

    public int sendAnalytics(AnalyticsParam param, OnRequestListener l) {
        return request(RequestCode.SEND_ANALYTICS, param, AnalyticsRes.class, l);
    }

    public int checkUpdate(UpdateParam param, OnRequestListener l) {
        return request(RequestCode.CHECK_UPDATE, param, UpdateRes.class, l);
    }

    public int productAd(ProductAdParam param, OnRequestListener l) {
        return request(RequestCode.PRODUCT_AD, param, ProductAdRes.class, l);
    }

    public int pushProduct(PushProductParam param, OnRequestListener l) {
        return request(RequestCode.PUSH_PRODUCT, param, PushProductRes.class, l);
    }

    public int feedBack(FeedBackParam param, OnRequestListener l) {
        return request(RequestCode.FEEDBACK, param, FeedBackRes.class, l);
    }

    /**
     * The request's listener then gets CANCEL instead of its reply.
     */
    public void cancel(int requestId) {
        // The id is marked before the disconnect, so a worker that fails because of the disconnect
        // already finds the mark and reports CANCEL rather than NETWORK_ERROR.
        mCancelled.add(requestId);
        // This is null before post() has opened the connection or after the request has finished.
        // In that case the mark alone covers it, because post() checks the mark after registering.
        HttpURLConnection conn = mConnections.get(requestId);
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * Decodes a URL-encoded UTF-8 text field; null stays null.
     */
    public static String URLDecode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            // A malformed escape, such as a lone percent sign, makes the decoder throw, and the
            // text comes back unchanged.
            return text;
        }
    }

    private int request(final int requestCode, final Object param,
            final Class<? extends CommonRes> resClass, final OnRequestListener l) {
        final int requestId = mNextId.getAndIncrement();
        // Captured here because inside the worker myLooper() would return the worker's own looper,
        // and that thread has none.
        final Looper looper = Looper.myLooper();
        new Thread() {
            @Override
            public void run() {
                int result;
                Object res = null;
                try {
                    // Gson writes param's fields by name and leaves the null ones out.
                    CommonRes reply = post(requestId, requestCode, mGson.toJson(param), resClass);
                    result = reply.getResCode();
                    // 0 is kept for a cancel, so an unreadable code counts as an unknown error.
                    if (result == ErrorCode.CANCEL) {
                        result = ErrorCode.UNKNOWN_ERROR;
                    }
                    res = reply;
                } catch (SocketTimeoutException e) {
                    result = ErrorCode.NETWORK_TIMEOUT;
                } catch (IOException e) {
                    result = ErrorCode.NETWORK_ERROR;
                } catch (JsonParseException e) {
                    result = ErrorCode.INVALID_JSON_FORMAT;
                }
                mConnections.remove(requestId);
                // remove() both reads and clears the mark. A cancel that arrives after this line
                // leaves the real outcome in place.
                if (mCancelled.remove(requestId)) {
                    result = ErrorCode.CANCEL;
                    res = null;
                }
                final int finalResult = result;
                final Object finalRes = res;
                // A null listener still lets the request run; only the delivery is skipped.
                Runnable deliver = new Runnable() {
                    public void run() {
                        if (l != null) {
                            l.onRequest(finalResult, requestCode, requestId, finalRes);
                        }
                    }
                };
                if (looper != null) {
                    // A new Handler is made for each delivery. The listener then runs on the
                    // caller's looper thread, in the order the workers post.
                    new Handler(looper).post(deliver);
                } else {
                    deliver.run();
                }
            }
        }.start();
        return requestId;
    }

    private CommonRes post(int requestId, int requestCode, String json,
            Class<? extends CommonRes> resClass) throws IOException {
        URL url = new URL(Config.getInstance().getServerUrl() + "api/" + requestCode);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The connection is registered before the cancel check, so a cancel() racing with this
        // line either finds the connection to disconnect or is caught by the check below.
        mConnections.put(requestId, conn);
        if (mCancelled.contains(requestId)) {
            // Inside the worker this surfaces as NETWORK_ERROR, and it becomes CANCEL when
            // request() finds the mark.
            throw new IOException("cancelled");
        }
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try {
            OutputStream out = conn.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            // Any other status yields a bare CommonRes carrying SERVER_EXCEPTION, and the body is
            // not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                CommonRes failed = new CommonRes();
                failed.setApp_res_code(String.valueOf(ErrorCode.SERVER_EXCEPTION));
                return failed;
            }
            CommonRes reply = mGson.fromJson(new String(Utils.readAll(conn.getInputStream()), "UTF-8"), resClass);
            // Gson returns null for an empty body instead of throwing, so that case is turned into
            // a parse error here.
            if (reply == null) {
                throw new JsonParseException("empty reply");
            }
            return reply;
        } finally {
            // Releases the connection on every path, including the early non-200 return and any
            // thrown error.
            conn.disconnect();
        }
    }
}
