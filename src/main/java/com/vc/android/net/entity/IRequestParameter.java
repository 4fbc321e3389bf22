/*
 * Contract for naming a request's service, action and method, with string constants for the method
 * values.
 */
package com.vc.android.net.entity;

/**
 * 请求参数描述接口
 */
public interface IRequestParameter {
    String POST = "POST";
    String POST_FORM = "POST_FORM";
    String GET = "GET";
    String PUT = "PUT";

    String getServiceName();

    String getServiceAction();

    String getServiceMethod();
}
