package model;

/**
 * A Provision reply: the header, the provisioned id and the policies.
 */
public class ProvisionResponse extends BasicResponse {
    /**
     * Both fields are null until set. The header fields come from BasicResponse.
     */
    private String provisionId;
    /**
     * Null until set, so callers check it before reading the policy values.
     */
    private PolicySettings policy;

    public String getProvisionId() {
        return provisionId;
    }

    public void setProvisionId(String provisionId) {
        this.provisionId = provisionId;
    }

    public PolicySettings getPolicy() {
        return policy;
    }

    public void setPolicy(PolicySettings policy) {
        this.policy = policy;
    }
}
