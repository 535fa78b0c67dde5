/*
 * The app's native library "native-lib": FireBaseInitializeApp.StringADMobCode() returns the ids
 * that onCreate splits on "::" into CatchyHelper, in this order: ad pub id, ad app id, banner,
 * interstitial and native ad unit ids, merchant id, in-app public key, Firebase key.
 * The real ids are not part of this source: every field here is a placeholder, never a real id or
 * key. The ad service in stubs/ is a stand-in that loads no ad anyway.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_syviza_tools_voice_notification_FireBaseInitializeApp_StringADMobCode(JNIEnv *env, jobject thiz) {
    (void) thiz;
    return (*env)->NewStringUTF(env,
            "placeholder-pub-id::placeholder-app-id::placeholder-banner-id::"
            "placeholder-interstitial-id::placeholder-native-id::placeholder-merchant-id::"
            "placeholder-in-app-key::placeholder-firebase-key");
}
