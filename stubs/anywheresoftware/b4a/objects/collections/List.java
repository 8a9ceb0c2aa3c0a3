// Stand-in for the runtime library's List (anywheresoftware.b4a.objects.collections): a wrapper over a
// java.util.List (an ArrayList once initialised) as the generated code and the other stubs use it.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.ArrayList;

public class List extends AbsObjectWrapper<java.util.List<Object>> {

	/** Starts a new, empty list (a second call drops the old items). */
	public void Initialize() {
		setObject(new ArrayList<Object>());
	}

	public void Add(Object item) {
		getObject().add(item);
	}

	/** Appends every item of the other list, in order. */
	public void AddAll(List other) {
		getObject().addAll(other.getObject());
	}

	public Object Get(int index) {
		return getObject().get(index);
	}

	public int getSize() {
		return getObject().size();
	}
}
