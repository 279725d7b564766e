/*
 * Stand-in for the client of the restart web service (stubs/restart), which commands the process
 * engine and is not rebuilt here: it restarts nothing.
 */
package it.eng.spagosoa.smx.components.restart.client;

import java.rmi.RemoteException;

/**
 * With no endpoint set it fails as an unreachable service does; otherwise it answers one result
 * for each item, saying that no engine stands behind it.
 */
public class RestartServiceProxy {

	static final String NO_ENGINE = "not restarted: no process engine stands behind this stand-in";

	private String endpoint = null;

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public RestartResult[] restartMultipleInstances(long[] instanceIds) throws RemoteException {
		checkEndpoint();
		RestartResult[] results = new RestartResult[instanceIds.length];
		for (int i = 0; i < instanceIds.length; i++)
			results[i] = new RestartResult(instanceIds[i], -1, NO_ENGINE);
		return results;
	}

	public RestartResult[] restartMultipleMessages(ModifiedMessage[] messages) throws RemoteException {
		checkEndpoint();
		RestartResult[] results = new RestartResult[messages.length];
		for (int i = 0; i < messages.length; i++)
			results[i] = new RestartResult(-1, -1, NO_ENGINE + " (message " + messages[i].getIdJournal() + ")");
		return results;
	}

	private void checkEndpoint() throws RemoteException {
		if (endpoint == null || endpoint.equals(""))
			throw new RemoteException("RestartServiceProxy: no endpoint set");
	}
}
