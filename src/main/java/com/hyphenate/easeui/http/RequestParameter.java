/*
 * Describes backend requests as a service name, action and method string, exposed through
 * IRequestParameter.
 */
package com.hyphenate.easeui.http;

import com.vc.android.net.entity.IRequestParameter;

public enum RequestParameter implements IRequestParameter {

    /**
     * Extend the enum type request for service request method.
     */
    LOGIN("v1/tickets", "login.do", "POST_FORM"),
    /**
     * Blank name and action, for callers that pass a complete URL themselves.
     */
    EMPTY("", "", "POST");


    private final String mServiceName;
    private final String mServiceAction;
    private final String mServiceMethod;


    /**
     * Enum constructor; values are fixed per constant and cannot change afterward.
     */
    private RequestParameter(final String serviceName,
                             final String serviceAction, final String serviceMethod) {
        mServiceName = serviceName;
        mServiceAction = serviceAction;
        mServiceMethod = serviceMethod;
    }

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
