/*
 * Checked exception that the registry facade declares, built either from a message or by wrapping
 * another throwable.
 */
package org.obrinix.registry.utils;

public class ServiceRegistryException extends Exception {

  public ServiceRegistryException(String cause) {
    super(cause);
  }
  
  public ServiceRegistryException(Throwable rootCause) {
    super(rootCause);
  }
}
