/*
 * Holds one restart outcome for display: the original and restarted instance ids and a message,
 * plus details of the original instance that load() fills in from ProcessInstanceBO. Until load()
 * runs with an original id other than -1, process stays empty, processId stays -1 and state stays
 * 0.
 */
package it.eng.console.audit.bean;

import it.eng.console.audit.bo.ProcessInstanceBO;

import java.io.Serializable;
import java.util.List;

public class RestartedBeanFE implements Serializable {
	
	
	private long idOriginal;
	private int state;
	private long idRestarted;
	private String message;
	private String process = "";
	private long processId = -1;
	private boolean instanceOriginalRestarted = false;
	public final static String CORRELATION_ID_PREFIX = "RESTARTED_ID:";
	
	
	public RestartedBeanFE (
			long idOriginal,
			long idRestarted,
			String message) {
		this.idOriginal = idOriginal;
		this.idRestarted = idRestarted;
		// A null message becomes empty, so getMessage never returns null.
		this.message = message != null ? message : "";
	}

	/**
	 * Reads the summary list by position: 0 process (String), 1 state (Integer), 2 process id
	 * (Long), 3 correlation id (String). A correlation id starting with CORRELATION_ID_PREFIX
	 * marks the original as itself a restarted instance.
	 */
	public void load () {
		if (idOriginal != -1){
			List originalInfo = ProcessInstanceBO.getInstanceSummaryInfo(idOriginal);
			this.process = (String) originalInfo.get(0);
			this.state = ((Integer) originalInfo.get(1)).intValue();
			this.processId = ((Long) originalInfo.get(2)).longValue();
			if (((String) originalInfo.get(3)).startsWith(CORRELATION_ID_PREFIX)) {
				this.instanceOriginalRestarted = true;
			}
		}
	}

	public long getIdOriginal() {
		return idOriginal;
	}
	
	public long getIdRestarted() {
		return idRestarted;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String getProcess() {
		return process;
	}
	
	public long getProcessId() {
		return processId;
	}
	
	public int getState() {
		return state;
	}
	
	public boolean isInstanceOriginalRestarted() {
		return instanceOriginalRestarted;
	}
	
}
