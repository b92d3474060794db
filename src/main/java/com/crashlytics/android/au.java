/*
 * When run, builds and shows a dialog whose title, scrolling message and button labels all come
 * from d's accessors. The neutral button is always added, while the negative and positive buttons
 * are added only when e.d and e.f are true. Each button gets its own listener, built with a
 * reference back to this runnable. The dialog cannot be cancelled, so it is closed only through
 * one of its buttons.
 */
package com.crashlytics.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ScrollView;
import android.widget.TextView;

import com.crashlytics.android.internal.aQ;

final class au
  implements Runnable
{
  final Crashlytics b;
  private Activity c;
  final az a;
  private x d;
  private aQ e;
  
  au(Crashlytics paramCrashlytics, Activity paramActivity, az paramConfig, x paramLabels, aQ paramOptions)
  {
    b = paramCrashlytics;
    c = paramActivity;
    a = paramConfig;
    d = paramLabels;
    e = paramOptions;
  }
  
  public final void run()
  {
    // It creates views and shows a dialog, so it must run on the activity's UI thread.
    AlertDialog.Builder builder = new AlertDialog.Builder(c);
    av neutralListener = new av(this);
    float scale = c.getResources().getDisplayMetrics().density;
    // Each padding is worked out by b's helper from the screen density and a base value: 5 on
    // every side of the message, and 14, 2, 10 and 12 for the scroll wrapper.
    int padding = Crashlytics.access$1900(b, scale, 5);
    TextView message = new TextView(c);
    message.setAutoLinkMask(15);
    message.setText(d.b());
    message.setTextAppearance(c, 16973892);
    message.setPadding(padding, padding, padding, padding);
    message.setFocusable(false);
    ScrollView wrapper = new ScrollView(c);
    wrapper.setPadding(Crashlytics.access$1900(b, scale, 14), Crashlytics.access$1900(b, scale, 2), Crashlytics.access$1900(b, scale, 10), Crashlytics.access$1900(b, scale, 12));
    wrapper.addView(message);
    builder.setView(wrapper).setTitle(d.a()).setCancelable(false).setNeutralButton(d.c(), neutralListener);
    if (e.d)
    {
      aw negativeListener = new aw(this);
      builder.setNegativeButton(d.e(), negativeListener);
    }
    if (e.f)
    {
      ax positiveListener = new ax(this);
      builder.setPositiveButton(d.d(), positiveListener);
    }
    builder.show();
  }
}
