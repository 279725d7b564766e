/*
 * Stand-in for the web framework that hosts the console (stubs/framework): only the members the
 * console calls, written from its callers.
 */
package it.eng.spago.configuration;

import it.eng.spago.base.SourceBean;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The configuration, read once from console-config.xml on the class path: each element becomes a
 * SourceBean, its XML attributes String attributes, its text the bean's characters.
 */
public class ConfigSingleton {

	private static SourceBean config = null;

	public static synchronized SourceBean getInstance() {
		if (config == null) {
			try (InputStream in = ConfigSingleton.class.getResourceAsStream("/console-config.xml")) {
				config = toSourceBean(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
			} catch (Exception e) {
				throw new IllegalStateException("ConfigSingleton: console-config.xml cannot be read", e);
			}
		}
		return config;
	}

	private static SourceBean toSourceBean(Element element) throws Exception {
		SourceBean bean = new SourceBean(element.getTagName());
		for (int i = 0; i < element.getAttributes().getLength(); i++) {
			Node attribute = element.getAttributes().item(i);
			bean.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
		}
		StringBuffer characters = new StringBuffer();
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE)
				bean.setAttribute(toSourceBean((Element) child));
			else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
				characters.append(child.getNodeValue());
		}
		bean.setCharacters(characters.toString().trim());
		return bean;
	}
}
