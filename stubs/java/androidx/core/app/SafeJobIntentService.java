// Stand-in for the vendor's SafeJobIntentService patch of androidx: a JobIntentService.
package androidx.core.app;

public abstract class SafeJobIntentService extends JobIntentService {
}
