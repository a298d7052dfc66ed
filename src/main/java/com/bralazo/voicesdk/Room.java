/*
 * Builds one voice room from its JSON object and refuses an object that lacks an id.
 */
package com.bralazo.voicesdk;

import com.intel.webrtc.base.WoogeenException;

import org.json.JSONObject;

/**
 * A room of the voice room service, as the service's JSON object gives it: its id under "_id" and
 * its name under "name". An object without an id is no room.
 */
public class Room {
	private final String id;
	private final String name;

	public Room(JSONObject json) throws WoogeenException {
		id = json.optString("_id");
		name = json.optString("name");
		// optString gives an empty string for a missing key, so a missing "_id" fails here while a
		// missing name just stays empty.
		if (id.isEmpty()) {
			throw new WoogeenException("room without an id: " + json);
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
