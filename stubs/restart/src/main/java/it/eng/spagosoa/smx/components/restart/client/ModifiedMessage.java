/*
 * Stand-in for the client of the restart web service (stubs/restart), which commands the process
 * engine and is not rebuilt here: it restarts nothing.
 */
package it.eng.spagosoa.smx.components.restart.client;

/**
 * A message to restart: its journal id and, when it was edited, its new content.
 */
public class ModifiedMessage {

	private long idJournal;
	private String content;

	public ModifiedMessage(long idJournal, String content) {
		this.idJournal = idJournal;
		this.content = content;
	}

	public long getIdJournal() {
		return idJournal;
	}
}
