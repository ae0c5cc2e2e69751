/*
 * Contract for sources of server address lists and of statistic and UA endpoint lists.
 */
package unnamed;

public interface AddressProvider{

	public abstract String[] getServers();

	public abstract String[] getStatisticAddresses();

	public abstract String[] getUaAddresses();

}
