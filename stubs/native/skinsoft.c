/* Stand-in for the native library that System.loadLibrary("skinsoft") asks for (built with
 * gcc -shared -fPIC into libskinsoft.so). It is empty: com.arcsoft.show.engine.SkinSoft does the work in Java. */
