/*
 * Calls optional libraries and framework internals through reflection, so the code compiles and
 * runs when those classes are absent. Each method looks up a class by name and invokes a member on
 * it; any failure, including a missing class, is caught, and the method then returns its default
 * or does nothing. The methods are independent and share no state.
 */
package com.tordaro.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 反射调用类
 */
public class ClassInvokeUtils {

    /**
     * Calls the static LeakCanary.install(Application) when that library is on the classpath;
     * otherwise the exception is printed.
     */
    public static void installLeakCanary(Application context) {
        try {
            Class<?> leakCanaryClass = Class.forName("com.squareup.leakcanary.LeakCanary");
            Method installMethod = leakCanaryClass.getMethod("install", Application.class);
            installMethod.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False both when the device is not reported rooted and when the SafeManager class or call is
     * unavailable.
     */
    public static boolean getIsRoot() {
        boolean isRoot = false;
        try {
            Class<?> safeManagerClass = Class.forName("com.hardy.safeverify.SafeManager");
            Method isRootMethod = safeManagerClass.getMethod("isRoot");
            isRoot = (Boolean) isRootMethod.invoke(null);
        } catch (Exception e) {
        }

        return isRoot;
    }


    /**
     * Wraps the caller's InvocationHandler in a dynamic proxy implementing SafeManager's nested
     * CallBack interface and passes it to the static env method, so every callback reaches
     * callback.invoke. The class loader must be able to load that interface, or proxy creation
     * throws and nothing happens.
     */
    public static void env(Context context, InvocationHandler callback, ClassLoader classLoader) {
        try {
            Class<?> safeManagerClass = Class.forName("com.hardy.safeverify.SafeManager");
            Class<?> callbackClazz = Class.forName("com.hardy.safeverify.SafeManager$CallBack");
            Method envMethod = safeManagerClass.getMethod("env", Context.class, callbackClazz);
            Object proxyInstance = Proxy.newProxyInstance(classLoader, new Class[]{callbackClazz}, //被代理类实现的接口列表（字节码对象的数组）
                    callback);
            envMethod.invoke(null, context, proxyInstance);
        } catch (Exception e) {
        }

    }

    /**
     * Android 9 使用反射主动关闭弹窗
     */
    public static void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
        }
        try {
            // Sets mHiddenApiWarningShown to true on the current ActivityThread instance, so the
            // warning counts as already shown; a missing method or field is printed and ignored.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复Unity播放器
     * com.unity3d.player.UnityPlayerActivity 重写onWindowFocusChanged，调用该方法
     */
    public static void resumeUnityPlayer(Activity activity) {
        try {
            // Throws when the Unity activity class is absent, ending the method before any lookup.
            Class.forName("com.unity3d.player.UnityPlayerActivity");
            Class clazz = activity.getClass();
            Field unityPlayerField = null;
            // getDeclaredField sees only fields declared by that exact class, so the search climbs
            // the superclasses up to Object to find mUnityPlayer on a subclass.
            while (clazz != Object.class) {
                //获取该类声明的字段
                try {
                    unityPlayerField = clazz.getDeclaredField("mUnityPlayer");
                    break;
                } catch (Exception e) {
                    //在父类中继续寻找
                    clazz = clazz.getSuperclass();
                }
            }

            if (unityPlayerField != null) {
                unityPlayerField.setAccessible(true);
                Object unityPlayer = unityPlayerField.get(activity);
                // resume is looked up as a public method on the player's runtime class; a null
                // player throws and is swallowed.
                final Method methodResume = unityPlayer.getClass().getMethod("resume");
                methodResume.invoke(unityPlayer);
                activity.onWindowFocusChanged(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 恢复Cocos2dx窗口焦点
     * org.cocos2dx.lib.Cocos2dxActivity 重写onWindowFocusChanged，调用该方法
     */
    public static void resumeCocos2dx(Activity activity) {
        try {
            Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            // Acts only when the activity exists and lacks window focus, then reports focus as
            // gained.
            if (activity != null && !activity.hasWindowFocus()) {
                activity.onWindowFocusChanged(true);
            }
        } catch (Exception e) {
        }
    }

}
