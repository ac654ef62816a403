/*
 * Base activity that works out which permissions are still missing, asks the system for them, and
 * reports the outcome through the abstract onPermissionGranted and onPermissionDenied, each given
 * the request code. A request starts in requestPermissionsIfNeeded, usually via the camera or
 * storage helpers. If nothing is missing the granted callback runs at once; otherwise the system
 * dialog answers later in onRequestPermissionsResult. A denial there shows a snackbar linking to
 * the app settings before the denied callback runs.
 */
package app.zalvedor.oneword;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    /**
     * Request codes are passed back to the callbacks so a subclass can tell which request
     * finished.
     */
    public static final int STORAGE_PERMISSION_REQUEST_CODE = 200;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 100;

    /**
     *  removes already granted permission from request
     *
     * @param wantedPermissions
     * @return permission array we really need to request
     */
    public String[] getDeniedPermissions(final String[] wantedPermissions) {
        // Keeps input order and any duplicates; each permission not granted to the application
        // context is kept, and an empty input gives an empty array.
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < wantedPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this.getApplicationContext(),wantedPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                result.add(wantedPermissions[i]);
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Calls onPermissionGranted(requestCode) at once when nothing is missing; otherwise the result
     * arrives later in onRequestPermissionsResult.
     */
    public void requestPermissionsIfNeeded(final String[] neededPermissions, final int requestCode) {
        final String[] permissions = getDeniedPermissions(neededPermissions);
        if (permissions.length != 0) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only if
            // every listed permission is granted; two denied give -2 and a request is made.
            // Because the list holds only denied permissions, the else branch runs only if all of
            // them became granted between the two checks.
            int permissionCheck = PackageManager.PERMISSION_GRANTED;
            boolean showRationale = false;
            for (String permission : permissions) {
                permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this,permission);
                showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(this,permission);
            }
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
               ActivityCompat.requestPermissions(this,permissions,requestCode);
            } else {
                onPermissionGranted(requestCode);
            }
        } else {
            onPermissionGranted(requestCode);
        }
    }
    /**
     * Camera plus both storage permissions share one request code, so the granted callback comes
     * only when all three are held.
     */
    public void requestCameraAndStoragePermissions(){
        requestPermissionsIfNeeded(new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},CAMERA_PERMISSION_REQUEST_CODE);
    }
    public  void requestStoragePermission(){
        // Only write access is requested, under STORAGE_PERMISSION_REQUEST_CODE.
        requestPermissionsIfNeeded(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},STORAGE_PERMISSION_REQUEST_CODE);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Same sum rule as in requestPermissionsIfNeeded: results {0, -1} sum to -1 and count as
        // denied.
        int permissionCheck = 0;
        for (int result : grantResults) {
            permissionCheck = permissionCheck + result;
        }
        // An empty grantResults, which the system delivers when the request is interrupted, fails
        // the length test and is treated as a denial.
        if ((grantResults.length > 0) && permissionCheck == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode);
        } else {

            try {

                // Long snackbar whose SETTING action opens this app's details page in system
                // settings, where the user can grant the permission by hand.
                Snackbar snackbar = Snackbar
                        .make(findViewById(android.R.id.content), getString(R.string.runtime_permission_msg), Snackbar.LENGTH_LONG)
                        .setAction("SETTING", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.addCategory(Intent.CATEGORY_DEFAULT);
                                i.setData(Uri.parse("package:" + getPackageName()));
                                // These flags start settings in its own task, keep it out of
                                // recents and drop it from history once the user leaves it.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                startActivity(i);

                            }
                        })
                        .setActionTextColor(Color.RED);

                // Changing message text color
                View sbView = snackbar.getView();
                // snackbar_text is the Material library's id for the snackbar's message TextView.
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.CYAN);

                snackbar.show();
            } catch (Exception e) {

                // A failure while building or showing the snackbar is printed and still lets
                // onPermissionDenied run.
                e.printStackTrace();

            }

            // Runs right after the snackbar is shown, whether or not its action is ever used.
            onPermissionDenied(requestCode);
        }
    }

    /**
     * Called from onRequestPermissionsResult whenever any result is denied or none is returned.
     */
    public abstract void onPermissionDenied(int requestCode);

    /**
     * Called directly from requestPermissionsIfNeeded when nothing needs asking, or from
     * onRequestPermissionsResult when every result is granted.
     */
    public abstract void onPermissionGranted(int requestCode);

}
