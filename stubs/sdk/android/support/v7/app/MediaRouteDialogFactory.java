/*
 * Stand-in for the support library's MediaRouteDialogFactory (mediarouter-v7 is not served here):
 * the factory the cast button's route dialogs come from.
 */
package android.support.v7.app;

public class MediaRouteDialogFactory {
    public MediaRouteDialogFactory() {
    }
}
