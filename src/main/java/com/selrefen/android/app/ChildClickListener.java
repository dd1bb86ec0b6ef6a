/*
 * Handles taps on side menu entries. It looks up the comma-joined login flag, link type and link
 * URL stored for the tapped child, then either shows the login dialog or passes the link to
 * BannerActionHandler.
 */
package com.selrefen.android.app;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
        final MainActivity activity;

        ChildClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {

            boolean isLogin = false;

            String groupMenu = activity.menuGroups.get(groupPosition);
            String childMenu = activity.menuChildren.get(activity.menuGroups.get(groupPosition)).get(childPosition);

            // Code strings are built by MenuDataCallback as requiredLoginYn, linkType and linkUrl
            // joined by commas, in the same order as the child titles.
            String flagMenu = activity.menuChildCodes.get(activity.menuGroups.get(groupPosition)).get(childPosition);

            // The limit of -1 keeps trailing empty fields, so an entry with an empty linkUrl still
            // yields three elements; for example "N,web," splits into N, web and an empty string.
            String[] array = flagMenu.split(",", -1);

            String loginFlag = array[0];
            String linkType = array[1];
            String linkUrl = array[2];
            // Menus that require login open the login flow when the user is not logged in
            if (loginFlag.equals("Y") && activity.globalClass.getLoginStatus() != 1) {
                activity.loginRequiredDialog = new LoginRequiredDialog(activity);
                isLogin = true;
            } else {
                new BannerActionHandler(activity).handleLnbLink(groupMenu, childMenu, linkType, linkUrl);
                isLogin = false;
            }



            // Returns true, marking the click as consumed, only when the login dialog was shown.
            return isLogin;
        }

    }
