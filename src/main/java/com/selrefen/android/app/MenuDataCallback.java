/*
 * Parses server JSON for the side menu, the event popup and the version check, choosing the branch
 * by the request id string. For the menu, each list item's title goes into one of eight per-depth
 * title lists. Its login flag, link type and link URL are joined with commas into a parallel code
 * list. Each pair is stored in MainActivity's menuChildren and menuChildCodes under the group
 * title at the same index, and setupMenuList() then builds the view. The popup branch fills three
 * event fields from the first list entry, and the version branch sets GlobalClass.serverVersion.
 */
package com.selrefen.android.app;

import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.mobilepay.util.NetworkAlert;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles JSON results for the side menu list, the event popup and the server's version. A null
 * result for any id shows the network error alert.
 */
class MenuDataCallback implements ResultCallback<JsonWrapper> {
        /**
         * MainActivity whose menuGroups, menuChildren, menuChildCodes and event fields this
         * callback writes.
         */
        final MainActivity activity;

        MenuDataCallback(MainActivity activity) {
            this.activity = activity;
        }

        /**
         * Stores one group's titles and codes under the title at menuGroups index. When there are
         * too few group titles, for example index 4 with only three menuType 0 items, both lists
         * are dropped without any error. Because the keys are titles rather than indexes, the
         * child lists follow whichever group title sits at that position.
         */
        private void putGroup(int index, List<String> titles, List<String> codes) {
            if (index < activity.menuGroups.size()) {
                activity.menuChildren.put(activity.menuGroups.get(index), titles);
                activity.menuChildCodes.put(activity.menuGroups.get(index), codes);
            }
        }

        @Override
        public void onResult(String id, JsonWrapper result) {
            // A null result shows the network error alert whatever the id; a non-null result with
            // an unknown id is ignored.
            if (result != null) {
                if ("LNBLIST:addLNBMenu".equals(id)) {

                    // Ends as the highest level reached by a depth 6, 7 or 8 item (1, 2 or 3),
                    // whatever their order in the list.
                    int oneStep = 0;

                    // child to child7 hold the titles for depth 1 to 8. Below, they map to
                    // menuGroups indexes 0 to 7.
                    List<String> child = new ArrayList<String>();
                    List<String> child1 = new ArrayList<String>();
                    List<String> child2 = new ArrayList<String>();
                    List<String> child3 = new ArrayList<String>();
                    List<String> child4 = new ArrayList<String>();
                    List<String> child5 = new ArrayList<String>();
                    List<String> child6 = new ArrayList<String>();
                    List<String> child7 = new ArrayList<String>();

                    // flag to flagChild7 run parallel to child to child7: entry i holds
                    // requiredLoginYn, linkType and linkUrl for title i, the format that
                    // ChildClickListener splits on commas.
                    List<String> flag = new ArrayList<String>();
                    List<String> flagChild1 = new ArrayList<String>();
                    List<String> flagChild2 = new ArrayList<String>();
                    List<String> flagChild3 = new ArrayList<String>();
                    List<String> flagChild4 = new ArrayList<String>();
                    List<String> flagChild5 = new ArrayList<String>();
                    List<String> flagChild6 = new ArrayList<String>();
                    List<String> flagChild7 = new ArrayList<String>();

                    // With no "list" array the menu falls back to initDefaultLnbMenu(), and
                    // setupMenuList() is not called from here.
                    JSONArray ja = result.getArray("list");

                    // A present but empty array still takes the else branch. No groups are added,
                    // empty lists are put for any groups already in menuGroups, and
                    // setupMenuList() runs.
                    if (ja == null) {
                        activity.initDefaultLnbMenu();
                    } else {
                        try {
                            // Every item is read with getString, so an item missing a key that
                            // this loop reads throws JSONException and ends the loop. Items read
                            // before it keep their entries, and the groups are still stored below.
                            for (int b = 0; b < ja.length(); b++) {
                                // menuType "0" items become group titles in list order, and that
                                // order sets each group's index. This method only appends to
                                // menuGroups and never clears it.
                                if (ja.getJSONObject(b).getString("menuType").equals("0")) {
                                    // A group title item is also tested against the child branches
                                    // below, but with menuType 0 it matches none of them.
                                    activity.menuGroups.add(ja.getJSONObject(b).getString("title"));
                                }

                                // This chain handles menuType 1 at depths 1 to 5. The chain below
                                // handles menuType 2 at the same depths and menuType 1 at depths 6
                                // to 8. Each branch tests both fields, so an item matches at most
                                // one branch across the two chains.
                                if (ja.getJSONObject(b).getString("depth").equals("1")
                                        && ja.getJSONObject(b).getString("menuType").equals("1")) {
                                    child.add(ja.getJSONObject(b).getString("title"));
                                    flag.add(ja.getJSONObject(b).getString("requiredLoginYn") + "," +
                                            ja.getJSONObject(b).getString("linkType") + "," +
                                            ja.getJSONObject(b).getString("linkUrl"));
                                } else if (ja.getJSONObject(b).getString("depth").equals("2")
                                        && ja.getJSONObject(b).getString("menuType").equals("1")) {
                                    child1.add(ja.getJSONObject(b).getString("title"));
                                    flagChild1.add(ja.getJSONObject(b).getString("requiredLoginYn") + "," +
                                            ja.getJSONObject(b).getString("linkType") + "," +
                                            ja.getJSONObject(b).getString("linkUrl"));
                                } else if (ja.getJSONObject(b).getString("depth").equals("3")
                                        && ja.getJSONObject(b).getString("menuType").equals("1")) {
                                    child2.add(ja.getJSONObject(b).getString("title"));
                                    flagChild2.add(ja.getJSONObject(b).getString("requiredLoginYn") + "," +
                                            ja.getJSONObject(b).getString("linkType") + "," +
                                            ja.getJSONObject(b).getString("linkUrl"));
                                } else if (ja.getJSONObject(b).getString("depth").equals("4")
                                        && ja.getJSONObject(b).getString("menuType").equals("1")) {
                                    child3.add(ja.getJSONObject(b).getString("title"));
                                    flagChild3.add(ja.getJSONObject(b).getString("requiredLoginYn") + "," +
                                            ja.getJSONObject(b).getString("linkType") + "," +
                                            ja.getJSONObject(b).getString("linkUrl"));
                                } else if (ja.getJSONObject(b).getString("depth").equals("5")
                                        && ja.getJSONObject(b).getString("menuType").equals("1")) {
                                    child4.add(ja.getJSONObject(b).getString("title"));
                                    flagChild4.add(ja.getJSONObject(b).getString("requiredLoginYn") + "," +
                                            ja.getJSONObject(b).getString("linkType") + "," +
                                            ja.getJSONObject(b).getString("linkUrl"));
                                }

                                // A menuType 2 item goes into the same list as a menuType 1 item
                                // of equal depth, so depth alone picks the group. Depth 6 to 8
                                // items of menuType 2, and depths outside 1 to 8, match no branch
                                // and are dropped.
                                if (ja.getJSONObject(b).getString("depth").equals("1")
                                        && ja.getJSONObject(b).getString("menuType").equals("2")) {
                                    child.add(ja.getJSONObject(b).getString("title"));
                                    flag.add(ja.getJSONObject(b).getString("requiredLoginYn") + "," +
                                            ja.getJSONObject(b).getString("linkType") + "," +
                                            ja.getJSONObject(b).getString("linkUrl"));
                                } else if (ja.getJSONObject(b).getString("depth").equals("2")
                                        && ja.getJSONObject(b).getString("menuType").equals("2")) {
                                    child1.add(ja.getJSONObject(b).getString("title"));
                                    flagChild1.add(ja.getJSONObject(b).getString("requiredLoginYn") + "," +
                                            ja.getJSONObject(b).getString("linkType") + "," +
                                            ja.getJSONObject(b).getString("linkUrl"));
                                } else if (ja.getJSONObject(b).getString("depth").equals("3")
                                        && ja.getJSONObject(b).getString("menuType").equals("2")) {
                                    child2.add(ja.getJSONObject(b).getString("title"));
                                    flagChild2.add(ja.getJSONObject(b).getString("requiredLoginYn") + "," +
                                            ja.getJSONObject(b).getString("linkType") + "," +
                                            ja.getJSONObject(b).getString("linkUrl"));
                                } else if (ja.getJSONObject(b).getString("depth").equals("4")
                                        && ja.getJSONObject(b).getString("menuType").equals("2")) {
                                    child3.add(ja.getJSONObject(b).getString("title"));
                                    flagChild3.add(ja.getJSONObject(b).getString("requiredLoginYn") + "," +
                                            ja.getJSONObject(b).getString("linkType") + "," +
                                            ja.getJSONObject(b).getString("linkUrl"));
                                } else if (ja.getJSONObject(b).getString("depth").equals("5")
                                        && ja.getJSONObject(b).getString("menuType").equals("2")) {
                                    child4.add(ja.getJSONObject(b).getString("title"));
                                    flagChild4.add(ja.getJSONObject(b).getString("requiredLoginYn") + "," +
                                            ja.getJSONObject(b).getString("linkType") + "," +
                                            ja.getJSONObject(b).getString("linkUrl"));
                                } else if (ja.getJSONObject(b).getString("depth").equals("6")
                                        && ja.getJSONObject(b).getString("menuType").equals("1")) {
                                    child5.add(ja.getJSONObject(b).getString("title"));
                                    flagChild5.add(ja.getJSONObject(b).getString("requiredLoginYn") + "," +
                                            ja.getJSONObject(b).getString("linkType") + "," +
                                            ja.getJSONObject(b).getString("linkUrl"));
                                    // Math.max keeps oneStep from falling when a shallower item
                                    // follows a deeper one; for example, depth 8 then depth 6
                                    // leaves it at 3.
                                    oneStep = Math.max(oneStep, 1);
                                } else if (ja.getJSONObject(b).getString("depth").equals("7")
                                        && ja.getJSONObject(b).getString("menuType").equals("1")) {
                                    child6.add(ja.getJSONObject(b).getString("title"));
                                    flagChild6.add(ja.getJSONObject(b).getString("requiredLoginYn") + "," +
                                            ja.getJSONObject(b).getString("linkType") + "," +
                                            ja.getJSONObject(b).getString("linkUrl"));
                                    oneStep = Math.max(oneStep, 2);
                                } else if (ja.getJSONObject(b).getString("depth").equals("8")
                                        && ja.getJSONObject(b).getString("menuType").equals("1")) {
                                    child7.add(ja.getJSONObject(b).getString("title"));
                                    flagChild7.add(ja.getJSONObject(b).getString("requiredLoginYn") + "," +
                                            ja.getJSONObject(b).getString("linkType") + "," +
                                            ja.getJSONObject(b).getString("linkUrl"));
                                    oneStep = Math.max(oneStep, 3);
                                }

                            }
                        } catch (JSONException e) {
                            // On a parse failure the stack trace is printed, and the lists built
                            // so far are still stored and shown below.
                            e.printStackTrace();
                        }
                        // Of the first five groups, any without a matching title is skipped. A
                        // repeated title overwrites the earlier group's entry.
                        putGroup(0, child, flag);
                        putGroup(1, child1, flagChild1);
                        putGroup(2, child2, flagChild2);
                        putGroup(3, child3, flagChild3);
                        putGroup(4, child4, flagChild4);


                        // Groups 6 to 8 are registered only up to the level oneStep reached; as
                        // above, one without a matching title is skipped.
                        if(oneStep ==1)
                        {
                            // Only depth 6 items came in, so only index 5 is stored and indexes 6
                            // and 7 get no entry.
                            putGroup(5, child5, flagChild5);

                        }
                        else if(oneStep ==2)
                        {
                            // For example, items at depths 6 and 7 give oneStep 2 and store
                            // indexes 5 and 6, while index 7 gets nothing even if menuGroups has
                            // an eighth title.
                            putGroup(5, child5, flagChild5);

                            putGroup(6, child6, flagChild6);

                        }
                        else if(oneStep ==3)
                        {
                            putGroup(5, child5, flagChild5);

                            putGroup(6, child6, flagChild6);

                            // With oneStep 0, none of indexes 5 to 7 is stored, even when
                            // menuGroups holds titles for them.
                            putGroup(7, child7, flagChild7);
                        }
                        // Runs only after every putGroup call, so the list is built from the
                        // complete maps.
                        activity.setupMenuList();
                    }
                }
                else if("EVENTPOPUP:addEvent".equals(id))
                {
                    // Only the first array entry is read. An empty array makes getJSONObject(0)
                    // throw, which is caught and leaves the event fields unchanged.
                    JSONArray ja = result.getArray("list");
                    if(ja != null) {

                        try {
                            // optString does not throw for a missing key, unlike the getString
                            // calls in the menu branch, so a partial entry still sets all three
                            // fields.
                            activity.eventNo = ja.getJSONObject(0).optString("id");
                            activity.eventUrl = ja.getJSONObject(0).optString("url");
                            activity.eventTarget = ja.getJSONObject(0).optString("exitYn");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else if("VERSION:initServerData".equals(id))
                {
                    // The latest version is written to the static GlobalClass.serverVersion, not
                    // to the activity.
                    GlobalClass.serverVersion = result.getString("latestVersion");
                }
            }
            else
            {
                NetworkAlert.getInstance(activity).showNetworkError();

            }
        }
    }
