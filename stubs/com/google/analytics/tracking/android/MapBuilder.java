// Stand-in for Google Analytics' hit builder: an event's fields as a map, built from its arguments.
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder
{
	private final Map<String, String> m_fields = new LinkedHashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value)
	{
		MapBuilder builder = new MapBuilder();
		builder.m_fields.put("&t", "event");
		builder.m_fields.put("&ec", category);
		builder.m_fields.put("&ea", action);
		builder.m_fields.put("&el", label);
		builder.m_fields.put("&ev", value == null ? null : value.toString());
		return builder;
	}

	public Map<String, String> build()
	{
		return new LinkedHashMap<String, String>(m_fields);
	}
}
