package com.arcsoft.camera.capturemgr;

/**
 * This interface is implemented to capture.
 */
public interface CaptureCallback {

    /**
     * Each method returns true when the request was accepted.
     */
    boolean onStartCapture();

    boolean onCancelCapture();

    boolean onStopCapture();

    boolean onStartBurstCapture();
}
