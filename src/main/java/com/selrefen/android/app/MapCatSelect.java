/*
 * Shows a fixed list of nine categories, lets the user pick one and returns its code and display
 * name to the launching activity. onCreate calls initViews and then loadCategories, which fills
 * the adapter with names from string resources and marks row 0 as chosen. A tap on a row goes
 * through MapCatItemClickListener to onCategorySelected, which rebuilds the adapter around the
 * chosen position and updates selectedCategory. The check button turns that name back into a code
 * with getCategoryCode and finishes with result code 2. onPause and onResume share
 * GlobalClass.firstActivityName to decide whether to bring LockWakeup to the front.
 */
package com.selrefen.android.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

public class MapCatSelect extends android.support.v4.app.FragmentActivity implements View.OnClickListener {
  
 // 화면 요소
  ImageView backButton;
  ImageView checkButton;
  
  ListView categoryList;
  LocationListAdapter adapter = null;
  
  int categoryCount; 
  
  String selectedCategory;
  
  SharedPreferences prefs;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.map_sel_category);
  
    // Nine matches the branches 0 to 8 in getCategoryName; a larger count would add rows with
    // empty names, because getCategoryName returns "" for any other number.
    categoryCount = 9;
    
    // initViews must run first because it creates the adapter and list that loadCategories fills;
    // reversing the calls would dereference null fields.
    initViews();
    loadCategories();
    
  }

  public void onClick(View v) {
    Intent i;
    switch (v.getId()) {
      case R.id.cat_back:
        finish();  
        // Called after finish so the closing transition uses these animations instead of the
        // default one.
        overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info); 
        break;
        
      case R.id.cat_check:
        
        i = getIntent();
        
        // selectedCategory is set to category 0 in loadCategories, so pressing check without
        // tapping a row returns the first category's code; getCategoryCode yields null for a name
        // matching none of the nine resources.
        i.putExtra("data_cat", getCategoryCode(selectedCategory));
        i.putExtra("data_catname",selectedCategory);
        
        // The caller receives result code 2 here, not RESULT_OK.
        setResult(2, i);
        finish();
        overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info); 

        break;
    }
  }
  
  public void initViews(){
    categoryList = (ListView) findViewById(R.id.cat_list);
    adapter = new LocationListAdapter(getApplicationContext());
    categoryList.setOnItemClickListener(new MapCatItemClickListener(this));
    
    backButton = (ImageView) findViewById(R.id.cat_back);
    backButton.setOnClickListener(this);
    
    checkButton = (ImageView) findViewById(R.id.cat_check);
    checkButton.setOnClickListener(this);
    

  }

  public void loadCategories() {
    LocationItem locItem; 
    for (int i = 0; i < categoryCount; i++){
      locItem = new LocationItem(getCategoryName(i));
      // Every item is added with 0 as the second argument, the same value onCategorySelected
      // passes as the chosen position, so row 0 starts out marked.
      adapter.addItem(locItem, 0);
    }
    categoryList.setAdapter(adapter);
    adapter.refresh();
    categoryList.setSelection(0);
    
    selectedCategory = getCategoryName(0);

  }
  
  public String getCategoryName(int num) {
    String categoryName = "";
    if(num == 0) {
      categoryName = getString(R.string.alliance_category_00);
    } else if (num == 1) {
      categoryName = getString(R.string.alliance_category_01);
    } else if (num == 2) {
      categoryName = getString(R.string.alliance_category_02);
    } else if (num == 3) {
      categoryName = getString(R.string.alliance_category_03);
    } else if (num == 4) {
      categoryName = getString(R.string.alliance_category_04);
    } else if (num == 5) {
      categoryName = getString(R.string.alliance_category_05);
    } else if (num == 6) {
      categoryName = getString(R.string.alliance_category_06);
    } else if (num == 7) {
      categoryName = getString(R.string.alliance_category_07);
    } else if (num == 8) {
      categoryName = getString(R.string.alliance_category_08);
    }
    
    
    return categoryName;
  }
  
  /**
   * Compares the display name against each category string resource in turn and returns the code
   * resource at the same index, so names and codes must stay paired by index.
   */
  public String getCategoryCode(String selectedItemName) {
    String categoryCode = null;
    
    if(selectedItemName.equals(getString(R.string.alliance_category_00))) {
      categoryCode = getString(R.string.alliance_category_cd_00);
    } else if (selectedItemName.equals(getString(R.string.alliance_category_01))) {
      categoryCode = getString(R.string.alliance_category_cd_01);
    } else if (selectedItemName.equals(getString(R.string.alliance_category_02))) {
      categoryCode = getString(R.string.alliance_category_cd_02);
    } else if (selectedItemName.equals(getString(R.string.alliance_category_03))) {
      categoryCode = getString(R.string.alliance_category_cd_03);
    } else if (selectedItemName.equals(getString(R.string.alliance_category_04))) {
      categoryCode = getString(R.string.alliance_category_cd_04);
    } else if (selectedItemName.equals(getString(R.string.alliance_category_05))) {
      categoryCode = getString(R.string.alliance_category_cd_05);
    } else if (selectedItemName.equals(getString(R.string.alliance_category_06))) {
      categoryCode = getString(R.string.alliance_category_cd_06);
    } else if (selectedItemName.equals(getString(R.string.alliance_category_07))) {
      categoryCode = getString(R.string.alliance_category_cd_07);
    } else if (selectedItemName.equals(getString(R.string.alliance_category_08))) {
      categoryCode = getString(R.string.alliance_category_cd_08);
    }
    
    return categoryCode;
  }

  /**
   * Copies all current items, builds a fresh adapter and re-adds each item with the tapped
   * position, so the new adapter receives that position with every row. For example, tapping row 3
   * re-adds all nine items with 3, scrolls to row 3 and sets selectedCategory to category 3's
   * name.
   */
  public void onCategorySelected(int position) {
    LocationItem l = (LocationItem) adapter.getItem(position);
    
    if (l!=null){
      int totalCount = categoryList.getCount();
      LocationItem[] locationItems = new LocationItem[totalCount];
      for (int i = 0; i < totalCount; i++)
        locationItems[i] = (LocationItem) adapter.getItem(i);
      
      adapter = null;
      adapter = new LocationListAdapter(getApplicationContext());
      
      for (int i = 0; i < totalCount; i++)
        adapter.addItem(locationItems[i], position);

      categoryList.setAdapter(adapter);
      adapter.refresh();
      categoryList.setSelection(position);
      
      // The name comes from the position rather than from l, which only holds because
      // loadCategories adds the rows in index order.
      selectedCategory = getCategoryName(position); 

    }
  }

  @Override
  protected void onResume() {
    prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);        
    Boolean unLockState = prefs.getBoolean("checked", false);

    // LockWakeup starts only when the saved "checked" flag is true and this activity was the last
    // one to record its name in onPause, meaning no other activity paused in between.
    if(unLockState){ 
      if(GlobalClass.firstActivityName.equals("MapCatSelect")){
        Intent i = new Intent(this, LockWakeup.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
      }
    }
    super.onResume();
  }
  @Override
  protected void onPause(){
    // Recorded before pausing so that onResume can tell that this same screen is returning.
    GlobalClass.firstActivityName = "MapCatSelect";
    super.onPause();
  }
}
