/*
 * Read-only subscription record with getters only. All fields are boxed, so every value, including
 * active and the three Long timestamps, may be null.
 */
package at.dradatro.server.comm.resources.data.user;

/**
 * One subscription of the user (plan, status such as paid/trial/gift, payment provider, validity in ms).
 */
public class SubscriptionData {
    private String planName;
    private String status;
    private Boolean active;
    private String paymentProvider;
    private Long paidContractSince;
    private Long validFrom;
    /**
     * validTo is a boxed Long, so comparing it with a current time needs a null check first, since
     * unboxing null throws NullPointerException.
     */
    private Long validTo;

    public String getPlanName() {
        return planName;
    }

    public String getStatus() {
        return status;
    }

    public Boolean getActive() {
        return active;
    }

    public String getPaymentProvider() {
        return paymentProvider;
    }

    public Long getPaidContractSince() {
        return paidContractSince;
    }

    public Long getValidFrom() {
        return validFrom;
    }

    public Long getValidTo() {
        return validTo;
    }
}
