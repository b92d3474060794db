/*
 * Looks up string resources by id through a Context or a WeakReference to one. When the context is
 * null or cleared, or the lookup throws, the error is logged and "" is returned, so callers always
 * get a non-null String.
 */
package org.project.common.tool;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Утилиты контекста
 *
 */
public class Contexts {
	/**
	 * Возвращает строку из ресурсов по константе идентификатора
	 * @param context
	 * @param id
	 * @return
	 */
	public static String getString(Context context, int id){
		String res;
		if(context != null){
			try{
				res = context.getString(id);
			}catch(Exception eT){
				Loger.Print(eT);
				res = "";
			}
		}else{
			Loger.LogE(Contexts.class, "Context is NULL");
			res = "";
		}
		return res;
	}
	
	public static String getString(WeakReference<Context> weak, int id){
		String res;
		if((weak != null) && (weak.get() != null)){
			try{
				// weak.get() is called a second time here. If the referent is cleared between
				// calls, the NullPointerException is caught below and "" is returned.
				res = weak.get().getString(id);
			}catch(Exception eT){
				Loger.Print(eT);
				res = "";
			}
		}else{
			Loger.LogE(Contexts.class, "Context is NULL");
			res = "";
		}
		return res;
	}
}
