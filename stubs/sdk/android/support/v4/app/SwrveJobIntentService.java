package android.support.v4.app;

/**
 * Stand-in for the Swrve Android SDK 6.3 (not served; 7.x has other names): its JobIntentService copy,
 * here the support library's own JobIntentService.
 */
public abstract class SwrveJobIntentService extends JobIntentService {
}
