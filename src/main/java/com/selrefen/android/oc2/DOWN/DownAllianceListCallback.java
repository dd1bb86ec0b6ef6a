/*
 * Handles the alliance list response for DownSubViewControl. It stores the raw result on the
 * control, and only for the service ID DOWN02:recvAllianceList does it turn each entry of the JSON
 * list into a slot in a set of static parallel arrays and into an AllianceItem. Each item is added
 * to the base model and, by its category code, to one of eight category models. The models are
 * then refreshed, every non-null page is resumed and the loading dialog is closed, while any other
 * service ID only replaces the stored result.
 */
package com.selrefen.android.oc2.DOWN;

import org.json.JSONArray;

import com.selrefen.android.oc2.DOWN.Alliance.AllianceItem;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;

class DownAllianceListCallback implements ResultCallback<JsonWrapper> {
	
	final DownSubViewControl control;
	
	DownAllianceListCallback(DownSubViewControl control) {
		super();
		this.control = control;
	}

	@Override
	public void onResult(String serviceID, JsonWrapper result) {

		JSONArray allianceResultList = null;

		// Stored before the service check, so any response replaces the previous result, including
		// a null one or one for another service.
		control.allianceResult = result;

		switch (serviceID) {
			case "DOWN02:recvAllianceList" :
				if (control.allianceResult != null) {
					// When getArray yields null, the arrays keep their previous contents and only
					// the refresh, resume and dismiss steps below run.
					allianceResultList = control.allianceResult.getArray("list");
					try {
						if (allianceResultList != null) {
							// All fourteen arrays are static and rebuilt at the list's length, so
							// index i in each one refers to the same entry; a three-entry list,
							// for example, gives fourteen arrays of length 3.
							DownSubViewControl.allianceNames = new String[allianceResultList.length()];
							DownSubViewControl.allianceCodes = new String[allianceResultList.length()];
							DownSubViewControl.allianceUrls = new String[allianceResultList.length()];
							DownSubViewControl.allianceIcons = new String[allianceResultList.length()];
							DownSubViewControl.allianceTitles = new String[allianceResultList.length()];
							DownSubViewControl.allianceDescriptions = new String[allianceResultList.length()];
							DownSubViewControl.allianceLinks = new String[allianceResultList.length()];
							DownSubViewControl.allianceColors = new String[allianceResultList.length()];
							DownSubViewControl.allianceTags = new String[allianceResultList.length()];
							DownSubViewControl.allianceLabels = new String[allianceResultList.length()];
							DownSubViewControl.allianceKeys = new String[allianceResultList.length()];
							DownSubViewControl.allianceIds = new String[allianceResultList.length()];
							DownSubViewControl.allianceTypes = new String[allianceResultList.length()];
							DownSubViewControl.allianceValues = new String[allianceResultList.length()];
							for (int i=0; i<allianceResultList.length(); i++) {
								// Names hold the position as text, and links, tags, ids and types
								// get empty strings; the rest copy JSON fields, so a missing field
								// makes getString throw and stops the loop at that entry, with
								// earlier entries already stored.
								DownSubViewControl.allianceNames[i] = String.valueOf(i);
								DownSubViewControl.allianceCodes[i]  = allianceResultList.getJSONObject(i).getString("code");
								DownSubViewControl.allianceUrls[i] = allianceResultList.getJSONObject(i).getString("image");
								DownSubViewControl.allianceIcons[i] = allianceResultList.getJSONObject(i).getString("name");
								DownSubViewControl.allianceTitles[i] = allianceResultList.getJSONObject(i).getString("benefit");
								// Only a pointChargeYn of Y, in either letter case, selects the
								// first label; any other value selects the second.
								DownSubViewControl.allianceDescriptions[i] = (allianceResultList.getJSONObject(i).getString("pointChargeYn").toUpperCase().equals("Y"))?"포인트 차감":"포인트 미차감";
								DownSubViewControl.allianceValues[i] = allianceResultList.getJSONObject(i).getString("useLimit");
								DownSubViewControl.allianceLinks[i] = "";
								DownSubViewControl.allianceColors[i] = allianceResultList.getJSONObject(i).getString("isNew");
								DownSubViewControl.allianceTags[i] = "";
								DownSubViewControl.allianceLabels[i] = allianceResultList.getJSONObject(i).getString("categoryCode");
								DownSubViewControl.allianceKeys[i] = allianceResultList.getJSONObject(i).getString("keyword");
								DownSubViewControl.allianceIds[i] = "";
								DownSubViewControl.allianceTypes[i] = "";
								
								// The item repeats the array values, with the position as its
								// first value and empty strings in the last slots; the keyword is
								// not passed to it.
								AllianceItem item = new AllianceItem(
										String.valueOf(i),
										allianceResultList.getJSONObject(i).getString("code"),
										allianceResultList.getJSONObject(i).getString("image"),
										allianceResultList.getJSONObject(i).getString("name"),
										allianceResultList.getJSONObject(i).getString("benefit"),
										(allianceResultList.getJSONObject(i).getString("pointChargeYn").toUpperCase().equals("Y"))?"포인트 차감":"포인트 미차감",
										allianceResultList.getJSONObject(i).getString("useLimit"),
										allianceResultList.getJSONObject(i).getString("isNew"),
										"",
										allianceResultList.getJSONObject(i).getString("categoryCode"),
										"",
										"",
										""
										);								
								// Codes 0100 to 0800 map in order to models 2 to 9, so 0300 goes
								// to allianceModel4; any other code matches no case, and the item
								// lands only in the base model below.
								switch (item.getCategoryCode()) {
								case "0100": {
									control.allianceModel2.addItem(item);
									break;
								}
								case "0200": {
									control.allianceModel3.addItem(item);
									break;
								}	
								case "0300": {
									control.allianceModel4.addItem(item);
									break;
								}	
								case "0400": {
									control.allianceModel5.addItem(item);
									break;
								}
								case "0500": {
									control.allianceModel6.addItem(item);
									break;
								}	
								case "0600": {
									control.allianceModel7.addItem(item);
									break;
								}
								case "0700": {
									control.allianceModel8.addItem(item);
									break;
								}	
								case "0800": {
									control.allianceModel9.addItem(item);
									break;
								}								
								}

								// every item also goes into the base model
								control.allianceModel1.addItem(item);
							}
						}
						// Called once after the loop on every model, so each page's list learns of
						// its new items. It is skipped if any item fails to parse, and runs with
						// nothing added when the list is null.
						control.allianceModel1.refresh();
						control.allianceModel2.refresh();
						control.allianceModel3.refresh();
						control.allianceModel4.refresh();
						control.allianceModel5.refresh();
						control.allianceModel6.refresh();
						control.allianceModel7.refresh();
						control.allianceModel8.refresh();
						control.allianceModel9.refresh();
					} catch (Exception e) {
						// A parse failure ends here after the trace is printed, with items added
						// so far left in the models; the page resume and dialog dismissal below
						// still run.
						e.printStackTrace();
					}
				}
				
				// Runs whether parsing succeeded, failed or the result was null, so each created
				// page is resumed; pages not yet created are skipped.
				if (control.page1 != null) { control.page1.onResume(); }
				if (control.page2 != null) { control.page2.onResume(); }
				if (control.page3 != null) { control.page3.onResume(); }
				if (control.page5 != null) { control.page5.onResume(); }
				if (control.page4 != null) { control.page4.onResume(); }
				if (control.page6 != null) { control.page6.onResume(); }
				if (control.page7 != null) { control.page7.onResume(); }
				if (control.page8 != null) { control.page8.onResume(); }
				if (control.page9 != null) { control.page9.onResume(); }
				
				
				
				// Dismissed only while the activity is not finishing and the dialog is showing;
				// the reference is cleared either way, so a later call finds no dialog.
				if (!control.isFinishing() && control.loadingDialog != null && control.loadingDialog.isShowing()) { control.loadingDialog.dismiss(); }
				control.loadingDialog = null;
			
				
				break;
		}
		
	}
	
}
