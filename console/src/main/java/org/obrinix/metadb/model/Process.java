/*
 * A process definition with a name, a version and the fields uddiOrg and uddiName. Its step and
 * pool-type links are inverse sets owned by Step and PoolTypeProcess.
 */
package org.obrinix.metadb.model;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;

@Entity
public class Process {

	@Id
	@GeneratedValue
	private long idProcess;
	private String name;
	/**
	 * Several rows can share one name with different versions. The catalogue queries tested
	 * elsewhere keep only the highest version per name.
	 */
	private int processVersion;
	private String uddiOrg;
	private String uddiName;
	@OneToMany(mappedBy = "process")
	private Set<PoolTypeProcess> poolTypeProcesses;
	@OneToMany(mappedBy = "process")
	private Set<Step> steps;

	public long getIdProcess() {
		return idProcess;
	}

	public String getName() {
		return name;
	}

	public int getProcessVersion() {
		return processVersion;
	}
}
