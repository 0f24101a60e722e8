// Stand-in for the UC game SDK (a sign-in and billing service) type of this name.
package cn.uc.gamesdk;

public enum UCLogLevel {
	ERROR
}
