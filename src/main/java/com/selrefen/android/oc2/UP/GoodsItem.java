package com.selrefen.android.oc2.UP;

/**
 * 공연 검색(UpSearch) 목록 한 건.
 * 생성자 인자 순서는 UpSearch 가 넘기는 순서를 따른다:
 * (공연명, 지역, 공연일, 장소, 시작일, 종료일, 주최, 할인 정보, 상품 코드, 검색어, 이미지).
 */
public class GoodsItem {
	private String name;
	private String date;
	private String venue;
	private String fee;
	private String code;
	private String keyword;
	private String imageUrl;

	public GoodsItem(String name, String area, String date, String venue, String start, String end, String host,
			String fee, String code, String keyword, String imageUrl) {
		this.name = name;
		this.date = date;
		this.venue = venue;
		this.fee = fee;
		this.code = code;
		this.keyword = keyword;
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return name;
	}

	public String getPlace() {
		return venue;
	}

	public String getDate() {
		return date;
	}

	public String getSale() {
		return fee;
	}

	/** 공연 상세(prGoodsInfo?goodsCode=)에 붙는 상품 코드 */
	public String getCode() {
		return code;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/** 검색 대상 문자열: 공연명과 검색어(장소, 할인 정보) */
	public String getSearchText() {
		return name + " " + keyword;
	}
}
