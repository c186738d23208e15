package com.jaldetix.update;

/**
 * What a Version.xml holds: the update root URL and the native library entry.
 */
public class UpdateEntity {
	public String strUrlRoot;
	public SOFileEntity soEntity;
}
