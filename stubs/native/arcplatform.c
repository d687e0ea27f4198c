/* Stand-in for the native library that System.loadLibrary("arcplatform") asks for (built with
 * gcc -shared -fPIC into libarcplatform.so). It hands out the AMCM handles of
 * com.arcsoft.camera.engine.def.JNI_UTILS and takes them back; the Java stand-ins do the rest. */
#include <stdint.h>

static int32_t last_handle;

/* jint CreateAMCM(): a new nonzero handle each time */
int32_t Java_com_arcsoft_camera_engine_def_JNI_1UTILS_CreateAMCM(void *env, void *cls)
{
	return ++last_handle;
}

/* jint DestroyAMCM(int handle): 0 for a handle handed out, -1 for any other */
int32_t Java_com_arcsoft_camera_engine_def_JNI_1UTILS_DestroyAMCM(void *env, void *cls, int32_t handle)
{
	return (handle >= 1 && handle <= last_handle) ? 0 : -1;
}
