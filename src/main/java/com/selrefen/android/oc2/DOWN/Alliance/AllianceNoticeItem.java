package com.selrefen.android.oc2.DOWN.Alliance;

/**
 * 제휴사 상세(DOWN05) 의 이벤트/공지 목록 한 건.
 * 생성자 인자 순서는 DetailLoadCallback 이 넘기는 순서를 따른다:
 * (event_id, event_title, event_desc, image_url, link_type, link_url, link_name).
 */
public class AllianceNoticeItem {
	private String id;
	private String title;
	private String content;
	private String imageUrl;
	private String linkType;
	private String linkUrl;
	private String description;

	public AllianceNoticeItem(String id, String title, String content, String imageUrl, String linkType,
			String linkUrl, String description) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.imageUrl = imageUrl;
		this.linkType = linkType;
		this.linkUrl = linkUrl;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	/** 이벤트 설명 (event_desc) */
	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/** "0" 없음, "1" 외부 브라우저, "2" 아웃링크, "3" 인링크 */
	public String getLinkType() {
		return linkType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	/** 링크 버튼 문구 (link_name): 화살표 옆에 표시 */
	public String getDescription() {
		return description;
	}
}
