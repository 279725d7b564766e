/*
 * Creates and publishes a classification scheme, then adds three values to it and ends with
 * finalizeRegistry.
 */
package org.obrinix.registry.utils.test;

import javax.xml.registry.infomodel.ClassificationScheme;

import org.obrinix.registry.utils.IServiceRegistry;
import org.obrinix.registry.utils.JAXRServiceRegistryImpl;

public class TestCreateTaxonomy {

	public static void main (String [] args) {
	
		IServiceRegistry serviceRegistry = null;
		
		try{
			serviceRegistry = new JAXRServiceRegistryImpl();
			serviceRegistry.initRegistry();
			serviceRegistry.initRegistry();

			// Classification Scheme
			// Create and save a Classification Scheme (the taxonomy).
			ClassificationScheme aTechTaxonomy = serviceRegistry.newClassificationScheme("TechnologyTypeTaxonmy", "Taxonomy to Classify Service based on service type");
			serviceRegistry.publishClassificationScheme(aTechTaxonomy);
			
			// Define Classification Scheme Taxonomy.
			serviceRegistry.addValueToClassificationScheme(aTechTaxonomy, "Servizi Java");
			serviceRegistry.addValueToClassificationScheme(aTechTaxonomy, "Servizi .NET");
			serviceRegistry.addValueToClassificationScheme(aTechTaxonomy, "Servizi Cobol");
			
			// Together with the finally block, this makes finalizeRegistry run twice when no
			// exception occurs.
			serviceRegistry.finalizeRegistry();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
	    	serviceRegistry.finalizeRegistry();
		}
		
	}
}
