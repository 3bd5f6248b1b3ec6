// Stand-in for the Umeng share SDK (not available here).
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
