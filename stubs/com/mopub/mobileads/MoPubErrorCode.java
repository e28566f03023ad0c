/* Stand-in for the MoPub ad service's error codes, which no registry serves. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
	/**
	 * Only NO_FILL exists here; MoPub's enum has many more codes.
	 */
	NO_FILL
}
