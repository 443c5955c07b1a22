package com.obtaren.easdk.banner;

import java.util.List;

/**
 * A banner's resource: its pictures (each with its own click target) or its videos (each with a
 * cover picture).
 */
public class BannerResourceBean {
    private List<PictureResource> picture;
    private List<VideoResource> video;

    public List<PictureResource> getPicture() {
        return picture;
    }

    public void setPicture(List<PictureResource> picture) {
        this.picture = picture;
    }

    public List<VideoResource> getVideo() {
        return video;
    }

    public void setVideo(List<VideoResource> video) {
        this.video = video;
    }

    public static class PictureResource {
        private String url;
        private String clickEvent;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getClickEvent() {
            return clickEvent;
        }

        public void setClickEvent(String clickEvent) {
            this.clickEvent = clickEvent;
        }
    }

    public static class VideoResource {
        private String url;
        private String picture;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
