package com.arcsoft.camera.systemmgr;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes writes, flush and close to the wrapped stream one call at a time, so threads sharing it
 * cannot interleave inside a single write.
 */
public class ThreadSafeOutputStream extends OutputStream {
    /**
     * The lock is this wrapper; code writing to the delegate directly is not ordered with calls
     * made here.
     */
    private final OutputStream mDelegateStream;

    public ThreadSafeOutputStream(OutputStream delegate) {
        mDelegateStream = delegate;
    }

    @Override
    public synchronized void write(int oneByte) throws IOException {
        mDelegateStream.write(oneByte);
    }

    /**
     * Hands the whole array to the wrapped stream in one call instead of the byte-by-byte default.
     */
    @Override
    public synchronized void write(byte[] buffer) throws IOException {
        mDelegateStream.write(buffer);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int count) throws IOException {
        mDelegateStream.write(buffer, offset, count);
    }

    @Override
    public synchronized void flush() throws IOException {
        mDelegateStream.flush();
    }

    @Override
    public synchronized void close() throws IOException {
        // close waits for a write in progress instead of cutting it off.
        mDelegateStream.close();
    }
}
