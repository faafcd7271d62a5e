// Stands in for the legacy support-library Fragment that Glide 3's Glide.with overloads name.
package android.support.v4.app;

public class Fragment {
}
