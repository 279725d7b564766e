/*
 * Locates the automatic-backup start port and builds client stubs for it. It holds one endpoint
 * address and one port name, both changeable. The no-argument getter turns the address into a URL
 * and builds a binding stub tied to this locator, while getPort picks the stub by interface or by
 * port QName. setEndpointAddress changes the address that later stubs use. getServiceName and
 * getPorts report the fixed service and port names under one namespace.
 */
package org.obrinix.components.jobs.backupcfg;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;

public class ConfigureAutomaticBackupConfigureParameters_v_0Locator extends Service implements org.obrinix.components.jobs.backupcfg.ConfigureAutomaticBackupConfigureParameters_v_0 {
    public ConfigureAutomaticBackupConfigureParameters_v_0Locator() {}

    public ConfigureAutomaticBackupConfigureParameters_v_0Locator(EngineConfiguration config) {
        super(config);
    }

    public ConfigureAutomaticBackupConfigureParameters_v_0Locator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for ConfigureAutomaticBackupStart_v_0
    private String ConfigureAutomaticBackupStart_v_0_address = "http://0.0.0.0:9092/configureautomaticbck/";

    /**
     * The address is read each time a stub is made, so a change through setEndpointAddress reaches
     * only stubs created afterwards; stubs already built keep the URL they were given.
     */
    public String getConfigureAutomaticBackupStart_v_0Address() {
        return ConfigureAutomaticBackupStart_v_0_address;
    }

    // The WSDD service name defaults to the port name.
    private String ConfigureAutomaticBackupStart_v_0WSDDServiceName = "configureAutomaticBackup.start_v_0";

    public String getConfigureAutomaticBackupStart_v_0WSDDServiceName() {
        return ConfigureAutomaticBackupStart_v_0WSDDServiceName;
    }

    /**
     * The name is copied onto each stub as its port name, so it affects only stubs created after
     * this call, through either getter or getPort(Class).
     */
    public void setConfigureAutomaticBackupStart_v_0WSDDServiceName(String name) {
        ConfigureAutomaticBackupStart_v_0WSDDServiceName = name;
    }

    public org.obrinix.components.jobs.backupcfg.ConfigureAutomaticBackupStart_v_0 getConfigureAutomaticBackupStart_v_0() throws ServiceException {
            java.net.URL endpoint;
             // A malformed address, such as one set through setEndpointAddress without a scheme,
             // surfaces as a ServiceException wrapping the MalformedURLException, so callers
             // handle one exception type.
             try {
            endpoint = new java.net.URL(ConfigureAutomaticBackupStart_v_0_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
       return getConfigureAutomaticBackupStart_v_0(endpoint);
    }

    public org.obrinix.components.jobs.backupcfg.ConfigureAutomaticBackupStart_v_0 getConfigureAutomaticBackupStart_v_0(URL portAddress) throws ServiceException {
        try {
            // The port name the stub carries is the current WSDD service name, not the QName that
            // getPorts reports.
            org.obrinix.components.jobs.backupcfg.ConfigureAutomaticBackupStart_v_0BindingStub _stub = new org.obrinix.components.jobs.backupcfg.ConfigureAutomaticBackupStart_v_0BindingStub(portAddress, this);
            _stub.setPortName(getConfigureAutomaticBackupStart_v_0WSDDServiceName());
            return _stub;
        } catch (org.apache.axis.AxisFault e) {
            // An AxisFault while building the stub yields null instead of an exception; the proxy
            // class tests for that null and retries on its next use.
            return null;
        }
    }

    public void setConfigureAutomaticBackupStart_v_0EndpointAddress(String address) {
        ConfigureAutomaticBackupStart_v_0_address = address;
    }


    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
        // Accepts the port interface or any subinterface of it; a null argument makes
        // isAssignableFrom throw, and the catch below wraps that in a ServiceException.
        if (org.obrinix.components.jobs.backupcfg.ConfigureAutomaticBackupStart_v_0.class.isAssignableFrom(serviceEndpointInterface)) {
                // This branch builds the stub directly rather than through the getter, so an
                // AxisFault here becomes a ServiceException instead of null.
                org.obrinix.components.jobs.backupcfg.ConfigureAutomaticBackupStart_v_0BindingStub _stub = new org.obrinix.components.jobs.backupcfg.ConfigureAutomaticBackupStart_v_0BindingStub(new URL(ConfigureAutomaticBackupStart_v_0_address), this);
                _stub.setPortName(getConfigureAutomaticBackupStart_v_0WSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new ServiceException(t);
        }
        // Reached only when the interface is neither the port interface nor a subtype of it.
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so a QName in any namespace with this local part
        // selects the known port, and the interface argument is then ignored.
        if ("configureAutomaticBackup.start_v_0".equals(inputPortName)) {
            return getConfigureAutomaticBackupStart_v_0();
        }
        else  {
            // For any other local part the stub is chosen by interface and then relabelled with
            // the caller's full QName, replacing the WSDD name that getPort(Class) set.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("urn:eng:obrinix:processes:configureAutomaticBackup:v0", "configureAutomaticBackup.configureParameters_v_0");
    }

    /**
     * Built on the first getPorts call and reused afterwards; it holds a single port QName.
     */
    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("urn:eng:obrinix:processes:configureAutomaticBackup:v0", "configureAutomaticBackup.start_v_0"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(String portName, String address) throws ServiceException {
        // The key is the port local part that getPorts gives and getPort matches.
        if ("configureAutomaticBackup.start_v_0".equals(portName)) {
            // For example, passing the local part from getPorts with a new address makes the next
            // getter or getPort call build its stub against that address.
            setConfigureAutomaticBackupStart_v_0EndpointAddress(address);
        }
        else
{ // Unknown Port Name
            // Any other name, including null, ends here.
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, String address) throws ServiceException {
        // Only the local part is passed on, so the namespace plays no part; a null QName fails
        // with NullPointerException before delegation.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
