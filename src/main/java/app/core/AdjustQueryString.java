/*
 * Holds eight attribution values and renders them as one ampersand-joined query string of adjust_
 * keys. The constructor passes every argument to Preconditions2.checkNotNullParameter before
 * storing it in a final field. equals and hashCode both cover the same eight fields, so two
 * instances that compare equal also hash alike.
 */
package app.core;

public final class AdjustQueryString {

    public AdjustQueryString(String trackerName, String trackerToken, String network, String campaign, String adGroup,
            String creative, String clickLabel, String adid) {
        // The checks run in parameter order before any field is assigned, and the string passed
        // with each one is that parameter's name, so it must be kept in step if a parameter is
        // renamed.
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
        // Keys come out in this fixed order and each value is appended exactly as stored. For
        // example, trackerName Organic gives a string starting
        // adjust_tracker_name=Organic&adjust_tracker_token=.
        return "adjust_tracker_name=" + this.trackerName + "&adjust_tracker_token=" + this.trackerToken
                + "&adjust_network=" + this.network + "&adjust_campaign=" + this.campaign + "&adjust_adgroup="
                + this.adGroup + "&adjust_creative=" + this.creative + "&adjust_click_label=" + this.clickLabel
                + "&adjust_adid=" + this.adid;
    }

    @Override
    public boolean equals(final Object o) {
        // The same reference returns true at once. Otherwise the object must be an
        // AdjustQueryString whose eight fields each match through Preconditions2.areEqual, and the
        // first mismatch returns false.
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
        // Builds the usual 31-multiplier chain ((h1*31+h2)*31+h3)...*31+h8, where a null field
        // counts as 0 and int overflow simply wraps. If trackerName hashes to 1 and trackerToken
        // to 2, n2 is (1*31+2)*31 = 1023.
        int trackerNameHash;
        if (this.trackerName != null) {
            trackerNameHash = this.trackerName.hashCode();
        } else {
            trackerNameHash = 0;
        }
        int n = trackerNameHash * 31;
        int trackerTokenHash;
        if (this.trackerToken != null) {
            trackerTokenHash = this.trackerToken.hashCode();
        } else {
            trackerTokenHash = 0;
        }
        final int n2 = (n + trackerTokenHash) * 31;
        int networkHash;
        if (this.network != null) {
            networkHash = this.network.hashCode();
        } else {
            networkHash = 0;
        }
        final int n3 = (n2 + networkHash) * 31;
        int campaignHash;
        if (this.campaign != null) {
            campaignHash = this.campaign.hashCode();
        } else {
            campaignHash = 0;
        }
        final int n4 = (n3 + campaignHash) * 31;
        int adGroupHash;
        if (this.adGroup != null) {
            adGroupHash = this.adGroup.hashCode();
        } else {
            adGroupHash = 0;
        }
        final int n5 = (n4 + adGroupHash) * 31;
        int creativeHash;
        if (this.creative != null) {
            creativeHash = this.creative.hashCode();
        } else {
            creativeHash = 0;
        }
        final int n6 = (n5 + creativeHash) * 31;
        int clickLabelHash;
        if (this.clickLabel != null) {
            clickLabelHash = this.clickLabel.hashCode();
        } else {
            clickLabelHash = 0;
        }
        final int n7 = (n6 + clickLabelHash) * 31;
        int adidHash;
        if (this.adid != null) {
            adidHash = this.adid.hashCode();
        } else {
            adidHash = 0;
        }
        // The last field is added without a further multiply, so it has weight 1, while
        // trackerName ends up multiplied by 31 seven times.
        return n7 + adidHash;
    }
}
