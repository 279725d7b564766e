/*
 * Looks up one organization by name and prints it.
 */
package org.obrinix.registry.utils.test;

import javax.xml.registry.infomodel.Organization;

import org.obrinix.registry.utils.IServiceRegistry;
import org.obrinix.registry.utils.JAXRServiceRegistryImpl;

public class TestFindOrganization {

	public static void main(String[] args) {

		IServiceRegistry serviceRegistry = null;

		try {

			serviceRegistry = new JAXRServiceRegistryImpl();
			serviceRegistry.initRegistry();

			Organization org1 = serviceRegistry
					.getOrganizationByName("Engineering");

			// No space separates the label from the organization's string form, and a null lookup
			// prints as the word null.
			System.out.println("Organization" + org1);
		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			serviceRegistry.finalizeRegistry();
		}

	}

}
