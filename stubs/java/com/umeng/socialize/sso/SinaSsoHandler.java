// Stand-in for the Umeng share SDK (not available here).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
