/*
 * Decides once, in a static initializer, which ad placements can be served. Each AdPlacement2 is
 * kept only if its class, given directly or loaded by name, is a subtype of the base type for its
 * placement kind. getPlacementNames reports the networks kept for a kind. createAdapter and
 * instantiateAdapter build a DataProvider for a network and kind by reflection.
 */
package app.core;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdAdapterRegistry {

	private static final Map<AdPlacement, String> typeNameCache = new ConcurrentHashMap<>();
	private static final Set<AdPlacement2> supportedPlacements = new HashSet<>();

	static {
		for (AdPlacement2 placement : AdPlacement2.getAll()) {
			Class c = null;
			switch (placement.adPlacement) {
				case BANNER:
					c = BannerAdapter.class;
					break;
				case INTERSTITIAL:
					c = InterstitialAdapter.class;
					break;
				case NATIVE:
					c = BaseAd.class;
					break;
				case INSTREAM:
					c = InstreamAdBase.class;
					break;
				case REWARDED_VIDEO:
					c = RewardedVideoAdapter.class;
					break;
				default:
					break;
			}

			if (c != null) {
				Class adClass = placement.adClass;
				try {
					// A name that fails to load leaves adClass null, so the placement is dropped
					// without notice. For example, a BANNER entry whose class extends
					// BannerAdapter is kept, and one whose class cannot be found is not.
					adClass = adClass == null ? Class.forName(placement.className) : adClass;
				} catch (ClassNotFoundException e) {
					// ignore
				}

				if (adClass != null && c.isAssignableFrom(adClass)) {
					supportedPlacements.add(placement);
				}
			}
		}
	}

	/**
	 * Joins the distinct network names with commas in set order and caches the result per
	 * placement; cached values stay valid because supportedPlacements is filled only in the static
	 * block.
	 */
	public static String getPlacementNames(AdPlacement placement) {
		if (typeNameCache.containsKey(placement)) {
			return typeNameCache.get(placement);
		} else {
			Set<String> set = new HashSet<>();
			for (AdPlacement2 adPlacement : supportedPlacements) {
				if (adPlacement.adPlacement == placement) {
					set.add(adPlacement.network.toString());
				}
			}

			String name = StringUtils.join(set, ",");
			typeNameCache.put(placement, name);

			return name;
		}
	}

	private static AdPlacement2 findPlacement(AdNetwork network, AdPlacement placement) {
		for (AdPlacement2 stored : supportedPlacements) {
			if (stored.network == network && stored.adPlacement == placement) {
				return stored;
			}
		}

		return null;
	}

	public static DataProvider createAdapter(String network, AdPlacement placement) {
		AdNetwork adNetwork = AdNetwork.fromName(network);
		return instantiateAdapter(adNetwork, placement);
	}

	/**
	 * The class needs a public no-arg constructor. An unknown network and placement pair, or any
	 * reflection failure, returns null after printing the stack trace.
	 */
	public static DataProvider instantiateAdapter(AdNetwork network, AdPlacement placement) {
		DataProvider provider = null;
		try {
			AdPlacement2 adPlacement = findPlacement(network, placement);
			if (adPlacement != null && supportedPlacements.contains(adPlacement)) {
				Class c = adPlacement.adClass;
				c = c == null ? Class.forName(adPlacement.className) : c;
				provider = (DataProvider) c.newInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return provider;
	}
}
