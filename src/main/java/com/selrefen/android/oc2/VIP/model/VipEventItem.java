package com.selrefen.android.oc2.VIP.model;

/**
 * VIP 매장 상세의 이벤트 목록 한 건 (VipEventAdapter 의 한 행: 이미지, 제목, 내용).
 */
public class VipEventItem {
    private String imageUrl;
    private String title;
    private String content;

    public VipEventItem(String imageUrl, String title, String content) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
