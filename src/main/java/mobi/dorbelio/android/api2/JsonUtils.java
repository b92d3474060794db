package mobi.dorbelio.android.api2;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps a reply document to the api2 classes by their public field names. A document is one JSON
 * object holding the result fields and one array of items, for example
 * {"code":0,"list":[{"title":"..."}]}.
 */
public class JsonUtils {

	/** Null when the text is no JSON object. */
	public static Object parseObject(Class type, String data) {
		try {
			return fill(type, new JSONObject(data));
		} catch (Exception e) {
			return null;
		}
	}

	/** The document's array as a typed array (ApiItem[] for ApiItem); null when there is none. */
	public static Object[] parseArray(Class type, String data) {
		try {
			JSONObject json = new JSONObject(data);
			for (Iterator keys = json.keys(); keys.hasNext();) {
				JSONArray array = json.optJSONArray((String) keys.next());
				if (array != null) {
					Object[] items = (Object[]) Array.newInstance(type, array.length());
					for (int i = 0; i < items.length; i++) {
						items[i] = fill(type, array.getJSONObject(i));
					}
					return items;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/** The document that parseArray reads back. */
	public static String toJson(Object[] items) {
		JSONArray array = new JSONArray();
		try {
			for (Object item : items) {
				JSONObject json = new JSONObject();
				for (Field field : item.getClass().getFields()) {
					if (!Modifier.isStatic(field.getModifiers())) {
						json.put(field.getName(), field.get(item));
					}
				}
				array.put(json);
			}
			return new JSONObject().put("list", array).toString();
		} catch (Exception e) {
			return null;
		}
	}

	private static Object fill(Class type, JSONObject json) throws Exception {
		Object value = type.newInstance();
		for (Field field : type.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
				continue;
			}
			if (field.getType() == int.class) {
				field.setInt(value, json.getInt(field.getName()));
			} else if (field.getType() == String.class) {
				field.set(value, json.getString(field.getName()));
			}
		}
		return value;
	}
}
