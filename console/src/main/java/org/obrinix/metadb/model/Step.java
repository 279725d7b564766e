/*
 * A named step of one Process. getPropertySteps returns the mapped set field itself, not a copy.
 */
package org.obrinix.metadb.model;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity
public class Step {

	@Id
	@GeneratedValue
	private long idStep;
	private String name;
	@ManyToOne
	private Process process;
	@OneToMany(mappedBy = "step")
	private Set<PropertyStep> propertySteps;

	public String getName() {
		return name;
	}

	public Set<PropertyStep> getPropertySteps() {
		return propertySteps;
	}
}
