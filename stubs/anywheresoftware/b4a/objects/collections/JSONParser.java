// Stand-in for the runtime library's JSONParser (anywheresoftware.b4a.objects.collections): reads JSON
// text with Android's org.json and hands back plain Java collections (objects as LinkedHashMap in key
// order, arrays as ArrayList, JSON null as null) inside List / Map wrappers.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class JSONParser {
	private JSONTokener tokener;

	/** Sets the text to read; NextArray reads its values one after another. */
	public void Initialize(String text) {
		tokener = new JSONTokener(text);
	}

	/** Reads the next value, which must be a JSON array. */
	public List NextArray() throws JSONException {
		Object value = tokener.nextValue();
		if (!(value instanceof JSONArray))
			throw new JSONException("JSON array expected, found: " + describe(value));
		List list = new List();
		list.setObject(toList((JSONArray) value));
		return list;
	}

	private static java.util.List<Object> toList(JSONArray array) throws JSONException {
		ArrayList<Object> list = new ArrayList<Object>(array.length());
		for (int i = 0; i < array.length(); i++)
			list.add(convert(array.opt(i)));
		return list;
	}

	private static java.util.Map<Object, Object> toMap(JSONObject object) throws JSONException {
		LinkedHashMap<Object, Object> map = new LinkedHashMap<Object, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, convert(object.opt(key)));
		}
		return map;
	}

	/** Numbers, strings and booleans stay as org.json read them (Integer, Long, Double, String, Boolean). */
	private static Object convert(Object value) throws JSONException {
		if (value == null || value == JSONObject.NULL)
			return null;
		if (value instanceof JSONObject)
			return toMap((JSONObject) value);
		if (value instanceof JSONArray)
			return toList((JSONArray) value);
		return value;
	}

	private static String describe(Object value) {
		return value == null ? "null" : value.getClass().getSimpleName();
	}
}
