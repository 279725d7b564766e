/*
 * A journal entry tied to one TransitionInstance. RelevantData rows point back to it.
 */
package org.obrinix.metadb.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class LogJournal {

	@Id
	@GeneratedValue
	private long id;
	@ManyToOne
	private TransitionInstance transitionInstance;
}
