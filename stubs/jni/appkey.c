/*
 * Stand-in for the app's missing native key library (not in the sources; its key is not known).
 * EncryptUtil.stringFromJNI() returns the value of the environment variable APP_DES_KEY,
 * or null when it is unset.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_com_lanvovia_fj_mobileclient_utils_EncryptUtil_stringFromJNI(JNIEnv *env, jclass cls)
{
    const char *key = getenv("APP_DES_KEY");
    return key == NULL ? NULL : (*env)->NewStringUTF(env, key);
}
