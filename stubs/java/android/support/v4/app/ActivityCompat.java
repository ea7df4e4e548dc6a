package android.support.v4.app;

/**
 * Stand-in for the support library's ActivityCompat, through which the served ARouter 1.5.2 starts
 * activities: the androidx ActivityCompat under the old name.
 */
public class ActivityCompat extends androidx.core.app.ActivityCompat {
}
