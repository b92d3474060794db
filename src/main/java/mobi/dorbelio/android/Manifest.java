package mobi.dorbelio.android;

/**
 * Has no members; the permission name is kept in Manifest$permission.
 */
public final class Manifest {
}
