/*
 * libERFNetncnn stand-in: the ERFNet ncnn segmentation model and its ncnn runtime can't be had,
 * so Init reports failure (the app then tells the user the background change isn't available)
 * and Process leaves the result bitmap as the caller made it.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_example_change_1back_ERFNetncnn_Init(JNIEnv *env, jobject thiz, jobject assetManager) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_example_change_1back_ERFNetncnn_Process(JNIEnv *env, jobject thiz, jobject scene, jobject result,
                                                 jint numThread, jboolean useCpu) {
}
