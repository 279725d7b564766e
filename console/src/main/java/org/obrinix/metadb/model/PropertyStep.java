/*
 * A name/value property that belongs to one Step. Step.propertySteps is its inverse side.
 */
package org.obrinix.metadb.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class PropertyStep {

	@Id
	@GeneratedValue
	private long id;
	@ManyToOne
	private Step step;
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
