/*
 * Stand-in for ShareSDK's cn.sharesdk.system.text.ShortMessage platform (a third-party sharing service that no registry
 * serves); it sends nothing (see cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

    public static final String NAME = "ShortMessage";

    public ShortMessage() {
        super(NAME);
    }
}
