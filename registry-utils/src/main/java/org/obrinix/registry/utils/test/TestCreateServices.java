/*
 * Looks up an existing organization by name and publishes two services under it, each with one
 * binding built from a description and an access URI.
 */
package org.obrinix.registry.utils.test;

import java.util.ArrayList;
import java.util.List;

import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;

import org.obrinix.registry.utils.IServiceRegistry;
import org.obrinix.registry.utils.JAXRServiceRegistryImpl;

public class TestCreateServices {

  public static void main(String[] args) {

    IServiceRegistry serviceRegistry = null;
    try {

    	serviceRegistry = new JAXRServiceRegistryImpl();
    	serviceRegistry.initRegistry();

      // Services
    	Organization engiOrg = serviceRegistry.getOrganizationByName("Engineering");
    	// The service is created apart from its binding; the two are tied together only by the
    	// publishService call.
    	Service service1 = serviceRegistry.newService("service1", "Description for service1");
    	ServiceBinding serviceBinding1 = serviceRegistry.newServiceBinding("service1", "http://localhost:8080/Service1");
    	List<ServiceBinding> bindings = new ArrayList<ServiceBinding>();
    	bindings.add(serviceBinding1);
    	serviceRegistry.publishService(engiOrg, service1, bindings);
    	// Emptied so that the same list holds only serviceBinding2 when it is passed to the second
    	// publishService call.
    	bindings.clear();
    	
    	Service service2 = serviceRegistry.newService("service2", "Description for service2");
    	ServiceBinding serviceBinding2 = serviceRegistry.newServiceBinding("service2", "http://localhost:8080/Service2");
    	bindings.add(serviceBinding2);
    	serviceRegistry.publishService(engiOrg, service2, bindings);

    	// Together with the finally block, this makes finalizeRegistry run twice when no exception
    	// occurs.
    	serviceRegistry.finalizeRegistry();  	
      
    } catch (Exception e) {
      e.printStackTrace();

    } finally {
    	serviceRegistry.finalizeRegistry();
    }
  }
}
