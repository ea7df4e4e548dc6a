package ads;

/**
 * Stand-in for the ad network that AdController asks for an ad. Ads are an outside service: the
 * stand-in serves none, so no ad is shown.
 */
public final class AdNetwork {

	private AdNetwork() {
	}

	/**
	 * @return the ad for the given ad configuration; always null (no ad)
	 */
	public static String requestAd(String configuration) {
		return null;
	}
}
