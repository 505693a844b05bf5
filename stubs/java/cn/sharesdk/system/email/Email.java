/*
 * Stand-in for ShareSDK's cn.sharesdk.system.email.Email platform (a third-party sharing service that no registry
 * serves); it sends nothing (see cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {

    public static final String NAME = "Email";

    public Email() {
        super(NAME);
    }
}
