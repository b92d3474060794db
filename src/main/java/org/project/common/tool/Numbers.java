/*
 * Parses numbers from strings after removing every character except digits, minus signs and, for
 * floats, dots, and returns 0 when parsing fails.
 */
package org.project.common.tool;

public class Numbers 
{
	public static float getFloatFromString(String input)
	{
		try 
		{
			return Float.parseFloat(input.replaceAll("[^\\-.0123456789]",""));
		} 
		catch (Exception e) 
		{
			Loger.Print(e);
			return 0;
		}
	}
	
	public static int getIntFromString(String input)
	{
		try 
		{
			return Integer.parseInt(input.replaceAll("[^\\-0123456789]",""));
		} 
		catch (Exception e) 
		{
			Loger.Print(e);
			return 0;
		}
	}
}
