package app.network;

import com.cylalor.authcontrolmobile.R;

/**
 * The screens a device can be in; each value is the drawer item id that MainActivity.showFragment
 * opens for it.
 */
public enum ProvisionState {
    NOT_PROVISIONED(R.id.nav_not_provisioned),
    SECURITY_CODE(R.id.nav_security),
    OTC(R.id.nav_otc),
    OATH(R.id.nav_oath),
    ROOTED(R.id.nav_rooted);

    /**
     * One boxed value per constant, so callers comparing with == see the same object.
     */
    private final Integer value;

    ProvisionState(int value) {
        this.value = value;
    }

    /**
     * Returns the same Integer object every time for a given constant.
     */
    public Integer getValue() {
        return value;
    }
}
