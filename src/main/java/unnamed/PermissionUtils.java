/*
 * Wraps the grantor PermissionsUtil library to request or check groups of runtime permissions
 * through the application context. The phone/storage and location requests also pass true and a
 * TipInfo holding a title, a message and two button labels; the microphone request passes neither.
 * Every granted callback is empty, so the only visible reaction is a toast on denial.
 */
package unnamed;

import android.Manifest;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.cyvatix.MaidrobotApplication;

public class PermissionUtils {

    /**
     * Asks for phone state plus external storage read and write in one request. A denial shows a
     * long toast saying the chat feature can't be used.
     */
    public static void requestPhoneAndStoragePermission() {
        PermissionsUtil.TipInfo dialog = new PermissionsUtil.TipInfo("警告:", "禁用电话或存储权限会导致您无法使用聊天萌仆，请打开权限", "禁用", "打开权限");
        PermissionsUtil.requestPermission(MaidrobotApplication.getContext(), new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {

            }

            @Override
            public void permissionDenied(String[] deniedPermissions) {
                ToastUtils.showLongToast("您拒绝了上述权限,导致无法使用聊天萌仆");
            }
        }, new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, true, dialog);
    }

    /**
     * Requests coarse and fine location together; a denial shows a short toast.
     */
    public static void requestLocationPermission() {
        PermissionsUtil.TipInfo dialog = new PermissionsUtil.TipInfo("注意:", "禁用位置权限会影响您的正常使用，请打开权限", "禁用", "打开权限");
        PermissionsUtil.requestPermission(MaidrobotApplication.getContext(), new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {

            }

            @Override
            public void permissionDenied(String[] deniedPermissions) {
                ToastUtils.showToastText("您拒绝获取位置信息");
            }
        }, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, true, dialog);
    }

    /**
     * Uses the shorter overload with only a listener and the permission array.
     */
    public static void requestRecordAudioPermission() {
        PermissionsUtil.requestPermission(MaidrobotApplication.getContext(), new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {

            }

            @Override
            public void permissionDenied(String[] deniedPermissions) {
                ToastUtils.showToastText("您拒绝使用麦克风");
            }
        }, new String[] {Manifest.permission.RECORD_AUDIO});
    }

    /**
     * Checks the same three permissions that requestPhoneAndStoragePermission asks for.
     */
    public static boolean hasPhoneAndStoragePermission() {
        return PermissionsUtil.hasPermission(MaidrobotApplication.getContext(), new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    public static boolean hasRecordAudioPermission() {
        return PermissionsUtil.hasPermission(MaidrobotApplication.getContext(), new String[] {Manifest.permission.RECORD_AUDIO});
    }

}
