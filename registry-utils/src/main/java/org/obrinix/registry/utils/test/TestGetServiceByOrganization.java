/*
 * Fetches one service of an organization by name and prints the name of the organization that
 * provides it.
 */
package org.obrinix.registry.utils.test;

import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.Service;

import org.obrinix.registry.utils.IServiceRegistry;
import org.obrinix.registry.utils.JAXRServiceRegistryImpl;

public class TestGetServiceByOrganization {

	public static void main(String[] args) {

		IServiceRegistry serviceRegistry = null;
		
		try{
			serviceRegistry = new JAXRServiceRegistryImpl();
			serviceRegistry.initRegistry();
			
			Organization engiOrg = serviceRegistry.getOrganizationByName("Engineering");	
			Service theSer = serviceRegistry.getServiceByOrganizationAndServiceName(engiOrg,"aaa");
			
			// A null at any step of this chain throws NullPointerException, which the catch below
			// prints like any other failure.
			System.out.println(theSer.getProvidingOrganization().getName().getValue());
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			serviceRegistry.finalizeRegistry();
		}
	}
	
}
