package org.obrinix.metadb.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * The SVG diagram of a process, keyed by the process id.
 */
@Entity
@Table(name = "PROCESS_DIAGRAM")
public class ProcessDiagram {

	/**
	 * The id is not generated; it is set to the id of the process the diagram draws.
	 */
	@Id
	@Column(name = "ID_PROCESS")
	private long id;
	/**
	 * Lob, so the SVG text is not held to an ordinary string column length.
	 */
	@Lob
	@Column(name = "SVG_DIAG")
	private String svgDiag;

	public String getSvgDiag() {
		return svgDiag;
	}
}
