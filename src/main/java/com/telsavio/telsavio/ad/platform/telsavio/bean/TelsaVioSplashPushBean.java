/*
 * Holds one cross-promotion for TelsaVioAdActivity as two Serializable beans. The outer bean
 * carries the ids a show is reported under and can only be filled through its four-argument
 * constructor, since it has getters but no setters. The nested TelsaVioPushBean carries what the
 * page shows and where a tap leads, and every field has a setter. Every field is a String or a
 * nested Serializable, so the whole object can travel through Intent.putExtra.
 */
package com.telsavio.telsavio.ad.platform.telsavio.bean;

import java.io.Serializable;

/**
 * One TelsaVio cross-promotion to show full screen: the promoted app's push content plus the ids
 * the show is reported under. Handed to TelsaVioAdActivity as an intent extra.
 */
public class TelsaVioSplashPushBean implements Serializable {

    /**
     * The UID is fixed rather than computed from the class shape, so the writer and reader of the
     * intent extra agree on it and deserializing does not throw InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * May be null, through the no-arg constructor or an explicit null; TelsaVioPlatform.show
     * returns without opening anything in that case.
     */
    private TelsaVioPushBean telsaVioPushBean;
    private String platformId;
    private String adCacheId;
    private String platformType;

    /**
     * Leaves every field null, and nothing in the outer class can set them afterwards.
     */
    public TelsaVioSplashPushBean() {
    }

    /**
     * Stores the references as given, with no null checks; setter calls made later on the same
     * TelsaVioPushBean show through this bean.
     */
    public TelsaVioSplashPushBean(TelsaVioPushBean telsaVioPushBean, String platformId, String adCacheId,
                                  String platformType) {
        this.telsaVioPushBean = telsaVioPushBean;
        this.platformId = platformId;
        this.adCacheId = adCacheId;
        this.platformType = platformType;
    }

    public TelsaVioPushBean getTelsaVioPushBean() {
        return telsaVioPushBean;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getAdCacheId() {
        return adCacheId;
    }

    public String getPlatformType() {
        return platformType;
    }

    /**
     * The promoted app: what the page shows and where a tap leads (its Play Store page, or
     * linkUrl when set).
     */
    public static class TelsaVioPushBean implements Serializable {

        /**
         * The nested class gets its own fixed UID because it is serialized with its own class
         * descriptor.
         */
        private static final long serialVersionUID = 1L;

        /** Campaign id. */
        public String cid;
        /**
         * Used as the id of the store page when linkUrl is empty; if both are empty,
         * TelsaVioLinks.open does nothing on a tap.
         */
        private String packageName;
        /**
         * When non-empty, TelsaVioLinks.open opens this link directly and ignores packageName and
         * the referrer tag.
         */
        private String linkUrl;
        private String imgUrl;
        private String midImgUrl;
        private String logoUrl;
        private String pushTitle;
        private String pushDesc;
        private String btnDesc;
        /**
         * Kept as text and never parsed here; any number format is up to the code that displays
         * it.
         */
        private String appRate;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        /** Full-height image. */
        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        /** Medium image. */
        public String getMidImgUrl() {
            return midImgUrl;
        }

        public void setMidImgUrl(String midImgUrl) {
            this.midImgUrl = midImgUrl;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getPushTitle() {
            return pushTitle;
        }

        public void setPushTitle(String pushTitle) {
            this.pushTitle = pushTitle;
        }

        public String getPushDesc() {
            return pushDesc;
        }

        public void setPushDesc(String pushDesc) {
            this.pushDesc = pushDesc;
        }

        public String getBtnDesc() {
            return btnDesc;
        }

        public void setBtnDesc(String btnDesc) {
            this.btnDesc = btnDesc;
        }

        /** Store rating as text, e.g. "4.6". */
        public String getAppRate() {
            return appRate;
        }

        public void setAppRate(String appRate) {
            this.appRate = appRate;
        }
    }
}
