/*
 * Implements the registry operations on a JAXR connection. initRegistry must run first: it loads
 * registry.properties, builds the connection factory named there, sets the credentials, and keeps
 * the query and life-cycle managers that the other operations use. The new methods only build
 * objects in memory. The publish, delete, add and remove methods save through the life-cycle
 * manager and pass the bulk response to save, which throws the response's first exception or
 * returns the first key. Taxonomy lookups send a raw find_tModel request and keep only the tModels
 * that carry the mark classification added by newClassificationScheme. Objects read back pass
 * through readBack before they are changed and saved again. JAXRException is wrapped in
 * ServiceRegistryException.
 */
package org.obrinix.registry.utils;

import java.io.InputStream;
import java.io.StringReader;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.registry.BulkResponse;
import javax.xml.registry.BusinessLifeCycleManager;
import javax.xml.registry.BusinessQueryManager;
import javax.xml.registry.Connection;
import javax.xml.registry.ConnectionFactory;
import javax.xml.registry.FindQualifier;
import javax.xml.registry.JAXRException;
import javax.xml.registry.LifeCycleManager;
import javax.xml.registry.RegistryService;
import javax.xml.registry.infomodel.Classification;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.ExternalLink;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.RegistryObject;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;
import javax.xml.registry.infomodel.SpecificationLink;

import org.apache.ws.scout.registry.infomodel.ClassificationImpl;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * IServiceRegistry over JAXR (Scout, UDDI v2). The connection settings and the publisher come from
 * registry.properties. A taxonomy is a tModel marked by a uddi-org:general_keywords reference; its
 * values are stored as classifications of the tModel by itself.
 */
public class JAXRServiceRegistryImpl implements IServiceRegistry {

	/**
	 * Key given to the scheme named uddi-org:types when setWsdlLocation classifies the WSDL
	 * concept as wsdlSpec.
	 */
	private static final String UDDI_TYPES_KEY = "uuid:C1ACF26D-9672-4404-9D70-39B756E62AB4";
	/**
	 * Key of the uddi-org:general_keywords scheme. newClassificationScheme classifies each new
	 * taxonomy under it, and findTaxonomies compares it case-insensitively to recognise
	 * taxonomies.
	 */
	private static final String GENERAL_KEYWORDS_KEY = "uuid:A035A07C-F362-44DD-8F95-E2B134BF43B4";
	/**
	 * Value of the mark classification. findTaxonomies requires both the general keywords key and
	 * this exact value, so a tModel classified under general keywords with any other value is not
	 * listed as a taxonomy.
	 */
	private static final String TAXONOMY_MARK = "JAXRServiceRegistryImpl";

	/**
	 * Null before initRegistry and again after finalizeRegistry. Both methods test it first, so
	 * repeated calls to either of them do nothing.
	 */
	private Connection connection = null;
	private BusinessQueryManager bqm = null;
	private BusinessLifeCycleManager blm = null;

	/**
	 * Returns early when already connected, so a second call keeps the existing connection. Any
	 * failure while loading, creating or connecting is rethrown as IllegalStateException with the
	 * original cause.
	 */
	public void initRegistry() {
		if (connection != null)
			return;
		try {
			Properties props = new Properties();
			InputStream in = JAXRServiceRegistryImpl.class.getResourceAsStream("/registry.properties");
			try {
				props.load(in);
			} finally {
				in.close();
			}
			// The factory class is named by the javax.xml.registry.ConnectionFactoryClass property
			// and built with its no-argument constructor. The whole property set, including the
			// registry.user and registry.password keys, is handed to it.
			ConnectionFactory connectionFactory = (ConnectionFactory) Class.forName(
					props.getProperty("javax.xml.registry.ConnectionFactoryClass")).getDeclaredConstructor().newInstance();
			connectionFactory.setProperties(props);
			connection = connectionFactory.createConnection();
			// A single set of credentials, taken from registry.user and registry.password, is used
			// for every later publish and delete on this connection.
			Set<PasswordAuthentication> credentials = new HashSet<PasswordAuthentication>();
			credentials.add(new PasswordAuthentication(props.getProperty("registry.user"),
					props.getProperty("registry.password").toCharArray()));
			connection.setCredentials(credentials);
			RegistryService registryService = connection.getRegistryService();
			bqm = registryService.getBusinessQueryManager();
			blm = registryService.getBusinessLifeCycleManager();
		} catch (Exception e) {
			throw new IllegalStateException("JAXRServiceRegistryImpl::initRegistry:: " + e.getMessage(), e);
		}
	}

	public void finalizeRegistry() {
		if (connection == null)
			return;
		try {
			connection.close();
		} catch (JAXRException e) {
			e.printStackTrace();
		}
		// Cleared even when close fails, which is only printed, so a later initRegistry opens a
		// new connection instead of returning early.
		connection = null;
	}

	/**
	 * Nothing reaches the registry here: the organization has no key until publishOrganization
	 * saves it.
	 */
	public Organization newOrganization(String name, String description) throws ServiceRegistryException {
		try {
			Organization org = blm.createOrganization(name);
			org.setDescription(blm.createInternationalString(description));
			return org;
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public Service newService(String name, String description) throws ServiceRegistryException {
		try {
			Service service = blm.createService(name);
			service.setDescription(blm.createInternationalString(description));
			return service;
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public ServiceBinding newServiceBinding(String description, String accessURI) throws ServiceRegistryException {
		try {
			ServiceBinding binding = blm.createServiceBinding();
			binding.setDescription(blm.createInternationalString(description));
			// URI validation is turned off before the access URI is set, so the address is taken
			// as given.
			binding.setValidateURI(false);
			binding.setAccessURI(accessURI);
			return binding;
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public ClassificationScheme newClassificationScheme(String taxonomyName, String description) throws ServiceRegistryException {
		try {
			ClassificationScheme scheme = blm.createClassificationScheme(taxonomyName, description);
			// Marks the new scheme as a taxonomy with a classification under the general keywords
			// scheme, value TAXONOMY_MARK. findTaxonomies only returns schemes that carry this
			// mark.
			scheme.addClassification(blm.createClassification(uddiScheme("uddi-org:general_keywords", GENERAL_KEYWORDS_KEY), "taxonomy", TAXONOMY_MARK));
			return scheme;
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public Organization[] getOrganizationsByName(String name) throws ServiceRegistryException {
		try {
			// Uses an exact name match with no other criteria: "Org A" finds every organization
			// named exactly "Org A", not "Org AB". The result is an empty array, never null, when
			// nothing matches.
			Collection found = bqm.findOrganizations(Collections.singleton(FindQualifier.EXACT_NAME_MATCH), Collections.singleton(name),
					null, null, null, null).getCollection();
			return (Organization[]) found.toArray(new Organization[found.size()]);
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public Organization getOrganizationByName(String name) throws ServiceRegistryException {
		Organization[] organizations = getOrganizationsByName(name);
		return organizations.length > 0 ? organizations[0] : null;
	}

	public Service getServiceByOrganizationAndServiceName(Organization org, String serviceName) throws ServiceRegistryException {
		try {
			// Searches the organization's services by that name, then returns the first whose name
			// equals serviceName exactly. Returns null when none does.
			for (Service service : findServices(org.getKey(), Collections.singleton(serviceName), null)) {
				if (serviceName.equals(InternationalStringUtils.getValue(service.getName())))
					return service;
			}
			return null;
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public Service getServiceByOrganizationNameAndServiceName(String orgName, String serviceName) throws ServiceRegistryException {
		Organization org = getOrganizationByName(orgName);
		return org == null ? null : getServiceByOrganizationAndServiceName(org, serviceName);
	}

	public ClassificationScheme getClassificationSchemeByName(String name) throws ServiceRegistryException {
		List<ClassificationScheme> schemes = findTaxonomies(name);
		return schemes.isEmpty() ? null : schemes.get(0);
	}

	public Organization publishOrganization(Organization org) throws ServiceRegistryException {
		try {
			// save yields the key of the stored organization. It is set on the same object, which
			// is then returned, so callers can use it for later saves and deletes.
			org.setKey(save(blm.saveOrganizations(Collections.singleton(org))));
			return org;
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public void deleteOrganization(Organization org) throws ServiceRegistryException {
		delete(org, LifeCycleManager.ORGANIZATION);
	}

	public Service publishService(Organization org, Service service, List<ServiceBinding> bindings) throws ServiceRegistryException {
		try {
			// The bindings and the organization link are attached before the save, so they are
			// stored together with the service. The new key is then set on the same service
			// object.
			service.addServiceBindings(bindings);
			org.addService(service);
			service.setKey(save(blm.saveServices(Collections.singleton(service))));
			return service;
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public void deleteService(Organization o, Service s) throws ServiceRegistryException {
		delete(s, LifeCycleManager.SERVICE);
	}

	public ClassificationScheme publishClassificationScheme(ClassificationScheme scheme) throws ServiceRegistryException {
		try {
			scheme.setKey(save(blm.saveClassificationSchemes(Collections.singleton(scheme))));
			return scheme;
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public void deleteClassificationScheme(ClassificationScheme scheme) throws ServiceRegistryException {
		delete(scheme, LifeCycleManager.CLASSIFICATION_SCHEME);
	}

	public void addValueToClassificationScheme(ClassificationScheme scheme, String value) throws ServiceRegistryException {
		try {
			// A value is stored as a classification of the scheme by itself, with the value used
			// as both name and value. The whole scheme is then saved again.
			scheme.addClassification(blm.createClassification(scheme, value, value));
			save(blm.saveClassificationSchemes(Collections.singleton(scheme)));
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public void removeValueFromClassificationScheme(ClassificationScheme scheme, String value) throws ServiceRegistryException {
		removeValues(scheme, value);
	}

	public void removeAllValuesFromClassificationScheme(ClassificationScheme scheme, String value) throws ServiceRegistryException {
		// Passes null as the value, so removeValues removes every value of the scheme whatever the
		// second argument holds.
		removeValues(scheme, null);
	}

	public List<Service> getServicesForOrganizations(Organization org) throws ServiceRegistryException {
		try {
			// The "%" name pattern lists all of the organization's services.
			return findServices(org.getKey(), Collections.singleton("%"), null);
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public List<Service> getServicesClassifiedByTaxonomy(ClassificationScheme classificationScheme, String value) throws ServiceRegistryException {
		try {
			// A classification built in memory is used only as the search criterion. Services
			// carrying that scheme and value match, across all organizations.
			return findServices(null, null, Collections.singleton(blm.createClassification(classificationScheme, value, value)));
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public List<Service> getServicesClassifiedByTaxonomy(String classificationSchemeName, String value) throws ServiceRegistryException {
		ClassificationScheme scheme = getClassificationSchemeByName(classificationSchemeName);
		// An unknown taxonomy name gives an empty list rather than null.
		return scheme == null ? new ArrayList<Service>() : getServicesClassifiedByTaxonomy(scheme, value);
	}

	public void classifyServiceByTaxonomy(Service service, ClassificationScheme scheme, String value) throws ServiceRegistryException {
		try {
			// The classifications already on the service are made external before the new one is
			// added, so the save below keeps their values.
			readBack(service);
			service.addClassification(blm.createClassification(scheme, value, value));
			save(blm.saveServices(Collections.singleton(service)));
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public void removeAllClassificationForService(Service service) throws ServiceRegistryException {
		removeAllClassificationForServiceByClassification(null, service);
	}

	public void removeAllClassificationForServiceByClassification(ClassificationScheme classificationScheme, Service service) throws ServiceRegistryException {
		try {
			readBack(service);
			List<Classification> removed = new ArrayList<Classification>();
			for (Object o : service.getClassifications()) {
				Classification classification = (Classification) o;
				// A null scheme selects every classification of the service. Otherwise only those
				// whose scheme has the same key are selected.
				if (classificationScheme == null || sameKey(classification.getClassificationScheme(), classificationScheme))
					removed.add(classification);
			}
			service.removeClassifications(removed);
			save(blm.saveServices(Collections.singleton(service)));
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public List<Organization> getAllOrganizations() throws ServiceRegistryException {
		try {
			// The "%" name pattern with no qualifiers lists every organization in the registry.
			return new ArrayList<Organization>(bqm.findOrganizations(null, Collections.singleton("%"), null, null, null, null).getCollection());
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public List<ClassificationScheme> getAllClassificationScheme() throws ServiceRegistryException {
		return findTaxonomies(null);
	}

	public List<String> getClassificationSchemeValues(String classificationSchemeName) throws ServiceRegistryException {
		List<String> values = new ArrayList<String>();
		try {
			ClassificationScheme scheme = getClassificationSchemeByName(classificationSchemeName);
			if (scheme != null) {
				for (Object o : scheme.getClassifications()) {
					Classification classification = (Classification) o;
					// Only classifications of the scheme by itself are values, so the taxonomy
					// mark, which lies under general keywords, is skipped. For Colours holding
					// red, green and blue, this returns exactly those three.
					if (sameKey(classification.getClassificationScheme(), scheme))
						values.add(classification.getValue());
				}
			}
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
		return values;
	}

	/**
	 * The WSDL is a tModel of type wsdlSpec whose overview document is the WSDL's URL; the binding
	 * points to it through a specification link.
	 */
	public ServiceBinding setWsdlLocation(String wsdlServiceName, ServiceBinding serviceBinding, String wsdlUrl) throws ServiceRegistryException {
		try {
			// A concept with no parent, named after the WSDL, with an empty value. It is saved
			// below as its own tModel.
			Concept wsdl = blm.createConcept(null, wsdlServiceName, "");
			ExternalLink link = blm.createExternalLink(wsdlUrl, wsdlServiceName);
			link.setValidateURI(false);
			link.setExternalURI(wsdlUrl);
			wsdl.addExternalLink(link);
			wsdl.addClassification(blm.createClassification(uddiScheme("uddi-org:types", UDDI_TYPES_KEY), "wsdlSpec", "wsdlSpec"));
			// The concept is saved first, so it has a key before the specification link refers to
			// it. The binding itself is not saved here; publishService saves it with the service.
			wsdl.setKey(save(blm.saveConcepts(Collections.singleton(wsdl))));
			SpecificationLink specificationLink = blm.createSpecificationLink();
			specificationLink.setSpecificationObject(wsdl);
			serviceBinding.addSpecificationLink(specificationLink);
			return serviceBinding;
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public List<String> getAllClassificationsForService(Organization org, Service service) throws ServiceRegistryException {
		List<String> values = new ArrayList<String>();
		try {
			readBack(service);
			for (Object o : service.getClassifications())
				values.add(((Classification) o).getValue());
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
		return values;
	}

	/**
	 * find_tModel through the registry's own API (Scout's finders fail on a second match or stop at
	 * ten rows): the tModels of that name, or all of them, that newClassificationScheme marked.
	 */
	private List<ClassificationScheme> findTaxonomies(String name) throws ServiceRegistryException {
		List<ClassificationScheme> schemes = new ArrayList<ClassificationScheme>();
		try {
			// A null name gives a "%" pattern listing all tModels. Otherwise the name is matched
			// exactly, with & and < escaped so it cannot break the request XML: "R&D" is sent as
			// "R&amp;D".
			String names = name == null ? "<name>%</name>" : "<findQualifiers><findQualifier>exactNameMatch</findQualifier></findQualifiers><name>"
					+ name.replace("&", "&amp;").replace("<", "&lt;") + "</name>";
			String answer = connection.getRegistryService().makeRegistrySpecificRequest(
					"<find_tModel generic=\"2.0\" xmlns=\"urn:uddi-org:api_v2\">" + names + "</find_tModel>");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			NodeList infos = factory.newDocumentBuilder().parse(new InputSource(new StringReader(answer)))
					.getElementsByTagNameNS("urn:uddi-org:api_v2", "tModelInfo");
			for (int i = 0; i < infos.getLength(); i++) {
				String key = ((org.w3c.dom.Element) infos.item(i)).getAttribute("tModelKey");
				// Each tModel key is loaded as a scheme and passed through readBack, so its
				// classifications are present for the mark check below.
				ClassificationScheme scheme = readBack((ClassificationScheme) bqm.getRegistryObject(key, LifeCycleManager.CLASSIFICATION_SCHEME));
				for (Object o : scheme.getClassifications()) {
					Classification classification = (Classification) o;
					if (GENERAL_KEYWORDS_KEY.equalsIgnoreCase(classification.getClassificationScheme().getKey().getId())
							&& TAXONOMY_MARK.equals(classification.getValue())) {
						schemes.add(scheme);
						// Stops at the first mark, so a scheme is added once even if it carries
						// the mark twice.
						break;
					}
				}
			}
		} catch (Exception e) {
			throw new ServiceRegistryException(e);
		}
		return schemes;
	}

	private List<Service> findServices(Key orgKey, Collection names, Collection classifications) throws ServiceRegistryException {
		try {
			// Every service found is passed through readBack, so callers that change and save it
			// keep its existing classification values.
			List<Service> services = new ArrayList<Service>(bqm.findServices(orgKey, null, names, classifications, null).getCollection());
			for (Service service : services)
				readBack(service);
			return services;
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	/**
	 * Scout reads a tModel's classifications only as a Concept's: they are copied to the scheme.
	 */
	private ClassificationScheme readBack(ClassificationScheme scheme) throws JAXRException {
		// The same key is read as a concept, since its classifications are only read that way, and
		// the result is passed through readBack like any other object.
		RegistryObject stored = bqm.getRegistryObject(scheme.getKey().getId(), LifeCycleManager.CONCEPT);
		readBack(stored);
		scheme.addClassifications(stored.getClassifications());
		return scheme;
	}

	/**
	 * Scout reads classifications back as internal ones, whose value is lost on the next save:
	 * they are made external again.
	 */
	private static void readBack(RegistryObject object) throws JAXRException {
		for (Object o : object.getClassifications())
			if (o instanceof ClassificationImpl)
				((ClassificationImpl) o).setExternal(true);
	}

	private void removeValues(ClassificationScheme scheme, String value) throws ServiceRegistryException {
		try {
			List<Classification> removed = new ArrayList<Classification>();
			for (Object o : scheme.getClassifications()) {
				Classification classification = (Classification) o;
				// Only values of the scheme by itself are removed, so the taxonomy mark stays and
				// the scheme is still listed. A null value removes all of them.
				if (sameKey(classification.getClassificationScheme(), scheme) && (value == null || value.equals(classification.getValue())))
					removed.add(classification);
			}
			scheme.removeClassifications(removed);
			save(blm.saveClassificationSchemes(Collections.singleton(scheme)));
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	/**
	 * A scheme with a fixed key, kept only in memory. It serves as the target of
	 * createClassification and is never saved here.
	 */
	private ClassificationScheme uddiScheme(String name, String key) throws JAXRException {
		ClassificationScheme scheme = blm.createClassificationScheme(name, "");
		scheme.setKey(blm.createKey(key));
		return scheme;
	}

	private static boolean sameKey(RegistryObject a, RegistryObject b) throws JAXRException {
		// False when either object or either key is null. Key ids are compared ignoring case.
		return a != null && a.getKey() != null && b.getKey() != null && a.getKey().getId().equalsIgnoreCase(b.getKey().getId());
	}

	private void delete(RegistryObject object, String type) throws ServiceRegistryException {
		try {
			BulkResponse response;
			Collection<Key> keys = Collections.singleton(object.getKey());
			// Any type other than organization or service is deleted as a classification scheme.
			if (LifeCycleManager.ORGANIZATION.equals(type))
				response = blm.deleteOrganizations(keys);
			else if (LifeCycleManager.SERVICE.equals(type))
				response = blm.deleteServices(keys);
			else
				response = blm.deleteClassificationSchemes(keys);
			save(response);
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	/**
	 * The key of the first saved object; the first exception of the response otherwise.
	 */
	private static Key save(BulkResponse response) throws ServiceRegistryException {
		try {
			// The first exception in the response is thrown before any key is read, so a partly
			// failed save is reported as a failure.
			if (response.getExceptions() != null && !response.getExceptions().isEmpty())
				throw new ServiceRegistryException((Throwable) response.getExceptions().iterator().next());
			Iterator keys = response.getCollection().iterator();
			// Null when the response carries no key.
			return keys.hasNext() ? (Key) keys.next() : null;
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}
}
