package com.talrarex.monitor.obj;

/**
 * What the login call answers with; nothing reads it.
 */
public class LoginUserInfo {
}
