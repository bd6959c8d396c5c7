/*
 * Immutable value key combining a campaign id, timestamp and event name; equals and hashCode
 * compare all three null-safely, so instances can serve as keys in hash sets or maps.
 */
package app.core;

public class DisplayedIamKey {

    /**
     * Fields are never reassigned after the constructor, so the hash stays stable while an
     * instance is stored in a hash collection.
     */
    private String campaignId;
    private long timestamp;
    private String eventName;

    public DisplayedIamKey(String campaignId, long timestamp, String eventName) {
        this.campaignId = campaignId;
        this.timestamp = timestamp;
        this.eventName = eventName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DisplayedIamKey that = (DisplayedIamKey) o;

        if (timestamp != that.timestamp) return false;
        if (campaignId != null ? !campaignId.equals(that.campaignId) : that.campaignId != null)
            return false;
        return eventName != null ? eventName.equals(that.eventName) : that.eventName == null;

    }

    @Override
    public int hashCode() {
        int result = campaignId != null ? campaignId.hashCode() : 0;
        // The long is folded by xoring its high and low halves: timestamp 4294967296 becomes
        // 4294967296 ^ 1, which truncates to the int 1.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (eventName != null ? eventName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DisplayedIam{" +
                "campaignId='" + campaignId + '\'' +
                ", timestamp=" + timestamp +
                ", eventName='" + eventName + '\'' +
                '}';
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getCampaignId() {
        return campaignId;
    }
}
