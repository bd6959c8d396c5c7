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
    private Long validTo;

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getPaymentProvider() {
        return paymentProvider;
    }

    public void setPaymentProvider(String paymentProvider) {
        this.paymentProvider = paymentProvider;
    }

    public Long getPaidContractSince() {
        return paidContractSince;
    }

    public void setPaidContractSince(Long paidContractSince) {
        this.paidContractSince = paidContractSince;
    }

    public Long getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(Long validFrom) {
        this.validFrom = validFrom;
    }

    public Long getValidTo() {
        return validTo;
    }

    public void setValidTo(Long validTo) {
        this.validTo = validTo;
    }
}
