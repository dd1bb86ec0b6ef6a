/*
 * Sizes the text of the four segmented-control buttons from the first button's width on each
 * global layout pass it receives. PerformanceTabFragment registers it on the inflated tab view,
 * and the buttons are looked up in that view.
 */
package com.selrefen.android.oc2.UP.culture;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;

import com.selrefen.android.app.R;

class RadioTextSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PerformanceTabFragment fragment;
    final View view;

    RadioTextSizeListener(PerformanceTabFragment performancetabfragment, View view1)
    {
        fragment = performancetabfragment;
        view = view1;
    }

    @Override
    public void onGlobalLayout()
    {
        RadioButton radiobutton = (RadioButton)view.findViewById(R.id.button1);
        // All four buttons take their size from button1's width. A button 240 px wide gives 40 px
        // text; before layout getWidth returns 0, so the size becomes 0.
        int i = radiobutton.getWidth();
        // Text size in pixels, a sixth of the button width
        float f = i / 6.0F;
        radiobutton.setTextSize(0, f);
        radiobutton = (RadioButton)view.findViewById(R.id.button2);
        radiobutton.setTextSize(0, f);
        radiobutton = (RadioButton)view.findViewById(R.id.button3);
        radiobutton.setTextSize(0, f);
        radiobutton = (RadioButton)view.findViewById(R.id.button4);
        radiobutton.setTextSize(0, f);
    }
}
