// Stand-in for the runtime library's StringBuilderWrapper (anywheresoftware.b4a.keywords): a wrapper
// over a java.lang.StringBuilder whose Append calls chain.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;

public class StringBuilderWrapper extends AbsObjectWrapper<StringBuilder> {

	/** Starts with empty text (a second call drops the old text). */
	public void Initialize() {
		setObject(new StringBuilder());
	}

	/** Adds the text at the end; returns this builder, so calls can be chained. */
	public StringBuilderWrapper Append(String text) {
		getObject().append(text);
		return this;
	}

	public String ToString() {
		return getObject().toString();
	}
}
