/*
 * Prints the name of every service classified under one value of a scheme given by name.
 */
package org.obrinix.registry.utils.test;

import java.util.List;

import javax.xml.registry.infomodel.Service;

import org.obrinix.registry.utils.IServiceRegistry;
import org.obrinix.registry.utils.JAXRServiceRegistryImpl;

public class TestGetServiceByClassification {

	public static void main(String[] args) {

		IServiceRegistry serviceRegistry = null;
		try{

			serviceRegistry = new JAXRServiceRegistryImpl();
			serviceRegistry.initRegistry();
			
			List<Service> servs = serviceRegistry.getServicesClassifiedByTaxonomy("Business", "Servizi BackOffice");
			for (Service s : servs) {
				// Each name is read through getName().getValue() directly, not through
				// InternationalStringUtils, so the localized fallback is not applied.
				System.out.println("Service " + s.getName().getValue());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			serviceRegistry.finalizeRegistry();
		}

	}

}
