/*
 * Supplies a ProviderService through its single getService method.
 */
package provider;

public interface ServiceProvider {

  ProviderService getService();
}
