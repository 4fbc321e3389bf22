/*
 * Defines request descriptors as enum constants, each with a service name, an action and an HTTP
 * method string that the three IRequestParameter getters return. HttpTools uses EMPTY_GET for GET
 * requests and takes a constant from the caller for POST.
 */
package com.pelrizo.android.http;

import com.vc.android.net.entity.IRequestParameter;

/**
 * @brief 所有的请求参数都放在这里
 */
//@formatter:off
public enum RequestParameter implements IRequestParameter {

	LOGIN("v1/tickets",         "login.do",         "POST_FORM"),

	/**
	 * These constants have empty names and actions and differ only in method: form POST, POST and
	 * GET.
	 */
	EMPTY_POST_FORM ("",           "",                 "POST_FORM"),
	EMPTY ("",           "",                 "POST"),
	EMPTY_GET ("",           "",                 "GET"),

	;

	//@formatter:on

	private RequestParameter(String serviceName, String serviceAction,
							 String serviceMethod) {
		this.mServiceName = serviceName;
		this.mServiceAction = serviceAction;
		this.mServiceMethod = serviceMethod;
	}

	private final String mServiceName;
	private final String mServiceAction;
	private final String mServiceMethod;

	@Override
	public String getServiceName() {
		return mServiceName;
	}

	@Override
	public String getServiceAction() {
		return mServiceAction;
	}

	@Override
	public String getServiceMethod() {
		return mServiceMethod;
	}
}
