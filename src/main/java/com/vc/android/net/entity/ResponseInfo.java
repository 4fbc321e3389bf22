/*
 * Holds one response's headers, body text and status code, and reads the body either as a JSON
 * envelope through getResult or as a whole object through JsonHelper.
 */
package com.vc.android.net.entity;

import android.text.TextUtils;

import com.vc.android.net.helper.JsonHelper;

import okhttp3.Headers;

import org.json.JSONObject;

public class ResponseInfo {
    private Headers header;
    private String response;
    private int code;

    public ResponseInfo(Headers header, String response, int code) {
        this.header = header;
        this.response = response;
        this.code = code;
    }

    public Headers getHeader() {
        return header;
    }

    public void setHeader(Headers header) {
        this.header = header;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString(){
        return "code="+code+" ;response="+response;
    }

    public String  getResult(){
        // Returns "" unless the body is a JSON object whose status is exactly "OK"; then the
        // result field comes back as text, e.g. {"status":"OK","result":{"id":1}} gives {"id":1}.
        // A missing or JSON null result gives "", and a parse error is printed and also gives "".
        String json = "";
        try {
            if (!TextUtils.isEmpty(response)){
                JSONObject jsonObject = new JSONObject(response);
                if (TextUtils.equals("OK", jsonObject.optString("status"))){
                    json = jsonObject.optString("result","");
                    if(TextUtils.equals("null", json)){
                        json = "";
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return json;
    }

    public <T> T  getResBody(Class<T> clasz){
        return JsonHelper.parseObject(response,clasz);
    }
}
