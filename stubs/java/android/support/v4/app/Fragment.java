package android.support.v4.app;

/**
 * Stand-in: ARouter's route compiler looks this support-library type up by name (a build that
 * rewrites it to androidx is not used here). Nothing in the program uses it.
 */
public class Fragment {
}
