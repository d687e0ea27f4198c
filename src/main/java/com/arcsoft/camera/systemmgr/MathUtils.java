/*
 * Static geometry and size helpers for camera code, grouped into four kinds: integer bit tricks,
 * point and rectangle tests, rectangle builders that move or resize around a center, and picking
 * or ordering camera resolutions. The helpers share no state, and several of them update the Rect
 * passed in instead of returning a new one. getPreferredResolution ranks candidate sizes by
 * aspect-ratio closeness and by area closeness, then combines the two rankings according to one of
 * the three PRIORITY_ constants. calFitInSize and calFitOutSize scale a source size toward a
 * target and can round the result down to an alignment.
 */
package com.arcsoft.camera.systemmgr;

import android.graphics.Rect;

import com.arcsoft.camera.engine.def.MSize;

public class MathUtils {
	private static String TAG = "MathUtils ";
	
	public static final int PRIORITY_BY_RATIO = 1;
	public static final int PRIORITY_BY_SIZE = 2;
	public static final int PRIORITY_BY_BOTH = 3;
	
	public static boolean isPowerOf2(int n) {
		// n & -n keeps only the lowest set bit, so the result equals n only when n has a single
		// bit set; 0 also returns true.
		return ((n & -n) == n);
	}
	
    public static int nextPowerOf2(int n) {
        // Subtracting 1 first makes exact powers map to themselves, e.g. 8 -> 7 -> 0b111 -> 8,
        // while 5 -> 4 -> 0b111 -> 8; the shifts copy the top set bit into every lower bit.
        n -= 1;
        n |= n >>> 16;
        n |= n >>> 8;
        n |= n >>> 4;
        n |= n >>> 2;
        n |= n >>> 1;
        return n + 1;
    }
    
    public static float distance(float x, float y, float sx, float sy) {
        float dx = x - sx;
        float dy = y - sy;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
    
    public static int clamp(int x, int min, int max) {
        if (x > max) return max;
        if (x < min) return min;
        return x;
    }
    
    /**
     * Tests a point against the rectangle rotated by degree about its own center, using the
     * point's polar offset from that center.
     */
    public static boolean isPointInRect(float x, float y, Rect rect, float degree) {
    	boolean bRes = false;
    	
    	// The sums are int, so the center is truncated before widening to float.
    	float centerX = (rect.left + rect.right)/2;
    	float centerY = (rect.top + rect.bottom)/2;
    	float width = rect.right - rect.left;
    	float height = rect.bottom - rect.top;
    	
    	float dX = x - centerX;
    	float dY = y - centerY;
    	double dis = Math.sqrt(dX * dX + dY * dY);
    	
    	double deg = 0.0f;
    	
    	// atan only gives angles in (-pi/2, pi/2), but the abs() applied to the cos and sin below
    	// makes a half-turn off irrelevant, so the quadrant does not need restoring.
    	if (dX != 0) {
    		deg = Math.atan(dY/dX);
    	}
    	else if (dY > 0) {
    		deg = Math.PI/2;
    	}
    	else if (dY < 0) {
    		deg = -Math.PI/2;
    	}
    	
    	// Example: rect (0,0,100,50), point (60,25), degree 0 gives dX=10, dY=0, offsetX=10 <= 50
    	// and offsetY=0 <= 25, so the point is inside.
    	double offsetX = Math.abs(dis * Math.cos(deg + degree * Math.PI/180));
    	double offsetY = Math.abs(dis * Math.sin(deg + degree * Math.PI/180));
    	
    	if (offsetX <= width/2 && offsetY <= height/2) {
    		bRes = true;
    	}
    	
    	return bRes;
    }
    
    //shrink all both side with specified percent of original direction
    public static void scaleRect(Rect rc, int scale) {
    	if (rc != null) {
			//calculate width and height with specified percent
    		int w = rc.width() * scale / 100;
    		int h = rc.height() * scale / 100;
    		if (w <= 0) {
    			w = 1;
    		}
    		if (h <= 0) {
    			h = 1;
    		}
			rc.left += (rc.width() - w)/2;
			rc.top += (rc.height() - h)/2;
			// The left and top edges are clamped at 0 before right and bottom are rebuilt, so the
			// requested size is kept even when the center has to shift.
			rc.left = rc.left < 0 ? 0 : rc.left;
			rc.top = rc.top < 0 ? 0 : rc.top;
			rc.right = rc.left + w;
			rc.bottom = rc.top + h;
		}
    }
    
    public static int MSizeToInt(MSize size) {
    	int res = 0;
    	if (size != null) {
    		// Width goes into the upper 16 bits and height into the lower 16, e.g. 640x480 becomes
    		// (640<<16)|480; IntToMSize reverses this only when height fits in 16 bits.
    		res = (size.width << 16) | (size.height);
    	}

    	return res;
    }
    
    public static MSize IntToMSize(int i) {
    	MSize size = new MSize();
    	size.width = i >> 16;
    	size.height = i & 0x00ffff;
    	
    	return size;
    }
    
    public static Rect getCenterRect(Rect src, int width, int height) {
    	Rect dest = new Rect(0, 0, width, height);
    	if (src != null) {
    		// Keeps the center of src and applies the requested size; when src is null the rect
    		// stays at the origin.
    		dest.left = (src.left + src.right)/2 - width/2;
    		dest.top = (src.top + src.bottom)/2 - height/2; 
    		dest.right = dest.left + width;
    		dest.bottom = dest.top + height;
		}
    	
    	return dest;
    }
    
    public static MSize calFitInSize(MSize src, MSize dst, int align) {
    	float scale;
    	
    	LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG  + "calFitInSize "
    			+ " src: " + src.width + "," + src.height
    			+ " dest: " + dst.width + "," + dst.height
    			+ " align: " + align + " <----");
    	
    	// Cross-multiplying compares the aspect ratios without division: when src is relatively
    	// wider than dst, width limits the fit, otherwise height does.
    	if (src.width * dst.height > src.height * dst.width) {
    		scale = dst.width * 1.0f / src.width;
		}
    	else {
    		scale = dst.height * 1.0f / src.height;
		}
    	
    	MSize res = new MSize();
    	res.width = (int) (src.width * scale);
    	// Height is derived from the scaled width to keep the source ratio. Example: src 4000x3000
    	// into 1920x1080 uses scale 0.36, giving 1440x1080; align 16 then gives 1440x1072.
    	res.height = res.width * src.height/src.width;
    	LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "calFitInSize before align: res = " + res.width + " x " + res.height + 
    			" scale: " + scale);
    	
    	if (align > 0) {
    		// Clearing the low bits rounds down to a multiple of align, which holds only when
    		// align is a power of two.
    		int mask = align - 1;
    		res.width &= ~mask;
    		res.height &= ~mask;
		}
    	
    	LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "calFitInSize after align: res = " + res.width + " x " + res.height + " ---->");
    	
    	return res;
    }
    
    public static MSize calFitOutSize(MSize src, MSize dst, boolean fitWidth, int align) {
    	float scale;
    	
    	LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG  + "calFitOutSize "
    			+ " src: " + src.width + "," + src.height
    			+ " dest: " + dst.width + "," + dst.height
    			+ " align: " + align + " <----");
    	
    	
    	MSize res = new MSize();

    	// fitWidth selects the height ratio and otherwise the width ratio; each dimension is
    	// scaled separately.
    	if (fitWidth) {
    		scale = dst.height * 1.0f / src.height;
		}
    	else {
    		scale = dst.width * 1.0f / src.width;
		}
    	
    	// The scale is capped at 1, so the result is never larger than src.
    	if (scale > 1) {
    		scale = 1.0f;
		}
    	
    	res.width = (int) (src.width * scale);
    	res.height = (int) (src.height * scale);
    	
    	if (align > 0) {
    		int mask = align - 1;
    		res.width &= ~mask;
    		res.height &= ~mask;
		}
    	
    	LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "calFitOutSize after align: res = " + res.width + " x " + res.height + " ---->");
    	
    	return res;
    }
    
    public static Rect getExternalRect(Rect src, int margin) {
    	// A null src yields (0,0,margin,margin) instead of a grown rect.
    	Rect dest = new Rect(0, 0, margin, margin);
    	if (src != null) {
    		dest.left = src.left - margin;
    		dest.right = src.right + margin;
    		dest.top = src.top - margin;
    		dest.bottom = src.bottom + margin;
    	}
    	
    	return dest;
    }
    
    public static boolean isRectsOverlaped(Rect rc1, Rect rc2) {
		boolean result = false;
		if (rc1 != null && rc2 != null) {
			int left = rc1.left >= rc2.left ? rc1.left : rc2.left;
			int right = rc1.right <= rc2.right ? rc1.right : rc2.right;
			int top = rc1.top >= rc2.top ? rc1.top : rc2.top;
			int bottom = rc1.bottom <= rc2.bottom ? rc1.bottom : rc2.bottom;
			// Edges that only touch count as overlap because the comparisons are inclusive.
			if (right >= left && bottom >= top) {
				result = true;
			}
		}
		return result;
	}
    
    public static int getClosestRect(int x, int y, Rect[] rcs) {
		return getClosestRect(x, y, rcs, null);
	}
    
    public static int getClosestRect(int x, int y, Rect[] rcs, boolean[] filterArray) {
		int nRes = -1;
		
		if (rcs != null) {
			int nDistance = 0;
			boolean bFirst = true;
			boolean bFound = false;
			int cnt = rcs.length;
			
			// With a filter of a different length, only the indices both arrays share are
			// examined.
			if (filterArray != null && filterArray.length != rcs.length) {
				if (filterArray.length < rcs.length) {
					cnt = filterArray.length;
				}
				else {
					cnt = rcs.length;
				}
			}
			
			for (int i = 0; i < cnt; i++) {
				if (filterArray != null) {
					// Only entries whose filter flag is true are candidates.
					if (true != filterArray[i]) {
						continue;
					}
				}
				int x1 = (rcs[i].left + rcs[i].right)/2;
				int y1 = (rcs[i].top + rcs[i].bottom)/2;
				// Squared distance between the point and the rect center; the strict < keeps the
				// earlier index on ties.
				int temp = (x1 - x) * (x1 - x) + (y1 - y ) * (y1 - y );
				if (bFirst || temp < nDistance) {
					nDistance = temp; 
					nRes = i;
					bFirst = false;
					bFound = true;	
				}
			}	
			
			// A best squared distance above 30 (about 5.5 units) counts as no match and returns
			// -1.
			if (nDistance > 30) {
				bFound = false;
			}
			
			if (!bFound ) {
				nRes = -1;
			}	
		}
		
		return nRes;
	}
    
    public static boolean isPointInRect(Rect rc, int x, int y) {
    	boolean bRes = false;
    	
    	if (rc != null) {
    		if (x >= rc.left && x <= rc.right && y >= rc.top && y <= rc.bottom) {
    			bRes = true;	
    		}
		}
    	
    	return bRes;
    }
    
    public static void setExternMargin(Rect dest, Rect src, int margin) {
    	if (dest != null && src != null) {
    		dest.left = src.left - margin;
    		dest.top = src.top - margin;
    		dest.right = src.right + margin;
    		dest.bottom = src.bottom + margin;
    	}
    }
    
    public static MSize getPreferredResolution(MSize[] supportedMap, MSize preferRatio, 
    		MSize preferSize, int priority)  {
    	
    	MSize preferred = null;
    	if (supportedMap != null) {
	    	int count = supportedMap.length;
	    	
	        int[] rankOfRatio = new int[count];
	        boolean[] isCompareRatio = new boolean[count];
	        int rankR = 0;
	        float prevRatioDiff = 0.0f;
	        
	        int[] rankOfSize = new int[count];
	        boolean[] isCompareSize = new boolean[count];
	        int rankS = 0;
	        int prevSizeDiff = 0;
	        
	        float preferR = preferRatio.width/(float)preferRatio.height;
	        int preferS = preferSize.width * preferSize.height;
	        
	        // Each pass works like a selection sort: it picks the not-yet-ranked entry with the
	        // smallest ratio difference and, separately, the one with the smallest area
	        // difference.
	        for (int i = 0; i < count; i++) {
	        	boolean bGetRatio = true;
	        	boolean bGetSize = true;
	        	int ratioIndex = 0;
	        	int sizeIndex = 0;
	        		
	        	float minRatioDiff = 0.0f;
	        	int minSizeDiff = 0;
	        	
	            for (int j = 0; j < count; j++) {
	            	if (!isCompareRatio[j]) {
	                    float r = supportedMap[j].width / (float)supportedMap[j].height;
	                    if (bGetRatio || Math.abs(r - preferR) < minRatioDiff) {
	                    	minRatioDiff = Math.abs(r - preferR);
	                        ratioIndex = j;
	                        bGetRatio = false;
	                    }
	            	}
	            	
	            	if (!isCompareSize[j]) {
	            		int s = supportedMap[j].width * supportedMap[j].height;
	                    if (bGetSize || Math.abs(s - preferS) < minSizeDiff) {
	                    	minSizeDiff = Math.abs(s - preferS);
	                        sizeIndex = j;
	                        bGetSize = false;
	                    }
	            	}
	            }
	
	            if (i == 0) {
	            	rankOfRatio[ratioIndex] = i;
	            	rankOfSize[sizeIndex] = i;
	            	prevRatioDiff = minRatioDiff;
	            	prevSizeDiff = minSizeDiff;
	            }
	            else {
	            	// An entry opens a new ratio rank (equal to its pass number) only when its
	            	// difference exceeds the difference that started the current group by more
	            	// than 0.015; otherwise it shares that group's rank. Area ranks split on any
	            	// increase.
	            	if (minRatioDiff > (prevRatioDiff + 0.015)) {
	            		rankOfRatio[ratioIndex] = i;
	            		rankR = i;
	            		prevRatioDiff = minRatioDiff;
					}
	            	else {
	            		rankOfRatio[ratioIndex] = rankR;
					}
	            	
	            	if (minSizeDiff > prevSizeDiff) {
	            		rankOfSize[sizeIndex] = i;
	            		rankS = i;
	            		prevSizeDiff = minSizeDiff;
					}
	            	else {
	            		rankOfSize[sizeIndex] = rankS;
					}
	            }
	            isCompareRatio[ratioIndex] = true;
	            isCompareSize[sizeIndex] = true;
	        }
	        
	        int res = 0;
	        int rankValue = 0; 
	        int rank = 0;
	        // Example: with a preferred 16:9 ratio and 1280x720 size, and candidates 1920x1080,
	        // 1280x720, 640x480, the ratio ranks are 0, 0, 2 and the size ranks are 2, 0, 1, so
	        // PRIORITY_BY_RATIO returns 1280x720.
	        switch (priority) {
				case PRIORITY_BY_RATIO:
					for (int i = 0; i < count; i++) {
						// Lowest ratio rank wins, and area rank breaks ties.
						if (i == 0 || rankOfRatio[i] < rankValue || 
								(rankOfRatio[i] == rankValue && rankOfSize[i] < rank)) {
							rankValue = rankOfRatio[i];
							rank = rankOfSize[i];
							res = i;
						}
					}
					break;
					
				case PRIORITY_BY_SIZE:
					for (int i = 0; i < count; i++) {
						if (i == 0 || rankOfSize[i] < rank || 
								(rankOfSize[i] == rank && rankOfRatio[i] < rankValue)) {
							rankValue = rankOfRatio[i];
							rank = rankOfSize[i];
							res = i;
						}
					}
					break;
					
				case PRIORITY_BY_BOTH:
					for (int i = 0; i < count; i++) {
						// Lowest sum of both ranks wins, and the lower ratio rank breaks ties.
						if (i == 0 || rankOfRatio[i] + rankOfSize[i] < rank || 
								(rankOfRatio[i] + rankOfSize[i] == rank && rankOfRatio[i] < rankValue)) {
							rankValue = rankOfRatio[i];
							rank = rankOfRatio[i] + rankOfSize[i];
							res = i;
						}
					}
					break;
					
				// Any other priority leaves res at 0, so the first supported size is returned.
				default:
					break;
	        }
	        
	        preferred = supportedMap[res];
    	}
    	
    	return preferred;
    }
    
    public static MSize[] sortMSizeArray(MSize[] sizeArr) {
    	MSize[] res = null;
    	if (sizeArr != null) {
    		int count = sizeArr.length;
    		res = new MSize[count];
    		boolean[] isGetItem = new boolean[count];
    		
    		for (int i = 0; i < count; i++) {
    			isGetItem[i] = false;
    		}
    		
    		// Selection sort into a new array in descending order of area; the strict > keeps the
    		// earlier index first on equal areas. The elements are the same MSize references as
    		// the input.
    		for (int i = 0; i < count; i++) {
    			int tmp = 0;
    			int index = 0;
    			boolean bFirst = true;
    			for (int j = 0; j < count; j++) {
    				if (true != isGetItem[j]) {
						if (bFirst) {
							tmp = sizeArr[j].width * sizeArr[j].height;
							index = j;
							bFirst = false;
						}
						else {
							int val = sizeArr[j].width * sizeArr[j].height;
							if (val > tmp) {
								tmp = val;
								index = j;
							}
						}
					}
				}
    			isGetItem[index] = true;
    			res[i] = sizeArr[index];
    		}
    	}
    	
    	return res;
    }
}
