/*
 * Stand-in for the client of the restart web service (stubs/restart), which commands the process
 * engine and is not rebuilt here: it restarts nothing.
 */
package it.eng.spagosoa.smx.components.restart.client;

import java.io.Serializable;

public class RestartResult implements Serializable {

	private long originalInstanceId;
	private long restartedInstanceId;
	private String message;

	public RestartResult(long originalInstanceId, long restartedInstanceId, String message) {
		this.originalInstanceId = originalInstanceId;
		this.restartedInstanceId = restartedInstanceId;
		this.message = message;
	}

	public long getOriginalInstanceId() {
		return originalInstanceId;
	}

	public long getRestartedInstanceId() {
		return restartedInstanceId;
	}

	public String getMessage() {
		return message;
	}
}
