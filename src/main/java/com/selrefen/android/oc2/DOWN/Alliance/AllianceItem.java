package com.selrefen.android.oc2.DOWN.Alliance;

/**
 * 제휴사 목록 한 건 (DOWN02 제휴사 리스트, DOWNTOP10).
 * 생성자 인자 순서는 DownAllianceListCallback / ToptenResponseHandler 가 넘기는 순서를 따른다:
 * (순번, 코드, 이미지, 이름, 혜택, 포인트 차감 문구, 이용 제한, 신규 여부, 예비, 카테고리 코드, 예비, 예비, 예비).
 */
public class AllianceItem {
	private String index;
	private String code;
	private String imageUrl;
	private String title;
	private String comment;
	private String point;
	private String limitDay;
	private String newFlag;
	private String categoryCode;

	public AllianceItem(String index, String code, String imageUrl, String title, String comment, String point,
			String limitDay, String newFlag, String reserved1, String categoryCode, String reserved2,
			String reserved3, String reserved4) {
		this.index = index;
		this.code = code;
		this.imageUrl = imageUrl;
		this.title = title;
		this.comment = comment;
		this.point = point;
		this.limitDay = limitDay;
		this.newFlag = newFlag;
		this.categoryCode = categoryCode;
	}

	/** 제휴사 코드 (상세 요청 DOWN05 의 code) */
	public String getCode() {
		return code;
	}

	public String getStoreCode() {
		return code;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/** 제휴사 이름 */
	public String getTitle() {
		return title;
	}

	public String getName() {
		return title;
	}

	public String getStoreTitle() {
		return title;
	}

	/** 혜택 문구 */
	public String getComment() {
		return comment;
	}

	/** "포인트 차감" 또는 "포인트 미차감" */
	public String getPoint() {
		return point;
	}

	public String getLimitDay() {
		return limitDay;
	}

	/** 신규 표시 여부 ("N" 이 아니면 신규) */
	public String getNewFlag() {
		return newFlag;
	}

	/** "0100" ~ "0800": 카테고리 탭 구분 */
	public String getCategoryCode() {
		return categoryCode;
	}

	@Override
	public String toString() {
		return "AllianceItem [index=" + index + ", code=" + code + ", title=" + title + ", categoryCode="
				+ categoryCode + "]";
	}
}
