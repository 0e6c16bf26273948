package com.bribeza.base.installl.bean;

/**
 * Where this install came from: the Google Play referrer and/or the attribution data,
 * with the utm fields parsed from them. Kept in the key-value store as JSON.
 */
public class InstallInfoBean {

    private String utmSource;
    private String utmCampaign;
    private String utmCampaignName;
    private String utmMedium;
    private String utmMediumName;
    private String utmContent;
    private String utmCountry;
    private String utmCreativeId;
    private String utmCreativeName;
    private String utmMediaSource;
    private String referrerUrl;
    private String gpReferrerUrl;
    private String infoSource;
    private String cpiCost;
    private String adjustReferrer;
    private String adjustFbReferrer;
    private String afReferrer;
    private String cnl;
    private String pCnl;

    public String getUtmSource() {
        return utmSource;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public String getUtmCampaign() {
        return utmCampaign;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public String getUtmCampaignName() {
        return utmCampaignName;
    }

    public void setUtmCampaignName(String utmCampaignName) {
        this.utmCampaignName = utmCampaignName;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public String getUtmMediumName() {
        return utmMediumName;
    }

    public void setUtmMediumName(String utmMediumName) {
        this.utmMediumName = utmMediumName;
    }

    public String getUtmContent() {
        return utmContent;
    }

    public void setUtmContent(String utmContent) {
        this.utmContent = utmContent;
    }

    public String getUtmCountry() {
        return utmCountry;
    }

    public void setUtmCountry(String utmCountry) {
        this.utmCountry = utmCountry;
    }

    public String getUtmCreativeId() {
        return utmCreativeId;
    }

    public void setUtmCreativeId(String utmCreativeId) {
        this.utmCreativeId = utmCreativeId;
    }

    public String getUtmCreativeName() {
        return utmCreativeName;
    }

    public void setUtmCreativeName(String utmCreativeName) {
        this.utmCreativeName = utmCreativeName;
    }

    public String getUtmMediaSource() {
        return utmMediaSource;
    }

    public void setUtmMediaSource(String utmMediaSource) {
        this.utmMediaSource = utmMediaSource;
    }

    public String getReferrerUrl() {
        return referrerUrl;
    }

    public void setReferrerUrl(String referrerUrl) {
        this.referrerUrl = referrerUrl;
    }

    public String getGpReferrerUrl() {
        return gpReferrerUrl;
    }

    public void setGpReferrerUrl(String gpReferrerUrl) {
        this.gpReferrerUrl = gpReferrerUrl;
    }

    public String getInfoSource() {
        return infoSource;
    }

    public void setInfoSource(String infoSource) {
        this.infoSource = infoSource;
    }

    public String getCpiCost() {
        return cpiCost;
    }

    public void setCpiCost(String cpiCost) {
        this.cpiCost = cpiCost;
    }

    public String getAdjustReferrer() {
        return adjustReferrer;
    }

    public void setAdjustReferrer(String adjustReferrer) {
        this.adjustReferrer = adjustReferrer;
    }

    public String getAdjustFbReferrer() {
        return adjustFbReferrer;
    }

    public void setAdjustFbReferrer(String adjustFbReferrer) {
        this.adjustFbReferrer = adjustFbReferrer;
    }

    public String getAfReferrer() {
        return afReferrer;
    }

    public void setAfReferrer(String afReferrer) {
        this.afReferrer = afReferrer;
    }

    public String getCnl() {
        return cnl;
    }

    public void setCnl(String cnl) {
        this.cnl = cnl;
    }

    public String getPCnl() {
        return pCnl;
    }

    public void setPCnl(String pCnl) {
        this.pCnl = pCnl;
    }
}
