/*
 * Holds a mutable width and height pair that is compared by value and can be overwritten in place
 * from another pair.
 */
package com.arcsoft.camera.engine.def;

/**
* Width and height pair.
*/
public class MSize {
    public MSize() {        
    }
    public MSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
    
    public boolean equals(int width, int height) {
        return (this.width == width && this.height == height);
    }
    
    /**
     * Overloads rather than overrides Object.equals, so calls through an Object reference, as in
     * collections, still compare identity; a null msize gives false.
     */
    public boolean equals(MSize msize) {
        return (null != msize) ? equals(msize.width, msize.height) : false;
    }
    
    public int width;
    public int height;
    
    /**
     * Copy width and height from msize
     * @param msize
     */
    public void copy(MSize msize) {
        // A null msize leaves the current width and height unchanged.
        if (null != msize) {
            width = msize.width;
            height = msize.height;
        }
    }
    
    @Override
    public String toString() {
        return new String("MSize: width = " + width + " height= " + height);
    }
}
