/*
 * Login identity made of a contact field id and a value, where -1 marks an unset id; equality and
 * hashing use both fields, and two null values count as equal.
 */
package app.core;

public class AppLoginParameters {
    private String contactFieldValue;
    /**
     * The no-argument constructor leaves this at -1, which isValid rejects.
     */
    private int contactFieldId = -1;

    public AppLoginParameters() {
    }

    public AppLoginParameters(int contactFieldId, String contactFieldValue) {
        this.contactFieldId = contactFieldId;
        this.contactFieldValue = contactFieldValue;
    }

    public String getContactFieldValue() {
        return this.contactFieldValue;
    }

    public int getContactFieldId() {
        return this.contactFieldId;
    }

    public boolean isValid() {
        // For example (3, "x") is valid, while (3, null) and (-1, "x") are not.
        return this.contactFieldId != -1 && this.contactFieldValue != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            AppLoginParameters that = (AppLoginParameters) o;
            if (this.contactFieldId != that.contactFieldId) {
                return false;
            } else {
                return this.contactFieldValue != null ? this.contactFieldValue.equals(that.contactFieldValue) : that.contactFieldValue == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Id 2 with a null value hashes to 31 * 2 + 0 = 62.
        int result = this.contactFieldId;
        result = 31 * result + (this.contactFieldValue != null ? this.contactFieldValue.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // A null value prints as the text null inside the quotes.
        return "AppLoginParameters{contactFieldId=" + this.contactFieldId + ", contactFieldValue='" + this.contactFieldValue + '\'' + '}';
    }
}
