/*
 * Role data that BPHttpAction.postRoleInfo copies into the upload JSON under keys equal to the
 * field names.
 */
package com.bp.sdkplatform.util;

public class BPRoleInfo {
	private int role_level;
	private int role_money;
	/**
	 * A null string leaves its key out of the upload, since JSONObject.put removes a key given
	 * null.
	 */
	private String roleId;
	private String roleName;
	private int serverId;

	public int getRole_level() {
		return role_level;
	}

	public void setRole_level(int role_level) {
		this.role_level = role_level;
	}

	public int getRole_money() {
		return role_money;
	}

	public void setRole_money(int role_money) {
		this.role_money = role_money;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
}
