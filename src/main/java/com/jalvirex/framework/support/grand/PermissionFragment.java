/*
 * A headless, retained fragment that checks runtime permissions, asks the system only for those
 * not yet held, and reports the outcome through one stored callback. Below Android M, or when
 * every permission is already held, onGrant fires at once. Otherwise the system result comes back
 * through onRequestPermissionsResult to the private overload, which sorts out denied and
 * do-not-ask-again permissions. mActivity is set in onAttach and must be set before
 * requestPermissions runs.
 */
package com.jalvirex.framework.support.grand;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment {
    /**
     * Fixed request code; results carrying any other code are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x111;

    /**
     * Only one callback is kept, so a second request made before the first result arrives replaces
     * it, and the earlier caller gets no answer.
     */
    private IPermissionCallback mPermissionCallBack;
    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the stored callback across activity recreation such as
        // rotation, so a result that arrives afterwards still reaches it.
        setRetainInstance(true);
    }

    protected void requestPermissions(@NonNull String[] permissions, IPermissionCallback callback) {
        if (overMarshmallow()) {
            List<String> permissionList = new ArrayList<>();
            boolean granted;
            // Example: asked for CAMERA and CONTACTS with only CAMERA held, only CONTACTS goes to
            // the system.
            for (String permission : permissions) {
                granted = TKPermission.isGranted(permission, mActivity);
                if (!granted) {
                    permissionList.add(permission);
                }
            }
            // Stored before the branch so the result handler can reach it; when null, a later
            // result is dropped by the null check in onRequestPermissionsResult.
            mPermissionCallBack = callback;
            if (permissionList.isEmpty()) {//如果所有需要的权限都授予了, 则执行授权成功的回调
                if (null != callback) {
                    callback.onGrant();
                }
            } else {//如果没有授予,则去申请权限
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), PERMISSION_REQUEST_CODE);
            }
        } else {//如果当前版本下默认授予
            if (null != callback) {
                callback.onGrant();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was interrupted, so no callback is made.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            if (mPermissionCallBack != null) {
                onRequestPermissionsResult(permissions, grantResults);
            }
        }
    }

    /**
     * 处理请求返回结果 (仅在Android版本不低于M的设备下才会执行)
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void onRequestPermissionsResult(String[] permissions, @NonNull int[] grantResults) {
        List<String> deniedPermissionList = new ArrayList<>();
        List<String> rationalPermissionList = new ArrayList();
        // grantResults is indexed in step with permissions, one outcome per permission.
        for (int i = 0; i < permissions.length; i++) {
            int result = grantResults[i];
            if (result != PackageManager.PERMISSION_GRANTED) {
                deniedPermissionList.add(permissions[i]);
            }
        }
        if (deniedPermissionList.isEmpty()) {//如果权限都授予了
            mPermissionCallBack.onGrant();
        } else { //如果有被拒绝的权限
            boolean rationale;
            for (String denied : deniedPermissionList) {
                // This returns false once the user has chosen not to be asked again, so false
                // marks a permission that cannot be requested by dialog any more.
                rationale = shouldShowRequestPermissionRationale(denied);
                if (!rationale) {//如果拒绝且不再提示
                    rationalPermissionList.add(denied);
                }
            }
            if (!rationalPermissionList.isEmpty()) {//如果有不再提示的权限,则回调通知
                // needShowRationale runs before onDenied, and onDenied still gets the whole denied
                // list. Example: A denied with do-not-ask-again and B denied plainly gives
                // needShowRationale([A]) and then onDenied([A, B]).
                mPermissionCallBack.needShowRationale(rationalPermissionList);
            }
            mPermissionCallBack.onDenied(deniedPermissionList);
        }
    }

    /**
     * Runtime permissions exist only from API 23; below that every permission is treated as
     * granted.
     */
    boolean overMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
