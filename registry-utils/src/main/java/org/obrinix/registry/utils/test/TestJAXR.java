/*
 * Works with a JAXR provider directly, without the facade: it configures a connection factory,
 * authenticates, creates one organization, saves it and prints the key it gets back. The factory
 * class and both URLs are set before createConnection, and the credentials are set before the
 * registry service is obtained.
 */
package org.obrinix.registry.utils.test;

import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.BusinessLifeCycleManager;
import javax.xml.registry.Connection;
import javax.xml.registry.ConnectionFactory;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;

public class TestJAXR {

    public static void main(String[] args) throws JAXRException {
        
        // Set before ConnectionFactory.newInstance, which reads this system property to choose the
        // implementation class.
        System.setProperty("javax.xml.registry.ConnectionFactoryClass",
                "org.apache.ws.scout.registry.ConnectionFactoryImpl");
        
        ConnectionFactory connectionFactory = ConnectionFactory.newInstance();
        
        Properties props = new Properties();
        // Inquiry and publish use separate endpoints: queries go to the first URL and saves go to
        // the second.
        props.setProperty("javax.xml.registry.queryManagerURL",
                "http://localhost:8080/juddi/inquiry");
        props.setProperty("javax.xml.registry.lifeCycleManagerURL",
                "http://localhost:8080/juddi/publish");
        
        connectionFactory.setProperties(props);
        
        Connection connection = connectionFactory.createConnection();
        try {
            PasswordAuthentication pa = new PasswordAuthentication("jdoe", new char[] { 'j', 'd', 'o', 'e' });
        
        
            Set credentials = new HashSet();
            credentials.add(pa);
        
            connection.setCredentials(credentials);
            RegistryService registryService = connection.getRegistryService();
            BusinessLifeCycleManager lifeCycleManager = registryService.getBusinessLifeCycleManager();
        
            Organization org1 = lifeCycleManager.createOrganization("Organization 1");
            Collection orgs = new ArrayList();
            orgs.add(org1);
        
            BulkResponse bulkResponse = lifeCycleManager.saveOrganizations(orgs);
            // The key is printed only when the bulk response carries no exceptions; otherwise
            // nothing is reported.
            if (bulkResponse.getExceptions() == null) {
                Collection responses = bulkResponse.getCollection();
                // Only one organization was saved, so the first element of the response collection
                // is taken as its key.
                Key organizationKey = (Key) responses.iterator().next();
                System.out.println("\nOrganization Key = " + organizationKey.getId());
            }
        } finally {
            // The connection is closed whether the save succeeds or throws.
            connection.close();
        }
    }
}
