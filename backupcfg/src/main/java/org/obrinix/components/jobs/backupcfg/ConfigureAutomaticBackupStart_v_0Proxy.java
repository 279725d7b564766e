/*
 * Wraps the automatic-backup start port behind the same run interface and builds the locator's
 * stub lazily. Constructors store an optional endpoint and then try to build the stub. A given
 * endpoint is written onto the stub; otherwise the stub's own address is read back into _endpoint.
 * setEndpoint updates both, and run and the getter rebuild a still-null stub before use.
 */
package org.obrinix.components.jobs.backupcfg;

public class ConfigureAutomaticBackupStart_v_0Proxy implements org.obrinix.components.jobs.backupcfg.ConfigureAutomaticBackupStart_v_0 {
    private String _endpoint = null;
    private org.obrinix.components.jobs.backupcfg.ConfigureAutomaticBackupStart_v_0 configureAutomaticBackupStart_v_0 = null;
    private javax.xml.rpc.ServiceException _initException = null;

    public ConfigureAutomaticBackupStart_v_0Proxy() {
        _initConfigureAutomaticBackupStart_v_0Proxy();
    }

    public ConfigureAutomaticBackupStart_v_0Proxy(String endpoint) {
        // The endpoint is stored before initialisation so that the init step pushes it onto the
        // new stub instead of reading the stub's default.
        _endpoint = endpoint;
        _initConfigureAutomaticBackupStart_v_0Proxy();
    }

    /**
     * On failure the stub stays null and the exception is kept as the cause that run reports; the
     * next call to run or the getter retries.
     */
    private void _initConfigureAutomaticBackupStart_v_0Proxy() {
        try {
            // A fresh locator on each attempt means its port name and address start from their
            // defaults; when the locator returns null after an AxisFault, _initException is left
            // unchanged.
            configureAutomaticBackupStart_v_0 = (new org.obrinix.components.jobs.backupcfg.ConfigureAutomaticBackupConfigureParameters_v_0Locator()).getConfigureAutomaticBackupStart_v_0();
            if (configureAutomaticBackupStart_v_0 != null) {
                if (_endpoint != null)
                    ((javax.xml.rpc.Stub)configureAutomaticBackupStart_v_0)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
                else
                    _endpoint = (String)((javax.xml.rpc.Stub)configureAutomaticBackupStart_v_0)._getProperty("javax.xml.rpc.service.endpoint.address");
            }

        }
        catch (javax.xml.rpc.ServiceException serviceException) {
            _initException = serviceException;
        }
    }

    public String getEndpoint() {
        return _endpoint;
    }

    public void setEndpoint(String endpoint) {
        _endpoint = endpoint;
        // With no stub yet, the value is only stored, and the next successful initialisation
        // applies it.
        if (configureAutomaticBackupStart_v_0 != null)
            ((javax.xml.rpc.Stub)configureAutomaticBackupStart_v_0)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);

    }

    public org.obrinix.components.jobs.backupcfg.ConfigureAutomaticBackupStart_v_0 getConfigureAutomaticBackupStart_v_0() {
        if (configureAutomaticBackupStart_v_0 == null)
            _initConfigureAutomaticBackupStart_v_0Proxy();
        return configureAutomaticBackupStart_v_0;
    }

    /**
     * If initialisation fails again, the stub is still null and this call throws RemoteException
     * with the locator's exception as its cause.
     */
    public org.obrinix.components.jobs.backupcfg.parameters.ParametersType run(org.obrinix.components.jobs.backupcfg.parameters.ParametersType in) throws java.rmi.RemoteException{
        if (configureAutomaticBackupStart_v_0 == null)
            _initConfigureAutomaticBackupStart_v_0Proxy();
        if (configureAutomaticBackupStart_v_0 == null)
            throw new java.rmi.RemoteException("No stub for the configure-automatic-backup service", _initException);
        return configureAutomaticBackupStart_v_0.run(in);
    }


}
