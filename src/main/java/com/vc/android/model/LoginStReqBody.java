package com.vc.android.model;

/**
 * Service-ticket request: the URL of the service the ticket is for.
 */
public class LoginStReqBody {

    private String service;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }
}
