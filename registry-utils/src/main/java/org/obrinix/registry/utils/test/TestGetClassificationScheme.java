/*
 * Lists every classification scheme and, under each scheme name, that scheme's values.
 */
package org.obrinix.registry.utils.test;

import java.util.List;

import javax.xml.registry.infomodel.ClassificationScheme;

import org.obrinix.registry.utils.IServiceRegistry;
import org.obrinix.registry.utils.JAXRServiceRegistryImpl;

public class TestGetClassificationScheme {

	public static void main(String[] args) {
		
		IServiceRegistry serviceRegistry = null;

		try {

			serviceRegistry = new JAXRServiceRegistryImpl();
			serviceRegistry.initRegistry();
			
			List<ClassificationScheme> taxonomyList = serviceRegistry.getAllClassificationScheme();

			for (ClassificationScheme taxonomy : taxonomyList){
				System.out.println("Taxonomy [" + taxonomy.getName().getValue() + "]");
				// The name read with getName().getValue() is reused as the key for the by-name
				// value lookup, so the values come from a second query per scheme rather than from
				// the scheme object.
				List<String> valueForTaxonomy = serviceRegistry.getClassificationSchemeValues(taxonomy.getName().getValue());
				for (String value : valueForTaxonomy){
					System.out.println("Value [" + value + "]");
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			serviceRegistry.finalizeRegistry();
		}

	}

}
