// Stands in for the legacy support-library FragmentActivity that Glide 3 tests contexts against.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
