/*
 * Keeps at most one FAQ group open: expanding a group collapses every other group of the current
 * category's adapter and scrolls the list to it.
 */
package com.selrefen.android.oc2.LNB;

import android.widget.ExpandableListView;

class FaqGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	final LnbFaq faq;

	FaqGroupExpandListener(LnbFaq faq) {
		this.faq = faq;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		int count = faq.adapters[faq.category.getCode()].getGroupCount();
		for (int i = 0; i < count; i++) {
			if (i != groupPosition)
				faq.faqList.collapseGroup(i);
		}
		faq.faqList.setSelection(groupPosition);
	}

}
