/*
 * Keeps a single shared list of open activities, with the last one added treated as the current
 * one. It finishes activities one at a time, by class, or back to a target activity. The list
 * exists only after the first addActivity, and before that every lookup returns null and every
 * finish method does nothing. Each finish method both removes the activity from the list and calls
 * finish() on it.
 */
package com.brivalia.Dogwalker.application;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityManager {
    /**
     * This stays null until the first addActivity. It holds each activity at most once, in the
     * order added.
     */
    private LinkedList<Activity> activityStack;
    private static ActivityManager instance;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 根据Class获取指定的Activity
     */
    public Activity getActivity(Class<? extends Activity> clasz) {
        if (activityStack == null || clasz == null) {
            return null;
        }
        // The scan starts from the oldest entry, so the first activity of that exact class is
        // returned. Subclasses do not match.
        for (Activity act : activityStack) {
            if (act.getClass().equals(clasz)) {
                return act;
            }
        }
        return null;
    }

    /**
     * 移除
     */
    public void removeActivity(Activity activity) {
        if (activityStack != null && activityStack.contains(activity)) {
            activityStack.remove(activity);
        }
    }

    /**
     * 添加
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new LinkedList<Activity>();
        }
        // A duplicate add is ignored, so an activity keeps its original place.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 获取当前个Activity
     */
    public Activity currentActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            return activityStack.get(activityStack.size() - 1);
        }
        return null;
    }

    /**
     * 结束当前的Activity
     */
    public void finishActivity() {
        if (activityStack != null) {
            try {
                // On an empty list getLast throws, and the catch turns that into a no-op.
                Activity activity = activityStack.getLast();
                finishActivity(activity);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 结束一个Activity且从队列中移除
     */
    public void finishActivity(Activity activity) {
        if (activityStack != null && activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束所有同种类型的Activity,且从队列中移除
     */
    public void finishActivity(Class<?> cls) {
        if (activityStack != null) {
            // The loop runs backwards so that removing index i does not shift entries still to be
            // visited.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                Activity activity = activityStack.get(i);
                if (activity.getClass().equals(cls)) {
                    finishActivity(activity);
                }
            }
        }
    }

    /**
     * 结束到目标Activity
     *
     * @param isContainCurr 目标Activity是否结束
     */
    public void finishToActivity(Class<?> cls, boolean isContainCurr) {
        if (activityStack != null) {
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                // Each pass removes the element at i, and i is always the last index, so getLast
                // is the element at i. For [A,B,C] with target A and isContainCurr false, C and B
                // are finished and A stays.
                Activity activity = activityStack.getLast();
                if (activity.getClass().equals(cls)) {
                    if (isContainCurr) {
                        activityStack.remove(i).finish();
                    }
                    return;
                }
                activityStack.remove(i).finish();
            }
        }
    }

    /**
     * 结束到指定的activity
     *
     * @param cls           目标Activity
     * @param isContainCurr 是否移除目标Activity
     */
    public void finishToActivity(Activity cls, boolean isContainCurr) {
        if (activityStack != null) {
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                Activity activity = activityStack.get(i);
                // The comparison is by reference. If cls is not in the list, every activity is
                // removed and finished.
                if (activity != cls) {
                    activityStack.remove(i).finish();
                    continue;
                }
                if (isContainCurr) {
                    activityStack.remove(i).finish();
                }
                return;
            }
        }
    }

    /**
     * 结束到指定的activity
     *
     * @param cls           指定的activity
     * @param isContainCurr 是否结束指定的activity
     */
    public void finishToActivity2(Activity cls, boolean isContainCurr) {
        if (activityStack != null) {
            // The scan runs from the oldest entry, and len is re-read after each removal. For
            // [A,B,C] with target B, A is finished, B is kept (or finished if isContainCurr), and
            // C is left alone. i-- re-reads the same index after a removal.
            for (int i = 0, len = activityStack.size(); i < len; i++, len = activityStack.size()) {
                Activity activity = activityStack.get(i);
                if (activity != cls) {
                    activityStack.remove(i).finish();
                    i--;
                    continue;
                }
                if (isContainCurr) {
                    activityStack.remove(i).finish();
                }
                return;
            }
        }
    }

    /**
     * 结束所有的Activity，且从队列移除
     */
    public void finishAllActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            // Activities are finished newest first, and the list is left empty.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                activityStack.remove(i).finish();
            }
        }
    }


}
