/*
 * Stand-in for the native game library (libcocos2dcpp): the game itself is not here, so what
 * Java hands to it is written to android.util.Log under the tag "game", where runs and tests
 * read it.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void logGame(JNIEnv *env, const char *name, jstring data) {
    const char *text = data ? (*env)->GetStringUTFChars(env, data, NULL) : "";
    size_t size = strlen(name) + strlen(text) + 2;
    char *line = malloc(size);
    snprintf(line, size, "%s %s", name, text);
    if (data) {
        (*env)->ReleaseStringUTFChars(env, data, text);
    }
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i",
            "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "game");
    jstring msg = (*env)->NewStringUTF(env, line);
    free(line);
    (*env)->CallStaticIntMethod(env, log, info, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

/* Native.postNotification(String name, String data): logged as "<name> <data>". */
JNIEXPORT void JNICALL Java_com_rentatix_common_Native_postNotification(
        JNIEnv *env, jclass cls, jstring name, jstring data) {
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    logGame(env, n, data);
    (*env)->ReleaseStringUTFChars(env, name, n);
}

/* Net.nativeOnResponse(String response): logged as "response <json>". */
JNIEXPORT void JNICALL Java_com_rentatix_common_Net_nativeOnResponse(
        JNIEnv *env, jclass cls, jstring response) {
    logGame(env, "response", response);
}
