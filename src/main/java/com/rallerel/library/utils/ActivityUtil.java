/*
 * Keeps a static stack of FragmentActivity instances that callers push as they start, and finishes
 * them one at a time, by class, all but one, or all together. The first addActivity creates the
 * stack, and getAcListSize reports zero until then, so every query and kill call does nothing
 * before that. The kill methods finish each activity and drop it from the stack; getInstance
 * lazily builds a shared instance, while the stack itself is static.
 */
package com.rallerel.library.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Stack;

/**
 * 栈管理
 */
@SuppressWarnings("unused")
public class  ActivityUtil {
    private static Stack<FragmentActivity> mActivityStack;
    private static ActivityUtil mActUtil;

    public static ActivityUtil getInstance() {
        if (mActUtil == null)
            mActUtil = new ActivityUtil();
        return mActUtil;
    }
    public static int getAcListSize(){
        if (mActivityStack != null)
            return mActivityStack.size();
        return 0;
    }
    // 添加Activity到容器中
    public void addActivity(FragmentActivity activity) {
        if (mActivityStack == null) {
            mActivityStack = new Stack<FragmentActivity>();
        }
        mActivityStack.add(activity);
    }

    // 获取栈顶的activity，先进后出原则
    public FragmentActivity getTopActivity() {
        FragmentActivity activity = null;
        if (getAcListSize() > 0) {
            // The most recently added activity is on top.
            activity = mActivityStack.lastElement();
        }
        return activity;
    }

    public void killTopActivity() {
        if (getAcListSize() > 0) {
            FragmentActivity activity = mActivityStack.lastElement();
            killActivity(activity);
        }
    }

    public void killActivity(FragmentActivity activity) {
        if (activity != null && getAcListSize() > 0) {
            // Removes only the first matching entry before finishing it.
            mActivityStack.remove(activity);
            activity.finish();
        }
    }
    // 结束指定Activity类型的所有Activity
    public void killActivity(Class<?> cls) {
        if (cls != null && getAcListSize() > 0) {
            // 遍历副本，killActivity 会从栈中移除元素
            for (FragmentActivity activity : new ArrayList<>(mActivityStack)) {
                // Matches the exact class, so subclasses of cls are not finished.
                if (activity.getClass().equals(cls)) {
                    killActivity(activity);
                }
            }
        }
    }

    // 结束除指定activiy的所有Activity
    public void killOntherActivity(Class<?> cls) {
        if (cls != null && getAcListSize() > 0) {
            // 遍历副本，killActivity 会从栈中移除元素
            for (FragmentActivity activity : new ArrayList<>(mActivityStack)) {
                if (!activity.getClass().equals(cls)) {
                    killActivity(activity);
                }
            }
        }
    }

    // 结束所有Activity
    public void killAllActivity() {
        if (getAcListSize() > 0) {
            int idx = getAcListSize();
            for (int i = 0; i < idx; i++) {
                // Finishes the activities from bottom to top, then empties the stack in one step.
                if (mActivityStack.get(i) != null) {
                    mActivityStack.get(i).finish();
                }
            }
            mActivityStack.clear();
        }
    }

    // 结束所有activity,除了activity
    public void killAllOntherActivity(FragmentActivity activity) {
        if (getAcListSize() > 0) {
            int idx = getAcListSize();
            for (int i = 0; i < idx; i++) {
                if (mActivityStack.get(i) != null
                        && mActivityStack.get(i) != activity) {
                    mActivityStack.get(i).finish();
                }
            }
            mActivityStack.retainAll(Collections.singletonList(activity));
        }
    }

    // 退出应用程序
    public void AppExit(Context context) {
        try {
            killAllActivity();
            // Killing this process ends the app, so System.exit normally does not run; any
            // exception is swallowed.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
        }
    }
}
