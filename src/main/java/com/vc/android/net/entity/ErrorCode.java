/*
 * Defines negative integer error codes and fills a lookup from each code to a display text once,
 * in the static block; HttpException uses getTipsBy to build its message when it is given only a
 * code.
 */
package com.vc.android.net.entity;

import java.util.HashMap;

/**
 * @Description: 错误码
 */
public class ErrorCode {

    /** 输入参数有误 */
    public final static int ERROR_CODE_INPUT = -1;

    /** 网络连接异常 */
    public final static int ERROR_CODE_CONNECTION = -2;

    /** 请求重复 */
    public final static int ERROR_CODE_REDUNDANT = -3;

    /** json 解析异常 */
    public final static int ERROR_CODE_PARSE_JSON = -4;

    /** 未知原因 */
    public final static int ERROR_CODE_UNKNOW = -100;

    protected final static HashMap<Integer, String> CODE_STRING_MAP = new HashMap<Integer, String>();
    static{

        addErrorCode(ERROR_CODE_INPUT,"ERROR_CODE_INPUT");
        addErrorCode(ERROR_CODE_CONNECTION,"ERROR_CODE_CONNECTION");
        addErrorCode(ERROR_CODE_REDUNDANT, "ERROR_CODE_REDUNDANT");
        addErrorCode(ERROR_CODE_PARSE_JSON,"ERROR_CODE_PARSE_JSON");
        addErrorCode(ERROR_CODE_UNKNOW, "ERROR_CODE_UNKNOW");
    }

    protected static void addErrorCode(int errCode, String msg){
        // Each text gets the prefix "Error msg : ", so ERROR_CODE_PARSE_JSON maps to "Error msg :
        // ERROR_CODE_PARSE_JSON"; registering a code again replaces its earlier text.
        CODE_STRING_MAP.put(errCode, "Error msg : "+msg);
    }

    public static String getTipsBy(int code){

        // Returns null for any code that was never registered, for example 0.
        return CODE_STRING_MAP.get(code);
    }
}
