/*
 * Stand-in for the web framework that hosts the console (stubs/framework): only the members the
 * console calls, written from its callers.
 */
package it.eng.spago.base;

import java.util.HashMap;
import java.util.Map;

/**
 * The attributes of a user's session; the permanent container holds what outlives a single
 * navigation, such as the user's profile.
 */
public class SessionContainer {

	private Map<String, Object> attributes = new HashMap<String, Object>();
	private SessionContainer permanentContainer = null;

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	public void delAttribute(String key) {
		attributes.remove(key);
	}

	public synchronized SessionContainer getPermanentContainer() {
		if (permanentContainer == null)
			permanentContainer = new SessionContainer();
		return permanentContainer;
	}
}
