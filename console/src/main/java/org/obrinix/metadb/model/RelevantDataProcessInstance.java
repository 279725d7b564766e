/*
 * A link row that joins one RelevantData to one ProcessInstance, so one value can be linked to
 * several instances.
 */
package org.obrinix.metadb.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class RelevantDataProcessInstance {

	@Id
	@GeneratedValue
	private long id;
	@ManyToOne
	private RelevantData relevantData;
	@ManyToOne
	private ProcessInstance processInstance;
}
