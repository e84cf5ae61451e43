/*
 * Gson type token whose getType() yields ArrayList<AlertEvent>, so stored alert JSON can be parsed
 * back into a typed list.
 */
package com.renlelix.gcm;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import ke.co.capitalfm.AlertEvent;

class AlertListTypeToken extends TypeToken<ArrayList<AlertEvent>> {
	final GcmBroadcastReceiver receiver;

	AlertListTypeToken(GcmBroadcastReceiver receiver) {
		super();
		this.receiver = receiver;
	}

}
