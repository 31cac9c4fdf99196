/*
 * Generic response wrapper holding a status string, a message and a typed data payload, exposed
 * through getters only.
 */
package singapore.alpha.wzb.tlibrary.net.module;

public class BaseResponse<T> {
    private String status;
    private String msg;
    private T data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
