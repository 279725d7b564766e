/*
 * Describes the client-side service for the automatic-backup start port: it reports the port's
 * endpoint address and hands out stubs for it, either at that address or at a caller-given URL.
 */
package org.obrinix.components.jobs.backupcfg;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface ConfigureAutomaticBackupConfigureParameters_v_0 extends Service {
    public String getConfigureAutomaticBackupStart_v_0Address();

    public org.obrinix.components.jobs.backupcfg.ConfigureAutomaticBackupStart_v_0 getConfigureAutomaticBackupStart_v_0() throws ServiceException;

    public org.obrinix.components.jobs.backupcfg.ConfigureAutomaticBackupStart_v_0 getConfigureAutomaticBackupStart_v_0(URL portAddress) throws ServiceException;
}
