package org.project.common.tool;

/**
 * Утилиты дат
 * 
 */
public class Dates {
	
	public static int dayEngToRus(int day) {
		if ((day - 1) < 1)
			return 7;
		else return (day - 1);
	}
	
	/**
	 * Convert day number to name
	 * @param day
	 * @return
	 */
	public static int dayNumberToName(int day) {
		int result = 2;
		switch (day) {
		case 1:
			result = 3;
			break;
		case 2:
			result = 4;
			break;
		case 3:
			result = 5;
			break;
		case 4:
			result = 6;
			break;
		case 5:
			result = 7;
			break;
		case 6:
			result = 1;
			break;
		}
		return result;
	}
	
	public static int dayWeekRussia(int day_week){
		int week_day = 0;
		switch (day_week){
			case 1:
				week_day = 6;
				break;
			case 3:
				week_day = 1;
				break;
			case 4:
				week_day = 2;
				break;
			case 5:
				week_day = 3;
				break;
			case 6:
				week_day = 4;
				break;
			case 7:
				week_day = 5;
				break;
		}
		return week_day;
	}
	
	/**
	 * Получение текущего времени в секундах.
	 * @return
	 */
	public static long getCurrentTimeSec(){
		return (System.currentTimeMillis()/1000);
	}
	
	/**
	 * Преобразование времени из секунд в миллисекунды.
	 * @param dateSec
	 * @return
	 */
	public static long getMillisecFromSec(long dateSec){
		return (dateSec * 1000);
	}
	
	/**
	 * Преобразование времени из миллисекунд в секунды.
	 * @param dateMillisec
	 * @return
	 */
	public static long getSecFromMillisec(long dateMillisec) {
		return (dateMillisec / 1000);
	}
}
