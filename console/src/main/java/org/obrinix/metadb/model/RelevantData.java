/*
 * A value recorded for one Attribute in a LogJournal entry. It is tied to process instances
 * through RelevantDataProcessInstance rows.
 */
package org.obrinix.metadb.model;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity
public class RelevantData {

	@Id
	@GeneratedValue
	private long id;
	@ManyToOne
	private Attribute attribute;
	private String value;
	@ManyToOne
	private LogJournal logJournal;
	@OneToMany(mappedBy = "relevantData")
	private Set<RelevantDataProcessInstance> relevantDataProcessInstances;
}
