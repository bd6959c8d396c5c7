package app.core;

public final class AdjustQueryString {

    public AdjustQueryString(String trackerName, String trackerToken, String network, String campaign, String adGroup,
            String creative, String clickLabel, String adid) {
        Preconditions2.checkNotNullParameter(trackerName, "trackerName");
        Preconditions2.checkNotNullParameter(trackerToken, "trackerToken");
        Preconditions2.checkNotNullParameter(network, "network");
        Preconditions2.checkNotNullParameter(campaign, "campaign");
        Preconditions2.checkNotNullParameter(adGroup, "adGroup");
        Preconditions2.checkNotNullParameter(creative, "creative");
        Preconditions2.checkNotNullParameter(clickLabel, "clickLabel");
        Preconditions2.checkNotNullParameter(adid, "adid");
        this.trackerName = trackerName;
        this.trackerToken = trackerToken;
        this.network = network;
        this.campaign = campaign;
        this.adGroup = adGroup;
        this.creative = creative;
        this.clickLabel = clickLabel;
        this.adid = adid;
    }

    private final String trackerName;
    private final String trackerToken;
    private final String network;
    private final String campaign;
    private final String adGroup;
    private final String creative;
    private final String clickLabel;
    private final String adid;

    public String toString() {
        return "adjust_tracker_name=" + this.trackerName + "&adjust_tracker_token=" + this.trackerToken
                + "&adjust_network=" + this.network + "&adjust_campaign=" + this.campaign + "&adjust_adgroup="
                + this.adGroup + "&adjust_creative=" + this.creative + "&adjust_click_label=" + this.clickLabel
                + "&adjust_adid=" + this.adid;
    }

    @Override
    public boolean equals(final Object o) {
        if (this != o) {
            if (!(o instanceof AdjustQueryString)) {
                return false;
            } else {
                final AdjustQueryString adjustQueryString = (AdjustQueryString) o;
                if (!Preconditions2.areEqual(this.trackerName, adjustQueryString.trackerName)
                        || !Preconditions2.areEqual(this.trackerToken, adjustQueryString.trackerToken)
                        || !Preconditions2.areEqual(this.network, adjustQueryString.network)
                        || !Preconditions2.areEqual(this.campaign, adjustQueryString.campaign)
                        || !Preconditions2.areEqual(this.adGroup, adjustQueryString.adGroup)
                        || !Preconditions2.areEqual(this.creative, adjustQueryString.creative)
                        || !Preconditions2.areEqual(this.clickLabel, adjustQueryString.clickLabel)
                        || !Preconditions2.areEqual(this.adid, adjustQueryString.adid)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode2;
        if (this.trackerName != null) {
            hashCode2 = this.trackerName.hashCode();
        } else {
            hashCode2 = 0;
        }
        int n = hashCode2 * 31;
        int hashCode3;
        if (this.trackerToken != null) {
            hashCode3 = this.trackerToken.hashCode();
        } else {
            hashCode3 = 0;
        }
        final int n2 = (n + hashCode3) * 31;
        int hashCode4;
        if (this.network != null) {
            hashCode4 = this.network.hashCode();
        } else {
            hashCode4 = 0;
        }
        final int n3 = (n2 + hashCode4) * 31;
        int hashCode5;
        if (this.campaign != null) {
            hashCode5 = this.campaign.hashCode();
        } else {
            hashCode5 = 0;
        }
        final int n4 = (n3 + hashCode5) * 31;
        int hashCode6;
        if (this.adGroup != null) {
            hashCode6 = this.adGroup.hashCode();
        } else {
            hashCode6 = 0;
        }
        final int n5 = (n4 + hashCode6) * 31;
        int hashCode7;
        if (this.creative != null) {
            hashCode7 = this.creative.hashCode();
        } else {
            hashCode7 = 0;
        }
        final int n6 = (n5 + hashCode7) * 31;
        int hashCode8;
        if (this.clickLabel != null) {
            hashCode8 = this.clickLabel.hashCode();
        } else {
            hashCode8 = 0;
        }
        final int n7 = (n6 + hashCode8) * 31;
        int hashCode9;
        if (this.adid != null) {
            hashCode9 = this.adid.hashCode();
        } else {
            hashCode9 = 0;
        }
        return n7 + hashCode9;
    }
}
