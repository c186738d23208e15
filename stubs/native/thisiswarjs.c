/*
 * Stand-in for the native game library libthisiswarjs.so (the Cocos2d-x game is not rebuilt here).
 * It implements every native method of com.jaldetix.thisiswar.JavaToC; each logs its call and arguments
 * through android.util.Log (tag "thisiswarjs"), so that a run or a test sees what reached the game.
 */
#include <jni.h>
#include <stdio.h>

#define TEXT 256

static void logCall(JNIEnv *env, const char *call)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "thisiswarjs"),
			(*env)->NewStringUTF(env, call));
}

/* Copies a Java string into out; a null string reads "null". */
static char *text(JNIEnv *env, jstring s, char *out)
{
	const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	snprintf(out, TEXT, "%s", chars ? chars : "null");
	if (chars)
		(*env)->ReleaseStringUTFChars(env, s, chars);
	return out;
}

JNIEXPORT void JNICALL Java_com_jaldetix_thisiswar_JavaToC_setIsSHPay(JNIEnv *env, jclass cls)
{
	logCall(env, "setIsSHPay()");
}

JNIEXPORT void JNICALL Java_com_jaldetix_thisiswar_JavaToC_setDeviceInfo(JNIEnv *env, jclass cls,
		jstring udid, jstring model, jstring os)
{
	char a[TEXT], b[TEXT], c[TEXT], call[4 * TEXT];
	snprintf(call, sizeof call, "setDeviceInfo(%s, %s, %s)", text(env, udid, a), text(env, model, b),
			text(env, os, c));
	logCall(env, call);
}

JNIEXPORT void JNICALL Java_com_jaldetix_thisiswar_JavaToC_setDeviceToken(JNIEnv *env, jclass cls, jstring token)
{
	char a[TEXT], call[2 * TEXT];
	snprintf(call, sizeof call, "setDeviceToken(%s)", text(env, token, a));
	logCall(env, call);
}

JNIEXPORT void JNICALL Java_com_jaldetix_thisiswar_JavaToC_setLoginResult(JNIEnv *env, jclass cls, jstring userId)
{
	char a[TEXT], call[2 * TEXT];
	snprintf(call, sizeof call, "setLoginResult(%s)", text(env, userId, a));
	logCall(env, call);
}

JNIEXPORT void JNICALL Java_com_jaldetix_thisiswar_JavaToC_changeUid(JNIEnv *env, jclass cls)
{
	logCall(env, "changeUid()");
}

JNIEXPORT void JNICALL Java_com_jaldetix_thisiswar_JavaToC_setVnOrderInfos(JNIEnv *env, jclass cls,
		jstring info, jstring id)
{
	char a[TEXT], b[TEXT], call[3 * TEXT];
	snprintf(call, sizeof call, "setVnOrderInfos(%s, %s)", text(env, info, a), text(env, id, b));
	logCall(env, call);
}

JNIEXPORT void JNICALL Java_com_jaldetix_thisiswar_JavaToC_callAndroidJSFunction(JNIEnv *env, jclass cls,
		jint type, jstring arg)
{
	char a[TEXT], call[2 * TEXT];
	snprintf(call, sizeof call, "callAndroidJSFunction(%d, %s)", (int) type, text(env, arg, a));
	logCall(env, call);
}

JNIEXPORT void JNICALL Java_com_jaldetix_thisiswar_JavaToC_setNotificationResult(JNIEnv *env, jclass cls, jstring s)
{
	char a[TEXT], call[2 * TEXT];
	snprintf(call, sizeof call, "setNotificationResult(%s)", text(env, s, a));
	logCall(env, call);
}

JNIEXPORT void JNICALL Java_com_jaldetix_thisiswar_JavaToC_doDownLoad(JNIEnv *env, jclass cls, jint i)
{
	char call[TEXT];
	snprintf(call, sizeof call, "doDownLoad(%d)", (int) i);
	logCall(env, call);
}

JNIEXPORT void JNICALL Java_com_jaldetix_thisiswar_JavaToC_doMaintain(JNIEnv *env, jclass cls, jint mainResult)
{
	char call[TEXT];
	snprintf(call, sizeof call, "doMaintain(%d)", (int) mainResult);
	logCall(env, call);
}
