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
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tracks a set of a_2 listeners per Activity. The WeakHashMap lets activities be collected. Resume
 * calls a(), pause calls b(), and destroy calls c() and drops that activity's entry.
 */
public final class a {

  public interface a_2 {
    void a();
    void b();
    void c();
  }

  private static a a_4;

  private WeakHashMap b = new WeakHashMap();

  /**
   * Always returns l. Below API 14 lifecycle callbacks don't exist, so l is returned unregistered,
   * as it is when activity is null.
   */
  public static a_2 a(Activity activity, a_2 l) {
    if (Build.VERSION.SDK_INT < 14) {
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

    // The instance and its application callbacks are created once, from the first activity that
    // registers.
    if (a_4 == null) {
      a_4 = new a();
      a_4.a(activity.getApplication());
    }
    a_4.b(activity, l);
    return l;
  }

  public static a_2 a(View v, a_2 l) {
    Activity activity;
    // Walk up the view hierarchy until a view's context resolves to an activity.
    while (true) {
      activity = ai.a(v.getContext());
      ViewParent parent = v.getParent();
      // Stops at the first view whose context yields an activity, or at the root. activity may
      // still be null here.
      if (activity != null || !(parent instanceof View)) {
        break;
      }
      v = (View) parent;
    }
    return a(activity, l);
  }

  private void a(Application application) {
    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      }

      @Override
      public void onActivityStarted(Activity activity) {
      }

      @Override
      public void onActivityPaused(Activity activity) {
        Set<a_2> listeners = (Set<a_2>) b.get(activity);
        // Iterates over a copy so listeners can register or unregister during the callback without
        // a ConcurrentModificationException.
        Iterable<a_2> listenerCopy = listeners == null ?
            Collections.<a_2>emptyList() : new ArrayList<a_2>(listeners);
        for (a_2 listener : listenerCopy) {
          listener.b();
        }
      }

      @Override
      public void onActivityResumed(Activity activity) {
        Set<a_2> listeners = (Set<a_2>) b.get(activity);
        Iterable<a_2> listenerCopy = listeners == null ?
            Collections.<a_2>emptyList() : new ArrayList<a_2>(listeners);
        for (a_2 listener : listenerCopy) {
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
        // The entry is removed before notifying, so a listener unregistering inside c() does not
        // modify the set being iterated.
        Set<a_2> listeners =
            (Set<a_2>) b.remove(activity);
        if (listeners != null) {
          for (a_2 listener : listeners) {
            listener.c();
          }
        }
      }
    });
  }

  /**
   * Removes the listener from every activity's set. This does nothing if no listener was ever
   * registered.
   */
  public static void a(a_2 lifecycleListener) {
    if (a_4 == null) {
      return;
    }

    for (Set<a_2> listeners :
        (Collection<Set<a_2>>) (Collection<?>)
            a_4.b.values()) {
      listeners.remove(lifecycleListener);
    }
  }

  private void b(Activity activity, a_2 listener) {
    // A destroyed activity never gets another onActivityDestroyed, so an entry added now would
    // never be cleared or get c().
    if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
      return;
    }

    Set<a_2> listeners = (Set<a_2>) b.get(activity);
    if (listeners == null) {
      // A HashSet keeps a repeated registration of the same listener only once.
      listeners = new HashSet<a_2>();
      b.put(activity, listeners);
    }
    listeners.add(listener);
  }
}
