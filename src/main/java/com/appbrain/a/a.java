/*
 * Routes activity resume, pause and destroy events to listeners registered against a given
 * activity or view. The first successful registration creates the single instance and hooks the
 * Application's activity lifecycle callbacks. From then on, the map from activity to listener set
 * is shared by registration, removal and those callbacks. Registration is skipped with a warning
 * below Ice Cream Sandwich or when no activity is found.
 */
package com.appbrain.a;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.appbrain.c.ai;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tracks a set of LifecycleListeners per Activity. The WeakHashMap lets activities be collected.
 * Resume calls a(), pause calls b(), and destroy calls c() and drops that activity's entry.
 */
public final class a {

  public interface LifecycleListener {
    void a();
    void b();
    void c();
  }

  /**
   * Created by the first registration that passes the checks; until then the removal method
   * returns at once.
   */
  private static a instance;

  private WeakHashMap<Activity, Set<LifecycleListener>> listenersByActivity =
      new WeakHashMap<Activity, Set<LifecycleListener>>();

  /**
   * Returns l in every case, whether or not it was registered, so a caller can keep the same
   * reference either way.
   */
  public static LifecycleListener a(Activity activity, LifecycleListener l) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      Log.println(Log.WARN, "AppBrain", "Can't register lifecycle listener on Android "
          + Build.VERSION.RELEASE + ". Mediated ads may not work optimally.");
      return l;
    }

    if (activity == null) {
      Log.println(Log.WARN, "AppBrain",
          "Activity not found from Context, couldn't register lifecycle listener. "
              + "Mediated ads may not work optimally.");
      return l;
    }

    // Callbacks are registered once, on the Application of the first activity that gets through;
    // later registrations only add to the map.
    if (instance == null) {
      instance = new a();
      instance.registerCallbacks(activity.getApplication());
    }
    instance.addListener(activity, l);
    return l;
  }

  public static LifecycleListener a(View v, LifecycleListener l) {
    Activity activity;
    // Walk up the view hierarchy until a view's context resolves to an activity.
    while (true) {
      activity = ai.a(v.getContext());
      ViewParent parent = v.getParent();
      // Stops at the first view whose context resolves to an activity, or at the root once the
      // parent is not a View; in that case activity stays null and the other overload logs the
      // warning.
      if (activity != null || !(parent instanceof View)) {
        break;
      }
      v = (View) parent;
    }
    return a(activity, l);
  }

  private void registerCallbacks(Application application) {
    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      }

      @Override
      public void onActivityStarted(Activity activity) {
      }

      @Override
      public void onActivityPaused(Activity activity) {
        // Listeners are copied before being called, so a listener may register or unregister
        // during the callback without disturbing the iteration.
        Set<LifecycleListener> listeners = listenersByActivity.get(activity);
        Iterable<LifecycleListener> listenerCopy = listeners == null
            ? Collections.<LifecycleListener>emptyList()
            : new ArrayList<LifecycleListener>(listeners);
        for (LifecycleListener listener : listenerCopy) {
          listener.b();
        }
      }

      @Override
      public void onActivityResumed(Activity activity) {
        Set<LifecycleListener> listeners = listenersByActivity.get(activity);
        Iterable<LifecycleListener> listenerCopy = listeners == null
            ? Collections.<LifecycleListener>emptyList()
            : new ArrayList<LifecycleListener>(listeners);
        for (LifecycleListener listener : listenerCopy) {
          listener.a();
        }
      }

      @Override
      public void onActivityStopped(Activity activity) {
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        // Removing the entry first means no later pause or resume reaches these listeners; unlike
        // pause and resume, the set is iterated directly.
        Set<LifecycleListener> listeners = listenersByActivity.remove(activity);
        if (listeners != null) {
          for (LifecycleListener listener : listeners) {
            listener.c();
          }
        }
      }
    });
  }

  /**
   * Takes the listener out of every activity's set; a set left empty stays in the map until its
   * activity is destroyed or collected.
   */
  public static void a(LifecycleListener lifecycleListener) {
    if (instance == null) {
      return;
    }

    for (Set<LifecycleListener> listeners : instance.listenersByActivity.values()) {
      listeners.remove(lifecycleListener);
    }
  }

  private void addListener(Activity activity, LifecycleListener listener) {
    // On API 17 and higher a destroyed activity is refused, since its destroy callback has already
    // run and would never clear a new entry.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
      return;
    }

    Set<LifecycleListener> listeners = listenersByActivity.get(activity);
    // Because the set is a HashSet, registering the same listener twice for one activity keeps a
    // single entry, and it is called once per event.
    if (listeners == null) {
      listeners = new HashSet<LifecycleListener>();
      listenersByActivity.put(activity, listeners);
    }
    listeners.add(listener);
  }
}
