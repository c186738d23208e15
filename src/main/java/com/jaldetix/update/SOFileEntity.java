package com.jaldetix.update;

/**
 * The Libs element of a Version.xml.
 */
public class SOFileEntity {
	public String strName;
	public String strVersion;
	public String strMD5;
	public String strPath;
	public String strSize;
}
