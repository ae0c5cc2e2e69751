/*
 * Three constants, NET_WIFI, NOT_NET and NET_GPRS, with ordinals 0, 1 and 2.
 */
package unnamed;

public enum NetworkType{
	NET_WIFI,NOT_NET,NET_GPRS
	
}
