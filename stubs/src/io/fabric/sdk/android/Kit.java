/*
 * Stand-in for Fabric's Kit, which no registry serves: a kit that Fabric.with is given.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
