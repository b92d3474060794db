/*
 * Runnable that forwards its stored date, thread and throwable to a ba helper. It skips the call
 * entirely when d.m already reads true.
 */
package com.crashlytics.android;

import java.util.Date;

final class p
  implements Runnable
{
  private ba d;
  private Date a;
  private Thread b;
  private Throwable c;
  
  p(ba paramController, Date paramDate, Thread paramThread, Throwable paramThrowable)
  {
    d = paramController;
    a = paramDate;
    b = paramThread;
    c = paramThrowable;
  }
  
  public final void run()
  {
    if (!d.m.get()) {
      ba.access$2400(d, a, b, c);
    }
  }
}
