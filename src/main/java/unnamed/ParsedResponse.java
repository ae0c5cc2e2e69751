package unnamed;

import java.util.List;

/**
 * 解析后的响应对象
 * 
 *
 */
public final class ParsedResponse extends Response {
    /** 处理的位置 */
    public int sequence = -1;
    
    /** cookie的数据 */
    public List cookies = null;
    
    /** 重新发送的时间，状态码为 404的时候有 */
    public String date = null;
    
    
}
