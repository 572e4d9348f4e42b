/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package brasalia.dslrcameraeffect;

public final class Manifest {

    public static final class permission {

        public static final String
                C2D_MESSAGE = "brasalia.dslrcameraeffect.permission.C2D_MESSAGE";
    }

}
