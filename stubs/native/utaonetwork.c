/*
 * Stands in for the app's native socket library "utaonetwork" (loaded by
 * com.cyvatix.connect.Connect): a plain TCP client behind Connect's native connect, send and close.
 * A receive thread, attached to the JVM, reads whole frames (int32 big-endian total length first,
 * see Connect.toHolder) and hands each to Connect.processResp(byte[] frame, int len). When the peer
 * drops the connection it calls Connect.processError(-3001), a code that Connect answers with a
 * reconnect; a frame with an impossible length gives -4001 (no reconnect). A close() from Java ends
 * the thread quietly. It connects to loopback addresses only (the replacement push server in
 * stubs/server), so the fixed address in Connect is never contacted; any other address fails (-3).
 */
#include <jni.h>
#include <netdb.h>
#include <netinet/in.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define ERR_PEER_CLOSED (-3001)
#define ERR_BAD_FRAME (-4001)
#define MIN_FRAME 16
#define MAX_FRAME (16 * 1024 * 1024)

typedef struct conn {
    int fd;
    int closed;        /* set when Java closed or replaced this connection */
    jobject target;    /* global ref to the Connect instance */
    jmethodID resp;
    jmethodID error;
} conn_t;

static JavaVM *vm;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static conn_t *current;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    (void) reserved;
    vm = jvm;
    return JNI_VERSION_1_6;
}

static int is_loopback(const struct sockaddr *sa) {
    if (sa->sa_family == AF_INET) {
        return (ntohl(((const struct sockaddr_in *) sa)->sin_addr.s_addr) >> 24) == 127;
    }
    return sa->sa_family == AF_INET6 && IN6_IS_ADDR_LOOPBACK(&((const struct sockaddr_in6 *) sa)->sin6_addr);
}

static int read_full(int fd, unsigned char *buf, size_t n) {
    size_t got = 0;
    while (got < n) {
        ssize_t r = recv(fd, buf + got, n - got, 0);
        if (r <= 0) {
            return -1;
        }
        got += (size_t) r;
    }
    return 0;
}

static void *receive_loop(void *arg) {
    conn_t *c = (conn_t *) arg;
    JNIEnv *env;
    int code = ERR_PEER_CLOSED;
    if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL) != JNI_OK) {
        return NULL;
    }
    for (;;) {
        unsigned char head[4];
        if (read_full(c->fd, head, 4) < 0) {
            break;
        }
        uint32_t total = ((uint32_t) head[0] << 24) | ((uint32_t) head[1] << 16)
                | ((uint32_t) head[2] << 8) | head[3];
        if (total < MIN_FRAME || total > MAX_FRAME) {
            code = ERR_BAD_FRAME;
            break;
        }
        unsigned char *frame = malloc(total);
        if (frame == NULL) {
            code = ERR_BAD_FRAME;
            break;
        }
        memcpy(frame, head, 4);
        if (read_full(c->fd, frame + 4, total - 4) < 0) {
            free(frame);
            break;
        }
        jbyteArray body = (*env)->NewByteArray(env, (jsize) total);
        if (body != NULL) {
            (*env)->SetByteArrayRegion(env, body, 0, (jsize) total, (const jbyte *) frame);
            (*env)->CallVoidMethod(env, c->target, c->resp, body, (jint) total);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionDescribe(env);
                (*env)->ExceptionClear(env);
            }
            (*env)->DeleteLocalRef(env, body);
        }
        free(frame);
    }

    pthread_mutex_lock(&lock);
    int by_java = c->closed;
    if (current == c) {
        current = NULL;
    }
    close(c->fd);
    pthread_mutex_unlock(&lock);

    if (!by_java) {
        (*env)->CallVoidMethod(env, c->target, c->error, (jint) code);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        }
    }
    (*env)->DeleteGlobalRef(env, c->target);
    free(c);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

/* Marks the connection closed and wakes its receive thread, which closes the socket. */
static void drop_locked(conn_t *c) {
    if (c != NULL) {
        c->closed = 1;
        shutdown(c->fd, SHUT_RDWR);
    }
}

JNIEXPORT jint JNICALL Java_com_cyvatix_connect_Connect_connect(JNIEnv *env, jobject thiz, jstring ip, jint port) {
    if (ip == NULL || port <= 0 || port > 65535) {
        return -1;
    }
    const char *host = (*env)->GetStringUTFChars(env, ip, NULL);
    if (host == NULL) {
        return -1;
    }
    char service[8];
    snprintf(service, sizeof service, "%d", (int) port);
    struct addrinfo hints, *res = NULL, *ai;
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    int rc = getaddrinfo(host, service, &hints, &res);
    (*env)->ReleaseStringUTFChars(env, ip, host);
    if (rc != 0) {
        return -2;
    }
    int fd = -1;
    for (ai = res; ai != NULL; ai = ai->ai_next) {
        if (!is_loopback(ai->ai_addr)) {
            continue;
        }
        fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
        if (fd < 0) {
            continue;
        }
        if (connect(fd, ai->ai_addr, ai->ai_addrlen) == 0) {
            break;
        }
        close(fd);
        fd = -1;
    }
    freeaddrinfo(res);
    if (fd < 0) {
        return -3;
    }

    conn_t *c = calloc(1, sizeof *c);
    jclass cls = (*env)->GetObjectClass(env, thiz);
    if (c == NULL || cls == NULL) {
        free(c);
        close(fd);
        return -4;
    }
    c->fd = fd;
    c->resp = (*env)->GetMethodID(env, cls, "processResp", "([BI)V");
    c->error = (*env)->GetMethodID(env, cls, "processError", "(I)V");
    if (c->resp == NULL || c->error == NULL) {
        (*env)->ExceptionClear(env);
        free(c);
        close(fd);
        return -4;
    }
    c->target = (*env)->NewGlobalRef(env, thiz);

    pthread_mutex_lock(&lock);
    drop_locked(current);
    current = c;
    pthread_t thread;
    pthread_attr_t attr;
    pthread_attr_init(&attr);
    pthread_attr_setdetachstate(&attr, PTHREAD_CREATE_DETACHED);
    rc = pthread_create(&thread, &attr, receive_loop, c);
    pthread_attr_destroy(&attr);
    if (rc != 0) {
        current = NULL;
        pthread_mutex_unlock(&lock);
        (*env)->DeleteGlobalRef(env, c->target);
        close(fd);
        free(c);
        return -5;
    }
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cyvatix_connect_Connect_send(JNIEnv *env, jobject thiz, jbyteArray buf, jint length) {
    (void) thiz;
    if (buf == NULL || length < 0 || length > (*env)->GetArrayLength(env, buf)) {
        return -1;
    }
    jbyte *data = (*env)->GetByteArrayElements(env, buf, NULL);
    if (data == NULL) {
        return -1;
    }
    int result;
    pthread_mutex_lock(&lock);
    if (current == NULL) {
        result = -2;
    } else {
        size_t sent = 0;
        result = length;
        while (sent < (size_t) length) {
            ssize_t w = send(current->fd, data + sent, (size_t) length - sent, MSG_NOSIGNAL);
            if (w <= 0) {
                result = -3;
                break;
            }
            sent += (size_t) w;
        }
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseByteArrayElements(env, buf, data, JNI_ABORT);
    return result;
}

JNIEXPORT jint JNICALL Java_com_cyvatix_connect_Connect_close(JNIEnv *env, jobject thiz) {
    (void) env;
    (void) thiz;
    pthread_mutex_lock(&lock);
    drop_locked(current);
    current = NULL;
    pthread_mutex_unlock(&lock);
    return 0;
}
