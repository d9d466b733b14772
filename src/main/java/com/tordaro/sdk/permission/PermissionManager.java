/*
 * Walks the user through granting a list of runtime permissions one at a time, and reports through
 * PermissionListener once none is left. init fills a queue with the permissions not yet granted,
 * and isNeedrequestPermissons asks for the head of that queue. The host forwards each system
 * result to onRequestPermissionsResult, which removes a granted head and asks for the next, or
 * shows a dialog on denial. After repeated denials the dialog opens the app settings screen, and
 * the host forwards that return to onActivityForResult, which rebuilds the queue and resumes. All
 * state lives in the one shared instance from getDefault.
 */
package com.tordaro.sdk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.tordaro.sdk.dialog.CommonDialog;
import com.tordaro.sdk.log.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 弃用
 */
@Deprecated
public class PermissionManager {
    /**
     * Shared instance created lazily by getDefault. onDestroy sets it to null, so the next
     * getDefault builds a new manager with the default three permissions, an empty queue and a
     * reject count of zero.
     */
    private static PermissionManager instance;

    public static PermissionManager getDefault() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                instance = new PermissionManager();
            }
        }
        return instance;
    }

    //外部 管理应用程序中的权限 全局变量
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    /**
     * Request code for the app details settings screen opened by toSetPermission, and
     * onActivityForResult only acts when it sees this code. Runtime permission requests use code 1
     * instead.
     */
    public final static int PERMISSIONREQUEST = 10086;

    /**
     * @param newPermission Manifest.permission.WRITE_EXTERNAL_STORAGE
     */
    public PermissionManager addPermission(String newPermission) {
        // Copies the array into a growable list, appends, and writes a new array back. There is no
        // duplicate check, so adding a permission already present makes it appear twice and, if
        // not granted, be queued twice by init. Returns this so calls can be chained before init.
        List<String> list = Arrays.asList(permissions);
        List<String> newlist = new ArrayList<String>(list);
        //Arrays.asList(permissions)
        //返回的是一个Arrays内部类，所以不能add，addAll的。
        // 程序会抛java.lang.UnsupportedOperationException异常
        newlist.add(newPermission);
        String[] newarray = new String[newlist.size()];
        //toArray()这个函数是有参数的:
        //<T> T[] toArray(T[] contents)
        //toArray(new String[5])就是把这个list转换成一个5个大小的String类型的数组。
        newlist.toArray(newarray);
        this.permissions = newarray;
        return this;
    }

    public void init(Context context) {
        // Must run before isNeedrequestPermissons, because the queue starts empty and is only
        // filled here. Permissions added later are not seen until init runs again.
        initUnGrantedList(context);
    }

    private void initUnGrantedList(Context context) {
        // Rebuilt from scratch so that permissions granted since the last call drop out, and the
        // queue keeps the array order. For example, with only READ_PHONE_STATE granted it becomes
        // [WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE].
        unGrantedPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            //checkSelfPermission（）检查已经获取的权限
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                unGrantedPermissionList.add(permissions[i]);
            }
        }
    }

    /**
     * Counts presses of the dialog's right button and is never reset within one instance. Presses
     * one to three (count 0 to 2) ask again at runtime, and the fourth and later presses open the
     * settings screen.
     */
    private int mRejectTime = 0;
    /**
     * 需要申请的权限的集合(主动选择性申请)
     */
    private List<String> unGrantedPermissionList = new ArrayList<>();

    /**
     * 判断是否需要进行权限申请
     * 如果需要申请则进行权限的单个申请
     *
     * @return 循环队列中包括了多个权限的申请  每次申请一个
     */
    public boolean isNeedrequestPermissons(Activity activity) {
        boolean requestPermission = false;
        // Runtime requests only exist from Android 6.0 on. Below that, false is returned, and
        // callers such as onActivityForResult take it to mean nothing is left to ask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i("Build.VERSION.SDK_INT >= Build.VERSION_CODES.M");
            // Only the head of the queue is requested. onRequestPermissionsResult removes it on
            // grant and requests the next one, so the queue is worked through one dialog at a
            // time.
            if (unGrantedPermissionList.size() != 0) {
                //每次申请一个权限
                //单个权限申请
                final String permission = unGrantedPermissionList.get(0);
                Log.i("requestPermissions is " + permission);
                //权限申请   请求码为1
                ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
                // True means a system dialog is now pending, and its result will arrive through
                // onRequestPermissionsResult.
                requestPermission = true;
            }

        }
        return requestPermission;
    }

    public boolean isPermissionResultByGranted(Activity activity) {
        // Checks only the three fixed default permissions, not ones added through addPermission,
        // and needs all three granted.
        if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            return true;
        }
        return false;
    }

    /**
     * Only logs the grant state of the three fixed permissions and changes no state.
     */
    private void checkAllpermission(Activity activity) {
        //检查是否已经给予权限
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.i("READ_EXTERNAL_STORAGE is GRANTED");
        } else {
            Log.i("READ_EXTERNAL_STORAGE is denied");
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.i("WRITE_EXTERNAL_STORAGE is GRANTED");

        } else {
            Log.i("WRITE_EXTERNAL_STORAGE is denied");

        }
        //权限申请  READ_PHONE_STATE
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.i("READ_PHONE_STATE is GRANTED");

        } else {
            Log.i("READ_PHONE_STATE is denied");

        }
    }

    /**
     * Held so that onActivityForResult, which gets no listener of its own, can still report
     * success after the user returns from settings. It is set by the first result that finds work
     * left, and dropped by clear.
     */
    PermissionListener mPermissionLinstener;

    public void onRequestPermissionsResult(WeakReference weakReference, int requestCode,
                                           String[] permissions,
                                           int[] grantResults, PermissionListener permissionListener) {
        // Results with another request code, or with no listener, are ignored entirely.
        if (requestCode == 1 && permissionListener != null) {
            // An empty queue means nothing was outstanding, so success is reported at once without
            // looking at the results.
            if (unGrantedPermissionList.size() == 0) {
                permissionListener.onAllPermissionGranted();
                clear();
                return;
            }
            // Empty arrays come back when the request was interrupted. The queue stays as it is,
            // so a later call can ask again.
            if (permissions.length == 0 || grantResults.length == 0) {
                return;
            }
            if (mPermissionLinstener == null) {
                mPermissionLinstener = permissionListener;
            }
            //提示请打开应用权限
            Activity activity = (Activity) weakReference.get();
            // The activity is held weakly. If it has already been collected, the result is dropped
            // and no further request is made.
            if (activity != null) {
                // Only index 0 is read, because each request asks for exactly one permission.
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Log.i("denied permission ");
                    logPermissionList();
                    Log.i("requestPermissions is " + permissions[0]);
                    // The denied permission stays at the head of the queue, so a retry from the
                    // dialog asks for the same one again.
                    showRequestDialog(activity, permissions[0]);
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //如果权限申请成功从未申请权限的集合中移除该已经申请成功的权限
                    unGrantedPermissionList.remove(0);
                    Log.i("granted permission ");
                    logPermissionList();
                    // Example: with the queue [WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE], granting
                    // write leaves [READ_PHONE_STATE] and requests it. Granting that empties the
                    // queue and fires onAllPermissionGranted.
                    if (unGrantedPermissionList.size() == 0) {
                        permissionListener.onAllPermissionGranted();
                        clear();
                    } else {
                        String nextPermission = unGrantedPermissionList.get(0);
                        Log.i("requestPermissions is " + nextPermission);
                        ActivityCompat.requestPermissions(activity, new String[]{nextPermission}, 1);
                    }
                }
            }
        }
    }

    private void logPermissionList() {
        for (int i = 0; i < unGrantedPermissionList.size(); i++) {
            Log.i("剩下的申请的权限是： " + unGrantedPermissionList.get(i));
        }
    }

    private void showRequestDialog(Activity activity, String permission) {
        String msg = seletPermissionMsg(permission);
        final CommonDialog commonDialog = CommonDialog.getInstance();
        // The dialog can't be cancelled, so the user must pick a button: the left one closes the
        // activity, and the right one retries or opens settings.
        commonDialog.setContent(msg)
                .setTitle("权限设置")
                .setDiaCancelable(false)
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                        activity.finish();
                    }
                })
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                        if (mRejectTime >= 3) {
                            toSetPermission(activity);
                        } else {
                            // Retrying reuses the unchanged queue, and its result lands in
                            // onRequestPermissionsResult again.
                            isNeedrequestPermissons(activity);
                        }
                        mRejectTime++;
                    }
                })
                .show(activity.getFragmentManager(), "showRequestDialog");

    }

    /**
     * 跳转到设置权限
     */
    private void toSetPermission(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings screen at this app's own details page.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // Started for a result with PERMISSIONREQUEST, so the host can pass the return to
        // onActivityForResult, which re-checks everything.
        activity.startActivityForResult(intent, PERMISSIONREQUEST);
    }

    private String seletPermissionMsg(String permission) {
        String msg = "当前游戏缺少必要的";
        // A permission outside these three cases gets only the fixed opening and closing text,
        // with no permission named.
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                msg += "读取储存卡权限";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                msg += "写入储存卡权限";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                msg += "获取手机信息权限";
                break;
        }
        msg += ",请您允许所需要的权限才能正常游戏，请点击【确定】按钮进行权限授权";
        return msg;
    }

    /**
     * 打开应用权限设置的回调
     */
    public void onActivityForResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i("onActivityForResult ");
        if (requestCode == PERMISSIONREQUEST) {
            // The queue is rebuilt because the user may have granted or revoked anything in
            // settings.
            init(activity);
            //判断是否需要进行权限申请
            if (!isNeedrequestPermissons(activity)) {
                // If a request was issued instead, its result returns through
                // onRequestPermissionsResult. Without a stored listener, success is not reported
                // here.
                if (mPermissionLinstener != null) {
                    mPermissionLinstener.onAllPermissionGranted();
                    clear();
                }
            }
        }
    }

    public void onDestroy() {
        instance = null;
    }

    private void clear() {
        // Drops only the listener; the queue and the reject count stay as they are.
        mPermissionLinstener = null;
    }

}
