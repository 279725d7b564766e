/*
 * A pool type with a name and a version. PoolTypeProcess, AttributePool and PoolInstance rows
 * refer to it, and it exposes read-only getters.
 */
package org.obrinix.metadb.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity
public class PoolType {

	@Id
	@GeneratedValue
	private long idPoolType;
	private String name;
	private int poolTypeVersion;

	public long getIdPoolType() {
		return idPoolType;
	}

	public String getName() {
		return name;
	}

	public int getPoolTypeVersion() {
		return poolTypeVersion;
	}
}
