/*
 * Callable that forwards its stored date, thread and throwable to a ba helper when called, and
 * returns null. Any IOException thrown by that helper reaches the caller.
 */
package com.crashlytics.android;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.Callable;

final class n
  implements Callable
{
  private ba d;
  private Date a;
  private Thread b;
  private Throwable c;
  
  n(ba paramController, Date paramDate, Thread paramThread, Throwable paramThrowable)
  {
    d = paramController;
    a = paramDate;
    b = paramThread;
    c = paramThrowable;
  }
  
  public final Object call()
    throws IOException
  {
    ba.access$2000(d, a, b, c);
    return null;
  }
}
