package it.eng.console.util;

import it.eng.spago.base.SourceBean;

import java.util.List;

/**
 * Pezzi di html comuni ai tag della console.
 */
public class HTMLContentGenerator {

	/**
	 * Una riga con un campo di testo etichettato per ogni ATTRIBUTE (id, name, value) dell'istanza
	 * di iter; il campo si chiama attr_<id>, il nome che la ricerca delle istanze legge.
	 */
	public static String getAttributesIterHTML(List attributesList, String idSelect, String actionName) {
		StringBuffer output = new StringBuffer();
		for (int indexAttribute = 0; indexAttribute < attributesList.size(); indexAttribute++) {
			SourceBean attribute = (SourceBean) attributesList.get(indexAttribute);
			// The attr_ prefix plus id must stay as it is, because the instance search reads
			// fields by that name.
			String inputName = "attr_" + attribute.getAttribute("id");
			Object value = attribute.getAttribute("value");
			output.append("<tr>\n");
			output.append("<td><label for=\"" + inputName + "\">" + attribute.getAttribute("name") + "</label></td>\n");
			// A missing value renders an empty field rather than the text null. There is one table
			// row per attribute, in list order.
			output.append("<td><input type=\"text\" name=\"" + inputName + "\" id=\"" + inputName + "\" value=\"" + (value != null ? value : "") + "\"/></td>\n");
			output.append("</tr>\n");
		}
		return output.toString();
	}
}
