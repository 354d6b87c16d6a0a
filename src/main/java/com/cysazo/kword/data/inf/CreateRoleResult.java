/*
 * Result carrying the ClientRole produced by role creation, null until set.
 */
package com.cysazo.kword.data.inf;

import com.cysazo.kword.entity.ClientRole;

public class CreateRoleResult extends Result{

	private ClientRole role;

	public ClientRole getRole() {
		return role;
	}

	public void setRole(ClientRole role) {
		this.role = role;
	}
	
}
