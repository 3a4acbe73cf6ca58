/*
 * Connects the common game SDK base to the web payment library. Init and login report success at
 * once, role events go to the base and are logged, and payment builds an order from the JSON extra
 * of the pay info. Payment results reach the caller as message code 3 with errcode 0, 2 or -1,
 * sent from the library callback or from the catch block.
 */
package com.quadania.pay.websdk;

import android.util.Log;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.IZTListener;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.websdk.payment.common.CommonCallback;
import com.quadania.websdk.payment.common.LibPlatform;
import com.quadania.websdk.payment.common.PayCallbackInfo;
import com.quadania.websdk.payment.common.SDKLibPlatform;

import org.json.JSONObject;

public class ZTLibPayWebSdk extends IZTLibBase{	
	
	@Override
	public int getPlatform() {
		return 1;
	}
	
	@Override
	protected String getAdapter() {
		return "mztgame";
	}

	@Override
	public void initQuadaNia(String gameId, String appName, boolean isLandScape, IZTListener listener) {
		super.initQuadaNia(gameId, appName, isLandScape, listener);
		ZTGiantCommonUtils.ZTLog.d("initQuadaNia:gameId=" + gameId + ",appName=" + appName+ "isLandScape=" + isLandScape);
		ZTMessage msg = new ZTMessage();
		msg.errcode = 0;
		sendMessage(8, msg);
	}

	@Override
	public void loginQuadaNia(String zoneId, String zoneName, boolean isAutoLogin) {
		super.loginQuadaNia(zoneId, zoneName, isAutoLogin);
		ZTMessage msg = new ZTMessage();
		msg.errcode = 0;
		sendMessage(1, msg);
	}

	@Override
	protected void postPayQuadaNia() {
		SDKLibPlatform mSDKUtil = SDKLibPlatform.getInstance();		
		mSDKUtil.initSDK(mActivity, true); 
		ZTPayInfo quadaNiaPayInfo = this.getPayInfo();
		try {
			// Each field read by getString or getInt is required: a missing key or a non-integer
			// viewtype throws JSONException, which the catch turns into errcode -1.
			JSONObject extraJson = quadaNiaPayInfo.getJsonExtra();			
			String appid = extraJson.getString("appid");
			Log.d("giant", "The apppid is" + appid);
			String pid=extraJson.getString("pid");
			String timestamp = extraJson.getString("timestamp");
			String notify = extraJson.getString("notify");
			String uid = extraJson.getString("uid");
			String fee = extraJson.getString("fee");
			String order3rd = extraJson.getString("order3rd");
			// viewtype is read as a number and passed on as text, e.g. 2 becomes "2".
			String payType = extraJson.getInt("viewtype") + "";
			String v = extraJson.getString("v");
			String sign = extraJson.getString("sign");
			LibPlatform payOrder = new LibPlatform(appid,pid,timestamp,null,notify,uid,fee,order3rd,payType,v,sign);
			// subject and paypeople are optional and set only when the extra has them.
			if (extraJson.has("subject")) {
				payOrder.setSubject(extraJson.getString("subject"));
			}
			if (extraJson.has("paypeople")) {
				payOrder.setPaypeople(extraJson.getString("paypeople"));
			}
			mSDKUtil.pay(payOrder, new CommonCallback() {
				@Override
				public void callback(int step, PayCallbackInfo backInfo) {
					// SUCCESS (0x0A) maps to errcode 0, REPLACE_RECHARGE (0x46) to 2, and every
					// other step, such as FAILE or EXIT, to -1.
					if(CommonCallback.SUCCESS == step){
						ZTMessage msg = new ZTMessage();
						msg.errcode = 0;
						sendMessage(3, msg);													
					}else if(CommonCallback.REPLACE_RECHARGE == step){
						ZTMessage msg = new ZTMessage();
						msg.errcode = 2;
						sendMessage(3, msg);													
					}else{
						ZTMessage msg = new ZTMessage();
						msg.errcode = -1;
						sendMessage(3, msg);													
					}
					
				}
			});
		} catch (Exception e) {
			// A failure while reading the JSON or building or submitting the order is reported
			// like a failed payment, so the caller still gets message code 3.
			e.printStackTrace();	
			ZTMessage msg = new ZTMessage();
			msg.errcode = -1;
			sendMessage(3, msg);													
		}
	}

	@Override
	public void loginOkQuadaNia(String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
		super.loginOkQuadaNia(roleId, roleName, roleLevel, zoneId, zoneName);
		ZTGiantCommonUtils.ZTLog.d("roleLevelUpQuadaNia:roleId=" + roleId + ",roleName=" + roleName + ",roleLevel=" + roleLevel + ",zoneId=" + zoneId + ",zoneName=" + zoneName);
	}

	@Override
	public void createRoleQuadaNia(String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
		super.createRoleQuadaNia(roleId, roleName, roleLevel, zoneId, zoneName);
		ZTGiantCommonUtils.ZTLog.d("roleLevelUpQuadaNia:roleId=" + roleId + ",roleName=" + roleName + ",roleLevel=" + roleLevel + ",zoneId=" + zoneId + ",zoneName=" + zoneName);
	}

	@Override
	public void roleLevelUpQuadaNia(String roleId, String roleName, String zoneId, String zoneName, int level) {
		super.roleLevelUpQuadaNia(roleId, roleName, zoneId, zoneName, level);
		ZTGiantCommonUtils.ZTLog.d("roleLevelUpQuadaNia:roleId=" + roleId + ",roleName=" + roleName + ",roleLevel=" + level + ",zoneId=" + zoneId + ",zoneName=" + zoneName);
	}		
}
