/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 *
 * This small library only binds the native methods of the de.norrolio.doc classes to the
 * stand-in's Java side (package de.norrolio.doc.standin): JNI_OnLoad asks
 * Engine.natives() for the methods (class, name, JNI descriptor) and registers a libffi
 * closure for each. A closure boxes its arguments, calls Engine.call(id, receiver, args) and
 * unboxes the result into the method's return type. An exception thrown there stays pending
 * and reaches the caller.
 */
#include <jni.h>
#include <ffi.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
	int id;
	char ret;
	int nargs;
	char *types;
	ffi_cif cif;
	ffi_type **argTypes;
} Bound;

static const char *kBoxes = "ZBCSIJFD";
static const char *kBoxClasses[] = { "java/lang/Boolean", "java/lang/Byte", "java/lang/Character",
	"java/lang/Short", "java/lang/Integer", "java/lang/Long", "java/lang/Float", "java/lang/Double" };
static const char *kUnboxNames[] = { "booleanValue", "byteValue", "charValue", "shortValue",
	"intValue", "longValue", "floatValue", "doubleValue" };

static jclass gEngine, gObject;
static jmethodID gCall;
static jclass gBoxClass[8];
static jmethodID gValueOf[8], gUnbox[8];

static ffi_type *ffiType(char aType)
{
	switch (aType) {
	case 'Z': return &ffi_type_uint8;
	case 'B': return &ffi_type_sint8;
	case 'C': return &ffi_type_uint16;
	case 'S': return &ffi_type_sint16;
	case 'I': return &ffi_type_sint32;
	case 'J': return &ffi_type_sint64;
	case 'F': return &ffi_type_float;
	case 'D': return &ffi_type_double;
	case 'V': return &ffi_type_void;
	default:  return &ffi_type_pointer;
	}
}

/* Reads one type of a descriptor, returns its code ('L' for objects and arrays). */
static char nextType(const char **aDesc)
{
	const char *p = *aDesc;
	char c = *p;
	while (*p == '[')
		++p;
	if (*p == 'L')
		p = strchr(p, ';');
	*aDesc = p + 1;
	return (c == '[' || c == 'L') ? 'L' : c;
}

static void handler(ffi_cif *aCif, void *aRet, void **aArgs, void *aData)
{
	Bound *b = aData;
	JNIEnv *env = *(JNIEnv **)aArgs[0];
	jobject self = *(jobject *)aArgs[1];
	jobjectArray arr = (*env)->NewObjectArray(env, b->nargs, gObject, NULL);
	jobject result;
	int i;
	(void)aCif;
	for (i = 0; arr != NULL && i < b->nargs; ++i) {
		void *p = aArgs[i + 2];
		char t = b->types[i];
		if (t == 'L') {
			(*env)->SetObjectArrayElement(env, arr, i, *(jobject *)p);
		} else {
			int k = (int)(strchr(kBoxes, t) - kBoxes);
			jvalue v;
			jobject boxed;
			switch (t) {
			case 'Z': v.z = *(jboolean *)p; break;
			case 'B': v.b = *(jbyte *)p; break;
			case 'C': v.c = *(jchar *)p; break;
			case 'S': v.s = *(jshort *)p; break;
			case 'I': v.i = *(jint *)p; break;
			case 'J': v.j = *(jlong *)p; break;
			case 'F': v.f = *(jfloat *)p; break;
			default:  v.d = *(jdouble *)p; break;
			}
			boxed = (*env)->CallStaticObjectMethodA(env, gBoxClass[k], gValueOf[k], &v);
			(*env)->SetObjectArrayElement(env, arr, i, boxed);
			(*env)->DeleteLocalRef(env, boxed);
		}
	}
	result = arr == NULL ? NULL
		: (*env)->CallStaticObjectMethod(env, gEngine, gCall, (jint)b->id, self, arr);
	if (b->ret != 'V')
		memset(aRet, 0, b->ret == 'J' || b->ret == 'D' ? 8 : sizeof(ffi_arg));
	if (b->ret == 'V' || result == NULL || (*env)->ExceptionCheck(env))
		return;
	if (b->ret == 'L') {
		*(jobject *)aRet = result;
		return;
	}
	{
		int k = (int)(strchr(kBoxes, b->ret) - kBoxes);
		jmethodID m = gUnbox[k];
		switch (b->ret) {
		case 'Z': *(ffi_arg *)aRet = (*env)->CallBooleanMethod(env, result, m); break;
		case 'B': *(ffi_sarg *)aRet = (*env)->CallByteMethod(env, result, m); break;
		case 'C': *(ffi_arg *)aRet = (*env)->CallCharMethod(env, result, m); break;
		case 'S': *(ffi_sarg *)aRet = (*env)->CallShortMethod(env, result, m); break;
		case 'I': *(ffi_sarg *)aRet = (*env)->CallIntMethod(env, result, m); break;
		case 'J': *(jlong *)aRet = (*env)->CallLongMethod(env, result, m); break;
		case 'F': *(jfloat *)aRet = (*env)->CallFloatMethod(env, result, m); break;
		default:  *(jdouble *)aRet = (*env)->CallDoubleMethod(env, result, m); break;
		}
		(*env)->DeleteLocalRef(env, result);
	}
}

static int bind(JNIEnv *aEnv, int aId, jclass aClass, jstring aName, jstring aDesc)
{
	const char *name = (*aEnv)->GetStringUTFChars(aEnv, aName, NULL);
	const char *desc = (*aEnv)->GetStringUTFChars(aEnv, aDesc, NULL);
	const char *p = desc + 1;
	Bound *b = calloc(1, sizeof(Bound));
	void *code = NULL;
	ffi_closure *closure;
	JNINativeMethod method;
	int i, rc = -1;
	b->id = aId;
	b->types = calloc(strlen(desc) + 1, 1);
	while (*p != ')')
		b->types[b->nargs++] = nextType(&p);
	++p;
	b->ret = nextType(&p);
	b->argTypes = calloc(b->nargs + 2, sizeof(ffi_type *));
	b->argTypes[0] = b->argTypes[1] = &ffi_type_pointer;
	for (i = 0; i < b->nargs; ++i)
		b->argTypes[i + 2] = ffiType(b->types[i]);
	closure = ffi_closure_alloc(sizeof(ffi_closure), &code);
	if (closure != NULL
	    && ffi_prep_cif(&b->cif, FFI_DEFAULT_ABI, b->nargs + 2, ffiType(b->ret), b->argTypes) == FFI_OK
	    && ffi_prep_closure_loc(closure, &b->cif, handler, b, code) == FFI_OK) {
		method.name = (char *)name;
		method.signature = (char *)desc;
		method.fnPtr = code;
		rc = (*aEnv)->RegisterNatives(aEnv, aClass, &method, 1);
	}
	(*aEnv)->ReleaseStringUTFChars(aEnv, aName, name);
	(*aEnv)->ReleaseStringUTFChars(aEnv, aDesc, desc);
	return rc;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *aVm, void *aReserved)
{
	JNIEnv *env;
	jobjectArray list;
	jsize i, n;
	int k;
	(void)aReserved;
	if ((*aVm)->GetEnv(aVm, (void **)&env, JNI_VERSION_1_8) != JNI_OK)
		return JNI_ERR;
	gEngine = (*env)->FindClass(env, "de/norrolio/doc/standin/Engine");
	gObject = (*env)->FindClass(env, "java/lang/Object");
	if (gEngine == NULL || gObject == NULL)
		return JNI_ERR;
	gEngine = (*env)->NewGlobalRef(env, gEngine);
	gObject = (*env)->NewGlobalRef(env, gObject);
	for (k = 0; k < 8; ++k) {
		char sig[40];
		jclass c = (*env)->FindClass(env, kBoxClasses[k]);
		gBoxClass[k] = (*env)->NewGlobalRef(env, c);
		snprintf(sig, sizeof sig, "(%c)L%s;", kBoxes[k], kBoxClasses[k]);
		gValueOf[k] = (*env)->GetStaticMethodID(env, c, "valueOf", sig);
		snprintf(sig, sizeof sig, "()%c", kBoxes[k]);
		gUnbox[k] = (*env)->GetMethodID(env, c, kUnboxNames[k], sig);
	}
	gCall = (*env)->GetStaticMethodID(env, gEngine, "call",
		"(ILjava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
	list = (*env)->CallStaticObjectMethod(env, gEngine,
		(*env)->GetStaticMethodID(env, gEngine, "natives", "()[Ljava/lang/Object;"));
	if (gCall == NULL || list == NULL || (*env)->ExceptionCheck(env))
		return JNI_ERR;
	n = (*env)->GetArrayLength(env, list) / 3;
	for (i = 0; i < n; ++i) {
		jclass c = (*env)->GetObjectArrayElement(env, list, 3 * i);
		jstring name = (*env)->GetObjectArrayElement(env, list, 3 * i + 1);
		jstring desc = (*env)->GetObjectArrayElement(env, list, 3 * i + 2);
		if (bind(env, (int)i, c, name, desc) != 0)
			return JNI_ERR;
		(*env)->DeleteLocalRef(env, c);
		(*env)->DeleteLocalRef(env, name);
		(*env)->DeleteLocalRef(env, desc);
	}
	return JNI_VERSION_1_8;
}
