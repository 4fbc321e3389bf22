/*
 * An exception that carries an integer error code along with its message and optional cause; the
 * constructor taking only a code gets its message from ErrorCode.getTipsBy, which is null for
 * unregistered codes.
 */
package com.vc.android.net.entity;

/**
 * 对请求的错误异常
 */
public class HttpException extends Exception {
    private int mErrCode;

    public HttpException(int errCode, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        mErrCode = errCode;
    }

    public HttpException(int errCode, String detailMessage) {
        super(detailMessage);
        mErrCode = errCode;
    }

    public HttpException(int errCode) {
        super(ErrorCode.getTipsBy(errCode));
        mErrCode = errCode;
    }

    public int getErrorCode(){
        return mErrCode;
    }
}
