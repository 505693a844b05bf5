/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener (a third-party sharing
 * service that no registry serves): how a platform reports the end of an action.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
