/*
 * Supplies wheel items from a fixed string array. The item count is the array length, and an index
 * outside it returns null instead of throwing.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class StringWheelAdapter
  extends AbstractWheelTextAdapter
{
  private String[] a;
  
  public StringWheelAdapter(Context paramContext, String[] paramArrayOfString)
  {
    super(paramContext);
    a = paramArrayOfString;
  }
  
  public CharSequence getItemText(int paramInt)
  {
    if ((paramInt >= 0) && (paramInt < a.length)) {
      return a[paramInt].toString();
    }
    return null;
  }
  
  public int getItemsCount()
  {
    return a.length;
  }
}
