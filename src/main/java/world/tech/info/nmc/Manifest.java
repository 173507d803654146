/*
 * Exposes a single permission name as a compile-time string constant for code.
 */
package world.tech.info.nmc;

/**
 * Android Manifest Merged Permissions
 */
public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "world.tech.info.nmc.permission.C2D_MESSAGE";
    }
}
