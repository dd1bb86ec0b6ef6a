/*
 * Lets the user pick a city and then a district from the asset loc.txt and returns both names with
 * their coordinates to the caller. onCreate calls initViews to create empty adapters,
 * loadLocations to parse every line into LocationRow objects in locations, and populateLists to
 * fill both lists from that array. Taps reach onCitySelected or onDistrictSelected through the two
 * item listeners; a city tap also replaces the district list. The check button calls
 * getCoordinates with the remembered names and finishes with RESULT_OK. onPause and onResume share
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

import com.selrefen.android.mobilepay.util.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MapLocSelect extends android.support.v4.app.FragmentActivity implements View.OnClickListener {
  
  ListView cityList;
  ListView districtList;
  
  LocationListAdapter cityAdapter = null;
  LocationListAdapter districtAdapter = null;
  
  String fileName;
  /**
   * One row per line of loc.txt, in file order; getCityNames, getDistrictNames and getCoordinates
   * all scan this array.
   */
  LocationRow[] locations;
  
  String selectedCity;
  String selectedDistrict;
  String coordX;
  String coordY;
  
  
  ImageView backButton;
  ImageView checkButton;
  SharedPreferences prefs;

  
  
  /**
   * Takes the first six comma-separated fields in a fixed order and ignores any extra fields; a
   * line with fewer than six fields throws ArrayIndexOutOfBoundsException in the constructor.
   */
  class LocationRow{
    String city;
    String district;   
    String cityCode;
    String districtCode;
    String coordX;
    String coordY;
    
    public LocationRow(String[] arr){
      city = arr[0];
      district = arr[1];
      cityCode = arr[2];
      districtCode = arr[3];
      coordX = arr[4];
      coordY = arr[5];
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.map_sel_loc);
    
    fileName = "loc.txt";

    
    initViews();

    // The asset name is fixed inside loadLocations, and its boolean return value is not used here.
    loadLocations(fileName);
    // Must follow loadLocations, since populateLists reads locations through getCityNames and
    // getDistrictNames.
    populateLists();
   
  }
  

  public void onClick(View v) {
    Intent i;
    String[] arr;
    
    switch(v.getId()) {
      case R.id.loc_back: 
        finish();  
        overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info); 
        break;

      case R.id.loc_check:       
      
        // Both selections are still the values written by populateLists or the latest tap, so the
        // lookup uses whatever is shown as chosen.
        arr = getCoordinates(selectedCity, selectedDistrict);
        
        coordX = arr[0];
        coordY = arr[1];
        
        i = getIntent();
        
        i.putExtra("data_city", selectedCity);
        i.putExtra("data_district", selectedDistrict);
        i.putExtra("data_X", coordX);
        i.putExtra("data_Y", coordY);
        
        // The caller receives four string extras; coordinates stay as text, exactly as read from
        // the file.
        setResult(RESULT_OK, i);
        finish();
        
        break;
    }
  }
  
  public void initViews() {
    // Starting with empty strings keeps getCoordinates and the result extras non-null until
    // populateLists sets real names.
    selectedCity = "";
    selectedDistrict = "";  
    coordX = "";
    coordY = "";
    
    cityList = (ListView) findViewById(R.id.loc_list_1);
    districtList = (ListView)findViewById(R.id.loc_list_2);
    
    
    cityAdapter = new LocationListAdapter(getApplicationContext());    
    cityList.setOnItemClickListener(new MapLocItemSelectListener(this));
    
    districtAdapter = new LocationListAdapter(getApplicationContext());
    districtList.setOnItemClickListener(new MapLocItemActionListener(this));
    
  
    backButton = (ImageView) findViewById(R.id.loc_back);
    backButton.setOnClickListener(this);
    
    checkButton = (ImageView) findViewById(R.id.loc_check);
    checkButton.setOnClickListener(this);    
  }

  /**
   * Reads the whole asset into a list of lines first, then sizes locations to the line count and
   * builds one LocationRow per line. It returns true on every path that does not throw.
   */
  public boolean loadLocations(String fileName) {
    String inputString;
    ArrayList<String> list;
    
    InputStream inputStream = null;
    try {
      inputStream = getAssets().open("loc.txt"); 
    } catch (IOException e) {
      e.printStackTrace();  
    }
    
    BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
    
    list = new ArrayList<String>();
    
    try {
      while ((inputString = in.readLine()) != null){
        list.add(inputString);        
      }
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    finally {
      try {
        in.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    
    locations = new LocationRow[list.size()];
    

    
    for(int i=0; i < list.size(); i++){
      String line= list.get(i);
      // A line "A,B,c1,d1,127.0,37.5" becomes city A, district B, codes c1 and d1, X 127.0 and Y
      // 37.5; a blank line splits into one empty field and fails in LocationRow.
      String[] item = line.split(",");
      locations[i] = new LocationRow(item);
      AppLog.logInfo("jdoe", "line : " + line);

    }
    
    return true;

  }
  
  /**
   * Fills the city list and then the district list of the first city, marking row 0 in both. Both
   * list.get(0) calls throw IndexOutOfBoundsException if there are no cities or if the first city
   * has no listed districts.
   */
  public void populateLists() {
    
    LocationItem locItem; 
    ArrayList<String> list;
    list = getCityNames();
        
    for(int i=0; i < list.size(); i++){
      locItem = new LocationItem(list.get(i));
      cityAdapter.addItem(locItem, 0);
    }
    
    cityList.setAdapter(cityAdapter);
    cityAdapter.refresh();
    cityList.setSelection(0);
    selectedCity = list.get(0);
    
    list = getDistrictNames(list.get(0));
    for(int i=0; i < list.size(); i++){
      locItem = new LocationItem(list.get(i));
      districtAdapter.addItem(locItem, 0);
    }
    
    districtList.setAdapter(districtAdapter);
    districtAdapter.refresh();
    districtList.setSelection(0);
    selectedDistrict = list.get(0);
    
  }
  
  /**
   * Collects distinct city names in first-seen order by a linear search over the names found so
   * far. For cities X, Y, Y and Z it builds [X, Y, Z] and returns [Y, Z]; with no rows at all,
   * remove(0) throws IndexOutOfBoundsException.
   */
  public ArrayList<String> getCityNames() {
    ArrayList<String> values = new ArrayList<String>();
    LocationRow row;
    
    for (int i = 0; i < locations.length ; i++){
      row = locations[i];
      String cityName = row.city;
      boolean found = false;
      for (int j = 0; j < values.size(); j++){
        if (values.get(j).equals(cityName)){
          found = true;
          break;
        }
      }
      if (found == false){
        values.add(cityName);
      }
      
    }
    values.remove(0); // the first city entry is skipped
    
    return values;
    
  }
  
  /**
   * Returns districts in file order for rows whose city matches, leaving out rows whose district
   * is the literal "기본"; duplicate district names are kept.
   */
  public ArrayList<String> getDistrictNames(String city) {
    ArrayList<String> values = new ArrayList<String>();
    
    LocationRow row;
    
    for (int i = 0; i < locations.length ; i++){
      row = locations[i];
      
      if ((city.equals(row.city)) && !row.district.equals("기본") ){ 
        values.add(row.district);
      }
    
    }
  
    return values;
  }


  /**
   * Rebuilds the city adapter with the tapped position, as onDistrictSelected does for districts,
   * then rebuilds the district list for the new city and marks its first district.
   */
  public void onCitySelected(int position) {
    
    LocationItem l = (LocationItem) cityAdapter.getItem(position);
    if (l!=null){
      
      int totalCount = cityList.getCount();
      LocationItem[] locationItems = new LocationItem[totalCount];
      for (int i = 0; i < totalCount; i++){
        locationItems[i] = (LocationItem) cityAdapter.getItem(i);
      }
      
      cityAdapter = null;
      cityAdapter = new LocationListAdapter(getApplicationContext());
      
      for (int i = 0; i < totalCount; i++){
        cityAdapter.addItem(locationItems[i], position);    
      }
      
      cityList.setAdapter(cityAdapter);
      cityAdapter.refresh();
      cityList.setSelection(position);
      selectedCity = l.getName();
      
      
      ArrayList<String> listItems = getDistrictNames(l.getName());
      // 시구+
      if (listItems.size() > 0){
        LocationItem[] districtItems = new LocationItem[listItems.size()];
        
        for(int i = 0; i < listItems.size(); i++) {
          districtItems[i] = new LocationItem(listItems.get(i));
        }
        
        districtAdapter = null;  
        districtAdapter = new LocationListAdapter(getApplicationContext());  
        
        for (int i = 0; i < listItems.size(); i++){
          districtAdapter.addItem(districtItems[i], 0);    
        }
        
        districtList.setAdapter(districtAdapter);
        districtAdapter.refresh();
        districtList.setSelection(0);
        
        selectedDistrict = districtItems[0].getName();
      }
      else{
        districtAdapter = null;  
        districtAdapter = new LocationListAdapter(getApplicationContext());  
        districtList.setAdapter(districtAdapter);       
        districtList.setSelection(-1);
        selectedDistrict = "";
      }
    }
  }
  

  
  /**
   * Copies the current district items into a new adapter, re-adding each with the tapped position,
   * and stores that item's name as selectedDistrict.
   */
  public void onDistrictSelected(int position) {

    LocationItem l = (LocationItem) districtAdapter.getItem(position);
    
    if (l!=null){     
      int totalCount = districtList.getCount();
      LocationItem[] districtItems = new LocationItem[totalCount];
      for (int i = 0; i < totalCount; i++){
        districtItems[i] =  (LocationItem) districtAdapter.getItem(i);
      }
      
      districtAdapter = null;  
      districtAdapter = new LocationListAdapter(getApplicationContext());
      
      
      for (int i = 0; i < totalCount; i++){
        districtAdapter.addItem(districtItems[i], position);
      }

      districtList.setAdapter(districtAdapter);
      districtAdapter.refresh();
      districtList.setSelection(position);
      
      selectedDistrict = l.getName();
     
    }
  }
  
  // returns 1 pair of coordinates
  public String[] getCoordinates(String city, String district){
    // An empty district list forces a city-only lookup even if a district name was passed in.
    if (districtList.getCount() == 0){
      district = "";
    }
  
    String[] arr = new String[2];
    LocationRow row;
    boolean citySelected, districtSelected;
    
    // The first matching row wins, so for a city-only lookup the coordinates come from the city's
    // earliest row in the file.
    for (int i = 0; i < locations.length ; i++){
      row = locations[i];

      if (district.length() > 0){ // 시구+ case
        citySelected = city.equals(row.city);
        districtSelected = district.equals(row.district);
        
        if (citySelected && districtSelected){
          AppLog.logInfo("jdoe", "선택한 city : "+city);
          AppLog.logInfo("jdoe", "선택한 district : "+district);
          arr[0] = row.coordX;
          arr[1] = row.coordY;
          break;
        }        
      }
      else{
        
        if (city.equals(row.city)){
          AppLog.logInfo("jdoe", "선택한 city : "+city);
          arr[0] = row.coordX;
          arr[1] = row.coordY;
          break;
        }
      }
    }
    // If no row matches, both elements stay null and onClick puts null coordinates into the
    // result.
    return arr;
  }

  @Override
  protected void onResume() {
    prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);        
    Boolean unLockState = prefs.getBoolean("checked", false);

    // LockWakeup starts only when the saved "checked" flag is true and this activity was the last
    // one to record its name in onPause.
    if(unLockState){ 
      if(GlobalClass.firstActivityName.equals("MapLocSelect")){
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
    GlobalClass.firstActivityName = "MapLocSelect";
    super.onPause();
  }
}
