/*
 * Abstracts an analytics backend into named events with parameter maps, plus user properties.
 */
package com.dorrevan.fzth.statistics;

import java.util.Map;

public interface StatisticsReporter
{
	void logEvent (String name, Map<String, Object> params);
	
	void setUserProperties (Map<String, Object> params);
}
