/* JNI glue of com.ixrovan.mad.MP3DecoderEx over Debian's libmad.
 * init(chunkSize) returns a handle (< 0: failed); decode(handle, bytes, size, isKeep) returns the
 * PCM (16-bit signed little-endian, interleaved, source rate and channels) of every frame completed
 * so far, or null when there is none. Unconsumed bytes are kept for the next call. isKeep does not
 * take the bytes again: it decodes what is kept, as does a chunk shorter than chunkSize (the end of
 * the file), letting the last frame through with libmad's guard bytes. */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <mad.h>

#define MAX_DECODERS 64

typedef struct {
  int used;
  int chunkSize;
  int started;        /* first bytes seen (ID3v2 check done) */
  long skip;          /* ID3v2 tag bytes still to drop */
  unsigned char *buf;
  size_t len, cap;
  struct mad_stream stream;
  struct mad_frame frame;
  struct mad_synth synth;
} Decoder;

static Decoder decoders[MAX_DECODERS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

typedef struct { unsigned char *data; size_t len, cap; } Out;

static int reserve(unsigned char **p, size_t *cap, size_t need) {
  if (need <= *cap) return 0;
  size_t n = *cap ? *cap : 8192;
  while (n < need) n *= 2;
  unsigned char *q = realloc(*p, n);
  if (q == NULL) return -1;
  *p = q;
  *cap = n;
  return 0;
}

static short toShort(mad_fixed_t s) {
  s += (1L << (MAD_F_FRACBITS - 16));
  if (s >= MAD_F_ONE) s = MAD_F_ONE - 1;
  else if (s < -MAD_F_ONE) s = -MAD_F_ONE;
  return (short) (s >> (MAD_F_FRACBITS + 1 - 16));
}

/* decodes every complete frame of d->buf[0..len) (plus guard zeros when last), keeps the rest */
static int decodeKept(Decoder *d, int last, Out *out) {
  if (reserve(&d->buf, &d->cap, d->len + MAD_BUFFER_GUARD) < 0) return -1;
  size_t avail = d->len;
  if (last) {
    memset(d->buf + d->len, 0, MAD_BUFFER_GUARD);
    avail += MAD_BUFFER_GUARD;
  }
  mad_stream_buffer(&d->stream, d->buf, avail);
  for (;;) {
    if (mad_frame_decode(&d->frame, &d->stream) == -1) {
      if (d->stream.error == MAD_ERROR_BUFLEN) break;
      if (MAD_RECOVERABLE(d->stream.error)) continue;
      break;
    }
    mad_synth_frame(&d->synth, &d->frame);
    struct mad_pcm *pcm = &d->synth.pcm;
    size_t bytes = (size_t) pcm->length * pcm->channels * 2;
    if (reserve(&out->data, &out->cap, out->len + bytes) < 0) return -1;
    unsigned char *o = out->data + out->len;
    for (unsigned int i = 0; i < pcm->length; i++) {
      for (unsigned int c = 0; c < pcm->channels; c++) {
        short v = toShort(pcm->samples[c][i]);
        *o++ = (unsigned char) (v & 0xff);
        *o++ = (unsigned char) ((v >> 8) & 0xff);
      }
    }
    out->len += bytes;
  }
  size_t consumed = d->stream.next_frame != NULL ? (size_t) (d->stream.next_frame - d->buf) : 0;
  if (consumed > d->len) consumed = d->len;
  memmove(d->buf, d->buf + consumed, d->len - consumed);
  d->len -= consumed;
  return 0;
}

static void append(Decoder *d, const unsigned char *in, size_t n) {
  if (!d->started && n >= 10) {
    d->started = 1;
    if (memcmp(in, "ID3", 3) == 0) {
      d->skip = 10 + (((long) (in[6] & 0x7f) << 21) | ((in[7] & 0x7f) << 14) | ((in[8] & 0x7f) << 7) | (in[9] & 0x7f));
      if (in[5] & 0x10) d->skip += 10;
    }
  }
  if (d->skip > 0) {
    size_t s = (size_t) d->skip < n ? (size_t) d->skip : n;
    in += s;
    n -= s;
    d->skip -= s;
  }
  if (n > 0 && reserve(&d->buf, &d->cap, d->len + n + MAD_BUFFER_GUARD) == 0) {
    memcpy(d->buf + d->len, in, n);
    d->len += n;
  }
}

JNIEXPORT jint JNICALL Java_com_ixrovan_mad_MP3DecoderEx_init(JNIEnv *env, jclass cls, jint chunkSize) {
  pthread_mutex_lock(&lock);
  int handle = -1;
  for (int i = 0; i < MAX_DECODERS; i++) {
    if (!decoders[i].used) {
      Decoder *d = &decoders[i];
      memset(d, 0, sizeof(Decoder));
      d->used = 1;
      d->chunkSize = chunkSize;
      mad_stream_init(&d->stream);
      mad_frame_init(&d->frame);
      mad_synth_init(&d->synth);
      handle = i;
      break;
    }
  }
  pthread_mutex_unlock(&lock);
  return handle;
}

JNIEXPORT jbyteArray JNICALL Java_com_ixrovan_mad_MP3DecoderEx_decode(JNIEnv *env, jclass cls,
    jint handle, jbyteArray in, jint size, jboolean isKeep) {
  jbyteArray result = NULL;
  pthread_mutex_lock(&lock);
  if (handle >= 0 && handle < MAX_DECODERS && decoders[handle].used) {
    Decoder *d = &decoders[handle];
    Out out = {NULL, 0, 0};
    if (!isKeep && in != NULL && size > 0) {
      jsize n = (*env)->GetArrayLength(env, in);
      if (size > n) size = n;
      jbyte *bytes = (*env)->GetByteArrayElements(env, in, NULL);
      append(d, (const unsigned char *) bytes, (size_t) size);
      (*env)->ReleaseByteArrayElements(env, in, bytes, JNI_ABORT);
    }
    int last = isKeep || size < d->chunkSize;
    if (decodeKept(d, last, &out) == 0 && out.len > 0) {
      result = (*env)->NewByteArray(env, (jsize) out.len);
      if (result != NULL) (*env)->SetByteArrayRegion(env, result, 0, (jsize) out.len, (const jbyte *) out.data);
    }
    free(out.data);
  }
  pthread_mutex_unlock(&lock);
  return result;
}

JNIEXPORT jint JNICALL Java_com_ixrovan_mad_MP3DecoderEx_unInit(JNIEnv *env, jclass cls, jint handle) {
  pthread_mutex_lock(&lock);
  int rc = -1;
  if (handle >= 0 && handle < MAX_DECODERS && decoders[handle].used) {
    Decoder *d = &decoders[handle];
    mad_synth_finish(&d->synth);
    mad_frame_finish(&d->frame);
    mad_stream_finish(&d->stream);
    free(d->buf);
    memset(d, 0, sizeof(Decoder));
    rc = 0;
  }
  pthread_mutex_unlock(&lock);
  return rc;
}
