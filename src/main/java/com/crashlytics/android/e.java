/*
 * When run, passes the result b's helper gives for ak.a back into a.a.
 */
package com.crashlytics.android;

final class e
  implements Runnable
{
  private ba a;
  
  e(ba paramController)
  {
    a = paramController;
  }
  
  public final void run()
  {
    a.a(ba.access$2200(a, ak.a));
  }
}
