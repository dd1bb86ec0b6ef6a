package com.selrefen.android.oc2.UP.adapter;

/**
 * 공연 랭킹, 초대 공연, 안내(infoList) 한 건.
 * 생성자 인자 순서는 AllianceResponseCallback 이 넘기는 순서를 따른다:
 * (순번, 제목, 장소, 이미지, 상태, 링크 타입, 코드/링크, 예비, 타입, 예비, 발표일, 기간, 할인).
 */
public class CultureItem {
	private String title;
	private String place;
	private String imageUrl;
	private String status;
	private String linkType;
	private String code;
	private String type;
	private String announceDate;
	private String period;
	private String discount;

	public CultureItem(String id, String title, String place, String imageUrl, String status, String linkType,
			String code, String reserved1, String type, String reserved2, String announceDate, String period,
			String discount) {
		this.title = title;
		this.place = place;
		this.imageUrl = imageUrl;
		this.status = status;
		this.linkType = linkType;
		this.code = code;
		this.type = type;
		this.announceDate = announceDate;
		this.period = period;
		this.discount = discount;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return title;
	}

	public String getShareName() {
		return title;
	}

	public String getPlace() {
		return place;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getImgUrl() {
		return imageUrl;
	}

	/** "0" 이면 목록에서 눌러도 아무 동작을 하지 않는다. */
	public String getStatus() {
		return status;
	}

	/** 상품 코드(공연) 또는 이벤트 번호(초대) */
	public String getCode() {
		return code;
	}

	public String getEventSeq() {
		return code;
	}

	/** 안내 항목의 이동 대상 (BannerActionHandler.handleCultureItem) */
	public String getLinkType() {
		return linkType;
	}

	public String getLinkUrl() {
		return code;
	}

	/** "3" 이면 안내 항목 */
	public String getType() {
		return type;
	}

	public String getDate() {
		return period;
	}

	public String getEntryPeriod() {
		return period;
	}

	public String getDiscount() {
		return discount;
	}

	public String getAnnounceInfo() {
		return announceDate;
	}

	public String getAnnouncementText() {
		return announceDate;
	}

	public String getAnnounceDate() {
		return announceDate;
	}

	public String getAnnouncementDate() {
		return announceDate;
	}
}
