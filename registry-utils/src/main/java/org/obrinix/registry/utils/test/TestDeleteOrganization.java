/*
 * Looks up an organization by a fixed name and deletes it.
 */
package org.obrinix.registry.utils.test;

import javax.xml.registry.infomodel.Organization;

import org.obrinix.registry.utils.IServiceRegistry;
import org.obrinix.registry.utils.JAXRServiceRegistryImpl;

public class TestDeleteOrganization {

	public static void main(String[] args) {

		IServiceRegistry serviceRegistry = null;

		try {

			serviceRegistry = new JAXRServiceRegistryImpl();
			serviceRegistry.initRegistry();

			// The lookup result goes to deleteOrganization as returned, with no null check, unlike
			// TestDeleteTaxononomy.
			Organization organization = serviceRegistry.getOrganizationByName("Sample Organization");
			serviceRegistry.deleteOrganization(organization);
		
			
			serviceRegistry.finalizeRegistry();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			serviceRegistry.finalizeRegistry();
		}
	}
}
