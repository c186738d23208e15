package com.jaldetix.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.jaldetix.thisiswar.JavaToC;
import com.jaldetix.thisiswar.UserInfo;

import vn.soha.game.sdk.DialogLogin;
import vn.soha.game.sdk.SohaSDK;
import vn.soha.game.sdk.utils.Utils;

public class SofaLogin extends Activity {

	
	final Context context = this;
	SohaSDK mSohaSDK;
	String mAreaId = "test_area_id";
	String mRoleId = "test_role_id";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSohaSDK = new SohaSDK(this);
		sohaLogin();

		
	}
	
    private void sohaLogin() {
    	mSohaSDK.login(new DialogLogin.OnLoginListener() {
				@Override
				public void onLoginSuccessful(String id, String soapAccessToken) {
					Utils.toast(SofaLogin.this, "Login successful with id=" + id);
					 mSohaSDK.setUserConfig(mAreaId, mRoleId);
				        UserInfo  application = ((UserInfo)SofaLogin.this.getApplication());
				        if((application.isChangeUid==true) && !TextUtils.equals(application.uid, id))
				        {
				        	JavaToC.setLoginResult(id);
							JavaToC.changeUid();
				        	Log.i("", ""+id);
				        }
				        if(application.isChangeUid==false)
				        {
				        	JavaToC.setLoginResult(id);
				        	Log.i("", ""+id);
				        }
				        else
				        {
				        	application.isChangeUid=false;
				        }
				        
				        application.uid=id;
				        application.accessToken=soapAccessToken;	
				        Log.e("","登陆成功-->uid和accesstoken分别为"+id+"  ***");
						finish();
				}

				@Override
				public void onLoginFailed() {
					Utils.toast(SofaLogin.this, "Login failed");
					
				}
			});				
	}
}
