/*
 * Links an Attribute to a PoolType. getAttribute lets callers reach the attribute's name, as the
 * pool-type attribute query's results do.
 */
package org.obrinix.metadb.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class AttributePool {

	@Id
	@GeneratedValue
	private long id;
	@ManyToOne
	private PoolType poolType;
	@ManyToOne
	private Attribute attribute;

	public Attribute getAttribute() {
		return attribute;
	}
}
