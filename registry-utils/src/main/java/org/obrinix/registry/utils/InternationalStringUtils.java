/*
 * Reads a single string out of a JAXR InternationalString, and falls back to its localized
 * variants when no plain value is set.
 */
package org.obrinix.registry.utils;

import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.InternationalString;
import javax.xml.registry.infomodel.LocalizedString;

public class InternationalStringUtils {
	
	@SuppressWarnings("unchecked")
	public static String getValue(final InternationalString is) throws JAXRException {
		String value = is.getValue();
		// When there is no default value, the first element of an array copy of the localized
		// collection is used; an empty collection leaves the result null.
		if (value == null) {
			Collection<LocalizedString> ls = is.getLocalizedStrings();
			LocalizedString[] localizedStrings = new LocalizedString[ls.size()];
			localizedStrings = ls.toArray(localizedStrings);
			if (localizedStrings != null && localizedStrings.length > 0) {
				value = localizedStrings[0].getValue();
			}
		}
		return value;
	}

}
