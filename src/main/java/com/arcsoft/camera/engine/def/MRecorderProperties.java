package com.arcsoft.camera.engine.def;

import android.view.Surface;

import com.arcsoft.camera.systemmgr.LogUtils;

/**
* This is the recording properties
*/
public class MRecorderProperties {
    
    /**
     * Every field is public and written directly; no value is checked here.
     */
    public int mProfileId;            // Profile Id for camcorder
    public int mDurationLimit;        // max duration limit
    public long mMaxFileSize;         // Max file size limit
    public int mOrientation;          // the orientation of camcorder

    public Surface mSurface;          // recording surface
    
    public int mSupportAudio;         // audio recording flag
    
    public int mVideoFormat;                  // Video format
    
    public int mVideoEncoder;                 // Video encoder
    public int mVideoBitRate;                 // Encoding bit rate for video
    public int mVideoFrameRate;               // Encoding frame rate for video
    public int mVideoQuickMotion;       // Quick motion flag
    
    public int mAudioEncoder;                 // Audio encoder
    public int mAudioBitRate;                 // Encoding bit rate for audio
    public int mAudioSamplingRate;            // Audio sampling rate
    public int mAudioNumberOfChannels;        // Number of channels for audio

    /**
     * Dump the properties
     */
    public void dump() {
        // The profile, orientation, file-size, surface, audio and quick-motion fields are not
        // included in the dump.
        LogUtils.LOGV("MRecorderProperties ", "mDurationLimit=" + mDurationLimit +
                ",mVideoFormat=" + mVideoFormat +
                ",mVideoEncoder=" + mVideoEncoder +
                ",mVideoBitRate=" + mVideoBitRate +
                ",mVideoFrameRate=" + mVideoFrameRate +
                ",mAudioEncoder=" + mAudioEncoder +
                ",mAudioBitRate=" + mAudioBitRate +
                ",mAudioSamplingRate=" + mAudioSamplingRate +
                ",mAudioNumberOfChannels=" + mAudioNumberOfChannels);
    }

    /**
     * Reset the properties
     */
    public void reset() {
        // mMaxFileSize, mOrientation and mSupportAudio keep their old values after a reset.
        mProfileId = 0;
        mDurationLimit = 0;
        
        mVideoFormat = 0;
        mVideoEncoder = 0;
        mVideoBitRate = 0;
        mVideoFrameRate = 0;
        mVideoQuickMotion = 0;
        mAudioEncoder = 0;
        mAudioBitRate = 0;
        mAudioSamplingRate = 0;
        mAudioNumberOfChannels = 0;
        mSurface = null;
    }
}
