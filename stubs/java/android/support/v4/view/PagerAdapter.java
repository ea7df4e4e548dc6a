package android.support.v4.view;

/**
 * Stand-in for the support library's PagerAdapter, on which the served material-calendarview
 * 1.4.3 was built: the androidx PagerAdapter under the old name.
 */
public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}
