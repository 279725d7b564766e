/*
 * A named attribute with a generated id. The attributeCatalogs set is the inverse side of
 * AttributeCatalog.attribute, so the foreign key lives in AttributeCatalog's table.
 */
package org.obrinix.metadb.model;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;

@Entity
public class Attribute {

	@Id
	@GeneratedValue
	private long idAttribute;
	private String name;
	@OneToMany(mappedBy = "attribute")
	private Set<AttributeCatalog> attributeCatalogs;

	public String getName() {
		return name;
	}
}
