/*
 * Value holder for an application code, a password and a staging flag, with equality, hashing and
 * text output over all three.
 */
package app.core;

public final class EmarsysConfig {

    private String applicationCode;
    private String applicationPassword;
    private boolean useStaging;

    public final String getApplicationCode() {
        return applicationCode;
    }

    public final String getApplicationPassword() {
        return applicationPassword;
    }

    /**
     * The flag alone picks between the staging and production values supplied by
     * EmarsysEnvironment.
     */
    public final int getEnvironment() {
        return useStaging ? EmarsysEnvironment.stagingEnvironment() : EmarsysEnvironment.productionEnvironment();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EmarsysConfig)) return false;

        EmarsysConfig that = (EmarsysConfig) o;

        // Compares the same three fields that hashCode combines, so equal configs hash alike.
        return (Preconditions2.areEqual(applicationCode, that.applicationCode)
                && Preconditions2.areEqual(applicationPassword, that.applicationPassword)
                && useStaging == that.useStaging);

    }

    @Override
    public int hashCode() {
        int result = applicationCode != null ? applicationCode.hashCode() : 0;
        result = 31 * result + (applicationPassword != null ? applicationPassword.hashCode() : 0);
        // The flag adds 1 or 0 after two 31 multiplications. With code hash 2, password hash 3 and
        // staging true, the result is (2*31+3)*31+1 = 2016.
        result = 31 * result + (useStaging ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "EmarsysConfig(applicationCode=" + applicationCode + ", applicationPassword=" + applicationPassword + ", useStaging=" + useStaging + ")";
    }
}
