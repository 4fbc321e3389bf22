/*
 * Plain bean for the code, status and message fields at the head of each server answer.
 * JsonHelper.parseObject can fill it through the setters by matching field names.
 */
package com.vc.android.net.entity;

/**
 * The common head of every server answer.
 */
public class BaseResBody {

    private String code;
    private String status;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
