package org.obrinix.metadb.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One message: a transition of a process instance through an end point.
 */
@Entity
public class TransitionInstance {

	/**
	 * The message's own generated id. Other tables refer to it through
	 * transitionInstance_idJournal.
	 */
	@Id
	@GeneratedValue
	private long idJournal;
	@ManyToOne
	private ProcessInstance processInstance;
	private long idEndPoint;
	/**
	 * Same codes as the process instance state: 0 running, 1 executed, anything else faulted.
	 */
	private int state;
	@Temporal(TemporalType.TIMESTAMP)
	private Date startDate;
	@Temporal(TemporalType.TIMESTAMP)
	private Date endDate;
}
