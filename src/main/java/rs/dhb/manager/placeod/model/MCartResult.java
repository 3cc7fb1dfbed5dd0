package rs.dhb.manager.placeod.model;

import java.io.Serializable;

/**
 * Valet-order cart reply.
 */
public class MCartResult {

    /**
     * One option of a goods in the valet-order cart.
     */
    public static class MCartoption implements Serializable {
    }
}
