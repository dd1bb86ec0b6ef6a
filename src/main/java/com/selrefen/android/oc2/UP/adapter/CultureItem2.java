package com.selrefen.android.oc2.UP.adapter;

/**
 * 공연 예매 목록(CultureListAdapter) 한 건.
 * 생성자 인자 순서는 AllianceResponseCallback 이 넘기는 순서를 따른다:
 * (순번, 상품 코드, 예비, 제목, 장소, 공연일, 기간, 할인 정보, 이미지, 발표일, 예비 4개).
 */
public class CultureItem2 {
	private String id;
	private String goodsCode;
	private String title;
	private String place;
	private String showDate;
	private String period;
	private String saleInfo;
	private String imageUrl;
	private String announceDate;

	public CultureItem2(String id, String goodsCode, String reserved0, String title, String place, String showDate,
			String period, String saleInfo, String imageUrl, String announceDate, String reserved1, String reserved2,
			String reserved3, String reserved4) {
		this.id = id;
		this.goodsCode = goodsCode;
		this.title = title;
		this.place = place;
		this.showDate = showDate;
		this.period = period;
		this.saleInfo = saleInfo;
		this.imageUrl = imageUrl;
		this.announceDate = announceDate;
	}

	public String getGoodsCode() {
		return goodsCode;
	}

	public String getCode() {
		return goodsCode;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return title;
	}

	public String getPlace() {
		return place;
	}

	public String getShowDate() {
		return showDate;
	}

	public String getSaleInfo() {
		return saleInfo;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/** 비어 있지 않으면 할인 정보 대신 발표일을 보여 준다. */
	public String getAnnounceDate() {
		return announceDate;
	}

	@Override
	public String toString() {
		return "CultureItem2 [id=" + id + ", goodsCode=" + goodsCode + ", title=" + title
				+ ", place=" + place + ", showDate=" + showDate + ", period=" + period + ", saleInfo=" + saleInfo
				+ ", imageUrl=" + imageUrl + ", announceDate=" + announceDate + "]";
	}
}
