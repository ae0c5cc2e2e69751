/*
 * Base reply: a status that starts as UNKNOWN and an ordered list of body strings filled by
 * addBody.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 响应类
 *
 */
public class Response {

    /** 响应的状态 */
    public ResponseStatus status = ResponseStatus.UNKNOWN;        

    /** 包体的数据 */
    public ArrayList bodies = new ArrayList();
    
    
    public final void addBody(String body) {
    	this.bodies.add(body);
    }
    
    
}
