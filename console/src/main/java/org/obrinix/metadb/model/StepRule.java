/*
 * A link row that joins a Step to a Rule, each side many-to-one.
 */
package org.obrinix.metadb.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class StepRule {

	@Id
	@GeneratedValue
	private long id;
	@ManyToOne
	private Step step;
	@ManyToOne
	private Rule rule;
}
