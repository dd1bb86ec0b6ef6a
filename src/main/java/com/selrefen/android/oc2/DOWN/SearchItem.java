package com.selrefen.android.oc2.DOWN;

/**
 * 제휴사 검색 목록 한 건. DownSearchView 가 DownSubViewControl 의 제휴사 배열로 만든다.
 * 생성자 인자 순서: (순번, 코드, 이미지, 이름, 혜택, 포인트 차감 문구, 이용 제한, 신규 여부, 예비, 예비("0"),
 * 예비, 예비, 예비, 검색어 = 이름 + " " + 키워드 + 혜택).
 */
public class SearchItem {
	private String code;
	private String imageUrl;
	private String title;
	private String comment;
	private String pointText;
	private String limitDay;
	private String newFlag;
	private String searchKeyword;

	public SearchItem(String index, String code, String imageUrl, String title, String comment, String pointText,
			String limitDay, String newFlag, String reserved1, String reserved2, String reserved3,
			String reserved4, String reserved5, String searchKeyword) {
		this.code = code;
		this.imageUrl = imageUrl;
		this.title = title;
		this.comment = comment;
		this.pointText = pointText;
		this.limitDay = limitDay;
		this.newFlag = newFlag;
		this.searchKeyword = searchKeyword;
	}

	public String getCode() {
		return code;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getComment() {
		return comment;
	}

	public String getPointText() {
		return pointText;
	}

	public String getLimitDay() {
		return limitDay;
	}

	public String getNewFlag() {
		return newFlag;
	}

	/** 검색 대상 문자열 (이름, 키워드, 혜택) */
	public String getSearchKeyword() {
		return searchKeyword;
	}
}
