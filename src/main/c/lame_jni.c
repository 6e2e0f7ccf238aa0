/* JNI glue of com.ixrovan.lame.Mp3Encoder over Debian's libmp3lame: one global encoder.
 * Callers (app.audio.Mp3EncodeHelperImpl) pass init(channels, sampleRate, bitrateKbps, pcmBufferBytes, quality). */
#include <jni.h>
#include <pthread.h>
#include <lame/lame.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static lame_global_flags *gf = NULL;
static int pcmBufferSize = 51200;

static void closeEncoder(void) {
  if (gf != NULL) {
    lame_close(gf);
    gf = NULL;
  }
}

JNIEXPORT jint JNICALL Java_com_ixrovan_lame_Mp3Encoder_init(JNIEnv *env, jclass cls,
    jint channels, jint sampleRate, jint bitrate, jint pcmBufBytes, jint quality) {
  pthread_mutex_lock(&lock);
  closeEncoder();
  int rc = -1;
  gf = lame_init();
  if (gf != NULL) {
    lame_set_num_channels(gf, channels);
    lame_set_in_samplerate(gf, sampleRate);
    lame_set_out_samplerate(gf, sampleRate);
    lame_set_brate(gf, bitrate);
    lame_set_mode(gf, channels == 1 ? MONO : JOINT_STEREO);
    lame_set_quality(gf, quality < 0 ? 0 : (quality > 9 ? 9 : quality));
    rc = lame_init_params(gf);
    if (rc < 0) closeEncoder();
  }
  if (pcmBufBytes > 0) pcmBufferSize = pcmBufBytes;
  pthread_mutex_unlock(&lock);
  return rc;
}

JNIEXPORT jint JNICALL Java_com_ixrovan_lame_Mp3Encoder_getPCMBufferSize(JNIEnv *env, jclass cls) {
  return pcmBufferSize;
}

/* LAME's worst case for n samples is 1.25 * n + 7200 bytes */
JNIEXPORT jint JNICALL Java_com_ixrovan_lame_Mp3Encoder_getMP3BufferSize(JNIEnv *env, jclass cls) {
  return (jint) (1.25 * pcmBufferSize) + 7200;
}

JNIEXPORT jint JNICALL Java_com_ixrovan_lame_Mp3Encoder_encodeBuffer(JNIEnv *env, jclass cls,
    jshortArray left, jshortArray right, jint samples, jbyteArray mp3buf) {
  pthread_mutex_lock(&lock);
  int rc = -1;
  if (gf != NULL && left != NULL && mp3buf != NULL && samples >= 0
      && samples <= (*env)->GetArrayLength(env, left)) {
    jshort *l = (*env)->GetShortArrayElements(env, left, NULL);
    jshort *r = right != NULL ? (*env)->GetShortArrayElements(env, right, NULL) : NULL;
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    rc = lame_encode_buffer(gf, l, r != NULL ? r : l, samples, (unsigned char *) out,
        (*env)->GetArrayLength(env, mp3buf));
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    if (r != NULL) (*env)->ReleaseShortArrayElements(env, right, r, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, left, l, JNI_ABORT);
  }
  pthread_mutex_unlock(&lock);
  return rc;
}

JNIEXPORT jint JNICALL Java_com_ixrovan_lame_Mp3Encoder_encodeFlush(JNIEnv *env, jclass cls, jbyteArray mp3buf) {
  pthread_mutex_lock(&lock);
  int rc = -1;
  if (gf != NULL && mp3buf != NULL) {
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    rc = lame_encode_flush(gf, (unsigned char *) out, (*env)->GetArrayLength(env, mp3buf));
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
  }
  pthread_mutex_unlock(&lock);
  return rc;
}

JNIEXPORT jint JNICALL Java_com_ixrovan_lame_Mp3Encoder_unInit(JNIEnv *env, jclass cls) {
  pthread_mutex_lock(&lock);
  closeEncoder();
  pthread_mutex_unlock(&lock);
  return 0;
}
