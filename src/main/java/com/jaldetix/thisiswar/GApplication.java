/*
 * Shared string and number constants for the game's launcher and updater: a timeout and a buffer
 * size, file names and extensions, a package base name, and named keys for the version and
 * launcher XML data. JavaToC joins SO_THISISWAR, DOT and SO_EXT_NO_DOT into the name of the native
 * library file it looks for in the app's files directory.
 */
package com.jaldetix.thisiswar;

public class GApplication {
	
	public static final int WEB_CONNECT_TIMEOUT = 5000;
	
	public static final int MAX_FILE_DOWNLOAD_BUFFER = 1024;
	
	public static final String LIB = "lib";
	
	public static final String DOWNLOAD_EXT_BAK = "bak";
	
	/**
	 * Joining SO_THISISWAR + DOT + SO_EXT_NO_DOT gives "thisiswarjs.so".
	 */
	public static final String DOT = ".";
	
	public static final String BASE_PARTNER_NAME = "jaldetix";
	
	public static final String VERSION_XML = "Version.xml";
	
	public static final String LAUNCHER_XML = "Launcher.xml";
	
	public static final String USERDEFAULT_XML = "UserDefault.xml";
	
	public static final String XML_EXT = "xml";
	
	public static final String SO_EXT_NO_DOT = "so";
	
	/**
	 * This is also the bare name passed to SharedLibraryLoader when no copy exists in the files
	 * directory.
	 */
	public static final String SO_THISISWAR = "thisiswarjs";
	
	public static final String RESOURCE_RES = "res";
	
	public static final String PACKAGE_NAME_BASE = "vn.shg";
	
	public static final String UPDATE_LAUNCHER_XML_PKG = "pkg";
	
	/**
	 * Same text as UPDATE_VERSION_XML_LOCALGAME, but named for the launcher XML, so each file's
	 * key can change on its own.
	 */
	public static final String UPDATE_LAUNCHER_XML_LOCALGAME = "LocalGame";
	
	public static final String UPDATE_LAUNCHER_XML_CSV_PKG = "csv.pkg";
	
	public static final String UPDATE_LAUNCHER_XML_JSDATA_PKG = "jsdata.pkg";
	
	public static final String UPDATE_VERSION_XML_LOCALGAME = "LocalGame";
	
	public static final String UPDATE_VERSION_XML_VERSION = "Version";
	
	public static final String UPDATE_VERSION_XML_LIBS = "Libs";
	
	public static final String UPDATE_VERSION_XML_NAME = "Name";
	
	public static final String UPDATE_VERSION_XML_PATH = "Path";
	
	public static final String UPDATE_VERSION_XML_SIZE = "Size";
	
	public static final String UPDATE_VERSION_XML_MD5 = "MD5";
	
	public static final String UPDATE_VERSION_XML_URLROOT = "UrlRoot";
	
	public static final String UPDATE_VERSION_XML_GAMEEXE = "GameExe";
	
}
