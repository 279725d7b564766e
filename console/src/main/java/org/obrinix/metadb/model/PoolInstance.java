package org.obrinix.metadb.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class PoolInstance {

	@Id
	@GeneratedValue
	private long id;
	/**
	 * Example key for attributes 1 and 2 of the pool type: [1:RSSMRA][2:Roma].
	 */
	@ManyToOne
	private PoolType poolType;
	/** The iter instance key, "[idAttribute:value]" for each attribute of the pool type. */
	private String uniqueKey;
}
