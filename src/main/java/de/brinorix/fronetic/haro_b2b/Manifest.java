package de.brinorix.fronetic.haro_b2b;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Holds the permission name strings declared for this package.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="de.brinorix.fronetic.haro_b2b.permission.C2D_MESSAGE";
    }
}
