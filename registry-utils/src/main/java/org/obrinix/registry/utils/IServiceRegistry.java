/*
 * Declares the registry operations that the command-line programs in this module use over JAXR
 * infomodel types: building organizations, services, bindings and classification schemes, looking
 * them up by name, publishing and deleting them, and classifying services by scheme values. Those
 * programs call initRegistry before any other method and call finalizeRegistry in a finally block
 * at the end. Every method except initRegistry and finalizeRegistry declares
 * ServiceRegistryException, so failures reach callers as that one checked type.
 */
package org.obrinix.registry.utils;

import java.util.List;

import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;

public interface IServiceRegistry {

	/**
	 * The programs here pass the returned organization to publishOrganization.
	 */
	Organization newOrganization(String name, String description)
			throws ServiceRegistryException;

	Service newService(String name, String description)
			throws ServiceRegistryException;

	ServiceBinding newServiceBinding(String description, String accessURI)
			throws ServiceRegistryException;

	ClassificationScheme newClassificationScheme(String taxonomyName,
			String description) throws ServiceRegistryException;

	/**
	 * Returns an array, while getOrganizationByName below takes the same kind of argument and
	 * returns a single Organization.
	 */
	Organization[] getOrganizationsByName(String name)
			throws ServiceRegistryException;

	Organization getOrganizationByName(String name)
			throws ServiceRegistryException;

	/**
	 * Takes an Organization object, while the next method takes the organization's name; both also
	 * take the service name.
	 */
	Service getServiceByOrganizationAndServiceName(Organization org,
			String serviceName) throws ServiceRegistryException;

	Service getServiceByOrganizationNameAndServiceName(String orgName,
			String serviceName) throws ServiceRegistryException;

	ClassificationScheme getClassificationSchemeByName(String name)
			throws ServiceRegistryException;

	Organization publishOrganization(Organization org)
			throws ServiceRegistryException;

	void deleteOrganization(Organization org) throws ServiceRegistryException;

	/**
	 * The bindings list is passed together with the service; TestCreateServices builds it with one
	 * binding per call.
	 */
	Service publishService(Organization org, Service service,
			List<ServiceBinding> bindings) throws ServiceRegistryException;

	void deleteService(Organization o, Service s)
			throws ServiceRegistryException;

	ClassificationScheme publishClassificationScheme(
			ClassificationScheme scheme) throws ServiceRegistryException;

	void deleteClassificationScheme(ClassificationScheme scheme) throws ServiceRegistryException;

	void addValueToClassificationScheme(ClassificationScheme scheme,
			String value) throws ServiceRegistryException;

	void removeValueFromClassificationScheme(ClassificationScheme scheme,
			String value) throws ServiceRegistryException;

	void removeAllValuesFromClassificationScheme(ClassificationScheme scheme,
			String value) throws ServiceRegistryException;

	List<Service> getServicesForOrganizations(Organization org)
			throws ServiceRegistryException;

	List<Service> getServicesClassifiedByTaxonomy(
			ClassificationScheme classificationScheme, String value)
			throws ServiceRegistryException;

	/**
	 * Runs the same query as the overload above, but takes the scheme by name rather than as a
	 * ClassificationScheme object.
	 */
	List<Service> getServicesClassifiedByTaxonomy(String classificationSchemeName,
			String value) throws ServiceRegistryException;

	void classifyServiceByTaxonomy(Service service,
			ClassificationScheme scheme, String value)
			throws ServiceRegistryException;

	void removeAllClassificationForService(Service service) throws ServiceRegistryException;

	void removeAllClassificationForServiceByClassification(
			ClassificationScheme classificationScheme, Service service) throws ServiceRegistryException;	
	
	List<Organization> getAllOrganizations() throws ServiceRegistryException;
	
	List<ClassificationScheme> getAllClassificationScheme() throws ServiceRegistryException;
	
	List<String> getClassificationSchemeValues(String classificationSchemeName) throws ServiceRegistryException;

	ServiceBinding setWsdlLocation(String wsdlServiceName, ServiceBinding serviceBinding, 
			String wsdlUrl) throws ServiceRegistryException;
	
	/**
	 * Returns classifications as strings; TestFindServiceByClassification prints them one per
	 * line.
	 */
	List<String> getAllClassificationsForService(Organization org, Service service) throws ServiceRegistryException;
	
	/**
	 * Neither lifecycle method declares a checked exception, so callers can call finalizeRegistry
	 * from a finally block without a nested try.
	 */
	void initRegistry();
	
	void finalizeRegistry();
}
