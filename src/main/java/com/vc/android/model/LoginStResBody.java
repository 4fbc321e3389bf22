package com.vc.android.model;

/**
 * Service-ticket answer: code "0" on success, result is the URL to repeat the request at.
 */
public class LoginStResBody {

    private String code;
    private String result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
