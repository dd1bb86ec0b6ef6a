/*
 * Handles the JSON responses for the culture screen, chosen by a request code string, and writes
 * the parsed data straight into fields of the shared UpGreatCulture instance. A nonzero "code" in
 * any response closes the loading dialog and shows the server message instead of parsing. The
 * banner response fills single banner fields plus parallel arrays. The search response fills
 * culture arrays, and a later rank-list response looks up codes and benefits in them. Category
 * responses feed per-category list adapters and the VIP and provincial adapters with paging, then
 * refresh every adapter and resume the affected fragments.
 */
package com.selrefen.android.oc2.UP;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import com.selrefen.android.oc2.UP.UpGreatCulture.Category;
import com.selrefen.android.oc2.UP.adapter.CultureItem;
import com.selrefen.android.oc2.UP.adapter.CultureItem2;
import com.selrefen.android.oc2.UP.adapter.CultureListAdapter;
import com.selrefen.android.oc2.UP.culture.CultureInvitationFragment;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.mobilepay.util.AppLog;

/**
 * One instance serves every request code and keeps no state of its own besides the screen
 * reference, so every parsed value lands in fields of that screen.
 */
class AllianceResponseCallback implements ResultCallback<JsonWrapper> {

	final UpGreatCulture culture;

	AllianceResponseCallback(UpGreatCulture culture) {
		this.culture = culture;
	}

	@Override
	public void onResult(String code, JsonWrapper result) {
		AppLog.logError(culture.logTag, "---> final : onResult code : " + code);

		int resultCode;
		String resultMessage = "";

		if (result != null) {
			// If reading code or message throws, the exception is only printed and the switch
			// below still runs with the same result.
			try {
				resultCode = result.getInt("code");
				resultMessage = result.getString("message");
				AppLog.logError(culture.logTag, "---> final : resultCode : " + resultCode + " / resultMessage : " + resultMessage);
				// A nonzero code ends handling here. The dialog is dismissed only while the
				// activity is alive and the dialog is showing, but the reference is cleared either
				// way, so later calls see no dialog.
				if (resultCode != 0) {
					if (!culture.isFinishing() && culture.loadingDialog != null && culture.loadingDialog.isShowing()) {
						culture.loadingDialog.dismiss();
					}
					culture.loadingDialog = null;

					// The server message becomes the dialog body, and nothing in the switch runs
					// for this response.
					TitleIconDialogBuilder builder = new TitleIconDialogBuilder(culture.activity, "알림", resultMessage);
					builder.create();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// The request code picks the parser; codes not listed reach the default and are ignored.
		switch (code){
			case "UP_CULTURE_BANNER:recvAllianceList":
				if (result != null) {
					JSONArray jsonArray = result.getArray("list");
					if (jsonArray != null) {
						// Every banner array gets five more slots than the list has entries; a
						// 3-item list gives arrays of length 8.
						culture.bannerIdList = new String[jsonArray.length() + 5];
						culture.bannerButtonNameList = new String[jsonArray.length() + 5];
						culture.bannerContentsList = new String[jsonArray.length() + 5];
						culture.bannerImageList = new String[jsonArray.length() + 5];
						culture.bannerNameList = new String[jsonArray.length() + 5];
						culture.bannerButtonTypeList = new String[jsonArray.length() + 5];
						culture.bannerLinkList = new String[jsonArray.length() + 5];
						culture.bannerButtonColorList = new String[jsonArray.length() + 5];
						culture.bannerTypeList = new String[jsonArray.length() + 5];
						culture.bannerExtraAList = new String[jsonArray.length() + 5];
						culture.bannerExtraBList = new String[jsonArray.length() + 5];
						culture.bannerExtraCList = new String[jsonArray.length() + 5];

						try {

							// Item 0 fills the single banner fields, and each later item i goes to
							// index i + 5, so slots 0 to 5 stay null. For 3 items, items 1 and 2
							// land at 6 and 7, and the highest index used is length + 4.
							for (int i = 0; i < jsonArray.length(); i++) {
								if (i == 0) {
									culture.bannerId = String.valueOf(i);
									culture.bannerTitle = "";
									culture.bannerContents = "";
									culture.bannerImageUrl = jsonArray.getJSONObject(i).getString("imageUrl");
									culture.bannerButtonName = "";
									culture.bannerButtonType = "";
									culture.bannerLinkUrl = jsonArray.getJSONObject(i).getString("linkUrl");
									culture.bannerButtonColor = "";
									culture.bannerType = jsonArray.getJSONObject(i).getString("type");
									culture.bannerExtraA = "";
									culture.bannerExtraB = "";
									culture.bannerExtraC = "";
								} else {
									culture.bannerIdList[i + 5] = String.valueOf(i);
									culture.bannerButtonNameList[i + 5] = jsonArray.getJSONObject(i).getString("buttonName");
									culture.bannerContentsList[i + 5] = jsonArray.getJSONObject(i).getString("contents");
									culture.bannerImageList[i + 5] = jsonArray.getJSONObject(i).getString("imageUrl");
									culture.bannerNameList[i + 5] = jsonArray.getJSONObject(i).getString("name");
									culture.bannerButtonTypeList[i + 5] = jsonArray.getJSONObject(i).getString("buttonType");
									culture.bannerLinkList[i + 5] = jsonArray.getJSONObject(i).getString("linkUrl");
									culture.bannerButtonColorList[i + 5] = jsonArray.getJSONObject(i).getString("buttonColor");
									culture.bannerTypeList[i + 5] = jsonArray.getJSONObject(i).getString("type");
									culture.bannerExtraAList[i + 5] = "";
									culture.bannerExtraBList[i + 5] = "";
									culture.bannerExtraCList[i + 5] = "";
								}
							}
						} catch (JSONException e) {
							// A missing key stops the loop; entries already written stay and the
							// rest remain null.
							e.printStackTrace();
						}
					}
				} else {
					AppLog.logInfo(culture.logTag, "Received banner Data is null!!!!!!!!!!!!!");
				}
				break;

			case "UP_CULTURE_LIST:connectSearchTask":
				if (result != null) {
					JSONArray jsonArray = result.getArray("list");
					if (jsonArray != null) {
						// Fourteen arrays are sized to the list, but the loop fills only ids,
						// codes, names, venues, periods, images and benefits; hosts, dates, links,
						// sales, areas, starts and ends stay null.
						culture.cultureIds = new String[jsonArray.length()];
						culture.cultureCodes = new String[jsonArray.length()];
						culture.cultureHosts = new String[jsonArray.length()];
						culture.cultureNames = new String[jsonArray.length()];
						culture.cultureVenues = new String[jsonArray.length()];
						culture.culturePeriods = new String[jsonArray.length()];
						culture.cultureDates = new String[jsonArray.length()];
						culture.cultureImages = new String[jsonArray.length()];
						culture.cultureLinks = new String[jsonArray.length()];
						culture.cultureBenefits = new String[jsonArray.length()];
						culture.cultureSales = new String[jsonArray.length()];
						culture.cultureAreas = new String[jsonArray.length()];
						culture.cultureStarts = new String[jsonArray.length()];
						culture.cultureEnds = new String[jsonArray.length()];

						try {
							for (int i = 0; i < jsonArray.length(); i++) {
								// Ids are the list position as text, not a server value.
								culture.cultureIds[i] = String.valueOf(i);
								culture.cultureCodes[i] = jsonArray.getJSONObject(i).getString("code");
								culture.cultureNames[i] = jsonArray.getJSONObject(i).getString("name");
								culture.cultureVenues[i] = jsonArray.getJSONObject(i).getString("placeName");
								culture.culturePeriods[i] = jsonArray.getJSONObject(i).getString("period");
								culture.cultureImages[i] = jsonArray.getJSONObject(i).getString("image");
								culture.cultureBenefits[i] = jsonArray.getJSONObject(i).getString("benefit");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				break;

			case "UP_CULTURE_RANK_LIST:recvAllianceList_0":
			case "UP_CULTURE_LIST:recvAllianceList_1":
			case "UP_CULTURE_LIST:recvAllianceList_2":
			case "UP_CULTURE_LIST:recvAllianceList_3":
			case "UP_CULTURE_LIST:recvAllianceList_4":
			case "UP_CULTURE_LIST:recvAllianceList_5":
			case "UP_VIP_CUTURE:recvAllianceList_6":
			case "UP_VIP_CUTURE:recvAllianceList_7":
				// Each of the eight codes maps to one Category whose index selects the adapter and
				// the categoryLoaded and categoryPages slots. CATEGORY_NONE is both the rank
				// list's category and the starting value.
				Category category = Category.CATEGORY_NONE;
                if ("UP_CULTURE_RANK_LIST:recvAllianceList_0".equals(code)) {
                    category = Category.CATEGORY_NONE;
                } else if ("UP_CULTURE_LIST:recvAllianceList_1".equals(code)) {
                    category = Category.CATEGORY_NONE1;
                } else if ("UP_CULTURE_LIST:recvAllianceList_2".equals(code)) {
                    category = Category.CATEGORY_MUSICAL;
                } else if ("UP_CULTURE_LIST:recvAllianceList_3".equals(code)) {
                    category = Category.CATEGORY_CONCERT;
                } else if ("UP_CULTURE_LIST:recvAllianceList_4".equals(code)) {
                    category = Category.CATEGORY_PLAY;
                } else if ("UP_CULTURE_LIST:recvAllianceList_5".equals(code)) {
                    category = Category.CATEGORY_CLASSICAL;
                } else if ("UP_VIP_CUTURE:recvAllianceList_6".equals(code)) {
                    category = Category.CATEGORY_PROVINCIAL_TOUR;
                } else if ("UP_VIP_CUTURE:recvAllianceList_7".equals(code)) {
                    category = Category.CATEGORY_VIP_CULTURE;
                } else {
					AppLog.logInfo(culture.logTag, "unexpected code : " + code);
				}

				// The adapter is looked up before the null check, so categoryAdapters needs an
				// entry at this index even when the result is null.
				CultureListAdapter categoryAdapter = culture.categoryAdapters[category.getIndex()];
				if (result != null) {
					// Only non-null category responses are kept as lastResult.
					culture.lastResult = result;
					ArrayList<CultureItem> tmpList = new ArrayList<CultureItem>();
					JSONArray jsonArray = result.getArray("list");
					if (jsonArray != null) {
						// Same sizing rule as the banner case: length + 5, used only when no banner arrays exist yet.
						if (culture.bannerIdList == null) {
						culture.bannerIdList = new String[jsonArray.length() + 5];
						culture.bannerButtonNameList = new String[jsonArray.length() + 5];
						culture.bannerContentsList = new String[jsonArray.length() + 5];
						culture.bannerImageList = new String[jsonArray.length() + 5];
						culture.bannerNameList = new String[jsonArray.length() + 5];
						culture.bannerButtonTypeList = new String[jsonArray.length() + 5];
						culture.bannerLinkList = new String[jsonArray.length() + 5];
						culture.bannerButtonColorList = new String[jsonArray.length() + 5];
						culture.bannerTypeList = new String[jsonArray.length() + 5];
						culture.bannerExtraAList = new String[jsonArray.length() + 5];
						culture.bannerExtraBList = new String[jsonArray.length() + 5];
						culture.bannerExtraCList = new String[jsonArray.length() + 5];
						}
						try {

							// Per item, the category decides where the data goes. The rank list
							// puts its first item into the banner fields and the rest into
							// cultureItems. VIP and provincial items collect in tmpList for their
							// own adapters. Every other category builds a CultureItem2.
							for (int i = 0; i < jsonArray.length(); i++) {
								CultureItem2 itemgoods;
								if (category == Category.CATEGORY_NONE) {
									if(i==0)
									{
										culture.bannerId = String.valueOf(i);
										culture.bannerTitle = "";
										// Only contents is read with optString, so a missing value
										// gives an empty string instead of a JSONException.
										culture.bannerContents = jsonArray.getJSONObject(i).optString("contents");
										culture.bannerImageUrl = jsonArray.getJSONObject(i).getString("imageUrl"); // 배너 이미지
										culture.bannerButtonName = jsonArray.getJSONObject(i).getString("buttonName");
										culture.bannerButtonType = "";
										culture.bannerLinkUrl = jsonArray.getJSONObject(i).getString("linkUrl");
										culture.bannerButtonColor = "";
										culture.bannerType = jsonArray.getJSONObject(i).getString("type");
										culture.bannerExtraA = "";
										culture.bannerExtraB = "";
										culture.bannerExtraC = "";
										itemgoods = null;
									}
									else
									{
										String goodsCode = jsonArray.getJSONObject(i).getString("code");
										String benefit = "";
										// The benefit comes from matching this code against
										// cultureCodes from the search response. The loop reads
										// cultureCodes.length, so that response must have been
										// handled first; with no match the benefit stays empty.
										for (int j = 0; j < culture.cultureCodes.length; j++) {
											if (TextUtils.equals(goodsCode, culture.cultureCodes[j])) {
												benefit = culture.cultureBenefits[j];
												break;
											}
										}
										CultureItem item = new CultureItem(String.valueOf(i), jsonArray.getJSONObject(i).getString("name"), jsonArray.getJSONObject(i).getString("placeName"), jsonArray.getJSONObject(i).getString("image"), "", "", goodsCode, "", "", "", "", jsonArray.getJSONObject(i).getString("period"), benefit);
										culture.cultureItems.add(item);

										itemgoods = null;
									}
								} else if (category == Category.CATEGORY_VIP_CULTURE) {
									CultureItem item = new CultureItem(String.valueOf(i), jsonArray.getJSONObject(i).getString("name"), jsonArray.getJSONObject(i).getString("placeName"), jsonArray.getJSONObject(i).getString("image"), "", "", jsonArray.getJSONObject(i).getString("code"), "", "", "", jsonArray.getJSONObject(i).getString("winDate"), jsonArray.getJSONObject(i).getString("period"), "");
									tmpList.add(item);
									// This compares against the total page count stored by the
									// previous VIP response, because the new total is read only
									// after the loop; the check and notifyCategoryChanged run once
									// per item.
									if (culture.categoryPages[category.getIndex()] == culture.vipTotalPage) {
										culture.categoryLoaded[category.getIndex()] = true;
									}
									culture.notifyCategoryChanged();
									itemgoods = null;
								} else if (category == Category.CATEGORY_PROVINCIAL_TOUR) {
									CultureItem item = new CultureItem(String.valueOf(i), jsonArray.getJSONObject(i).getString("name"), jsonArray.getJSONObject(i).getString("placeName"), jsonArray.getJSONObject(i).getString("image"), "", "", jsonArray.getJSONObject(i).getString("code"), "", "", "", jsonArray.getJSONObject(i).getString("winDate"), jsonArray.getJSONObject(i).getString("period"), "");
									tmpList.add(item);
									if (culture.categoryPages[category.getIndex()] == culture.provTotalPage) {
										culture.categoryLoaded[category.getIndex()] = true;
									}
									culture.notifyCategoryChanged();
									itemgoods = null;
								} else {
									// The period value fills two constructor arguments in a row.
									itemgoods = new CultureItem2(String.valueOf(i), jsonArray.getJSONObject(i).getString("code"), "", jsonArray.getJSONObject(i).getString("name"), jsonArray.getJSONObject(i).getString("placeName"), jsonArray.getJSONObject(i).getString("period"), jsonArray.getJSONObject(i).getString("period"), jsonArray.getJSONObject(i).getString("benefit"), jsonArray.getJSONObject(i).getString("image"), "", "", "", "", "");
								}

								// Runs for every item, so the rank, VIP and provincial branches
								// pass null here and only the remaining categories add real items.
								categoryAdapter.addItem(itemgoods);
							}

							// tmpList goes to its adapter first, then currentPage, totalPage and
							// count from the response are stored and passed to setPaging.
							if (category == Category.CATEGORY_VIP_CULTURE) {
								culture.vipAdapter.addItems(tmpList);
								culture.vipCurrentPage = result.getInt("currentPage");
								culture.vipTotalPage = result.getInt("totalPage");
								culture.vipCount = result.getInt("count");
								culture.vipAdapter.setPaging(culture.vipCurrentPage, culture.vipTotalPage, culture.vipCount);
							} else if (category == Category.CATEGORY_PROVINCIAL_TOUR) {
								culture.provAdapter.addItems(tmpList);
								culture.provCurrentPage = result.getInt("currentPage");
								culture.provTotalPage = result.getInt("totalPage");
								culture.provCount = result.getInt("count");
								culture.provAdapter.setPaging(culture.provCurrentPage, culture.provTotalPage, culture.provCount);
							}

							if (category == Category.CATEGORY_NONE) {
								// infoList entries are appended to cultureItems after the list
								// items, using title, contents, imageUrl, type and linkUrl, with
								// type filling two argument slots.
								JSONArray jsonArray3 = result.getArray("infoList");
								if (jsonArray3 != null) {
									for (int i = 0; i < jsonArray3.length(); i++) {
									CultureItem item = new CultureItem(String.valueOf(i), jsonArray3.getJSONObject(i).getString("title"), jsonArray3.getJSONObject(i).getString("contents"), jsonArray3.getJSONObject(i).getString("imageUrl"), "", jsonArray3.getJSONObject(i).getString("type"), jsonArray3.getJSONObject(i).getString("linkUrl"), "", jsonArray3.getJSONObject(i).getString("type"), "", "", "", "");
									culture.cultureItems.add(item);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// Only a response without a list array marks the category fully loaded
						// here; an empty array just runs the loop zero times.
						culture.categoryLoaded[category.getIndex()] = true;
					}
					AppLog.logError(culture.logTag, "Category(" + category.getIndex() + "), Load Complete(" + culture.categoryLoaded[category.getIndex()] + "), total Count(" + categoryAdapter.getCount() + ")");

					// Every adapter and the invitation count text are refreshed, whichever
					// category arrived.
					culture.pagerAdapter.refresh();
					categoryAdapter.refresh();
					culture.vipAdapter.refresh();
					culture.provAdapter.refresh();
					((CultureInvitationFragment)culture.invitationFragment).updateCountText();
					// The cases fall through without break: CATEGORY_NONE resumes six fragments
					// from none through provincial, MUSICAL resumes musical onward, and so on.
					// Each of these then also resumes the VIP fragment after the switch. VIP
					// resumes only the VIP fragment, and any other category, such as
					// CATEGORY_NONE1, returns without resuming any.
					switch (category) {
						case CATEGORY_NONE:
							if (culture.fragmentNone != null) {
								culture.fragmentNone.onResume();//어댑터 노티 되면서 화면 갱신
							}
						case CATEGORY_MUSICAL:
							if (culture.fragmentMusical != null) {
								culture.fragmentMusical.onResume();//어댑터 노티 되면서 화면 갱신
							}
						case CATEGORY_CONCERT:
							if (culture.fragmentConcert != null) {
								culture.fragmentConcert.onResume();//어댑터 노티 되면서 화면 갱신
							}
						case CATEGORY_PLAY:
							if (culture.fragmentPlay != null) {
								culture.fragmentPlay.onResume();//어댑터 노티 되면서 화면 갱신
							}
						case CATEGORY_CLASSICAL:
							if (culture.fragmentClassical != null) {
								culture.fragmentClassical.onResume();//어댑터 노티 되면서 화면 갱신
							}
						case CATEGORY_PROVINCIAL_TOUR:
							if (culture.fragmentProvincial != null) {
								culture.fragmentProvincial.onResume();//어댑터 노티 되면서 화면 갱신
							}
							break;
						case CATEGORY_VIP_CULTURE:
							break;
						default:
							return;
					}
					if (culture.fragmentVip != null) {
						culture.fragmentVip.onResume();//어댑터 노티 되면서 화면 갱신
					}
				} else {
					AppLog.logInfo(culture.logTag, "Received Data is null!!!!!!!!!!!!!");
				}
				break;

			default:
				break;
		}



	}
}
