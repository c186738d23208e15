/*
 * Decides whether the native library must be downloaded and leaves the result in public flags that
 * UpdateAsyncTask reads. checkBigVersion runs first and, once per shipped launcher version, clears
 * old cached files and copies bundled resources into app storage. checkUpdate then loads three
 * version descriptions, namely the cached Version.xml, the one bundled in assets and the server's,
 * through getUpdateEntity. It compares their library versions with IsFileNeedUpdate and sets
 * mIsNeedUpdate or mIsNeedExit.
 */
package com.jaldetix.update;

import android.app.Activity;

import com.jaldetix.thisiswar.GApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UpdateManager {
	public Activity mContext;
	
	public UpdateEntity mServerUpdateEntity;
	public UpdateEntity mClientUpdateEntity;
	
	private UpdateEntity mClientUpdateEntityAPK;
	
	public String mStrClientXMLPath;
	
	public boolean mIsNeedUpdate;
	public boolean mIsDownloadingError;
	public boolean mIsNeedExit;
	
	public UpdateManager(Activity context) {
		mContext = context;
	}
	
	/**
	 * The text of the first LocalGame-tagged element in the bundled launcher XML names a marker
	 * file in the files dir. When that marker is missing, matching cached files are deleted, the
	 * two bundled resources are copied and the marker is created, so this runs once per version;
	 * every exception is swallowed.
	 */
	public void checkBigVersion(){
		try { 
			InputStream in  = mContext.getAssets().open(GApplication.LAUNCHER_XML);
			DocumentBuilder builder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			Document document = builder.parse(in);
			in.close();
			Element root = document.getDocumentElement();
			Element LocalGameElement = (Element) root.getElementsByTagName(GApplication.UPDATE_LAUNCHER_XML_LOCALGAME).item(0);
			String appVersion = LocalGameElement.getFirstChild().getNodeValue();	
			String strFiles = mContext.getFilesDir().toString();
			if(!fileExist(strFiles + File.separator + appVersion + GApplication.DOT + GApplication.UPDATE_LAUNCHER_XML_PKG)){
				deleteFiles(strFiles + File.separator, GApplication.UPDATE_LAUNCHER_XML_PKG, true);
				Utility.copyAssetsFile(GApplication.RESOURCE_RES + File.separator + GApplication.UPDATE_LAUNCHER_XML_JSDATA_PKG, mContext.getFilesDir() + File.separator + GApplication.UPDATE_LAUNCHER_XML_JSDATA_PKG, mContext);
				File dataDir = new File(mContext.getFilesDir() + "/data");
				if (!dataDir.exists()) dataDir.mkdirs();
				Utility.copyAssetsFile(GApplication.RESOURCE_RES + File.separator + GApplication.UPDATE_LAUNCHER_XML_CSV_PKG, mContext.getFilesDir() + File.separator + "data" + File.separator + GApplication.UPDATE_LAUNCHER_XML_CSV_PKG, mContext);
				File nVer = new File(strFiles + File.separator, appVersion + GApplication.DOT + GApplication.UPDATE_LAUNCHER_XML_PKG);
				nVer.createNewFile();	
			}
		
		} catch (Exception e) {}			
	}
	
	public boolean fileExist(String fileName) {
		 return new File(fileName).exists();
	}
	
	/**
	 * Plain suffix test: "a.so" with "so" compares the last two characters.
	 */
	private boolean isExtMatchs(String fileName, String ext) {
		
		if (fileName.length() < ext.length()) return false;
		else {
			return ext.equals(fileName.substring(fileName.length() - ext.length()));
		}
	}
	
	/**
	 * Deletes regular files whose path ends with any of the three listed suffixes, unless it ends
	 * with the user-defaults name. When IsIterative is false it returns after the first regular
	 * file met in listing order.
	 */
	public void deleteFiles(String Path, String Extension, boolean IsIterative) {
		
		File dirs = new File(Path);

		File[] files = dirs.listFiles();

		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			String fileName = f.getPath();
			if (f.isFile()) {
				if ((isExtMatchs(fileName, GApplication.UPDATE_LAUNCHER_XML_PKG) 
						|| isExtMatchs(fileName, GApplication.XML_EXT) 
						|| isExtMatchs(fileName, GApplication.SO_EXT_NO_DOT))
					&& !isExtMatchs(fileName, GApplication.USERDEFAULT_XML)) {
					File delFile = new File(f.getPath());
					delFile.delete();
				}
				if (!IsIterative) return;
			} else if (f.isDirectory()) {
				if (fileName.indexOf(File.separator + ".") == -1) //忽略.开头的文件路径
					deleteFiles(f.getPath(), Extension, IsIterative);
			}
		}
	}
	
	/**
	 * Returns the first child's text of the first element with the tag; a missing tag or empty
	 * element throws NullPointerException.
	 */
	public String getValueFromElement (Element ele, String strTag) {
		return ele.getElementsByTagName(strTag).item(0).getFirstChild().getNodeValue();
	}

	public UpdateEntity getUpdateEntity(InputStream in) {
		
		if ( in == null) {
			return null;
		}
		
		UpdateEntity updateEntity =  new UpdateEntity(); 
		
		// Any missing field throws, and the catch turns the whole entity into null instead of a
		// partly filled one.
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document document = builder.parse(in);
			Element root = document.getDocumentElement();
			updateEntity.strUrlRoot = getValueFromElement(root, GApplication.UPDATE_VERSION_XML_URLROOT);		
			Element soElement = (Element) root.getElementsByTagName(GApplication.UPDATE_VERSION_XML_LIBS).item(0);
			updateEntity.soEntity = new SOFileEntity();
			updateEntity.soEntity.strName = getValueFromElement(soElement, GApplication.UPDATE_VERSION_XML_NAME);
			updateEntity.soEntity.strVersion = getValueFromElement(soElement, GApplication.UPDATE_VERSION_XML_VERSION);
			updateEntity.soEntity.strMD5 = getValueFromElement(soElement, GApplication.UPDATE_VERSION_XML_MD5);
			updateEntity.soEntity.strPath = getValueFromElement(soElement, GApplication.UPDATE_VERSION_XML_PATH);
			updateEntity.soEntity.strSize = getValueFromElement(soElement, GApplication.UPDATE_VERSION_XML_SIZE);
		} catch (Exception e) {
			return null;
		}
		return updateEntity;
	}
	
	/**
	 * Compares dot-separated numbers pair by pair and the first differing pair decides: "1.2.10"
	 * vs "1.2.9" is true, since 10 > 9 numerically. Comparison stops at the shorter string, so
	 * "1.3" vs "1.3.1" is false. A non-numeric part throws NumberFormatException.
	 */
	public boolean IsFileNeedUpdate(String strServer, String strClient) {
		
		boolean bRet = false;			
		//check the server's version
		StringTokenizer server = new StringTokenizer(strServer, ".");
		StringTokenizer client = new StringTokenizer(strClient, ".");

		while (server.hasMoreTokens()) {
			if (!client.hasMoreTokens()) break;
			int serverVersion = Integer.valueOf(server.nextToken());
			int clientVersion = Integer.valueOf(client.nextToken());
			if (serverVersion != clientVersion) {
				bRet = serverVersion > clientVersion;
				break;
			}
		}
		
		return bRet;
	}
	
	public void checkUpdate () throws Exception {
		//缓存目录..
		mStrClientXMLPath = mContext.getFilesDir() + File.separator + GApplication.VERSION_XML;
		File  clientXMLFile = new File(mStrClientXMLPath);
		
		//缓存Version.xml(如果目录下有的话)
		if (clientXMLFile.exists()) {
			if (clientXMLFile.isFile()) {			
				InputStream in = new FileInputStream(clientXMLFile);
				mClientUpdateEntity = getUpdateEntity(in);
				in.close();
			}
		}
		InputStream inLocal = mContext.getAssets().open(GApplication.VERSION_XML);
		if (inLocal == null) {
			mIsNeedUpdate = false;
		} else {
			mClientUpdateEntityAPK = getUpdateEntity(inLocal);
			inLocal.close();
			// the cached so is older than the one shipped in the APK
			if (mClientUpdateEntity != null && IsFileNeedUpdate(mClientUpdateEntityAPK.soEntity.strVersion, mClientUpdateEntity.soEntity.strVersion)) {
				try {
					Utility.copyAssetsFile(GApplication.VERSION_XML, mStrClientXMLPath, mContext);
				} catch (Exception e) { 
					e.printStackTrace();
				}
				mClientUpdateEntity = mClientUpdateEntityAPK;
				
				String libSrcFileName = 
						mContext.getFilesDir().getParentFile().getAbsolutePath() + File.separator + GApplication.LIB + File.separator + GApplication.LIB + GApplication.SO_THISISWAR + GApplication.DOT + GApplication.SO_EXT_NO_DOT;
				

				String strDstLibPath =  mContext.getFilesDir() + File.separator + GApplication.SO_THISISWAR + GApplication.DOT + GApplication.SO_EXT_NO_DOT;
				
				Utility.copyFile(new File(libSrcFileName), new File(strDstLibPath));
			}
			
			// With no readable cached file the bundled description is used as the client version.
			if (mClientUpdateEntity == null) {
				mClientUpdateEntity = mClientUpdateEntityAPK;
			}
			
			// The server Version.xml is looked up under the client's URL root plus the partner
			// name.
			String strURL = mClientUpdateEntity.strUrlRoot + Utility.getPartnerName(mContext.getApplication().getPackageName()) + File.separator + GApplication.VERSION_XML;
			
			//如果在线Version.xml更新失败，这里需要处理！
			try { 
				InputStream is = Utility.getWebInputStream(new URL(strURL));
				if (is == null) {
					mIsNeedExit = true;
				}
				mServerUpdateEntity = getUpdateEntity(is);	
				
				is.close();
			} catch (Exception e) {
				mIsNeedExit = true;
			}
	
			// mIsNeedUpdate is only ever set to true here, so it stays false when versions are
			// equal or the client is newer.
			if (mServerUpdateEntity == null || mClientUpdateEntity == null) {
				mIsNeedUpdate = false;
			} else {			
				if (IsFileNeedUpdate(mServerUpdateEntity.soEntity.strVersion, mClientUpdateEntity.soEntity.strVersion)) {
					mIsNeedUpdate = true;
				}	
			}			
		}
	}
}
