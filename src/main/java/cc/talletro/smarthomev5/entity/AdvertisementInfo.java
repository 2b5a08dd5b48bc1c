package cc.talletro.smarthomev5.entity;

/** An advert of the home carousel: its picture (and which version of it) and the link it opens. */
public class AdvertisementInfo {

    private int pictureIndex;
    private String pictureLinkUrl;
    private String pictureUrl;
    private String version;

    public int getPictureIndex() {
        return pictureIndex;
    }

    public void setPictureIndex(int pictureIndex) {
        this.pictureIndex = pictureIndex;
    }

    public String getPictureLinkUrl() {
        return pictureLinkUrl;
    }

    public void setPictureLinkUrl(String pictureLinkUrl) {
        this.pictureLinkUrl = pictureLinkUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
