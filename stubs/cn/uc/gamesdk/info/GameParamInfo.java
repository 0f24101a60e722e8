// Stand-in for the UC game SDK (a sign-in and billing service) type of this name.
package cn.uc.gamesdk.info;

public class GameParamInfo {

	public void setCpId(int cpId) {
	}

	public void setGameId(int gameId) {
	}

	public void setServerId(int serverId) {
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
	}
}
