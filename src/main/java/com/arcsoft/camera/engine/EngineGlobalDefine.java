/*
 * Groups engine notification message codes, notification info codes and a table of standard image
 * and video sizes into three nested holder classes with static constants only. Message and info
 * codes are each a base plus an offset, so each family has its own numeric block.
 */
package com.arcsoft.camera.engine;

import com.arcsoft.camera.engine.def.MSize;

public class EngineGlobalDefine {
    public static class NotifyType {
        /**
         * Each message is the base plus an offset, e.g. MSG_CAPTURE_JPG_DATA_READY = 0x7060000 +
         * 0x52 = 0x7060052. MSG_CAPTURE_DATA_ARRIVE (offset 0x53), declared later, falls between
         * JPG ready and recording ready.
         */
        public static final int NOTIFY_MSG_BASE = 0x7060000;
        public static final int MSG_CAMERA_READY = NOTIFY_MSG_BASE + 0x01;
        public static final int MSG_CAPTURE_RAW_DATA_READY = NOTIFY_MSG_BASE + 0x51;
        public static final int MSG_CAPTURE_JPG_DATA_READY = NOTIFY_MSG_BASE + 0x52;
        public static final int MSG_RECORDING_VIDEO_READY = NOTIFY_MSG_BASE + 0x54;
        public static final int MSG_POSTVIEW_FRAME_READY = NOTIFY_MSG_BASE + 0x55;
        public static final int MSG_FACE_TRACKING_RESULT = NOTIFY_MSG_BASE + 0x100;

        public static final int MSG_CAPTURE_DATA_ARRIVE = NOTIFY_MSG_BASE + 0x53;

        public static final int MSG_MEDIA_RECORDER_EVENT_ERROR = NOTIFY_MSG_BASE + 0x200;
        public static final int MSG_MEDIA_RECORDER_EVENT_INFO = NOTIFY_MSG_BASE + 0x201;
    }

    public static class NotifyInfo {
        /**
         * Info codes use a different base, so MEDIA_INFO_MEDIA_RECORDER_MAX_DURATION (0x7080201)
         * differs from MSG_MEDIA_RECORDER_EVENT_INFO (0x7060201) despite the same 0x201 offset.
         */
        public static final int MEDIA_INFO_BASE = 0x7080000;
        public static final int MEDIA_INFO_MEDIA_RECORDER_MAX_DURATION = MEDIA_INFO_BASE + 0x201;
        public static final int MEDIA_INFO_MEDIA_RECORDER_MAX_FILESIZE = MEDIA_INFO_BASE + 0x202;
    }

    public static class CamResDef {
        /**
         * Still sizes are mostly 4:3, and the label tracks the pixel count: 4000 × 3000 =
         * 12,000,000 and 3264 × 2448 = 7,990,272. CIF and QCIF are 11:9 instead (352:288).
         */
        public static final MSize VALUE_12M_SIZE = new MSize(4000, 3000);
        public static final MSize VALUE_8M_SIZE = new MSize(3264, 2448);
        public static final MSize VALUE_5M_SIZE = new MSize(2592, 1944);
        public static final MSize VALUE_3M_SIZE = new MSize(2048, 1536);
        public static final MSize VALUE_2M_SIZE = new MSize(1600, 1200);
        public static final MSize VALUE_1M_SIZE = new MSize(1024, 768);
        public static final MSize VALUE_SVGA_SIZE = new MSize(800, 600);
        public static final MSize VALUE_VGA_SIZE = new MSize(640, 480);
        public static final MSize VALUE_CIF_SIZE = new MSize(352, 288);
        public static final MSize VALUE_QVGA_SIZE = new MSize(320, 240);
        public static final MSize VALUE_QCIF_SIZE = new MSize(176, 144);

        /**
         * 1080P and 720P are 16:9 (1920/1080 = 1280/720), while D1 (720 × 480) and HVGA (480 ×
         * 320) are 3:2.
         */
        public static final MSize VALUE_1080P_SIZE = new MSize(1920, 1080);
        public static final MSize VALUE_720P_SIZE = new MSize(1280, 720);
        public static final MSize VALUE_D1_SIZE = new MSize(720, 480);
        public static final MSize VALUE_WVGA_SIZE = new MSize(800, 480);
        public static final MSize VALUE_FWVGA_SIZE = new MSize(854, 480);
        public static final MSize VALUE_HVGA_SIZE = new MSize(480, 320);
    }
}
