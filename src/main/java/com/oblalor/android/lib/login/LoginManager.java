package com.oblalor.android.lib.login;

/** Name under which most of the code calls LoginHelper's login state and requests. */
public class LoginManager extends LoginHelper {
}
