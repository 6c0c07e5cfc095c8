// Stand-in for the ads SDK's request configuration (no network).
package b.e.b.b.a;

import java.util.List;

public class l {
    private final int childDirected;
    private final int underAgeOfConsent;
    private final String contentRating;
    private final List<String> testDeviceIds;

    public l(int childDirected, int underAgeOfConsent, String contentRating, List<String> testDeviceIds, String unused) {
        this.childDirected = childDirected;
        this.underAgeOfConsent = underAgeOfConsent;
        this.contentRating = contentRating;
        this.testDeviceIds = testDeviceIds;
    }
}
