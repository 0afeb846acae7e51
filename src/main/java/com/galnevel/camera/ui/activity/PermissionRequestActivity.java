/*
 * Shows a panel anchored to the top of the screen that asks for storage or image access. Tapping
 * open either requests the permissions for this API level or, if an earlier result recorded a
 * lasting denial, shows a prompt that leads to the app's system settings page. The permission
 * result may set that stored flag and then closes the activity whatever the outcome.
 */
package com.galnevel.camera.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.galnevel.camera.databinding.ActivityPermissionRequestBinding;
import com.galnevel.camera.utils.SharedPreferencesUtil;

public class PermissionRequestActivity extends Activity {

    private ActivityPermissionRequestBinding binding;
    private static final int REQUEST_CODE_PERMISSION = 100;
    private static final String PREF_NAME = "permission_prefs";
    private static final String KEY_STORAGE_DENIED = "storage_permission_denied";
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPermissionRequestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Passing 0 for both animations makes the panel appear without a transition.
        overridePendingTransition(0, 0);

        // 设置窗口大小
        Window window = getWindow();
        // Full width with wrap-content height, plus top gravity below, keeps the window a strip at
        // the top rather than full screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; // 设置顶部居中
        window.setAttributes(params);

        // 动态设置权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and above ask for READ_MEDIA_IMAGES, Android 10 to 12 ask for write and
            // read storage, and older versions ask for write only.
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        binding.openRl.setOnClickListener(v -> {
            binding.popRl.setVisibility(View.GONE);
            binding.TopHint.setVisibility(View.VISIBLE);
            // This class only ever sets the flag to true, so once a lasting denial is recorded,
            // later taps always go to the settings prompt.
            boolean storageDenied = SharedPreferencesUtil.getBoolean(KEY_STORAGE_DENIED, false);
            if (storageDenied) {
                showGoToSettingsDialog();
            } else {
                // The answer arrives in onRequestPermissionsResult, matched by
                // REQUEST_CODE_PERMISSION.
                requestPermissions(permissions, REQUEST_CODE_PERMISSION);
            }
        });
        binding.closeIv.setOnClickListener(v -> {
            finish();
        });
    }

    private void showGoToSettingsDialog() {
        binding.noQRl.setVisibility(View.VISIBLE);

        binding.okRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the system details page for this package, where the user can grant
                // the permission by hand.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                finish();

            }
        });
        binding.cancelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    // 检查是否应该显示权限请求的rationale
                    for (String permission : permissions) {
                        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            // A false rationale for a permission that is still denied means the
                            // system will not prompt again, for example after the user chose not
                            // to be asked again.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                                // 用户拒绝权限
                                SharedPreferencesUtil.setBoolean(KEY_STORAGE_DENIED, true);
                                break;
                            }
                        }
                    }
                    // Leaves the outer loop after the first denied result, so the denial check
                    // runs at most once.
                    break;
                }
            }
            // The activity closes after every result for its own request code, whether or not the
            // permissions were granted.
            finish();
        }
    }
}
