package com.talrarex.monitor.obj;

import java.io.Serializable;

/**
 * Start-up advert: the image, the page it links to and that page's title.
 */
public class AdvertBean implements Serializable {
    private String imgUrl;
    private String active;
    private String title;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getActive() {
        return active;
    }

    public String getTitle() {
        return title;
    }
}
