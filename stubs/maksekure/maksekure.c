/*
 * Stand-in for the native library MakSekure, which is not in the sources. Its one call,
 * LoadMakSekure.MitAdsService(), gives the base address of the app's ads and version service.
 * Here that address is a setting: the Java system property "maksekure.service" (default
 * http://localhost:8808/, where stubs/service/AdsService listens on this machine).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_bc_gn_app_zalvedor_oneword_MitUtils_LoadMakSekure_MitAdsService(JNIEnv *env, jobject self)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "maksekure.service");
    jstring fallback = (*env)->NewStringUTF(env, "http://localhost:8808/");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key, fallback);
}
