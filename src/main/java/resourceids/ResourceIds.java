/*
 * Re-exports the two R.id view ids as constants of this class.
 */
package resourceids;

public final class ResourceIds {
    public static final int primaryId = R.id.primaryId;
    public static final int secondaryId = R.id.secondaryId;
}
