/*
 * Contract for turning a file path into a SimpleData instance.
 */
package unnamed;

import com.fenrovel.common.data.simple.SimpleData;

public interface DataLoader {

    SimpleData load(String file);
}
