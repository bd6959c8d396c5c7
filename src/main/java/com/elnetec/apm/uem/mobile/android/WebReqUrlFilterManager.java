package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Runs through properties and initializes filters.
 * New instances of this are created for each new configuration.
 */
public class WebReqUrlFilterManager implements Runnable {	
	private static final String LOGTAG = Global.LOG_PREFIX + WebReqUrlFilterManager.class.getSimpleName();
	
	// Replaced on each start() with properties; null when they define no filters
    protected static volatile WebReqUrlFilterManager instance = null;
    
	protected List<WebReqUrlFilter> filterList = new ArrayList<WebReqUrlFilter>();
    protected volatile Properties props = null; // Properties to read filters from, set on each start()

	protected static final String PROP_URL_FILTER_PREFIX = "cpwrUEM_urlFilter.";
	protected static final String PROP_URL_FILTER_URL_NAME_SUFFIX = "UrlName";
	protected static final String PROP_URL_FILTER_TYPE_SUFFIX = "Filter";
		
	public static void start(Properties props) {
		
		if (props != null) {			
			// Look for first filter name entry
			String firstEntry = props.getProperty(PROP_URL_FILTER_PREFIX + "0" + "." + PROP_URL_FILTER_URL_NAME_SUFFIX);
			if (firstEntry != null && firstEntry.length() > 0) {
				
				if (Global.DEBUG) Utility.zlogD(LOGTAG, String.format("First filter expression is '%s', initializing", firstEntry));
				
				// First entry found; build the filters on the calling thread
				WebReqUrlFilterManager mgr = new WebReqUrlFilterManager();
				// Hand off properties for access while running.
				mgr.props =  props;		
				mgr.run();
				instance = mgr;
				return;
			} else {
				instance = null;
				return;
			}
		}
	}
	
		
	public static WebReqUrlFilterManager getInstance() {
		return instance;
	}


	@Override
	public void run() {
		
		int i = 0;
		String origPatternSource = null;
		WebReqUrlFilter.FilterType filterType = WebReqUrlFilter.FilterType.UNKNOWN;
		
		for (;;) { // Until no further filter expression is found
			String prop = PROP_URL_FILTER_PREFIX + i + "." + PROP_URL_FILTER_URL_NAME_SUFFIX; 
			
			if (Global.DEBUG) Utility.zlogD(LOGTAG, String.format("Getting property '%s'", prop));
			
			origPatternSource = props.getProperty(prop);
			
			if (origPatternSource != null && origPatternSource.length() > 0) {
				if (Global.DEBUG) Utility.zlogD(LOGTAG, String.format("Filter expression %d is '%s'", i, origPatternSource));
			} else {
				break;
			}

			String val = props.getProperty(PROP_URL_FILTER_PREFIX + i + "." + PROP_URL_FILTER_TYPE_SUFFIX);
			filterType = WebReqUrlFilter.FilterType.parseFilterType(val);
			
			if (Global.DEBUG) Utility.zlogD(LOGTAG, "Filter type is " + filterType);
			
			try {								
				filterList.add(new WebReqUrlFilter(origPatternSource, filterType));				
			} catch (Exception e) { // Because IllegalArgumentException can be thrown from within the filter's constructor
				// Be optimistic; carry on...
				Utility.zlogE(LOGTAG, String.format("Can't add '%s' filter: %s", origPatternSource, e.toString()), e);
			}
			
			i++;
		} // End loop
		
		// compile patterns
		for (i=0; i < filterList.size(); i++) {
			try {				
				WebReqUrlFilter wuf = filterList.get(i);
				if (Global.DEBUG) Utility.zlogD(LOGTAG, String.format("Compiling/Setting filter pattern using '%s'", wuf.geturlNameExpr()));
				wuf.setPattern(Pattern.compile(wuf.geturlNameExpr()));
			} catch (PatternSyntaxException e) {
				Utility.zlogE(LOGTAG, String.format("Can't compile regex pattern from '%s'", filterList.get(i).geturlNameExpr()));
			}
		}
			
	}

	
	public int getFilterCount() {
		return filterList.size();
	}

	
	/**
	 * Return the "filename" portion (if any) of the supplied URL
	 * @param url URL to examine
	 * @return File/file name part of URL, if any; otherwise an empty string
	 */
	protected String getFilePart(URL url) {
		String res = Utility.trimWebRequest(url.getFile());
		if (res != null && res.contains("/")) {
			res = res.substring(res.lastIndexOf("/")+1);
		} else if (res == null){
			res = "";
		}
		
		return res;
	}
	

	
	/**
	 * Return the request description as reduced by the first matching filter.
	 *
	 * @param reqDesc Raw request description
	 * @param url Request URL
	 * @return The description according to the matching filter's type, or the unchanged description if no filter matches
	 *
	 */
	public String getFilteredReqDesc(String reqDesc, URL url) {
        
		int filterCount = filterList.size();
		
		String result = reqDesc;

		try {

			// If custom filters, try for match
			if (filterCount > 0) {
				if (Global.DEBUG) Utility.zlogD(LOGTAG, String.format("Looking for matching filter using '%s'", reqDesc));
				boolean match = false;
				Matcher m = null;
				WebReqUrlFilter filter = null;
				for (int i = 0; i < filterList.size(); i++) {
					filter = filterList.get(i);
					m = filter.getPattern().matcher(reqDesc);
					if (m.find()) {
						if (Global.DEBUG) Utility.zlogD(LOGTAG, String.format("Matched reqDesc '%s' against filter expression '%s'", reqDesc, filter.geturlNameExpr()));

						// Set our return value accordingly
						match = true;
						if (filter.getFilterType() == WebReqUrlFilter.FilterType.ALL) {
							result = reqDesc;
						}
						else if (filter.getFilterType() == WebReqUrlFilter.FilterType.SERVER) {	
							result = url.getHost();
						}
						else if (filter.getFilterType() == WebReqUrlFilter.FilterType.FILE) {
							result = getFilePart(url);
						}
						else if (filter.getFilterType() == WebReqUrlFilter.FilterType.SERVER_PLUS_FILE) {
							result = url.getHost() + "/" + getFilePart(url);
						}
						else if (filter.getFilterType() == WebReqUrlFilter.FilterType.NONE) {
							result = null;
						} else {
							result = reqDesc; // Default
						}
						break; // Done with loop
					}
				}
							
				if (Global.DEBUG) {
					if (m == null) {
						Utility.zlogD(LOGTAG, "Matcher is null. Filter count is " + filterList.size());
					} else if (!match) {
						Utility.zlogD(LOGTAG, "No matching filter found. Filter count is " + filterList.size());
					} else {
						Utility.zlogD(LOGTAG, String.format("Returning '%s' based on filter type %s", result, filter.getFilterType()));
					}
				}
			}
		} catch (Exception e) {											
			Utility.zlogE(LOGTAG, "Error when checking for pattern match: " + e.toString(), e);
		}
		return result;
	}
	
}
