/*
 * A named catalog with a generated id. AttributeCatalog rows point to it.
 */
package org.obrinix.metadb.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity
public class Catalog {

	@Id
	@GeneratedValue
	private long id;
	private String name;
}
