/*
 * Adapter for culture item lists that serves four tab modes in one list: mode 1 uses hotList, 2
 * invitationList, 3 rankList and 4 inviteHistoryList. hotList drives getCount and getItem.
 * selectTab empties hotList and refills it from a snapshot copy of the chosen source, and these
 * snapshots are taken by the constructor and by storeOriginalLists. getView reads hotList in mode
 * 1 but reads the other source lists directly by position, and it sizes each thumbnail from the
 * application's getAlertCount value.
 */
package com.selrefen.android.oc2.UP.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.CommonUtility.FadeInImageListener;

import java.util.ArrayList;
import java.util.List;

public class HotListAdapter extends BaseAdapter{

    /**
     * Held by reference, not copied: selectTab clears and refills this same object, so the list
     * the caller passed in changes with each tab switch.
     */
    private List<CultureItem> hotList = null;

    /**
     * Read directly by getView in mode 3; its copy in originalRankList is what selectTab puts into
     * hotList for that mode.
     */
    private List<CultureItem> rankList = null;

    private List<CultureItem> allList = null;

    /**
     * Item bound by the last invitation or history row. It is kept between calls, so a row whose
     * position is past its source list shows this earlier item again.
     */
    CultureItem selected;

    /**
     * Holder of the most recently bound cell, replaced on every getView call.
     */
    private HotListHolder holder = null;

    int selectedIndex = 0;

    /**
     * Also takes 3 for the rank list and 4 for the invitation history; getView returns null for
     * any value outside 1 to 4.
     */
    public int tabMode = 1;//1:HotList, 2:invitation

    /**
     * This list feeds rows in mode 2 and the next one feeds mode 4, both read by position without
     * going through hotList.
     */
    private List<CultureItem> invitationList = null;
    private List<CultureItem> inviteHistoryList = null;

    private DisplayImageOptions imageOptions = null;
    private DisplayImageOptions thumbOptions = null;
    private ImageLoadingListener imageListener = new FadeInImageListener();

    LayoutInflater inflater;
    Context context;


    /**
     * Fetched again from the context in each getView call, just before the thumbnail is sized.
     */
    GlobalClass app;

    /**
     * Snapshots that selectTab restores from. They are separate ArrayLists, so clearing hotList
     * never empties them.
     */
    private ArrayList<CultureItem> originalRankList;
    private ArrayList<CultureItem> originalList;

    private ArrayList<CultureItem> originalInviteList;
    private ArrayList<CultureItem> originalHistoryList;


    /**
     * All four lists must be non-null, because each is copied with addAll, which throws on null.
     * These copies become the first snapshots, so selectTab works even before storeOriginalLists
     * is called.
     */
    public HotListAdapter(Context context, List<CultureItem> hotList, List<CultureItem> rankList, List<CultureItem> invitationList, List<CultureItem> inviteHistoryList){

        this.context = context;
        this.hotList = hotList;

        this.rankList = rankList;

        this.invitationList = invitationList;
        this.inviteHistoryList = inviteHistoryList;

        // The inflater is bound to the constructor's context and used for cells in every mode.
        this.inflater = LayoutInflater.from(context);

        allList = new ArrayList<CultureItem>();
        allList.addAll(hotList);

        originalRankList = new ArrayList<CultureItem>();
        originalRankList.addAll(rankList);

        originalList = new ArrayList<CultureItem>();
        originalList.addAll(hotList);

        originalInviteList = new ArrayList<CultureItem>();
        originalInviteList.addAll(invitationList);
        originalHistoryList = new ArrayList<CultureItem>();
        originalHistoryList.addAll(inviteHistoryList);

        // Both option sets show no_img_1 while loading, for an empty URI and on failure, cache in
        // memory and on disk, and honor EXIF orientation.
        thumbOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_img_1)
                .showImageForEmptyUri(R.drawable.no_img_1)
                .showImageOnFail(R.drawable.no_img_1)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_img_1)
                .showImageForEmptyUri(R.drawable.no_img_1)
                .showImageOnFail(R.drawable.no_img_1)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {
        // Counts hotList only, whatever tabMode is; after selectTab(2) this is the size of the
        // invitation snapshot, not of invitationList.
        return hotList == null ? 0:hotList.size();
    }

    @Override
    public Object getItem(int position) {
        // Bounds-checked: with three items, positions 0 to 2 return items, while 3 or -1 return
        // null.
        return hotList != null && hotList.size() > position && position > (-1) ? hotList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = null;

        // Mode 1 binds from hotList in the hot-list cell layout; the first five rows are bound
        // differently from the rest.
        if(tabMode == 1){
            CultureItem item;

            // A position past the end leaves item null, so the text views are not set and only the
            // thumbnail size is applied.
            if(hotList != null && hotList.size() > position){
                item = hotList.get(position);
            }else{
                item = null;
            }

            // Inflates the cell and caches its child views in a holder stored as the view's tag.
            if(v == null){
                holder = new HotListHolder();
                v = inflater.inflate(R.layout.up_culture_hotlist_cell, null);

                holder.icon = (ImageView)v.findViewById(R.id.imgIcon);
                holder.rank = (ImageView)v.findViewById(R.id.imgRank);
                holder.title = (TextView)v.findViewById(R.id.txtTitle);
                holder.place = (TextView)v.findViewById(R.id.txtPlace);
                holder.date = (TextView)v.findViewById(R.id.txtDate);

                holder.nDiscount = (TextView)v.findViewById(R.id.txtNDiscount);
                holder.discount = (TextView)v.findViewById(R.id.txtDiscount);


                v.setTag(holder);
            }else {
                holder = (HotListHolder)v.getTag();
            }

            // Positions 0 to 4 are the ranked rows: they get labeled place and date text, a
            // discount when one is present, and a numbered tag image.
            if (position <= 4) {
                    if (item != null) {
                        ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.icon, imageOptions, imageListener);
                    }
                    app = (GlobalClass) context.getApplicationContext();
                    // Thumbnail size and scale by getAlertCount: 2 or 4 gives 120 by 156 pixels
                    // centered inside, 7 gives 320 by 416 cropped, 6 gives 213 by 277 cropped.
                    // Each keeps a 10:13 width-to-height ratio (120/156 = 320/416 = 0.769), and
                    // other values keep the layout's size.
                    if (app.getAlertCount() == 2 || app.getAlertCount() == 4) {
                        holder.icon.getLayoutParams().width = 120;
                        holder.icon.getLayoutParams().height = 156;
                        holder.icon.setScaleType(ScaleType.CENTER_INSIDE);
                    } else if (app.getAlertCount() == 7) {
                        holder.icon.getLayoutParams().width = 320;
                        holder.icon.getLayoutParams().height = 416;
                        holder.icon.setScaleType(ScaleType.CENTER_CROP);
                    } else if (app.getAlertCount() == 6) {
                        holder.icon.getLayoutParams().width = 213;
                        holder.icon.getLayoutParams().height = 277;
                        holder.icon.setScaleType(ScaleType.CENTER_CROP);
                    }
                    if (item != null) {
                        holder.title.setText(item.getTitle());
                        // Place and date each get a fixed label prefix padded with spaces; rows
                        // from position 5 on show the place without it and set no date.
                        holder.place.setText("장소        " + item.getPlace());
                        holder.date.setText("공연일     " + item.getDate());
                        // nDiscount is made visible only when the discount text is non-empty;
                        // otherwise both views keep their state from the layout.
                        if (!TextUtils.isEmpty(item.getDiscount())) {
                            holder.nDiscount.setVisibility(View.VISIBLE);
                            holder.discount.setText(item.getDiscount());
                        }
                    }
                    // Position picks the tag drawable, so 0 gives tag_01 and 4 gives tag_05.
                    switch (position) {
                    case 0:
                        holder.rank.setImageResource(R.drawable.tag_01);
                        break;
                    case 1:
                        holder.rank.setImageResource(R.drawable.tag_02);
                        break;
                    case 2:
                        holder.rank.setImageResource(R.drawable.tag_03);
                        break;
                    case 3:
                        holder.rank.setImageResource(R.drawable.tag_04);
                        break;
                    case 4:
                        holder.rank.setImageResource(R.drawable.tag_05);
                        break;
                    }
            } else {
                    // Rows from position 5 on get the same image load and sizing, then the title
                    // and the bare place, and the rank image is hidden.
                    if (item != null) {
                        ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.icon, imageOptions, imageListener);
                    }
                    app = (GlobalClass) context.getApplicationContext();
                    if (app.getAlertCount() == 2 || app.getAlertCount() == 4) {
                        holder.icon.getLayoutParams().width = 120;
                        holder.icon.getLayoutParams().height = 156;
                        holder.icon.setScaleType(ScaleType.CENTER_INSIDE);
                    } else if (app.getAlertCount() == 7) {
                        holder.icon.getLayoutParams().width = 320;
                        holder.icon.getLayoutParams().height = 416;
                        holder.icon.setScaleType(ScaleType.CENTER_CROP);
                    } else if (app.getAlertCount() == 6) {
                        holder.icon.getLayoutParams().width = 213;
                        holder.icon.getLayoutParams().height = 277;
                        holder.icon.setScaleType(ScaleType.CENTER_CROP);
                    }
                    if (item != null) {
                        holder.title.setText(item.getTitle());
                        holder.place.setText(item.getPlace());
                        // Hidden only when an item exists; a position past the end keeps the rank
                        // image as inflated.
                        holder.rank.setVisibility(ImageView.INVISIBLE);
                    }
            }

        } else if(tabMode == 2 || tabMode == 4){

            // Modes 2 and 4 share one invitation cell layout and differ only in which list
            // supplies the item.
            if (tabMode == 2) {
                if(invitationList != null && invitationList.size() > position){
                    selected = invitationList.get(position);
                }
            } else if (tabMode == 4) {
                if(inviteHistoryList != null && inviteHistoryList.size() > position){
                    selected = inviteHistoryList.get(position);
                }
            }
            if(v == null){
                holder = new HotListHolder();
                v = inflater.inflate(R.layout.up_culture_invitationlist_cell, null);

                holder.icon = (ImageView)v.findViewById(R.id.imgIcon);
                holder.rank = (ImageView)v.findViewById(R.id.imgRank);
                holder.title = (TextView)v.findViewById(R.id.txtTitle);
                holder.place = (TextView)v.findViewById(R.id.txtPlace);
                holder.date = (TextView) v.findViewById(R.id.txtDate);
                holder.discount = (TextView)v.findViewById(R.id.txtDiscount);
                // The rank image is hidden right after inflation, so invitation rows never show a
                // tag.
                holder.rank.setVisibility(ImageView.INVISIBLE);
                v.setTag(holder);
            }else {
                holder = (HotListHolder)v.getTag();
            }

            if(selected != null){
                ImageLoader.getInstance().displayImage(selected.getImageUrl(), holder.icon, imageOptions, imageListener);
            }
            app = (GlobalClass)context.getApplicationContext();
            if (app.getAlertCount() == 2 || app.getAlertCount() == 4) {
                holder.icon.getLayoutParams().width = 120;
                holder.icon.getLayoutParams().height = 156;
                holder.icon.setScaleType(ScaleType.CENTER_INSIDE);
            } else if (app.getAlertCount() == 7){
                holder.icon.getLayoutParams().width = 320;
                holder.icon.getLayoutParams().height = 416;
                holder.icon.setScaleType(ScaleType.CENTER_CROP);
            } else if (app.getAlertCount() == 6) {
                holder.icon.getLayoutParams().width = 213;
                holder.icon.getLayoutParams().height = 277;
                holder.icon.setScaleType(ScaleType.CENTER_CROP);
            }
            // Place, date and announcement date get fixed label prefixes. The announcement date
            // line is written only when getAnnouncementText is non-empty.
            if (selected != null) {
                holder.title.setText(selected.getTitle());
                holder.place.setText("장소             " + selected.getPlace());
                holder.date.setText("응모기간      " + selected.getDate());
                if (!TextUtils.isEmpty(selected.getAnnouncementText())) {
                    holder.discount.setText("발표일         " + selected.getAnnouncementDate());
                }
            }

        } else if (tabMode == 3) {
            // Mode 3 binds from rankList in the hot-list cell layout, without labels, discount or
            // rank tag.
            CultureItem item;
            if (rankList != null && rankList.size() > position) {
                item = rankList.get(position);
            } else {
                item = null;
            }
            if(v == null){
                holder = new HotListHolder();
                v = inflater.inflate(R.layout.up_culture_hotlist_cell, null);
                holder.icon = (ImageView)v.findViewById(R.id.imgIcon);
                holder.rank = (ImageView)v.findViewById(R.id.imgRank);
                holder.title = (TextView)v.findViewById(R.id.txtTitle);
                holder.place = (TextView)v.findViewById(R.id.txtPlace);
                holder.date = (TextView)v.findViewById(R.id.txtDate);
                holder.discount = (TextView)v.findViewById(R.id.txtDiscount);
                v.setTag(holder);
            } else {
                holder = (HotListHolder)v.getTag();
            }
            if(item != null){
                ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.icon, imageOptions, imageListener);
            }
            app = (GlobalClass)context.getApplicationContext();
            if (app.getAlertCount() == 2 || app.getAlertCount() == 4) {
                holder.icon.getLayoutParams().width = 120;
                holder.icon.getLayoutParams().height = 156;
                holder.icon.setScaleType(ScaleType.CENTER_INSIDE);
            } else if (app.getAlertCount() == 7){
                holder.icon.getLayoutParams().width = 320;
                holder.icon.getLayoutParams().height = 416;
                holder.icon.setScaleType(ScaleType.CENTER_CROP);
            } else if (app.getAlertCount() == 6) {
                holder.icon.getLayoutParams().width = 213;
                holder.icon.getLayoutParams().height = 277;
                holder.icon.setScaleType(ScaleType.CENTER_CROP);
            }
            if (item != null) {
                holder.title.setText(item.getTitle());
                holder.place.setText(item.getPlace());
                holder.rank.setVisibility(ImageView.INVISIBLE);
            }
        }

        // Stays null if tabMode is not 1 to 4, because no branch inflates a view.
        return v;
    }

    // Keeps the current lists as the originals that selectTab restores from.
    public void storeOriginalLists() {

        // Fresh copies, not references, so the clear in selectTab cannot wipe a snapshot.
        // originalList copies hotList as it is now, so calling this after switching away from mode
        // 1 makes that tab's rows the new mode-1 snapshot.
        originalList = new ArrayList<CultureItem>();
        originalList.addAll(hotList);
        originalRankList = new ArrayList<CultureItem>();
        originalRankList.addAll(rankList);
        originalInviteList = new ArrayList<CultureItem>();
        originalInviteList.addAll(invitationList);
        originalHistoryList = new ArrayList<CultureItem>();
        originalHistoryList.addAll(inviteHistoryList);

        notifyDataSetChanged();

    }

    /**
     * Clearing first and then adding the snapshot replaces the rows instead of appending them. An
     * unknown mode such as 5 leaves tabMode unchanged and hotList empty, so getCount returns 0.
     */
    public void selectTab(int tabMode) {
        hotList.clear();
        if(tabMode == 1){
            this.tabMode = 1;
            hotList.addAll(originalList);
        }else if(tabMode == 2){
            this.tabMode = 2;
            hotList.addAll(originalInviteList);
        }else if(tabMode == 3){
            this.tabMode = 3;
            hotList.addAll(originalRankList);
        } else if (tabMode == 4){
            this.tabMode = 4;
            hotList.addAll(originalHistoryList);
        }
        // Tells the list view to query getCount again and rebind its rows for the new mode.
        notifyDataSetChanged();
    }

     /**
      * Child views of one cell; nDiscount is only looked up in the mode 1 branch and stays null in
      * holders from the other branches.
      */
     private class HotListHolder{
        ImageView icon;
        ImageView rank;
        TextView title;
        TextView place;
        TextView date;
        TextView nDiscount;
        TextView discount;
    }
}
