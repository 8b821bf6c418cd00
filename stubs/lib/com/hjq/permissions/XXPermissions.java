// Local stand-in for XXPermissions (com.hjq.permissions): checks and requests go to Android's runtime permissions (a headless Fragment asks), MANAGE_EXTERNAL_STORAGE to its settings screen.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class XXPermissions {
    private static final String MANAGE_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private final Context context;
    private final List<IPermission> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(IPermission permission) {
        permissions.add(permission);
        return this;
    }

    public XXPermissions permissions(List<IPermission> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    /** Asks for what is not granted yet; without a FragmentActivity to ask from, reports the current state. */
    public void request(OnPermissionCallback callback) {
        FragmentActivity activity = findActivity(context);
        if (isGrantedPermissions(context, permissions) || activity == null
                || activity.isFinishing() || activity.getSupportFragmentManager().isDestroyed()) {
            report(context, permissions, callback);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    public static boolean isGrantedPermission(Context context, IPermission permission) {
        if (isSpecial(permission)) return isStorageManager(context);
        for (String name : runtimeNames(permission)) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean isGrantedPermissions(Context context, List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (!isGrantedPermission(context, permission)) return false;
        }
        return true;
    }

    /** True when a denied permission can no longer be asked for (only its settings screen can grant it). */
    public static boolean isDoNotAskAgainPermissions(Activity activity, List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (isSpecial(permission)) continue;
            for (String name : runtimeNames(permission)) {
                if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, name)) return true;
            }
        }
        return false;
    }

    public static void startPermissionActivity(Context context, IPermission permission) {
        startPermissionActivity(context, Collections.singletonList(permission));
    }

    /** Opens the settings screen where the permissions can be granted. */
    public static void startPermissionActivity(Context context, List<IPermission> permissions) {
        // Only two screens are known here, all-files access and the app details page; the library
        // instead asks each permission for its own settings intents.
        IPermission target = permissions.isEmpty() ? null : permissions.get(0);
        for (IPermission permission : permissions) {
            if (isSpecial(permission) && !isGrantedPermission(context, permission)) target = permission;
        }
        Intent intent = settingsIntent(context, target);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent details = settingsIntent(context, null);
            if (!(context instanceof Activity)) details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        }
    }

    // ---- mapping of each permission onto this SDK level ----

    // All-files access is an app op (what Environment.isExternalStorageManager() reads for this app).
    private static boolean isStorageManager(Context context) {
        AppOpsManager ops = context.getSystemService(AppOpsManager.class);
        int mode = ops == null ? AppOpsManager.MODE_ERRORED
                : ops.unsafeCheckOpNoThrow("android:manage_external_storage", Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED || (mode == AppOpsManager.MODE_DEFAULT
                && ContextCompat.checkSelfPermission(context, MANAGE_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private static boolean isSpecial(IPermission permission) {
        return MANAGE_STORAGE.equals(permission.getPermissionName()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** The runtime permissions that stand for this one here (none: nothing to ask). */
    private static List<String> runtimeNames(IPermission permission) {
        String name = permission.getPermissionName();
        int sdk = Build.VERSION.SDK_INT;
        List<String> names = new ArrayList<>();
        if (MANAGE_STORAGE.equals(name)) {
            if (sdk < Build.VERSION_CODES.R) {
                names.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                names.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else if ("android.permission.READ_MEDIA_IMAGES".equals(name) && sdk < Build.VERSION_CODES.TIRAMISU) {
            names.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (!(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(name) && sdk >= Build.VERSION_CODES.Q)) {
            names.add(name);
        }
        return names;
    }

    private static Intent settingsIntent(Context context, IPermission permission) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        if (permission != null && isSpecial(permission)) {
            return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) return (FragmentActivity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static void report(Context context, List<IPermission> permissions, OnPermissionCallback callback) {
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        for (IPermission permission : permissions) {
            (isGrantedPermission(context, permission) ? granted : denied).add(permission);
        }
        callback.onResult(granted, denied);
    }

    /** Headless: asks for the runtime permissions, then opens each special one's settings screen, then reports. */
    public static final class PermissionFragment extends Fragment {
        private List<IPermission> permissions;
        private OnPermissionCallback callback;
        private final ArrayDeque<IPermission> specials = new ArrayDeque<>();
        private final ActivityResultLauncher<String[]> runtimeLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> nextSpecial());
        private final ActivityResultLauncher<Intent> settingsLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> nextSpecial());

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) { // re-created by the system: the request is gone
                remove();
                return;
            }
            Set<String> names = new LinkedHashSet<>();
            for (IPermission permission : permissions) {
                if (isGrantedPermission(requireContext(), permission)) continue;
                if (isSpecial(permission)) specials.add(permission);
                else names.addAll(runtimeNames(permission));
            }
            if (names.isEmpty()) nextSpecial();
            else runtimeLauncher.launch(names.toArray(new String[0]));
        }

        private void nextSpecial() {
            IPermission permission = specials.poll();
            if (permission == null) {
                Context context = requireContext();
                remove();
                report(context, permissions, callback);
                return;
            }
            try {
                settingsLauncher.launch(settingsIntent(requireContext(), permission));
            } catch (ActivityNotFoundException e) {
                nextSpecial();
            }
        }

        private void remove() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
