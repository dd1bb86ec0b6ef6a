/*
 * Keeps the category tab strip in step with the pager. On each page selection it deselects all
 * nine cell buttons and selects the one for the new page. It scrolls the horizontal category
 * strip, stores the page as selectedIndex and sends a statistics event naming the category.
 * selectedIndex is read before it is overwritten, so the scroll depends on the previous page.
 */
package com.selrefen.android.oc2.DOWN;

import android.support.v4.view.ViewPager;

import com.selrefen.android.oc2.task.TaskLauncher;

class DownSubPageChangeListener implements ViewPager.OnPageChangeListener {

	final DownSubViewControl control;

    DownSubPageChangeListener(DownSubViewControl control) {
	
        super();
        this.control = control;
    }

    /**
     * Scroll progress and scroll state are not used; only the page selection drives the tabs.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    
    @Override
	public void onPageSelected(int position) {

        // Clearing every button first leaves exactly one selected for positions 0 to 8; for any
        // other position none ends up selected.
        control.cell1Button.setSelected(false);
        control.cell2Button.setSelected(false);
        control.cell3Button.setSelected(false);
        control.cell4Button.setSelected(false);
        control.cell5Button.setSelected(false);
        control.cell6Button.setSelected(false);
        control.cell7Button.setSelected(false);
        control.cell8Button.setSelected(false);
        control.cell9Button.setSelected(false);
        
        switch (position) {
            case 0 :
                // 왼쪽으로
                if (position < control.selectedIndex) {
                    // Pages 0 to 2 scroll the strip back to its start only when moving left, such
                    // as from page 4 to page 1; moving right among them leaves the strip where it
                    // is.
                    control.categoryScroll.smoothScrollTo(0, 0);
                }
                control.cell1Button.setSelected(true);
                control.selectedIndex = position;
                
                TaskLauncher.getInstance().sendStatistics("DOWN/제휴서비스 할인/전체");
                break;
            case 1 :
                // 왼쪽으로
                if (position < control.selectedIndex) {
                    control.categoryScroll.smoothScrollTo(0, 0);
                }
                control.cell2Button.setSelected(true);
                control.selectedIndex = position;
                
                TaskLauncher.getInstance().sendStatistics("DOWN/제휴서비스 할인/영화");
                break;
            case 2 :
                // 왼쪽으로
                if (position < control.selectedIndex) {
                    control.categoryScroll.smoothScrollTo(0, 0);
                }
                control.cell3Button.setSelected(true);
                control.selectedIndex = position;
                
                TaskLauncher.getInstance().sendStatistics("DOWN/제휴서비스 할인/외식");
                break;
            case 3 :
                // 무조건 오른쪽으로
                control.cell4Button.setSelected(true);
                // Pages 3 to 5 always scroll, to offsets built from earlier button widths. Page 3
                // goes to the first width, page 4 to the first two widths plus a third of the
                // third, and page 5 to the first three widths plus a third of the fourth. With
                // every button 120 px wide, page 4 scrolls to 280.
                int scrollSize1 = control.cell1Button.getWidth();
                control.categoryScroll.smoothScrollTo(scrollSize1, 0);
                control.selectedIndex = position;
                
                TaskLauncher.getInstance().sendStatistics("DOWN/제휴서비스 할인/베이커리");
                break;
            case 4 :
                // 무조건 오른쪽으로
                control.cell5Button.setSelected(true);
                int scrollSize2 = (control.cell1Button.getWidth() + control.cell2Button.getWidth() + (control.cell3Button.getWidth() / 3));
                control.categoryScroll.smoothScrollTo(scrollSize2, 0);
                control.selectedIndex = position;
                
                TaskLauncher.getInstance().sendStatistics("DOWN/제휴서비스 할인/카페");
                break;
            case 5 :
                // 무조건 오른쪽으로
                control.cell6Button.setSelected(true);
                int scrollSize3 = (control.cell1Button.getWidth() + control.cell2Button.getWidth() + control.cell3Button.getWidth() + (control.cell4Button.getWidth() / 3));
                control.categoryScroll.smoothScrollTo(scrollSize3, 0);
                control.selectedIndex = position;
                
                TaskLauncher.getInstance().sendStatistics("DOWN/제휴서비스 할인/편의점");
                break;
            case 6 :
                // 오른쪽으로
                if(position > control.selectedIndex){
                	// Pages 6 to 8 scroll only when moving right, to an x equal to the strip's own
                	// width.
                	control.categoryScroll.smoothScrollTo(control.categoryScroll.getWidth(), 0);
				}
                control.cell7Button.setSelected(true);
                control.selectedIndex = position;
                
                TaskLauncher.getInstance().sendStatistics("DOWN/제휴서비스 할인/테마파크");
                break;
            case 7 :
                // 오른쪽으로
                if(position > control.selectedIndex){
                	control.categoryScroll.smoothScrollTo(control.categoryScroll.getWidth(), 0);
				}
                control.cell8Button.setSelected(true);
                control.selectedIndex = position;
                
                TaskLauncher.getInstance().sendStatistics("DOWN/제휴서비스 할인/쇼핑");
                break;
            case 8 :
                // 오른쪽으로
                if(position > control.selectedIndex){
                	control.categoryScroll.smoothScrollTo(control.categoryScroll.getWidth(), 0);
				}
                control.cell9Button.setSelected(true);
                control.selectedIndex = position;
                
                TaskLauncher.getInstance().sendStatistics("DOWN/제휴서비스 할인/글로벌/생활");
                break;
        }
    }

}
