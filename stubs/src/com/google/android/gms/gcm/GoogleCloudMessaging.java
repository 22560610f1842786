/*
 * Stand-in for Google Cloud Messaging (play-services-gcm), which no registry serves: holds the scope
 * name that InstanceID tokens are asked for under.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
