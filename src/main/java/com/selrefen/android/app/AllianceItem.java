package com.selrefen.android.app;

/**
 * One store of the store map list (MapViewControl.refreshList), read by AllianceListAdapter.
 */
public class AllianceItem {

	private String vendorCode;
	private String franchiseCode;
	private String name;
	private String place;
	private String latitude;
	private String longitude;
	private String distance;

	/**
	 * Fields in the order of MapViewControl.reorderStoreFields, then the distance in metres, then the
	 * on-image URL; the list shows the ones it has getters for.
	 */
	public AllianceItem(String vendorCode, String categoryCode, String franchiseCode, String name,
			String benefitVip, String benefitBasic, String benefit, String place, String latitude,
			String longitude, String distance, String imageUrl) {
		this.vendorCode = vendorCode;
		this.franchiseCode = franchiseCode;
		this.name = name;
		this.place = place;
		this.latitude = latitude;
		this.longitude = longitude;
		this.distance = distance;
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
