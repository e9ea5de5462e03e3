package com.talsadex.patient.WebService.Common;

import android.util.Log;

import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class generates the URL to be executed. If the query parameters and path
 * parameters are provided, then these parameters are encoded and added to the
 * URL for retreiving the final URL to be executed. This class implements the
 * Map class so clients can interact using the Map interface to set Multiple
 * path and query parameters.
 * 
 */
@SuppressWarnings("javadoc")
public class UrlGenerator implements Map {

	String subUrl;

	HashMap<String, String> pathParams, queryParams;

	/**
	 * Replaces the path parameters in the URL first and then appends the
	 * query parameters, encoding the values before adding them.
	 * 
	 * @param subUrl
	 *            the URL without the BASE URL part to be used. {User} is a path
	 *            parameter placeholder, and if there is no value for the
	 *            parameter named user, then the url is not updated and
	 *            is left untouched.
	 * @param qPathParams
	 *            the path parameters to be replaced in the above string
	 * @param qQueryParams
	 *            the query parameters to be added to the sub url that is
	 *            passsed. During addition encoding the value is done and then
	 *            appended with the parameter name.
	 */
	public UrlGenerator(String subUrl, HashMap<String, String> qPathParams,
			HashMap<String, String> qQueryParams) {

		this.pathParams = qPathParams;
		this.queryParams = qQueryParams;
		this.subUrl = subUrl;
	}

	/**
	 * Path placeholders are replaced first and the query string is appended after, so a query
	 * value can never be taken for a placeholder.
	 */
	public String getUrl() {

		String returnString = subUrl;

		// Nothing to substitute or append.
		if (pathParams == null && queryParams == null) {
			return returnString;
		}

		// Add the path parameters to the returnString.
		// If the value is null, then ignore that parameter and keep the
		// returnString untouched.
		if (pathParams != null) {
			for (String key : pathParams.keySet()) {
				// The match looks for the key together with its braces, so only the placeholder
				// itself is replaced.
				if (returnString.contains("{" + key + "}")) {

					// The two extra characters are the braces, so for key "User" in "/a/{User}/b"
					// start points at '{' and the replaced text is "{User}".
					int count = key.toString().length() + 2;
					int start = returnString.indexOf("{" + key + "}");

					String newPathParam = pathParams.get(key);

					// If the value for the key is null, then do not update the
					// returnString
					if (newPathParam != null) {
						try {
							newPathParam = URLEncoder.encode(newPathParam,
									"utf-8");
							// String.replace swaps every occurrence of the placeholder, so a
							// placeholder repeated in the URL gets the same value each time.
							returnString = returnString.replace(returnString
									.substring(start, count + start),
									newPathParam);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}
				}
			}
		}

		if (queryParams != null) {
			String q = "";
			// HashMap gives no fixed key order, so the order of query parameters can change
			// between runs.
			for (String key : queryParams.keySet()) {

				String val = queryParams.get(key);
				try {
					// A null query value makes encode throw; the exception is caught and printed
					// and the query then contains "key=null".
					val = URLEncoder.encode(val, "utf-8");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// The reference comparison works because q starts as the interned literal "" and
				// any later value is a new string.
				q += ((q == "") ? "?" : "&") + (key + "=" + val);

			}

			returnString = returnString + q;

		}

		Log.d("URL GENERATOR",returnString);
		return returnString;
	}

	/**
	 * Checks if key is need to be encoded
	 * 
	 * @param key
	 *            the key to be checked for removing encoding
	 * @return if key needs to be encoded, then return true, else false.
	 */
	private boolean isKeyEncodeNeeded(String key) {
		// With an empty skip list every key needs encoding; the method is not called by getUrl.
		if (ENCODE_SKIP_KEYS.length == 0) {
			return true;
		}

		for (int i = 0; i < ENCODE_SKIP_KEYS.length; i++) {
			if (ENCODE_SKIP_KEYS[i].equals(key)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The list of keys that does not need to be encoded
	 */
	private static final String[] ENCODE_SKIP_KEYS = {
	};

	@Override
	public void clear() {

	}

	@Override
	public boolean containsKey(Object key) {
		// The Map methods act on pathParams only; queryParams is never consulted, and a null
		// pathParams throws here and in the other delegating methods.
		if (pathParams.containsKey(key)) {
			return true;
		}

		return false;

	}

	@Override
	public boolean containsValue(Object value) {
		return false;
	}

	@Override
	public Set<java.util.Map.Entry> entrySet() {
		return null;
	}

	@Override
	public boolean equals(Object other) {
		return this == other;
	}

	@Override
	public Object get(Object key) {
		return pathParams.get(key);
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public Set keySet() {
		return pathParams.keySet();
	}

	/**
	 * put, remove and clear change nothing; only putAll adds entries to pathParams.
	 */
	@Override
	public Object put(Object key, Object value) {
		return null;
	}

	@Override
	public void putAll(Map map) {
		pathParams.putAll(map);
	}

	@Override
	public Object remove(Object key) {
		return null;
	}

	@Override
	public int size() {
		return pathParams.size();
	}

	@Override
	public Collection values() {
		return pathParams.values();
	}

	@Override
	public String toString() {

		// Unlike getUrl, this inserts values without URL encoding; subUrl itself is left as is.
		String url = subUrl;
		Iterator<String> keyIterator = pathParams.keySet().iterator();
		while (keyIterator.hasNext()) {
			String key = keyIterator.next();
			if (url.contains("{" + key + "}")) {
				int count = key.toString().length() + 2;
				int start = url.indexOf("{" + key + "}");
				String replacablePart = url.substring(start, count + start);

				// A null value for a key found in subUrl makes replace throw a
				// NullPointerException.
				url = url.replace(replacablePart, pathParams.get(key));

			}
		}
		return url;

	}

}
