/*
 * Stand-in for libSleepWatch, the device library behind io.garriren.sleepwatch.SleepWatchJNI
 * (microphone recording through Oboe, decibel epochs, sound events, snore chains), which can't be had.
 * Plain portable C against JNI, built into libSleepWatch.so by the build:
 *   gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libSleepWatch.so sleepwatch.c -lm -lpthread
 *
 * Input: instead of a microphone it reads 16-bit PCM WAV (mono; more channels are averaged) from the file
 * named by the Java system property `sleepwatch.input.wav`, else the environment variable
 * `SLEEPWATCH_INPUT_WAV`. Its sample rate must equal the one given to initOboe (the app uses 16000).
 * Each initOboe reads the input from its start. Without a readable input the stream delivers nothing.
 * Pace: as fast as it reads, so the whole input is delivered before stop() returns (results don't depend on
 * timing); with `sleepwatch.input.realtime` / `SLEEPWATCH_INPUT_REALTIME` = true it is paced at the sample
 * rate, as a microphone would be, and stop() ends it where it is.
 *
 * initOboe(device, filePath, sampleRate): resets the analysis and (re)writes filePath as a 16-bit mono WAV
 * at sampleRate (the header's sizes are set on stop()); `device` is not used.
 * startOboe(): starts a native thread, attached to the JVM, that reads the input in chunks of 100 ms,
 * appends them to the recording file, analyses them and hands them to receivedPCMData(FloatArray) as
 * floats in [-1, 1). Returns at once.
 * stop(): ends the thread, joins it, closes the last open event and finishes the recording file.
 * One recorder exists per process (as with the device's one microphone stream); the results stay readable
 * until the next initOboe.
 *
 * Analysis (a plain stand-in; no sound model):
 * - Level: dB = 20*log10(rms) with rms in 16-bit steps, floored at 0 (0 = digital silence, 90.3 = full scale).
 * - Epochs: 300 s of samples each (the last one shorter): start and end in seconds from the recording's
 *   start, avgDb = level of the epoch's rms, counts = the sound events of each label that start in it
 *   (labels with no event are left out), values as text.
 * - Sound events: 100 ms frames; a run of frames with level >= 60 dB is one event, from the first sample of
 *   its first loud frame to the end of its last (sample positions from the recording's start), maxDb = the
 *   loudest frame. Label: "kSnore" if the event lasts 0.3 s to 3 s (the length of a snore), else "kNoise".
 *   modelPrediction = (maxDb - 60) / (90.3 - 60), kept in [0, 1]; process "loudness", model "stand-in";
 *   eventCount = number of events of that label so far, this one included.
 * - Snore chains: "kSnore" events each starting at most 10 s after the previous one ends, a chain spanning
 *   at most 30 s, with at least 2 snores: start/end in samples, snore count, mean modelPrediction.
 * interruptionCallback() is never called: a file input isn't interrupted.
 */
#define _POSIX_C_SOURCE 200809L

#include <errno.h>
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define EPOCH_SECONDS 300
#define LOUD_DB 60.0f
#define FULL_SCALE_DB 90.309f
#define SNORE_MIN_SECONDS 0.3
#define SNORE_MAX_SECONDS 3.0
#define CHAIN_GAP_SECONDS 10.0
#define CHAIN_MAX_SECONDS 30.0
#define CHAIN_MIN_SNORES 2

typedef struct {
    int64_t start, end;   /* sample positions, end exclusive */
    float maxDb;
    int snore;
    int64_t count;
} Event;

typedef struct {
    double sumSquares;
    int64_t samples;
} Epoch;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* recorder */
static JavaVM *vm;
static jobject target;            /* global ref to the SleepWatchJNI object being fed */
static jmethodID receivedPCMData;
static pthread_t thread;
static int running, stopRequested, realtime;
static FILE *input, *output;
static int inChannels;
static int64_t inFramesLeft;
static int sampleRate = 16000;
static int64_t dataBytes;

/* analysis, guarded by lock */
static int64_t position;          /* samples analysed */
static double frameSquares;
static int frameLen, frameFill;
static int eventOpen;
static Event current;
static Event *events;
static int eventCount, eventCap;
static int64_t snoreTotal, noiseTotal;
static Epoch *epochs;
static int epochCount, epochCap;

static float levelDb(double meanSquare) {
    if (meanSquare <= 1.0) return 0.0f;
    return (float) (10.0 * log10(meanSquare));
}

/* Room for `need` items of `size` bytes: the array, moved if it had to grow, or NULL if it can't. */
static void *grow(void *array, int *cap, int need, size_t size) {
    if (need <= *cap) return array;
    int n = *cap ? *cap * 2 : 64;
    while (n < need) n *= 2;
    void *p = realloc(array, (size_t) n * size);
    if (p) *cap = n;
    return p;
}

static void closeEvent(void) {
    if (!eventOpen) return;
    eventOpen = 0;
    double seconds = (double) (current.end - current.start) / sampleRate;
    current.snore = seconds >= SNORE_MIN_SECONDS && seconds <= SNORE_MAX_SECONDS;
    current.count = current.snore ? ++snoreTotal : ++noiseTotal;
    Event *more = grow(events, &eventCap, eventCount + 1, sizeof(Event));
    if (!more) return;
    events = more;
    events[eventCount++] = current;
}

static void endFrame(void) {
    if (frameFill == 0) return;
    float db = levelDb(frameSquares / frameFill);
    int64_t frameStart = position - frameFill;
    if (db >= LOUD_DB) {
        if (!eventOpen) {
            eventOpen = 1;
            current.start = frameStart;
            current.maxDb = db;
        }
        if (db > current.maxDb) current.maxDb = db;
        current.end = position;
    } else {
        closeEvent();
    }
    frameSquares = 0;
    frameFill = 0;
}

static void analyse(const int16_t *pcm, int n) {
    int64_t epochLen = (int64_t) EPOCH_SECONDS * sampleRate;
    for (int i = 0; i < n; i++) {
        double s = pcm[i];
        int e = (int) (position / epochLen);
        if (e >= epochCount) {
            Epoch *more = grow(epochs, &epochCap, e + 1, sizeof(Epoch));
            if (!more) return;
            epochs = more;
            while (epochCount <= e) {
                epochs[epochCount].sumSquares = 0;
                epochs[epochCount].samples = 0;
                epochCount++;
            }
        }
        epochs[e].sumSquares += s * s;
        epochs[e].samples++;
        frameSquares += s * s;
        frameFill++;
        position++;
        if (frameFill == frameLen) endFrame();
    }
}

static void resetAnalysis(void) {
    position = 0;
    frameSquares = 0;
    frameFill = 0;
    frameLen = sampleRate / 10 > 0 ? sampleRate / 10 : 1;
    eventOpen = 0;
    eventCount = 0;
    snoreTotal = noiseTotal = 0;
    epochCount = 0;
}

/* ---- WAV files ---- */

static uint32_t le32(const unsigned char *b) {
    return (uint32_t) b[0] | (uint32_t) b[1] << 8 | (uint32_t) b[2] << 16 | (uint32_t) b[3] << 24;
}

static uint16_t le16(const unsigned char *b) {
    return (uint16_t) (b[0] | b[1] << 8);
}

static void put32(unsigned char *b, uint32_t v) {
    b[0] = (unsigned char) v; b[1] = (unsigned char) (v >> 8);
    b[2] = (unsigned char) (v >> 16); b[3] = (unsigned char) (v >> 24);
}

static void put16(unsigned char *b, uint16_t v) {
    b[0] = (unsigned char) v; b[1] = (unsigned char) (v >> 8);
}

/* Opens a 16-bit PCM WAV and leaves it at its samples; returns NULL (and says why) if it can't. */
static FILE *openInput(const char *path, int rate, int *channels, int64_t *frames) {
    FILE *f = fopen(path, "rb");
    if (!f) {
        fprintf(stderr, "SleepWatch stand-in: cannot open input %s\n", path);
        return NULL;
    }
    unsigned char h[12], c[8], fmt[16];
    int haveFmt = 0;
    if (fread(h, 1, 12, f) != 12 || memcmp(h, "RIFF", 4) || memcmp(h + 8, "WAVE", 4)) goto bad;
    while (fread(c, 1, 8, f) == 8) {
        uint32_t size = le32(c + 4);
        if (!memcmp(c, "fmt ", 4)) {
            if (size < 16 || fread(fmt, 1, 16, f) != 16) goto bad;
            if (fseek(f, (long) (size - 16 + (size & 1)), SEEK_CUR)) goto bad;
            haveFmt = 1;
        } else if (!memcmp(c, "data", 4)) {
            if (!haveFmt) goto bad;
            uint16_t tag = le16(fmt), ch = le16(fmt + 2), bits = le16(fmt + 14);
            uint32_t sr = le32(fmt + 4);
            if ((tag != 1 && tag != 0xFFFE) || bits != 16 || ch == 0) {
                fprintf(stderr, "SleepWatch stand-in: %s is not 16-bit PCM\n", path);
                fclose(f);
                return NULL;
            }
            if ((int) sr != rate) {
                fprintf(stderr, "SleepWatch stand-in: %s is at %u Hz, not %d Hz\n", path, sr, rate);
                fclose(f);
                return NULL;
            }
            *channels = ch;
            *frames = size / (2u * ch);
            return f;
        } else if (fseek(f, (long) (size + (size & 1)), SEEK_CUR)) {
            goto bad;
        }
    }
bad:
    fprintf(stderr, "SleepWatch stand-in: %s is not a WAV file\n", path);
    fclose(f);
    return NULL;
}

static void writeHeader(FILE *f, int rate, uint32_t bytes) {
    unsigned char h[44];
    memcpy(h, "RIFF", 4); put32(h + 4, 36 + bytes); memcpy(h + 8, "WAVEfmt ", 8);
    put32(h + 16, 16); put16(h + 20, 1); put16(h + 22, 1); put32(h + 24, (uint32_t) rate);
    put32(h + 28, (uint32_t) rate * 2); put16(h + 32, 2); put16(h + 34, 16);
    memcpy(h + 36, "data", 4); put32(h + 40, bytes);
    fwrite(h, 1, 44, f);
}

static void finishOutput(void) {
    if (!output) return;
    if (fseek(output, 0, SEEK_SET) == 0) writeHeader(output, sampleRate, (uint32_t) dataBytes);
    fclose(output);
    output = NULL;
}

/* ---- settings ---- */

/* System property `property`, else environment variable `variable`; the caller frees the result. */
static char *setting(JNIEnv *env, const char *property, const char *variable) {
    char *value = NULL;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = system ? (*env)->GetStaticMethodID(env, system, "getProperty",
                                                       "(Ljava/lang/String;)Ljava/lang/String;") : NULL;
    if (get) {
        jstring key = (*env)->NewStringUTF(env, property);
        jstring v = (jstring) (*env)->CallStaticObjectMethod(env, system, get, key);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        else if (v) {
            const char *s = (*env)->GetStringUTFChars(env, v, NULL);
            if (s) {
                value = strdup(s);
                (*env)->ReleaseStringUTFChars(env, v, s);
            }
            (*env)->DeleteLocalRef(env, v);
        }
        (*env)->DeleteLocalRef(env, key);
    }
    if (system) (*env)->DeleteLocalRef(env, system);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    if (!value || !*value) {
        free(value);
        const char *e = getenv(variable);
        value = e && *e ? strdup(e) : NULL;
    }
    return value;
}

/* ---- the recording thread ---- */

static void *record(void *unused) {
    (void) unused;
    JNIEnv *env;
    JavaVMAttachArgs args = { JNI_VERSION_1_6, "SleepWatch recorder", NULL };
    if ((*vm)->AttachCurrentThread(vm, (void **) &env, &args) != JNI_OK) return NULL;

    int chunk = sampleRate / 10 > 0 ? sampleRate / 10 : 1;
    int16_t *pcm = malloc((size_t) chunk * sizeof(int16_t));
    unsigned char *bytes = malloc((size_t) chunk * inChannels * 2);
    float *floats = malloc((size_t) chunk * sizeof(float));
    struct timespec next;
    clock_gettime(CLOCK_MONOTONIC, &next);

    while (pcm && bytes && floats && inFramesLeft > 0) {
        pthread_mutex_lock(&lock);
        int stopNow = stopRequested && realtime;
        pthread_mutex_unlock(&lock);
        if (stopNow) break;

        int want = inFramesLeft < chunk ? (int) inFramesLeft : chunk;
        int got = (int) fread(bytes, (size_t) 2 * inChannels, (size_t) want, input);
        if (got <= 0) break;
        inFramesLeft -= got;
        for (int i = 0; i < got; i++) {
            int32_t sum = 0;
            for (int c = 0; c < inChannels; c++) sum += (int16_t) le16(bytes + 2 * (i * inChannels + c));
            pcm[i] = (int16_t) (sum / inChannels);
            floats[i] = pcm[i] / 32768.0f;
            put16(bytes + 2 * i, (uint16_t) pcm[i]);
        }

        pthread_mutex_lock(&lock);
        if (output && fwrite(bytes, 2, (size_t) got, output) == (size_t) got) dataBytes += 2 * (int64_t) got;
        analyse(pcm, got);
        pthread_mutex_unlock(&lock);

        jfloatArray array = (*env)->NewFloatArray(env, got);
        if (array) {
            (*env)->SetFloatArrayRegion(env, array, 0, got, floats);
            (*env)->CallVoidMethod(env, target, receivedPCMData, array);
            (*env)->DeleteLocalRef(env, array);
        }
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        }

        if (realtime) {
            next.tv_nsec += (long) ((int64_t) got * 1000000000 / sampleRate);
            while (next.tv_nsec >= 1000000000) {
                next.tv_nsec -= 1000000000;
                next.tv_sec++;
            }
            while (clock_nanosleep(CLOCK_MONOTONIC, TIMER_ABSTIME, &next, NULL) == EINTR) {}
        }
    }
    free(pcm); free(bytes); free(floats);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

/* Ends the stream, if any, and finishes the analysis and the recording file. */
static void stopRecorder(JNIEnv *env) {
    pthread_mutex_lock(&lock);
    int wasRunning = running;
    stopRequested = 1;
    running = 0;
    pthread_mutex_unlock(&lock);
    if (wasRunning) {
        if (pthread_equal(thread, pthread_self())) pthread_detach(thread);
        else pthread_join(thread, NULL);
    }
    pthread_mutex_lock(&lock);
    endFrame();
    closeEvent();
    finishOutput();
    pthread_mutex_unlock(&lock);
    if (input) {
        fclose(input);
        input = NULL;
    }
    if (target) {
        (*env)->DeleteGlobalRef(env, target);
        target = NULL;
    }
}

/* ---- JNI ---- */

JNIEXPORT void JNICALL
Java_io_garriren_sleepwatch_SleepWatchJNI_initOboe(JNIEnv *env, jobject self, jint device, jstring filePath,
                                                  jint rate) {
    (void) self; (void) device;
    stopRecorder(env);
    pthread_mutex_lock(&lock);
    sampleRate = rate > 0 ? rate : 16000;
    resetAnalysis();
    dataBytes = 0;
    const char *path = filePath ? (*env)->GetStringUTFChars(env, filePath, NULL) : NULL;
    if (path) {
        output = fopen(path, "wb");
        if (output) writeHeader(output, sampleRate, 0);
        else fprintf(stderr, "SleepWatch stand-in: cannot write %s\n", path);
        (*env)->ReleaseStringUTFChars(env, filePath, path);
    }
    pthread_mutex_unlock(&lock);

    char *wav = setting(env, "sleepwatch.input.wav", "SLEEPWATCH_INPUT_WAV");
    char *pace = setting(env, "sleepwatch.input.realtime", "SLEEPWATCH_INPUT_REALTIME");
    realtime = pace && !strcmp(pace, "true");
    if (wav) input = openInput(wav, sampleRate, &inChannels, &inFramesLeft);
    else fprintf(stderr, "SleepWatch stand-in: no input (sleepwatch.input.wav / SLEEPWATCH_INPUT_WAV)\n");
    free(wav);
    free(pace);
}

JNIEXPORT void JNICALL
Java_io_garriren_sleepwatch_SleepWatchJNI_startOboe(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    int busy = running;
    pthread_mutex_unlock(&lock);
    if (busy || !input) return;
    jclass cls = (*env)->GetObjectClass(env, self);
    receivedPCMData = (*env)->GetMethodID(env, cls, "receivedPCMData", "([F)V");
    (*env)->DeleteLocalRef(env, cls);
    if (!receivedPCMData) return;   /* NoSuchMethodError is pending for the caller */
    if ((*env)->GetJavaVM(env, &vm) != JNI_OK) return;
    target = (*env)->NewGlobalRef(env, self);
    pthread_mutex_lock(&lock);
    stopRequested = 0;
    running = pthread_create(&thread, NULL, record, NULL) == 0;
    pthread_mutex_unlock(&lock);
    if (!running) {
        fprintf(stderr, "SleepWatch stand-in: cannot start the recording thread\n");
        (*env)->DeleteGlobalRef(env, target);
        target = NULL;
    }
}

JNIEXPORT void JNICALL
Java_io_garriren_sleepwatch_SleepWatchJNI_stop(JNIEnv *env, jobject self) {
    (void) self;
    stopRecorder(env);
}

static jobjectArray newArray(JNIEnv *env, const char *className, int n, jclass *cls) {
    *cls = (*env)->FindClass(env, className);
    return *cls ? (*env)->NewObjectArray(env, n, *cls, NULL) : NULL;
}

static jstring text(JNIEnv *env, int64_t n) {
    char b[24];
    snprintf(b, sizeof b, "%lld", (long long) n);
    return (*env)->NewStringUTF(env, b);
}

JNIEXPORT jobjectArray JNICALL
Java_io_garriren_sleepwatch_SleepWatchJNI_getEpochs(JNIEnv *env, jobject self) {
    (void) self;
    jclass cls, mapCls = (*env)->FindClass(env, "java/util/HashMap");
    if (!mapCls) return NULL;
    jmethodID newMap = (*env)->GetMethodID(env, mapCls, "<init>", "()V");
    jmethodID put = (*env)->GetMethodID(env, mapCls, "put",
                                        "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    pthread_mutex_lock(&lock);
    int n = epochCount;
    jobjectArray out = newArray(env, "io/garriren/sleepwatch/model/dataclass/EpochDecibleDataClass", n, &cls);
    jmethodID init = out ? (*env)->GetMethodID(env, cls, "<init>", "(FFFLjava/util/HashMap;)V") : NULL;
    int64_t epochLen = (int64_t) EPOCH_SECONDS * sampleRate;
    for (int i = 0; init && i < n; i++) {
        int64_t snores = 0, noises = 0;
        for (int k = 0; k < eventCount; k++) {
            if (events[k].start / epochLen != i) continue;
            if (events[k].snore) snores++; else noises++;
        }
        jobject map = (*env)->NewObject(env, mapCls, newMap);
        if (!map) break;
        const char *labels[2] = { "kSnore", "kNoise" };
        int64_t counts[2] = { snores, noises };
        for (int l = 0; l < 2; l++) {
            if (!counts[l]) continue;
            jstring key = (*env)->NewStringUTF(env, labels[l]), value = text(env, counts[l]);
            jobject old = (*env)->CallObjectMethod(env, map, put, key, value);
            if (old) (*env)->DeleteLocalRef(env, old);
            (*env)->DeleteLocalRef(env, key);
            (*env)->DeleteLocalRef(env, value);
        }
        float start = (float) ((double) i * EPOCH_SECONDS);
        float end = (float) ((double) (i * epochLen + epochs[i].samples) / sampleRate);
        float db = levelDb(epochs[i].samples ? epochs[i].sumSquares / epochs[i].samples : 0);
        jobject epoch = (*env)->NewObject(env, cls, init, (jfloat) start, (jfloat) end, (jfloat) db, map);
        (*env)->DeleteLocalRef(env, map);
        if (!epoch) break;
        (*env)->SetObjectArrayElement(env, out, i, epoch);
        (*env)->DeleteLocalRef(env, epoch);
    }
    pthread_mutex_unlock(&lock);
    return out;
}

static float prediction(float maxDb) {
    float p = (maxDb - LOUD_DB) / (FULL_SCALE_DB - LOUD_DB);
    return p < 0 ? 0 : p > 1 ? 1 : p;
}

JNIEXPORT jobjectArray JNICALL
Java_io_garriren_sleepwatch_SleepWatchJNI_getSoundEvents(JNIEnv *env, jobject self) {
    (void) self;
    jclass cls;
    pthread_mutex_lock(&lock);
    int n = eventCount;
    jobjectArray out = newArray(env, "io/garriren/soundprocessinglibrary/SoundEventDataClass", n, &cls);
    jmethodID init = out ? (*env)->GetMethodID(env, cls, "<init>",
        "(FFFLjava/lang/String;Ljava/lang/String;Ljava/lang/String;FJ)V") : NULL;
    jstring process = init ? (*env)->NewStringUTF(env, "loudness") : NULL;
    jstring model = init ? (*env)->NewStringUTF(env, "stand-in") : NULL;
    for (int i = 0; process && model && i < n; i++) {
        Event *e = &events[i];
        jstring label = (*env)->NewStringUTF(env, e->snore ? "kSnore" : "kNoise");
        jobject event = (*env)->NewObject(env, cls, init, (jfloat) e->start, (jfloat) e->end, (jfloat) e->maxDb,
                                          label, process, model, (jfloat) prediction(e->maxDb), (jlong) e->count);
        (*env)->DeleteLocalRef(env, label);
        if (!event) break;
        (*env)->SetObjectArrayElement(env, out, i, event);
        (*env)->DeleteLocalRef(env, event);
    }
    pthread_mutex_unlock(&lock);
    return out;
}

JNIEXPORT jobjectArray JNICALL
Java_io_garriren_sleepwatch_SleepWatchJNI_getSnoreChains(JNIEnv *env, jobject self) {
    (void) self;
    jclass cls = (*env)->FindClass(env, "io/garriren/sleepwatch/model/dataclass/SnoreChainDataClass");
    if (!cls) return NULL;
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(IIIF)V");
    if (!init) return NULL;
    pthread_mutex_lock(&lock);
    jobject *chains = malloc(sizeof(jobject) * (size_t) (eventCount + 1));
    int n = 0;
    double gap = CHAIN_GAP_SECONDS * sampleRate, span = CHAIN_MAX_SECONDS * sampleRate;
    for (int i = 0; chains && i < eventCount;) {
        if (!events[i].snore) { i++; continue; }
        int count = 1;
        double sum = prediction(events[i].maxDb);
        int64_t start = events[i].start, end = events[i].end;
        int j = i + 1;
        for (; j < eventCount; j++) {
            if (!events[j].snore) continue;
            if (events[j].start - end > gap || events[j].end - start > span) break;
            end = events[j].end;
            sum += prediction(events[j].maxDb);
            count++;
        }
        if (count >= CHAIN_MIN_SNORES) {
            chains[n] = (*env)->NewObject(env, cls, init, (jint) start, (jint) end, (jint) count,
                                          (jfloat) (sum / count));
            if (chains[n]) n++;
        }
        i = j;
    }
    pthread_mutex_unlock(&lock);
    jobjectArray out = chains ? (*env)->NewObjectArray(env, n, cls, NULL) : NULL;
    for (int i = 0; i < n; i++) {
        if (out) (*env)->SetObjectArrayElement(env, out, i, chains[i]);
        (*env)->DeleteLocalRef(env, chains[i]);
    }
    free(chains);
    return out;
}
