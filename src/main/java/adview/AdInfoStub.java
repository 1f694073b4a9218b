/*
 * Deprecated type whose only method, getLabel, always throws NullPointerException.
 */
package adview;

@Deprecated
public final class AdInfoStub {

    public final String getLabel() {
        throw  null;
    }
}
