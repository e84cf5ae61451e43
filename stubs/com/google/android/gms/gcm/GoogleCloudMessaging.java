/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging from Google Play services
 * (play-services-gcm is not served and the GCM push service is shut down). Only the members the
 * app calls are here. No network is used: register() computes a stable registration id from the
 * package name and the sender ids.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GoogleCloudMessaging {

	private static GoogleCloudMessaging instance;

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The message type of a received GCM intent: its "message_type" extra, or "gcm" for a plain
	 * message.
	 */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : "gcm";
	}

	/**
	 * Returns a registration id that is the same for the same package and sender ids.
	 */
	public String register(String... senderIds) throws IOException {
		// With no sender ids this stub still returns an id from the package name alone, where Play
		// services throws IllegalArgumentException.
		StringBuilder key = new StringBuilder(context.getPackageName());
		for (String senderId : senderIds) {
			key.append('\n').append(senderId);
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder id = new StringBuilder("stub-");
			for (byte b : digest) {
				id.append(String.format("%02x", b & 0xff));
			}
			return id.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
