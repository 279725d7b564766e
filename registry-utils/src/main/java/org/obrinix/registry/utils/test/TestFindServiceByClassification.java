/*
 * Finds an organization, then one of its services by name, and prints every classification string
 * returned for that service.
 */
package org.obrinix.registry.utils.test;

import java.util.List;

import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.Service;

import org.obrinix.registry.utils.IServiceRegistry;
import org.obrinix.registry.utils.JAXRServiceRegistryImpl;

public class TestFindServiceByClassification {

	public static void main(String[] args) {

		IServiceRegistry serviceRegistry = null;

		try {

			serviceRegistry = new JAXRServiceRegistryImpl();
			serviceRegistry.initRegistry();

			Organization org1 = serviceRegistry
					.getOrganizationByName("Engineering");
			Service ser = serviceRegistry
					.getServiceByOrganizationAndServiceName(org1, "testCDB2");

			// Both the organization and the service are passed; the service was looked up under
			// that same organization.
			List<String> classifications = serviceRegistry.getAllClassificationsForService(
					org1, ser);
			
			for (String s : classifications)
				System.out.println(s);
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			serviceRegistry.finalizeRegistry();
		}

	}

}
