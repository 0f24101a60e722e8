// Stand-in for the UC game SDK (a sign-in and billing service) type of this name.
package cn.uc.gamesdk.info;

public class PaymentInfo {
	private String roleId, roleName;

	public void setAllowContinuousPay(boolean allow) {
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleName() {
		return roleName;
	}

	/**
	 * The amount is discarded, unlike the SDK's PaymentInfo.
	 */
	public void setAmount(float amount) {
	}

	public void setTransactionNumCP(String transactionNumCP) {
	}
}
