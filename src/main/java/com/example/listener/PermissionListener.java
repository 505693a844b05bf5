package com.example.listener;

import java.util.List;

/**
 * 运行时权限申请结果：全部允许时 onGranted，否则 onDenied 带上被拒绝的权限。
 */
public interface PermissionListener {

	void onGranted();

	void onDenied(List<String> deniedPermissions);
}
