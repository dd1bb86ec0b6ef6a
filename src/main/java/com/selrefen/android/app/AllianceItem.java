package com.selrefen.android.app;

/**
 * One store of the store map list (MapViewControl.refreshList), read by AllianceListAdapter.
 */
public class AllianceItem {

	private String vendorCode;
	private String categoryCode;
	private String franchiseCode;
	private String name;
	private String benefitVip;
	private String benefitBasic;
	private String benefit;
	private String place;
	private String latitude;
	private String longitude;
	private String distance;
	private String imageUrl;

	/**
	 * Fields in the order of MapViewControl.reorderStoreFields, then the distance in metres, then the
	 * on-image URL.
	 */
	public AllianceItem(String vendorCode, String categoryCode, String franchiseCode, String name,
			String benefitVip, String benefitBasic, String benefit, String place, String latitude,
			String longitude, String distance, String imageUrl) {
		this.vendorCode = vendorCode;
		this.categoryCode = categoryCode;
		this.franchiseCode = franchiseCode;
		this.name = name;
		this.benefitVip = benefitVip;
		this.benefitBasic = benefitBasic;
		this.benefit = benefit;
		this.place = place;
		this.latitude = latitude;
		this.longitude = longitude;
		this.distance = distance;
		this.imageUrl = imageUrl;
	}

	public String getVendorCode() {
		return vendorCode;
	}

	public String getFranchiseCode() {
		return franchiseCode;
	}

	public String getName() {
		return name;
	}

	/** The store's address. */
	public String getPlace() {
		return place;
	}

	/** x of the store in map coordinates. */
	public String getLatitude() {
		return latitude;
	}

	/** y of the store in map coordinates. */
	public String getLongitude() {
		return longitude;
	}

	/** Distance in metres. */
	public String getDistance() {
		return distance;
	}
}
