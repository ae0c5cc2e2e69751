/*
 * Contract for writing a SimpleData to a file and reporting success.
 */
package unnamed;

import com.fenrovel.common.data.simple.SimpleData;

public interface DataSaver {

    boolean save(String file, SimpleData data);
}
