/*
 * Deletes two classification schemes looked up by fixed names, and skips whichever one the lookup
 * does not find.
 */
package org.obrinix.registry.utils.test;

import javax.xml.registry.infomodel.ClassificationScheme;

import org.obrinix.registry.utils.IServiceRegistry;
import org.obrinix.registry.utils.JAXRServiceRegistryImpl;

public class TestDeleteTaxononomy {

	public static void main(String[] args) {

		IServiceRegistry serviceRegistry = null;

		try {

			serviceRegistry = new JAXRServiceRegistryImpl();
			serviceRegistry.initRegistry();

			ClassificationScheme serviceTypeTaxonomy = serviceRegistry.getClassificationSchemeByName("ServiceTypeTaxonmy");
			// A null result means there is nothing to delete, so deleteClassificationScheme is
			// called only for a scheme that was found; the two lookups are independent, so one
			// missing scheme does not stop the other.
			if (serviceTypeTaxonomy != null)
				serviceRegistry.deleteClassificationScheme(serviceTypeTaxonomy);
			
			ClassificationScheme serviceTechnologyTaxonomy = serviceRegistry.getClassificationSchemeByName("TechnologyTypeTaxonmy");
			if (serviceTechnologyTaxonomy != null)	
				serviceRegistry.deleteClassificationScheme(serviceTechnologyTaxonomy);
			
			serviceRegistry.finalizeRegistry();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			serviceRegistry.finalizeRegistry();
		}
	}
}
