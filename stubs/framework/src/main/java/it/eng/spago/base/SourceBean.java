/*
 * Stand-in for the web framework that hosts the console (stubs/framework): only the members the
 * console calls, written from its callers.
 */
package it.eng.spago.base;

import java.util.ArrayList;
import java.util.List;

/**
 * A named bean of attributes, in the order they were set; a key may repeat. A value is any
 * object, a child bean included; a dotted key ("A.B") walks down child beans. Keys ignore case.
 */
public class SourceBean {

	private String name;
	private String characters = null;
	private List<SourceBeanAttribute> attributes = new ArrayList<SourceBeanAttribute>();

	public SourceBean(String name) throws SourceBeanException {
		if (name == null)
			throw new SourceBeanException("SourceBean: a bean needs a name");
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Object getAttribute(String key) {
		List values = getAttributeAsList(key);
		return values.isEmpty() ? null : values.get(0);
	}

	public List getAttributeAsList(String key) {
		List values = new ArrayList();
		int dot = key.indexOf('.');
		for (SourceBeanAttribute attribute : attributes) {
			if (dot < 0) {
				if (attribute.getKey().equalsIgnoreCase(key))
					values.add(attribute.getValue());
			} else if (attribute.getKey().equalsIgnoreCase(key.substring(0, dot)) && attribute.getValue() instanceof SourceBean) {
				values.addAll(((SourceBean) attribute.getValue()).getAttributeAsList(key.substring(dot + 1)));
			}
		}
		return values;
	}

	public void setAttribute(String key, Object value) throws SourceBeanException {
		if (key == null)
			throw new SourceBeanException("SourceBean: an attribute needs a key");
		attributes.add(new SourceBeanAttribute(key, value));
	}

	public void setAttribute(SourceBean bean) throws SourceBeanException {
		setAttribute(bean.getName(), bean);
	}

	public void delAttribute(String key) {
		int dot = key.lastIndexOf('.');
		Object owner = dot < 0 ? this : getAttribute(key.substring(0, dot));
		String last = key.substring(dot + 1);
		if (owner instanceof SourceBean)
			((SourceBean) owner).attributes.removeIf(attribute -> attribute.getKey().equalsIgnoreCase(last));
	}

	public List getContainedAttributes() {
		return attributes;
	}

	public String getCharacters() {
		return characters;
	}

	public void setCharacters(String characters) {
		this.characters = characters;
	}
}
