// Stand-in for the runtime library's LayoutBuilder (anywheresoftware.b4a.keywords): loads a layout
// (an Android layout resource here, instead of a designer file) into a parent view, wraps each view
// that has an id and binds it to the module's field _<id>.
package anywheresoftware.b4a.keywords;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

public class LayoutBuilder {
	/** A view of a loaded layout, wrapped. */
	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	/** What loadLayout returns: the layout's size values and its views by name, in layout order. */
	public static class LayoutValuesAndMap {
		public final LayoutValues layoutValues;
		public final LinkedHashMap<String, ViewWrapperAndAnchor> map;

		public LayoutValuesAndMap(LayoutValues layoutValues, LinkedHashMap<String, ViewWrapperAndAnchor> map) {
			this.layoutValues = layoutValues;
			this.map = map;
		}
	}

	/**
	 * Inflates the layout resource named name (lower case) into parent, then wraps every added view
	 * that has an id (depth first, in layout order), raising its events as <id>_xxx on ba, and binds
	 * it to the module's field _<id> when there is one.
	 */
	public static LayoutValuesAndMap loadLayout(String name, BA ba, boolean isActivity, ViewGroup parent, Object unused) throws Exception {
		// Only the layout's views are loaded and bound here; isActivity and the last argument are
		// ignored and no designer script runs, unlike the library's loader, which also runs the
		// layout's designer script.
		int id = ba.context.getResources().getIdentifier(name.toLowerCase(BA.cul), "layout", BA.packageName);
		if (id == 0)
			throw new RuntimeException("Layout not found: " + name);
		LayoutValues values = new LayoutValues();
		ViewGroup.LayoutParams plp = parent.getLayoutParams();
		values.Width = parent.getWidth() == 0 && plp != null && plp.width > 0 ? plp.width : parent.getWidth();
		values.Height = parent.getHeight() == 0 && plp != null && plp.height > 0 ? plp.height : parent.getHeight();
		values.Scale = ba.context.getResources().getDisplayMetrics().density;
		int before = parent.getChildCount();
		LayoutInflater.from(ba.context).inflate(id, parent, true);
		LinkedHashMap<String, ViewWrapperAndAnchor> map = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		int after = parent.getChildCount();
		for (int i = before; i < after; i++)
			bindViews(parent.getChildAt(i), ba, map);
		return new LayoutValuesAndMap(values, map);
	}

	/** Re-applies the view's own layout parameters, so that its parent places it again. */
	public static void scaleView(ViewWrapperAndAnchor vwa) {
		// Nothing is resized here, unlike the library's scaleView, which scales the view's size by
		// the device scale.
		View v = (View) vwa.vw.getObject();
		if (v.getLayoutParams() != null)
			v.setLayoutParams(v.getLayoutParams());
		else
			v.requestLayout();
	}

	private static void bindViews(View v, BA ba, LinkedHashMap<String, ViewWrapperAndAnchor> map) throws Exception {
		if (v.getId() != View.NO_ID) {
			String name = null;
			try {
				name = v.getResources().getResourceEntryName(v.getId());
			} catch (android.content.res.Resources.NotFoundException e) {
				// an id set in code, not from the layout: nothing to bind
			}
			if (name != null) {
				ViewWrapper<?> vw = wrapperFor(v);
				initialize(vw, v, ba, name);
				map.put(name, new ViewWrapperAndAnchor(vw));
				bindField(name, vw, v, ba);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++)
				bindViews(vg.getChildAt(i), ba, map);
		}
	}

	private static ViewWrapper<?> wrapperFor(View v) {
		if (v instanceof ViewGroup)
			return new PanelWrapper();
		if (v instanceof CheckBox)
			return new CompoundButtonWrapper.CheckBoxWrapper();
		if (v instanceof Button)
			return new ButtonWrapper();
		if (v instanceof EditText)
			return new EditTextWrapper();
		if (v instanceof ImageView)
			return new ImageViewWrapper();
		if (v instanceof TextView)
			return new LabelWrapper();
		return new ConcreteViewWrapper();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void initialize(AbsObjectWrapper w, View v, BA ba, String name) {
		w.setObject(v);
		if (w instanceof ViewWrapper)
			((ViewWrapper) w).innerInitialize(ba, name, true);
	}

	/**
	 * Sets the module's field _<name>: an instance field of ba.activity, else a static field of the
	 * class ba.className. A wrapper field gets a wrapper of its own type holding the view; another
	 * type (a custom view) is created and handed the view through _designercreateview.
	 */
	private static void bindField(String name, ViewWrapper<?> vw, View v, BA ba) throws Exception {
		Object target = ba.activity;
		Class<?> cls = target != null ? target.getClass() : Class.forName(ba.className);
		Field f = findField(cls, "_" + name.toLowerCase(BA.cul));
		if (f == null)
			return;
		boolean isStatic = Modifier.isStatic(f.getModifiers());
		if (!isStatic && target == null)
			return;
		Class<?> type = f.getType();
		Object value;
		if (type.isInstance(vw)) {
			value = vw;
		} else if (AbsObjectWrapper.class.isAssignableFrom(type)) {
			AbsObjectWrapper<?> w = (AbsObjectWrapper<?>) type.getDeclaredConstructor().newInstance();
			initialize(w, v, ba, name);
			value = w;
		} else {
			value = type.getDeclaredConstructor().newInstance();
			type.getMethod("_designercreateview", Object.class).invoke(value, v);
		}
		f.setAccessible(true);
		f.set(isStatic ? null : target, value);
	}

	private static Field findField(Class<?> cls, String fieldName) {
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}
}
