/*
 * Joins a PoolType to a Process as its own entity with a generated id. A process may belong to
 * several pool types, or to none.
 */
package org.obrinix.metadb.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class PoolTypeProcess {

	@Id
	@GeneratedValue
	private long id;
	@ManyToOne
	private PoolType poolType;
	@ManyToOne
	private Process process;
}
