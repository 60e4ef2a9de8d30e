/*
 * Stand-in for the share SDK (com.xyzlf.share.library), which no registry here serves:
 * what is shared.
 */
package com.xyzlf.share.library.bean;

import java.io.Serializable;

public class ShareEntity implements Serializable {

    public final String title;
    public final String content;
    public String url;
    public String imgUrl;
    public int drawableId;

    public ShareEntity(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
