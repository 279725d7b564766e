/*
 * Stand-in for the web framework that hosts the console (stubs/framework): only the members the
 * console calls, written from its callers.
 */
package it.eng.spago.base;

public class SourceBeanAttribute {

	private String key;
	private Object value;

	public SourceBeanAttribute(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}
}
