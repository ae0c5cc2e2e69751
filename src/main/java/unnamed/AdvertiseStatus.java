/*
 * Advert states. AdvertiseDao stores their ordinal in _status, so reordering them changes the
 * stored values.
 */
package unnamed;

/**
 * 广告状态
 * 
 */
public enum AdvertiseStatus
{

	init, get, readed;

}
