package com.arcsoft.camera.systemmgr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * Bitmap helpers for captured pictures. flip and rotate return a new bitmap and recycle the
 * source, since every caller replaces its reference with the result; when nothing changes the
 * source itself comes back. crop keeps the source.
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils ";

    /**
     * flipX mirrors left to right, flipY top to bottom. A front-camera shot, still in the sensor's
     * landscape frame, takes flipY to become a left-right mirror once turned to portrait.
     */
    public static Bitmap bitmapFlip(Bitmap bmp, boolean flipX, boolean flipY) {
        if (bmp == null || (!flipX && !flipY)) {
            return bmp;
        }

        Matrix matrix = new Matrix();
        // A -1 factor mirrors that axis; a scale of (1, 1) never reaches here.
        matrix.setScale(flipX ? -1 : 1, flipY ? -1 : 1);
        return transform(bmp, matrix);
    }

    /**
     * Turns clockwise by degrees; any multiple of 90 works, negative ones too.
     */
    public static Bitmap bitmapRotate(Bitmap bmp, int degrees) {
        // Java's % keeps the sign of the dividend, hence the + 360: -90 becomes 270 and 450
        // becomes 90.
        degrees = ((degrees % 360) + 360) % 360;
        if (bmp == null || degrees == 0) {
            return bmp;
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return transform(bmp, matrix);
    }

    /**
     * rect holds left, top, right and bottom in bitmap pixels; it is clipped to the bitmap. Returns
     * null when nothing of it lies inside.
     */
    public static Bitmap bitmapCrop(Bitmap bmp, Rect rect) {
        if (bmp == null || rect == null) {
            return null;
        }

        // intersect changes the Rect it is called on, so a copy keeps the caller's rect as given.
        Rect clip = new Rect(rect);
        if (!clip.intersect(0, 0, bmp.getWidth(), bmp.getHeight()) || clip.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bmp, clip.left, clip.top, clip.width(), clip.height());
    }

    /**
     * Decodes a JPEG at the largest power-of-two reduction that keeps width * height within
     * maxPixels. Returns null when the data cannot be decoded or memory runs out.
     */
    public static Bitmap makeBitmap(byte[] jpegData, int maxPixels) {
        if (jpegData == null) {
            return null;
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
            // The bounds pass decodes no pixels; unreadable data leaves the sizes not positive.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }

            int sampleSize = 1;
            // The product is taken in long so it cannot overflow int. 4000x3000 with maxPixels
            // 3000000: 12000000 is too many, sample 2 gives 2000 * 1500 = 3000000, which fits.
            // maxPixels of 0 or less decodes at full size.
            while (maxPixels > 0 && (long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxPixels) {
                sampleSize *= 2;
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
        } catch (OutOfMemoryError e) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "makeBitmap out of memory");
            return null;
        }
    }

    /**
     * Reads the EXIF orientation tag of a JPEG and gives it as clockwise degrees: 0, 90, 180 or
     * 270. Missing or unreadable EXIF, and the mirrored orientations, give 0.
     */
    public static int getOrientation(byte[] jpeg) {
        if (jpeg == null) {
            return 0;
        }

        int offset = 0;
        int length = 0;

        // Walk the JPEG markers up to the APP1 segment that holds the EXIF data.
        while (offset + 3 < jpeg.length && (jpeg[offset++] & 0xFF) == 0xFF) {
            // The loop condition already used up the 0xFF; any other byte where a marker should
            // begin ends the walk with length 0, so 0 is returned.
            int marker = jpeg[offset] & 0xFF;

            // Fill bytes may precede a marker.
            if (marker == 0xFF) {
                continue;
            }
            offset++;

            // SOI and the RST markers have no length field.
            if (marker == 0xD8 || (marker >= 0xD0 && marker <= 0xD7) || marker == 0x01) {
                continue;
            }
            // EOI or start of scan: the metadata is over.
            if (marker == 0xD9 || marker == 0xDA) {
                break;
            }

            length = pack(jpeg, offset, 2, false);
            // The length field counts its own two bytes, and the segment must end inside the
            // array.
            if (length < 2 || offset + length > jpeg.length) {
                return 0;
            }

            // APP1 with the "Exif\0\0" header.
            if (marker == 0xE1 && length >= 8 && pack(jpeg, offset + 2, 4, false) == 0x45786966
                    && pack(jpeg, offset + 6, 2, false) == 0) {
                // Skips the 2-byte length and the 6-byte header; offset now points at the TIFF
                // header and length counts the bytes left from there.
                offset += 8;
                length -= 8;
                break;
            }

            offset += length;
            length = 0;
        }

        // The TIFF header: byte order, then the offset of the first IFD.
        if (length <= 8) {
            // Also reached when the scan began before any Exif segment, since length is 0 then.
            return 0;
        }
        int tag = pack(jpeg, offset, 4, false);
        if (tag != 0x49492A00 && tag != 0x4D4D002A) {
            return 0;
        }
        boolean littleEndian = (tag == 0x49492A00);

        // IFD offsets count from the TIFF header; the + 2 also steps over the IFD's entry count.
        // The usual offset 8 gives 10, just past the 8-byte header.
        int count = pack(jpeg, offset + 4, 4, littleEndian) + 2;
        if (count < 10 || count > length) {
            return 0;
        }
        offset += count;
        length -= count;

        // Each IFD0 entry is 12 bytes; 0x0112 is the orientation tag, a SHORT value.
        count = pack(jpeg, offset - 2, 2, littleEndian);
        while (count-- > 0 && length >= 12) {
            tag = pack(jpeg, offset, 2, littleEndian);
            if (tag == 0x0112) {
                // The value starts at byte 8 of the entry, after tag, type and count.
                int orientation = pack(jpeg, offset + 8, 2, littleEndian);
                switch (orientation) {
                    case 6:
                        return 90;
                    case 3:
                        return 180;
                    case 8:
                        return 270;
                    default:
                        return 0;
                }
            }
            offset += 12;
            length -= 12;
        }
        return 0;
    }

    /**
     * Reads length bytes, at most 4, as one number; littleEndian reads them last to first. Bytes
     * 12 34 give 0x1234, or 0x3412 little-endian.
     */
    private static int pack(byte[] bytes, int offset, int length, boolean littleEndian) {
        int step = 1;
        if (littleEndian) {
            offset += length - 1;
            step = -1;
        }

        int value = 0;
        while (length-- > 0) {
            value = (value << 8) | (bytes[offset] & 0xFF);
            offset += step;
        }
        return value;
    }

    private static Bitmap transform(Bitmap bmp, Matrix matrix) {
        try {
            Bitmap result = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            // createBitmap may hand back the source itself; recycling that would ruin the result.
            if (result != bmp) {
                bmp.recycle();
            }
            return result;
        } catch (OutOfMemoryError e) {
            // The untransformed picture is better than none.
            LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "transform out of memory");
            return bmp;
        }
    }
}
