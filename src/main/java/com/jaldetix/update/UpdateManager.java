package com.jaldetix.update;

import android.app.Activity;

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
	
	public void checkBigVersion(){
		try { 
			InputStream in  = mContext.getAssets().open("Launcher.xml");
			DocumentBuilder builder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			Document document = builder.parse(in);
			in.close();
			Element root = document.getDocumentElement();
			Element LocalGameElement = (Element) root.getElementsByTagName("LocalGame").item(0);
			String appVersion = LocalGameElement.getFirstChild().getNodeValue();	
			String strFiles = mContext.getFilesDir().toString();
			if(!fileExist(strFiles + File.separator + appVersion + "." + "pkg")){
				deleteFiles(strFiles + File.separator, "pkg", true);
				Utility.copyAssetsFile("res" + File.separator + "jsdata.pkg", mContext.getFilesDir() + File.separator + "jsdata.pkg", mContext);
				File dataDir = new File(mContext.getFilesDir() + "/data");
				if (!dataDir.exists()) dataDir.mkdirs();
				Utility.copyAssetsFile("res" + File.separator + "csv.pkg", mContext.getFilesDir() + File.separator + "data" + File.separator + "csv.pkg", mContext);
				File nVer = new File(strFiles + File.separator, appVersion + "." + "pkg");
				nVer.createNewFile();	
			}
		
		} catch (Exception e) {}			
	}
	
	public boolean fileExist(String fileName) {
		 return new File(fileName).exists();
	}
	
	private boolean isExtMatchs(String fileName, String ext) {
		
		if (fileName.length() < ext.length()) return false;
		else {
			return ext.equals(fileName.substring(fileName.length() - ext.length()));
		}
	}
	
	public void deleteFiles(String Path, String Extension, boolean IsIterative) {
		
		File dirs = new File(Path);

		File[] files = dirs.listFiles();

		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			String fileName = f.getPath();
			if (f.isFile()) {
				if ((isExtMatchs(fileName, "pkg") 
						|| isExtMatchs(fileName, "xml") 
						|| isExtMatchs(fileName, "so"))
					&& !isExtMatchs(fileName, "UserDefault.xml")) {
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
	
	public String getValueFromElement (Element ele, String strTag) {
		return ele.getElementsByTagName(strTag).item(0).getFirstChild().getNodeValue();
	}

	public UpdateEntity getUpdateEntity(InputStream in) {
		
		if ( in == null) {
			return null;
		}
		
		UpdateEntity updateEntity =  new UpdateEntity(); 
		
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document document = builder.parse(in);
			Element root = document.getDocumentElement();
			updateEntity.strUrlRoot = getValueFromElement(root, "UrlRoot");		
			Element soElement = (Element) root.getElementsByTagName("Libs").item(0);
			updateEntity.soEntity = new SOFileEntity();
			updateEntity.soEntity.strName = getValueFromElement(soElement, "Name");
			updateEntity.soEntity.strVersion = getValueFromElement(soElement, "Version");
			updateEntity.soEntity.strMD5 = getValueFromElement(soElement, "MD5");
			updateEntity.soEntity.strPath = getValueFromElement(soElement, "Path");
			updateEntity.soEntity.strSize = getValueFromElement(soElement, "Size");
		} catch (Exception e) {
			return null;
		}
		return updateEntity;
	}
	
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
		mStrClientXMLPath = mContext.getFilesDir() + File.separator + "Version.xml";
		File  clientXMLFile = new File(mStrClientXMLPath);
		
		//缓存Version.xml(如果目录下有的话)
		if (clientXMLFile.exists()) {
			if (clientXMLFile.isFile()) {			
				InputStream in = new FileInputStream(clientXMLFile);
				mClientUpdateEntity = getUpdateEntity(in);
				in.close();
			}
		}
		InputStream inLocal = mContext.getAssets().open("Version.xml");
		if (inLocal == null) {
			mIsNeedUpdate = false;
		} else {
			mClientUpdateEntityAPK = getUpdateEntity(inLocal);
			inLocal.close();
			// the cached so is older than the one shipped in the APK
			if (mClientUpdateEntity != null && IsFileNeedUpdate(mClientUpdateEntityAPK.soEntity.strVersion, mClientUpdateEntity.soEntity.strVersion)) {
				try {
					Utility.copyAssetsFile("Version.xml", mStrClientXMLPath, mContext);
				} catch (Exception e) { 
					e.printStackTrace();
				}
				mClientUpdateEntity = mClientUpdateEntityAPK;
				
				String libSrcFileName = 
						mContext.getFilesDir().getParentFile().getAbsolutePath() + File.separator + "lib" + File.separator + "lib" + "thisiswarjs" + "." + "so";
				

				String strDstLibPath =  mContext.getFilesDir() + File.separator + "thisiswarjs.so";
				
				Utility.copyFile(new File(libSrcFileName), new File(strDstLibPath));
			}
			
			if (mClientUpdateEntity == null) {
				mClientUpdateEntity = mClientUpdateEntityAPK;
			}
			
			String strURL = mClientUpdateEntity.strUrlRoot + Utility.getPartnerName(mContext.getApplication().getPackageName()) + File.separator + "Version.xml";
			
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
