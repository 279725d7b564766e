/*
 * Removes every service listed for one organization, which is found by name.
 */
package org.obrinix.registry.utils.test;

import java.util.Iterator;
import java.util.List;

import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.Service;

import org.obrinix.registry.utils.IServiceRegistry;
import org.obrinix.registry.utils.JAXRServiceRegistryImpl;

public class TestDeleteServices {

	public static void main(String[] args) {

		IServiceRegistry serviceRegistry = null;

		try {
			
			serviceRegistry = new JAXRServiceRegistryImpl();
			serviceRegistry.initRegistry();

			// Organization
			Organization engiOrg = serviceRegistry.getOrganizationByName("Engineering");	
			List<Service> servicesList = serviceRegistry.getServicesForOrganizations(engiOrg);
			// The list is fetched once, before any deletion, and then iterated with one
			// deleteService call per element.
			Iterator<Service> iter = servicesList.iterator();
			while (iter.hasNext()) {
			  Service ser = iter.next();
			  // Both the organization and the service are passed; the organization is the one the
			  // list was fetched for.
			  serviceRegistry.deleteService(engiOrg, ser);
			}
			serviceRegistry.initRegistry();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		    serviceRegistry.finalizeRegistry();
		}
	}
}
