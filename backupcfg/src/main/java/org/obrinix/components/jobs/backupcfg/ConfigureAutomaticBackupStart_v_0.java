/*
 * Declares the remote port whose single run call sends one ParametersType and returns another.
 */
package org.obrinix.components.jobs.backupcfg;

public interface ConfigureAutomaticBackupStart_v_0 extends java.rmi.Remote {
    public org.obrinix.components.jobs.backupcfg.parameters.ParametersType run(org.obrinix.components.jobs.backupcfg.parameters.ParametersType in) throws java.rmi.RemoteException;
}
