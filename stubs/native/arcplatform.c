/* Stand-in for the native library that System.loadLibrary("arcplatform") asks for (built with
 * gcc -shared -fPIC into libarcplatform.so). It is empty: the Java stand-ins do the work. */
