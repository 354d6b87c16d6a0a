/*
 * Mutable holder for a role's id, name, level and an in-use flag, all set together by the one
 * constructor and then changed through setters.
 */
package com.cysazo.kword.database.pojo;

public class Role {
	
	/**
	 * The defaults are overwritten by the constructor, which is the only way to build a Role, so
	 * they matter only if it is passed nothing else.
	 */
	private String rid="";
	private String rolename="";
	private boolean isuse=false;
	private String rolelevel="";
	
	public Role(String rid,String rolename,boolean isuse,String rolelevel){
		this.rid=rid;
		this.rolename=rolename;
		this.isuse=isuse;
		this.rolelevel=rolelevel;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public boolean isIsuse() {
		return isuse;
	}

	public void setIsuse(boolean isuse) {
		this.isuse = isuse;
	}

	public String getRolelevel() {
		return rolelevel;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}
	
}
