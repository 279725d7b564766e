/*
 * Axis client stub for one document/literal SOAP operation, run, whose input and output are both
 * the parameters element of ParametersType. The static block builds the operation description
 * once, and the constructor stores the endpoint and the service. run checks for an endpoint and
 * gets a Call from createCall, which copies the stub's cached endpoint, timeout, port name and
 * properties and registers the ParametersType bean mapping on the first call. It then sets the
 * document/literal options, invokes, and returns or converts the reply.
 */
package org.obrinix.components.jobs.backupcfg;

import java.net.URL;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.soap.SOAPConstants;
import org.obrinix.components.jobs.backupcfg.parameters.ParametersType;

/**
 * Document/literal stub of the start_v_0 port: run sends the parameters element and reads the one
 * that comes back.
 */
public class ConfigureAutomaticBackupStart_v_0BindingStub extends org.apache.axis.client.Stub implements org.obrinix.components.jobs.backupcfg.ConfigureAutomaticBackupStart_v_0 {
    /**
     * Namespace of both the element and the type; both QNames must match the service's own.
     */
    private static final String NS = "urn:eng:obrinix:processes:configureAutomaticBackup:v0";
    private static final QName PARAMETERS = new QName(NS, "parameters");
    private static final QName PARAMETERS_TYPE = new QName(NS, "ParametersType");

    /**
     * Holds the single operation; run uses index 0.
     */
    static OperationDesc[] _operations;

    static {
        OperationDesc oper = new OperationDesc();
        oper.setName("run");
        // An IN parameter carried in the body, not in a request or response header.
        oper.addParameter(new ParameterDesc(PARAMETERS, ParameterDesc.IN, PARAMETERS_TYPE, ParametersType.class, false, false));
        oper.setReturnType(PARAMETERS_TYPE);
        oper.setReturnClass(ParametersType.class);
        // The reply element has the same name and type as the request.
        oper.setReturnQName(PARAMETERS);
        oper.setStyle(Style.DOCUMENT);
        oper.setUse(Use.LITERAL);
        _operations = new OperationDesc[] { oper };
    }

    /**
     * Without a service, a new Axis Service is created. A service passed in must be an Axis
     * Service, as the cast below requires.
     */
    public ConfigureAutomaticBackupStart_v_0BindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
        super.cachedEndpoint = endpointURL;
    }

    protected Call createCall() throws java.rmi.RemoteException {
        try {
            Call _call = super._createCall();
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // The type mapping lives in the service's registry, so the first call registers it
            // for every later one.
            synchronized (this) {
                // firstCall() is true only for the stub's first call, and the lock keeps two
                // threads from both registering the mapping. An encoding style of null means
                // literal, with no SOAP encoding.
                if (firstCall()) {
                    _call.setEncodingStyle(null);
                    _call.registerTypeMapping(ParametersType.class, PARAMETERS_TYPE,
                            new BeanSerializerFactory(ParametersType.class, PARAMETERS_TYPE),
                            new BeanDeserializerFactory(ParametersType.class, PARAMETERS_TYPE), false);
                }
            }
            return _call;
        } catch (Throwable _t) {
            // Any failure, runtime ones included, reaches the caller as an AxisFault, which is a
            // RemoteException.
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    public ParametersType run(ParametersType in) throws java.rmi.RemoteException {
        // Fails before any Call is built when no endpoint was given.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[0]);
        _call.setUseSOAPAction(true);
        // Sends the SOAPAction header "run".
        _call.setSOAPActionURI("run");
        _call.setEncodingStyle(null);
        // No xsi:type attributes and no multi-ref elements, since literal use expects a plain
        // body.
        _call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName("", "run"));

        setRequestHeaders(_call);
        setAttachments(_call);
        // The request element is the single argument. Axis may return a RemoteException instead of
        // throwing it, hence the check below.
        Object _resp = _call.invoke(new Object[] { in });
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        }
        extractAttachments(_call);
        try {
            return (ParametersType) _resp;
        } catch (Exception _exception) {
            // When the reply is not already a ParametersType, JavaUtils.convert tries to turn it
            // into one.
            return (ParametersType) org.apache.axis.utils.JavaUtils.convert(_resp, ParametersType.class);
        }
    }
}
