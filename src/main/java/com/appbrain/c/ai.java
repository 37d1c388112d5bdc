package com.appbrain.c;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ai {

  /**
   * The Activity that the context is, or wraps through ContextWrapper base contexts; null when
   * there is none, as for the application context.
   */
  public static Activity a(Context context) {
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }
}
