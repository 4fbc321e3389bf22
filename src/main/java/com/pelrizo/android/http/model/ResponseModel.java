package com.pelrizo.android.http.model;

import com.alibaba.fastjson.annotation.JSONType;

/** The answer HttpTools gives JS when the backend cannot be reached or is busy. */
@JSONType(orders = {"errno", "errmsg"})
public class ResponseModel {

    private String errno;
    private String errmsg;

    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
