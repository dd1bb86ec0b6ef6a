/*
 * Forwards a click on its view to the layout's toggleMenu, opening or closing the side menu.
 */
package com.selrefen.android.app;

import android.view.View;

class MainLayoutMenuClickListener implements View.OnClickListener {
    final MainLayout mainLayout;

    MainLayoutMenuClickListener(MainLayout mainLayout) {
        this.mainLayout = mainLayout;
    }

    @Override
    public void onClick(View v) {
        mainLayout.toggleMenu();
    }
}
