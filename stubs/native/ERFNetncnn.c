/*
 * libERFNetncnn stand-in: the ERFNet ncnn person-segmentation model and its ncnn runtime can't be
 * had. Init reports ready without loading a model. Process keeps the scene in the result and paints
 * the plain wall behind the person with the chosen colour: every pixel reached from a border pixel
 * of the top-left corner's colour through neighbours of nearly the same colour that also stay near
 * the colour of the border pixel the fill began at, so a soft edge doesn't lead it into the person.
 * Arg 3 is the colour index (0 black, 1 red, 2 white, 3 blue, 4 green, 5 yellow, 6 purple), as the
 * app passes it.
 * Pixels go through Bitmap.getPixels/setPixels, so it runs on a device and under Robolectric alike.
 */
#include <jni.h>
#include <stdlib.h>

static const jint COLORS[] = {
    (jint) 0xFF000000, (jint) 0xFFFF0000, (jint) 0xFFFFFFFF, (jint) 0xFF438EDB,
    (jint) 0xFF00FF00, (jint) 0xFFFFFF00, (jint) 0xFF800080
};

/* sum of the channel differences up to which two neighbours, or a pixel and the border pixel its
   fill began at, count as the same wall */
#define TOLERANCE 48

static int near(jint a, jint b) {
    int d = abs(((a >> 16) & 0xFF) - ((b >> 16) & 0xFF)) + abs(((a >> 8) & 0xFF) - ((b >> 8) & 0xFF))
            + abs((a & 0xFF) - (b & 0xFF));
    return d <= TOLERANCE;
}

JNIEXPORT jboolean JNICALL
Java_com_example_change_1back_ERFNetncnn_Init(JNIEnv *env, jobject thiz, jobject assetManager) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_com_example_change_1back_ERFNetncnn_Process(JNIEnv *env, jobject thiz, jobject scene, jobject result,
                                                 jint colorIndex, jboolean useGpu) {
    if (scene == NULL || result == NULL || colorIndex < 0 || colorIndex >= (jint) (sizeof(COLORS) / sizeof(COLORS[0]))) {
        return;
    }
    jclass bitmapClass = (*env)->GetObjectClass(env, scene);
    jmethodID getWidth = (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I");
    jmethodID getHeight = (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I");
    jmethodID getPixels = (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V");
    jmethodID setPixels = (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V");
    jint w = (*env)->CallIntMethod(env, scene, getWidth);
    jint h = (*env)->CallIntMethod(env, scene, getHeight);
    if (w <= 0 || h <= 0 || w != (*env)->CallIntMethod(env, result, getWidth)
            || h != (*env)->CallIntMethod(env, result, getHeight)) {
        return;
    }
    jintArray array = (*env)->NewIntArray(env, w * h);
    jint *px = malloc(sizeof(jint) * w * h);
    jint *queue = malloc(sizeof(jint) * 2 * w * h);
    /* the colour of the border pixel where each pixel's fill began */
    jint *origin = queue + w * h;
    unsigned char *seen = calloc((size_t) w * h, 1);
    if (array == NULL || px == NULL || queue == NULL || seen == NULL) {
        free(px); free(queue); free(seen);
        return;
    }
    (*env)->CallVoidMethod(env, scene, getPixels, array, 0, w, 0, 0, w, h);
    if ((*env)->ExceptionCheck(env)) {
        free(px); free(queue); free(seen);
        return;
    }
    (*env)->GetIntArrayRegion(env, array, 0, w * h, px);

    /* the wall is taken to be the top-left corner's colour: border pixels of that colour are the
       seeds, so a person who reaches the bottom or the sides stays */
    int head = 0, tail = 0;
    for (int i = 0; i < w * h; i++) {
        int x = i % w, y = i / w;
        if ((x == 0 || y == 0 || x == w - 1 || y == h - 1) && near(px[0], px[i])) {
            seen[i] = 1;
            origin[i] = px[i];
            queue[tail++] = i;
        }
    }
    jint color = COLORS[colorIndex];
    while (head < tail) {
        int p = queue[head++];
        int x = p % w, y = p / w;
        int next[4] = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
        for (int k = 0; k < 4; k++) {
            int q = next[k];
            if (q >= 0 && !seen[q] && near(px[p], px[q]) && near(origin[p], px[q])) {
                seen[q] = 1;
                origin[q] = origin[p];
                queue[tail++] = q;
            }
        }
    }
    for (int i = 0; i < w * h; i++) {
        if (seen[i]) px[i] = color;
    }
    (*env)->SetIntArrayRegion(env, array, 0, w * h, px);
    (*env)->CallVoidMethod(env, result, setPixels, array, 0, w, 0, 0, w, h);
    free(px); free(queue); free(seen);
}
