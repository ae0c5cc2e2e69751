package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.parent.KnownData;

/**
 * A record shown in a list with its own thumbnail file.
 */
public abstract class ThumnailWrapper extends KnownData {

	public abstract String getId();

	public abstract void setId(String id);

	public abstract FileData getThumbnail();
}
