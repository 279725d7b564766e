/*
 * One run of a Process, optionally tied to a PoolInstance. It records its owner, its start and end
 * timestamps, an int state and a correlation id.
 */
package org.obrinix.metadb.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class ProcessInstance {

	@Id
	@GeneratedValue
	private long idProcessInstance;
	@ManyToOne
	private Process process;
	@ManyToOne
	private PoolInstance poolInstance;
	private String owner;
	/**
	 * TIMESTAMP keeps both date and time. endDate may be null while the instance has not finished.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date startDate;
	@Temporal(TemporalType.TIMESTAMP)
	private Date endDate;
	private int state;
	/**
	 * nullable = false makes schema generation declare the column NOT NULL, so an insert without
	 * it fails.
	 */
	@Column(nullable = false)
	private String correlationId;
}
