// Stand-in for the runtime library's Map (anywheresoftware.b4a.objects.collections): a wrapper over a
// java.util.Map (a LinkedHashMap once initialised, so keys keep their insertion order and can be read
// by position).
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<java.util.Map<Object, Object>> {

	/** Starts a new, empty map (a second call drops the old entries). */
	public void Initialize() {
		setObject(new LinkedHashMap<Object, Object>());
	}

	/** Sets the value of the key (a new key goes last); returns the value it replaced, or null. */
	public Object Put(Object key, Object value) {
		return getObject().put(key, value);
	}

	/** The value of the key, or null when the key is missing. */
	public Object Get(Object key) {
		return getObject().get(key);
	}

	public boolean ContainsKey(Object key) {
		return getObject().containsKey(key);
	}

	/** The key at the given position in insertion order. */
	public Object GetKeyAt(int index) {
		return entryAt(index).getKey();
	}

	/** The value at the given position in insertion order. */
	public Object GetValueAt(int index) {
		return entryAt(index).getValue();
	}

	public int getSize() {
		return getObject().size();
	}

	private java.util.Map.Entry<Object, Object> entryAt(int index) {
		java.util.Map<Object, Object> map = getObject();
		if (index < 0 || index >= map.size())
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + map.size());
		Iterator<java.util.Map.Entry<Object, Object>> it = map.entrySet().iterator();
		for (int i = 0; i < index; i++)
			it.next();
		return it.next();
	}
}
