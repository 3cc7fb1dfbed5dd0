/*
 * Keeps a static list of live activities in creation order by listening to lifecycle callbacks.
 * register must be called once from the Application before activities start, since only those
 * created afterwards are recorded. The list lives for the whole process and is guarded by
 * synchronizing on it. releaseAll, returnTo and exitApp read or clear it and finish activities
 * outside the lock.
 */
package com.zenvidex.dhbplugin.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录所有存活的 Activity，用于一次性关闭或退出应用。由 Application 调用 register 接入。
 */
public class ActivityRegistry implements Application.ActivityLifecycleCallbacks {

    /**
     * Creation order, oldest first; it is added to on create and removed from on destroy.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Each call adds another listener, which would record every activity again, so call it once.
     */
    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityRegistry());
    }

    /** 关闭并释放所有记录的 Activity */
    public static void releaseAll() {
        List<Activity> copy;
        // The list is copied and cleared under the lock, then activities are finished outside it;
        // their later destroy callbacks find nothing to remove.
        synchronized (activities) {
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        // Skips activities that are already finishing so finish is not called on them again.
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 回到该类名最近打开的那个界面：关闭它之后打开的所有界面 */
    public static void returnTo(String className) {
        List<Activity> above = new ArrayList<>();
        boolean found = false;
        synchronized (activities) {
            // Walks from newest to oldest, so the most recent instance of the class is the match.
            // Example: [Main, List, Detail, Cart] with List finishes Cart and Detail.
            for (int i = activities.size() - 1; i >= 0 && !found; i--) {
                found = activities.get(i).getClass().getCanonicalName().equals(className);
                if (!found) {
                    above.add(activities.get(i));
                }
            }
        }
        // If the class is not in the list, nothing is finished.
        for (Activity activity : found ? above : new ArrayList<Activity>()) {
            activity.finish();
        }
    }

    /** 关闭所有界面并结束进程 */
    public static void exitApp() {
        // Finishes the activities before the process is killed.
        releaseAll();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Adds in creation order, which returnTo relies on to walk from newest to oldest.
        synchronized (activities) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes the activity on destroy so finished activities are not kept in the list.
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
