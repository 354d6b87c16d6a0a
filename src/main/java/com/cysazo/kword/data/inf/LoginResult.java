/*
 * Result carrying login output: a user token, the user, the available role definitions and a
 * service address. The list and address have the same types as CommonData.roles and
 * CommonData.address, and the token matches RequestCommonContext's userToken field.
 */
package com.cysazo.kword.data.inf;

import com.cysazo.kword.entity.ClientUser;
import com.cysazo.kword.entity.RoleDefinition;
import com.cysazo.kword.entity.ServiceAddress;

import java.util.ArrayList;

public class LoginResult extends Result {
    /**
     * Each field is null until set and has a plain getter and setter with no validation.
     */
    private String userToken;

    private ClientUser user;

    private ArrayList<RoleDefinition> roleDefinitions;

    private ServiceAddress serviceAddress;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public ClientUser getUser() {
        return user;
    }

    public void setUser(ClientUser user) {
        this.user = user;
    }

    public ArrayList<RoleDefinition> getRoleDefinitions() {
        return roleDefinitions;
    }

    public void setRoleDefinitions(ArrayList<RoleDefinition> roleDefinitions) {
        this.roleDefinitions = roleDefinitions;
    }

    public ServiceAddress getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(ServiceAddress serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

}
