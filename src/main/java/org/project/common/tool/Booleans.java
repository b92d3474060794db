package org.project.common.tool;

/**
 * Утилиты строк
 * 
 */
public class Booleans {
	
	/**
	 * Сравнение двух строк
	 * @param str1
	 * @param str2
	 * @param defValStr2
	 * @return
	 */
	public static boolean getValueDefaultTrue(String str1, String str2, String defValStr2) {
		boolean res;
		res = !str1.equals(defValStr2);
		return res;
    }
	
}
