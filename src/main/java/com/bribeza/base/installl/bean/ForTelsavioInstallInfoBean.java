package com.bribeza.base.installl.bean;

/**
 * The utm part of the install info, as handed to the telsavio ad platform.
 */
public class ForTelsavioInstallInfoBean {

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

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void setmUtmCampaignNamem(String utmCampaignName) {
        this.utmCampaignName = utmCampaignName;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public void setmUtmMediumName(String utmMediumName) {
        this.utmMediumName = utmMediumName;
    }

    public void setUtmContent(String utmContent) {
        this.utmContent = utmContent;
    }

    public void setUtmCountry(String utmCountry) {
        this.utmCountry = utmCountry;
    }

    public void setUtmCreativeId(String utmCreativeId) {
        this.utmCreativeId = utmCreativeId;
    }

    public void setmUtmCreativeName(String utmCreativeName) {
        this.utmCreativeName = utmCreativeName;
    }

    public void setmUtmMediumSource(String utmMediaSource) {
        this.utmMediaSource = utmMediaSource;
    }
}
