package com.jalvirex.framework.support.grand;

import java.util.List;

/**
 * 运行时权限申请结果。
 */
public interface IPermissionCallback {
    /** 全部授予 */
    void onGrant();

    /** 被拒绝的权限 */
    void onDenied(List<String> permissions);

    /** 被拒绝且不再询问的权限，需要引导用户到设置中打开 */
    void needShowRationale(List<String> permissions);
}
