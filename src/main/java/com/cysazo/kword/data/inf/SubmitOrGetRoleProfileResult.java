/*
 * Result carrying a RoleProfile, the same type BusinessDataInf.submitOrGetRoleProfile takes as its
 * argument.
 */
package com.cysazo.kword.data.inf;

import com.cysazo.kword.entity.RoleProfile;

public class SubmitOrGetRoleProfileResult extends Result {
	private RoleProfile roleProfile;

	public RoleProfile getRoleProfile() {
		return roleProfile;
	}

	public void setRoleProfile(RoleProfile roleProfile) {
		this.roleProfile = roleProfile;
	}

}
