package ixderen.read.lib_common.net;

/**
 * Reply envelope of the backend: {"code": ..., "msg": ..., "data": ...}. The code is kept as a
 * string ("0" is success), whether the server sends it as a number or a string.
 */
public class BaseResponse<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
