package model;

/**
 * A SecurityStrings reply: the header, the ';'-separated strings and the policies.
 */
public class ResponseXmlCodec extends BasicResponse {
    /**
     * The whole ';'-joined list is one string; splitting it is left to callers. It is null until
     * set.
     */
    private String securityStrings;
    private PolicySettings policy;

    public String getSecurityStrings() {
        return securityStrings;
    }

    public void setSecurityStrings(String securityStrings) {
        this.securityStrings = securityStrings;
    }

    public PolicySettings getPolicy() {
        return policy;
    }

    public void setPolicy(PolicySettings policy) {
        this.policy = policy;
    }
}
