/*
 * Initializes the registry, builds an organization from a fixed name and description, and
 * publishes it.
 */
package org.obrinix.registry.utils.test;

import javax.xml.registry.infomodel.Organization;

import org.obrinix.registry.utils.IServiceRegistry;
import org.obrinix.registry.utils.JAXRServiceRegistryImpl;

public class TestCreateOrganization {
	
  public static void main(String[] args) {

    IServiceRegistry serviceRegistry = null;
    try {
    	
    	serviceRegistry = new JAXRServiceRegistryImpl();
    	serviceRegistry.initRegistry();
    	
    	// Organization
      Organization engiOrg = serviceRegistry.newOrganization("Sample Organization", "Sample Organization");
      serviceRegistry.publishOrganization(engiOrg);
      
    } catch (Exception e) {
			e.printStackTrace();
    } finally {
    	// Runs on both success and failure, after any exception has been printed.
    	serviceRegistry.finalizeRegistry();
    }
  }
}
