/*
 * Opens MapViewControl for logged-in users once location access is available; otherwise it shows
 * the location permission layer or the login dialog. On Marshmallow and later, both the coarse and
 * fine location runtime permissions must be granted, while older versions rely on the app state's
 * own check. The map intent is handed to showLocationTermsDialog rather than started directly, and
 * a statistics event is then sent.
 */
package com.selrefen.android.app;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.CommonUtility;

class MapButtonListener implements View.OnClickListener{
        final MainActivity activity;

        MapButtonListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {


            // getLoginStatus() must return exactly 1; any other value shows the login dialog
            // instead.
            if (activity.globalClass.getLoginStatus() == 1) {
                boolean isOverM = activity.isMarshmallowOrLater();
                // Before Marshmallow there are no runtime permissions, so the app state's
                // isCoarseLocationPermitted() decides. isOverM is reused to hold that answer.
                if (!isOverM) {
                    isOverM = activity.globalClass.isCoarseLocationPermitted();
                    if (isOverM == false) {
                        // The permission layer and its button are shown, and the early return
                        // keeps the map from opening.
                        activity.locationPermissionLayer.setVisibility(View.VISIBLE);
                        activity.locationButton.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    //마시멜로 이상 버전
                    if (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            || activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        activity.locationPermissionLayer.setVisibility(View.VISIBLE);
                        activity.locationButton.setVisibility(View.VISIBLE);
                        return;
                    }
                }

                // STORE_CODE is set to ALL for the map screen. The statistics event is sent as
                // soon as the terms dialog is requested.
                Intent intent = new Intent(activity, MapViewControl.class);
                intent.putExtra("STORE_CODE", "ALL");
                CommonUtility.showLocationTermsDialog(activity.appContext, intent);
                TaskLauncher.getInstance().sendStatistics("내주변 제휴사 MAP");
            } else {
                activity.loginRequiredDialog = new LoginRequiredDialog(activity);
            }
        }

    }
