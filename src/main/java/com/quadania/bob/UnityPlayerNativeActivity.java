/*
 * Hosts the Unity player inside a NativeActivity and exposes public methods that Unity script code
 * calls to reach device features and the bundled SDKs. onCreate builds the player view, then
 * InitPlugins starts the platform, push, analytics, location, security and voice SDKs, and
 * InitGetAction stores any VIEW URI the activity was launched with. Lifecycle and input callbacks
 * are forwarded to mUnityPlayer, and push delivery is switched off while the activity is resumed
 * and back on when it pauses or is destroyed. Results return to Unity either as return values or
 * through UnityPlayer.UnitySendMessage to the "Main Camera" object, with pipe- and hash-delimited
 * strings as the usual format in both directions.
 */
package com.quadania.bob;

import android.annotation.SuppressLint;
import android.app.NativeActivity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.SecurityCipher;
import com.alibaba.wireless.security.jaq.SecurityInit;
import com.alibaba.wireless.security.jaq.SecuritySignature;
import com.alibaba.wireless.security.jaq.SecurityStorage;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.simulatordetect.ISimulatorDetectComponent;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UnityGLRenderer;
import com.amap.api.maps.model.LatLng;
import com.audio.Record.GameVoiceListener;
import com.audio.Record.GameVoiceManager;
import com.autonavi.amap.mapcore.DPoint;
import com.igexin.sdk.PushManager;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.unity3d.player.UnityPlayer;
import com.webview.GuideWebActivity;
import com.quadania.audio.AudioManager;
import com.quadania.audio.net.P2PManager;
import com.quadania.barcode.activity.BarcodeActivity;
import com.quadania.bobalpha.R;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.IZTListener;
import com.quadania.mobileappsdk.common.ZTPayInfo;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerNativeActivity extends NativeActivity
{	
	/**
	 * Set once in onCreate; every lifecycle and input override below dereferences it.
	 */
	protected UnityPlayer mUnityPlayer;
	/**
	 * Full string form of the launching VIEW intent's data URI, or empty when the activity was not
	 * started that way; GetActionUrlParma returns it.
	 */
	private String actionUriParam = "";
	/**
	 * Application context captured in InitPlugins; the push toggles, clipboard, media scan and
	 * installed-app scan read it, so they depend on InitPlugins having run.
	 */
	private static Context contextNow;
	/**
	 * Passed as the key argument to the signature and cipher wrappers below; atlasEncryptString is
	 * the one call that does not take it.
	 */
	private String KeyStr = "YOUR_SECURITY_KEY";
	/**
	 * One-shot guard so AudioManager.startListen runs at most once per activity instance, however
	 * often SetUDPIP is called.
	 */
	private boolean isListen = false;
	/**
	 * One-shot guard for P2PManager.InitSocket and the audio-process flag in InitUDPAudio.
	 */
	private boolean isInitSocket = false;
 	private AmapLocation mLocationClient;
 	
 	@Override protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before content is added, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Releases the window surface that NativeActivity would otherwise take for native
		// rendering, so the UnityPlayer view added below can draw into the window.
		getWindow().takeSurface(null);
		getWindow().setFormat(PixelFormat.RGBX_8888);
		// The renderer singleton gets its context before the player exists; every map method
		// further down reaches the map only through this singleton.
		UnityGLRenderer.getInstance().setContext(getApplicationContext());
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		
		// Plugins start before the launch intent is read; both run after the player view is in
		// place.
		InitPlugins();
		InitGetAction();
	}

	private void InitPlugins()
	{
		IZTLibBase.newInstance(this);
		// mListener is a field initializer, so it is already assigned when onCreate reaches this
		// call; payment results arrive through it.
		IZTLibBase.getInstance().initQuadaNia("YOUR_QUADANIA_APP_ID", "球球大作战", true, mListener);
		
		// pushsdk
		PushManager.getInstance().initialize(this.getApplicationContext());
		// Push is turned off right after initialisation because the activity is starting in the
		// foreground; onPause and onDestroy turn it back on.
		PushManager.getInstance().turnOffPush(this.getApplicationContext());
		
		// talkingdata
		TalkingDataAppCpa.init(this.getApplicationContext(), "YOUR_TALKINGDATA_APP_ID", "TalkingData");
		
		contextNow = getApplicationContext();
		
		// 初始化定位
		mLocationClient = new AmapLocation();
		mLocationClient.Init(this);
		
		//阿里安全
		try {
            // Only a zero return creates the signature, cipher and storage objects; on any other
            // code or a JAQException they stay null, and the Security* wrappers below depend on
            // them.
            int errorCode = SecurityInit.Initialize(getApplicationContext());
            if (errorCode == 0) {
            	Log.e("ali", "SecurityInit.Initialize: success");
            	securitySignature = new SecuritySignature(getApplicationContext());
            	securityCipher = new SecurityCipher(getApplicationContext());
            	securityStorage = new SecurityStorage(getApplicationContext());
            }
        } catch (JAQException e) {
        	Log.e("ali", "SecurityInit.Initialize: errorCode ="+e.getErrorCode());
        }
		
		// 语音消息初始化录制，播放监听
		GameVoiceManager.getIntance().setGameVoiceListener(new GameVoiceListener() {			
			@Override
			public void onRecordError(String msg, int code) {
				Toast.makeText(getApplicationContext(), "error:" + msg, 2).show();
			}
			
			// Unity receives the path and duration joined by a pipe, for example "/voice/a.amr"
			// and 5 give "/voice/a.amr|5".
			@Override
			public void onRecordCompletion(String filePath, int duration) {
				//发送消息到unity
				UnityPlayer.UnitySendMessage("Main Camera", "RecordOver", filePath + "|" + duration);
			}
		});
	}
	
	// 获取Action启动脚本传递的参数
	private void InitGetAction() 
	{
		try
		{
			// Only an ACTION_VIEW launch with non-null data is recorded; any other launch leaves
			// actionUriParam empty, and any exception is printed and swallowed so startup
			// continues.
			Intent i_getvalue = getIntent();
			if (i_getvalue != null)
			{
				String action = i_getvalue.getAction();
				if (action != null)
				{
					if (Intent.ACTION_VIEW.equals(action))
					{
						Uri uri = i_getvalue.getData();
						if (uri != null) 
						{
							actionUriParam = uri.toString();
							Log.d("GetActionUrlParma", "uri: " + uri.toString());
						}
					}							
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	
	
	@Override protected void onDestroy ()
	{
		// The player is shut down before the activity's own teardown, then push is re-enabled so
		// notifications arrive once the game is gone.
		mUnityPlayer.quit();
		super.onDestroy();
		
		
		//pushsdk
		PushManager.getInstance().turnOnPush(contextNow);
		
		if(mLocationClient!=null){
			mLocationClient.onDestroy();
		}		
		// The receiver exists only if SendSMS ran; unregistering one that was never registered
		// would throw IllegalArgumentException, hence the null check.
		if(smsSentReceiver!=null){
			getApplicationContext().unregisterReceiver(smsSentReceiver);
		}
	}

	@Override protected void onPause()
	{	
		super.onPause();
		mUnityPlayer.pause();
		
		PushManager.getInstance().turnOnPush(contextNow);
		
		// Flag on the shared AudioManager singleton, true while paused and cleared again in
		// onResume.
		AudioManager.getInstance().isPausePlay = true;
		Log.d("onPause", "onPause");
	}
	
	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
		
		PushManager.getInstance().turnOffPush(contextNow);
		
		AudioManager.getInstance().isPausePlay = false;
		Log.d("onResume", "onResume");
	}
	
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
	
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events go straight to Unity; other key events take normal dispatch,
		// which reaches onKeyDown and onKeyUp below, and those inject them too.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	/**
	 * super is never called, so default key handling such as Back finishing the activity does not
	 * happen; the player's return value decides whether the key counts as handled.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	
	@Override public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	/////////////////////////////////////////////////////////////////////
	
	//***************************PLUGIN_MANAGER******************************	
	@SuppressLint("NewApi")
	public void PasteBoard(final String text) {
		// The clipboard write is posted to the UI thread rather than run on the calling thread;
		// the lint suppression covers the content-package ClipboardManager, which needs API 11.
		this.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				ClipboardManager clip = (ClipboardManager)contextNow.getSystemService(Context.CLIPBOARD_SERVICE);
    			clip.setText(text);
			}
		});
	}	
	
	//***************************************************************
    public void UpdataPic(final String text) {
		this.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				//这个方法是更新MediaStore。传递进入的图片路径是一个具体的路径，不能光是一个路径
		    	MediaScannerConnection.scanFile(contextNow, new String[] { Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/" + text }, null, null);
		    	//更新媒体库，要传递一个Uri过去。注意，十分注意这个Uri的格式
		    	sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			}
		});
	}
	
	//******************************************************************
	public String GetClientId(){
		// Returned exactly as the push SDK reports it, after logging.
		String clientid = PushManager.getInstance().getClientid( contextNow );
		Log.d("clientid","clientid: " + clientid);
		return clientid;
	}
	
	//********************************************************
	public String GetPhoneConacts(){
		// Builds one line per phone number in the form name|::number followed by a newline, for
		// example "Ann" with two numbers gives "Ann|::123\nAnn|::456\n"; contacts without numbers
		// add nothing and no contacts gives "". Querying contacts needs the READ_CONTACTS
		// permission, otherwise the provider throws SecurityException.
		String data="";
		ContentResolver cr = getContentResolver();  
	    // 取得电话本中开始一项的光标  
	    Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null); 
	    while (cursor.moveToNext()) {
	    	//取得联系人名字  
	        int nameFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);  
			String contact = cursor.getString(nameFieldColumnIndex);  
			// 取得联系人ID  
			String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));  
			// The selection is built by concatenating the contact ID, giving CONTACT_ID=<id> with
			// no selection arguments.
			Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);  
			while(phone.moveToNext()) {  
				String PhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));  
				//加入结果集  
				data +=contact + "|" + "::"+PhoneNumber + "\n";
			}
			// Each per-contact phone cursor is closed inside the loop so cursors do not pile up
			// across many contacts.
			phone.close();
	    }  
	    cursor.close();
	    Log.d("readphone","data: " + data );
		return data;
	}
	
	//********************************************************
	private BroadcastReceiver smsSentReceiver;
	/**
	 * Opens the system SMS composer prefilled with number and body; the user sends the message,
	 * nothing is sent directly from here.
	 */
	public void SendSMS(String number,String message){
		Uri smsToUri = Uri.parse("smsto:" + number);  
		Intent sendIntent = new Intent(Intent.ACTION_VIEW,smsToUri);
		sendIntent.putExtra("sms_body", message); 
		startActivity(sendIntent);
	    final String SENT_SMS_ACTION = "SENT_SMS_ACTION";  
	    Intent sentIntent = new Intent(SENT_SMS_ACTION);  
	    PendingIntent.getBroadcast(getApplicationContext(), 0, sentIntent, 0);  
	    // Registered once on the application context, guarded by the null check, and unregistered
	    // in onDestroy.
	    if (smsSentReceiver == null) getApplicationContext().registerReceiver(smsSentReceiver = new BroadcastReceiver(){  
            @Override  
            public void onReceive(Context _context, Intent _intent){  
                // Every result code falls to the default branch and is only logged.
                switch(getResultCode()){
                	default:
                		Log.d("onReceive", "getResultCode: " + getResultCode());
                		break;
                }  
            }  
        }, new IntentFilter(SENT_SMS_ACTION));
	}
	
	//********************************************************
	public void TakePhoto(String type,int width, int height, String path, int quality,int selecttype){
		// Settings are stored in the helper before the picker starts; the picked image returns
		// through onActivityResult, which hands every non-barcode result to TakePhotoHelper.
		TakePhotoHelper.setParameter(width, height, path, quality,selecttype );
		TakePhotoHelper.pickImage(this);
	}
	
	//mmap
	public void GetGPS(int isTips){
		// Delegates to AmapLocation; does nothing if the location client was never created.
		if(mLocationClient!=null){
			mLocationClient.GetGPS(isTips);
		}		
	}

	public void GetPoiSearch(int page, int num, String types){
		if(mLocationClient!=null){
			mLocationClient.GetPoiSearch(page,num,types);
		}		
	}
	
	// 开始录音
	public void StartRecording(int time, String path) {
		GameVoiceManager.getIntance().startRecording(time, path);
	}

	// 停止录音
	public void StopRecording() {
		GameVoiceManager.getIntance().stopRecording();
	}

	// 播放一段语音
	public void PlayVoice(String path) {
		GameVoiceManager.getIntance().startPlayVoice(path);
	}
		
	// 停止播放语音
	public void StopVoice() {
		GameVoiceManager.getIntance().stopPlayVoice();
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/////////////////////////////    语音小队         ////////////////////////////
	/////////////////////////////////////////////////////////////////////////////
	public void SetUDPIP(String param){		
		String [] paramAry = param.split("\\|");//ip:port  myID
		String [] ipPortAry = paramAry[0].split("\\:");
		String ip = ipPortAry[0];
		int port = Integer.parseInt(ipPortAry[1]);
		P2PManager.getInstance().InitNet(ip,port);
		
		//in
		AudioManager.getInstance().playerID = Long.parseLong(paramAry[1]);
		// Later calls still re-point the network target and player ID but do not start listening
		// again.
		if(!isListen){
			isListen = true;
			AudioManager.getInstance().startListen(); //in
		}
		Log.d("micPhone","ip: " + ip + "port: "+String.valueOf(port)
				+"playerid: "+ String.valueOf(AudioManager.getInstance().playerID));
	}
	
	public void InitUDPAudio(String isOpenAudioProcess){
		// Only the first call initialises the socket and sets isOpenAudioProcess; "1" enables it,
		// anything else including null disables it, and later calls change nothing.
		if(!isInitSocket){
			isInitSocket = true;
			P2PManager.getInstance().InitSocket();
			
			if("1".equals(isOpenAudioProcess)){
				AudioManager.getInstance().isOpenAudioProcess = true;
			}
			else{
				AudioManager.getInstance().isOpenAudioProcess = false;
			}		
		}
	}
	
	//in and out
	public void RegisterMic(String roomidandTeamid){		
		// Expects "roomid|teamid|guanzhanPlayerID", for example "7|2|0" gives room 7, team 2 and
		// no guanzhan ID.
		String [] paramAry = roomidandTeamid.split("\\|");
		int roomid = Integer.parseInt(paramAry[0]);
		int teamid = Integer.parseInt(paramAry[1]);
		long guanzhanPlayerID = Long.parseLong(paramAry[2]);
		ByteBuffer buffer;
		// Little-endian packet: 1 type byte, 8-byte player ID, 4-byte room, 4-byte team, then an
		// 8-byte guanzhan ID only when it is positive, so 1+8+4+4+8 = 25 bytes here and 17
		// otherwise; the length passed always matches the buffer size.
		if(guanzhanPlayerID>0){
			buffer = ByteBuffer.allocate(1+8+4+4+8);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.put(P2PManager.RegisterMic);
			buffer.putLong(AudioManager.getInstance().playerID);
			buffer.putInt(roomid);
			buffer.putInt(teamid);
			buffer.putLong(guanzhanPlayerID);
			P2PManager.getInstance().SendMsg(buffer.array(),25);
		}
		else{
			buffer = ByteBuffer.allocate(1+8+4+4);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.put(P2PManager.RegisterMic);
			buffer.putLong(AudioManager.getInstance().playerID);
			buffer.putInt(roomid);
			buffer.putInt(teamid);
			P2PManager.getInstance().SendMsg(buffer.array(),17);
		}
		// Set after the send call, without any acknowledgement from the peer.
		AudioManager.getInstance().isRegisterMic = true;
	}
	
	//in and out
	public void DegisterMic(String roomid){		
		// Little-endian packet of 1 type byte, 8-byte player ID and 4-byte room, 13 bytes in
		// total; playerID must already have been set by SetUDPIP.
		ByteBuffer buffer = ByteBuffer.allocate(1+8+4);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.put(P2PManager.DegisterMic);
		buffer.putLong(AudioManager.getInstance().playerID);
		buffer.putInt(Integer.parseInt(roomid));
		P2PManager.getInstance().SendMsg(buffer.array(),13);
		Log.d("micPhone","DegisterMic: " + roomid + "playerID: "+AudioManager.getInstance().playerID + "roomID: " + Integer.parseInt(roomid));
		AudioManager.getInstance().isRegisterMic = false;
	}
	
	//in and out
	public void StartMicRecoder(){		
		AudioManager.getInstance().startRecord(); 
		Log.d("micPhone","startRecord: ");
	}
	
	//in and out
	public void StopMicRecoder(){		
		AudioManager.getInstance().stopRecord(); 
		Log.d("micPhone","stopRecord: ");
	}
	
	//in and out
	public void StartLive(){		
		AudioManager.getInstance().isLiving = true;
	}
	
	//in and out
	public void StopLive(){		
		AudioManager.getInstance().isLiving = false;
	}
	
	//in and out
	public void NoticeStartSpeak(){
		AudioManager.getInstance().isRecordSpeak = true;
	}
	
	//in and out
	public void NoticeStopSpeak(){
		AudioManager.getInstance().isRecordSpeak = false;
	}
	
	/**
	 * Expects "myID|userID"; the 17-byte packet is 1 type byte plus two little-endian 8-byte IDs.
	 */
	public void ShieldSpeakMic(String param){
		String [] paramAry = param.split("\\|");
		long myID = Long.parseLong(paramAry[0]);
		long userID = Long.parseLong(paramAry[1]);
		ByteBuffer buffer = ByteBuffer.allocate(17);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.put(P2PManager.MESSAGE_SHIELD_VOIVE);
		buffer.putLong(myID);
		buffer.putLong(userID);
		P2PManager.getInstance().SendMsg(buffer.array(),17);
	}
	
	/**
	 * Same 17-byte layout as ShieldSpeakMic, differing only in the leading message type.
	 */
	public void BackShieldSpeakMic(String param){		
		String [] paramAry = param.split("\\|");
		long myID = Long.parseLong(paramAry[0]);
		long userID = Long.parseLong(paramAry[1]);	
		ByteBuffer buffer = ByteBuffer.allocate(17);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.put(P2PManager.MESSAGE_BACK_SHIELD_VOIVE);
		buffer.putLong(myID);
		buffer.putLong(userID);	
		P2PManager.getInstance().SendMsg(buffer.array(),17);
	}
	
	public void SetCheckMicOpen(String option){		
		// Only the exact string "1" enables the check; a null option throws NullPointerException
		// here, unlike the constant-first comparison in InitUDPAudio.
		if(option.equals("1")){
			AudioManager.getInstance().isCheckMicOpen = true;
		}
		else{
			AudioManager.getInstance().isCheckMicOpen = false;
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	/////////////////////////////    二维码         //////////////////////////////
	/////////////////////////////////////////////////////////////////////////////
	public void StartBarcode(final String text) {
		// text is not read; the scanner is started from the UI thread with request code 100.
		this.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				startBarcodeActivity();
			}
		});
	}	

	private void startBarcodeActivity() {
		Intent intent = new Intent(this, BarcodeActivity.class);
		this.startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The branch tests the result code, not the request code, so the scanner is expected to
		// finish with result code 100; every other result goes to TakePhotoHelper whatever the
		// request code.
		if (resultCode == 100) {
			Bundle b = data.getExtras();
			b.getInt("width");
			b.getInt("height");
			String result = b.getString("result");

			// A scan that finished without a result string shows a toast instead of messaging
			// Unity.
			if (result != null) {
				handleResult(result);
			} else {
				Toast.makeText( this, "扫描失败", Toast.LENGTH_LONG).show();
			}
		}else{
			//拍照回到
			TakePhotoHelper.onActivityResult(this,requestCode,resultCode,data);
		}
	}

	private void handleResult(final String content) {
		// Delivers the scanned text unchanged to Unity's BarcodeResult handler on the UI thread.
		this.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				//发送消息到unity
				UnityPlayer.UnitySendMessage("Main Camera", "BarcodeResult", content);
			}
		});
	}

	/////////////////////////////////////////////////////////////////////////////
	/////////////////////////////    获取Action参数       ////////////////////////
	/////////////////////////////////////////////////////////////////////////////
	public String GetActionUrlParma() {
		String retValue = "";
		try
		{ 
			// Returns "" unless the activity was launched by a VIEW intent carrying data.
			retValue = actionUriParam;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return retValue;
	}

	/////////////////////////////////////////////////////////////////////////////
	/////////////////////////////    支付接口         ///////////////////////////
	/////////////////////////////////////////////////////////////////////////////
	public void BuyMoney(String payInfoStr, String jsonStr) {
		// Expects "amount|productId|productName|moneyName|extra|orderId"; String.split drops
		// trailing empty fields, so "10|p|n|m|e|" yields five parts and shows the error toast. A
		// non-numeric amount throws NumberFormatException.
		String[] payInfoAry = payInfoStr.split("\\|");
		if (payInfoAry.length >= 6) 
		{
			int Amount = Integer.parseInt(payInfoAry[0]);
			String ProductId = payInfoAry[1];
			String ProductName = payInfoAry[2];
			String MoneyName = payInfoAry[3];
			String Extra = payInfoAry[4];
			String OrderId = payInfoAry[5];
			ZTPayInfo mZTPayInfo = IZTLibBase.getInstance().convertPayOrder();
			mZTPayInfo.setAmount(Amount);
			mZTPayInfo.setProductId(ProductId);
			mZTPayInfo.setProductName(ProductName);
			mZTPayInfo.setMoneyName(MoneyName);
			mZTPayInfo.setExtra(Extra);
			mZTPayInfo.setOrderId(OrderId);

			JSONObject mJsonExtra = null;
			try 
			{
				// Invalid JSON is printed and leaves mJsonExtra null, which is still passed on
				// with the order.
				mJsonExtra = new JSONObject(jsonStr);
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
			mZTPayInfo.setJsonExtra(mJsonExtra);
			IZTLibBase.getInstance().payOrderQuadaNia(mZTPayInfo);
		}
		else
		{
			Toast.makeText(this, "支付错误(1)", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Receives SDK callbacks; only what == 3 is acted on, and every callback is logged first.
	 */
	private IZTListener mListener = new IZTListener() 
	{
		@Override
		public void onFinished(int what,int errcode,JSONObject json_obj)
		{
			Log.d("giant", String.valueOf(what) + "####" + errcode + "####" + json_obj);
			
			//充值返回 
			if(what == 3)
			{
				// Result codes 0 and 1 both reach Unity as "0"; any other code is passed through
				// as its number, for example 5 becomes "5".
				if(errcode == 0 || 1 == errcode)
				{
					SendPayResult(String.valueOf(0));
				}
				else
				{
					SendPayResult(String.valueOf(errcode));
				}
			}
		}
	};
	
	private void SendPayResult(final String content) {
		this.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				//发送消息到unity
				UnityPlayer.UnitySendMessage("Main Camera", "PayGetResult", content);
			}
		});
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////    获取游戏签名             ////////////////////////
	/////////////////////////////////////////////////////////////////////////////////
    public String GetGameSign()
    {
		// Returns the first signing certificate as the hex text from toCharsString, or "" when no
		// signature is present or the lookup throws.
		String retValueStr = "";
		try
		{
			String pkName = this.getPackageName();
			PackageInfo packageInfo = getPackageManager().getPackageInfo(pkName,PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			if(signs.length > 0)
			{
				retValueStr = signs[0].toCharsString();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return retValueStr;
    }
	/////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////    打开webView            ///////////////////////////
	/////////////////////////////////////////////////////////////////////////////////
    public void OpenWebView(String url){
    	Intent intent = new Intent(this,GuideWebActivity.class);
		intent.putExtra( GuideWebActivity.KEY_URL, url );
		startActivity( intent );
		// overridePendingTransition takes effect only when called right after startActivity, so
		// the two lines must stay together.
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_up_out);
    }
	
    	
    /** MD5加密 */
	public String GetSignKey(String cmd, String account, String version, String deviceInfo, String platform) {
		// The output depends only on the five arguments; the hashing itself happens in BobMD5.
		String encryptData = BobMD5.encryptByMD5(cmd, account, version, deviceInfo, platform);
		return encryptData;
	}
	
	public boolean isSimulator() {
		ISimulatorDetectComponent simulatorDetectComp;
		// Defaults to false, so a SecException makes the device read as not a simulator.
		boolean bRet = false;
		try {
			simulatorDetectComp = SecurityGuardManager.getInstance(getApplicationContext()).getSimulatorDetectComp();
			bRet = simulatorDetectComp.isSimulator();
		} catch (SecException e) {
			e.printStackTrace();
		}
		return bRet;
	}

    /** 阿里安全 */
	private SecurityCipher securityCipher;
	private SecuritySignature securitySignature;
	private SecurityStorage securityStorage;
	
	/** 阿里签名加密 */
	public String SecuritySignatureSign(String sign) {
		// On a JAQException the error code is logged and "" is returned, which callers cannot tell
		// apart from an empty signature.
		String signStr = "";
		try {
			signStr = securitySignature.sign(sign, KeyStr);
		} catch (JAQException e) {
			Log.e("ali", "errorCode ="+e.getErrorCode());
		}
		return signStr;
	}
	
	/** 阿里加密 */
	public String SecurityCipherEncryptString(String str) {
		String encryptString = "";
		try {
			encryptString = securityCipher.encryptString(str, KeyStr);
		} catch (JAQException e) {
			Log.e("ali", "errorCode ="+e.getErrorCode());
		}
		return encryptString;
	}
	
	/** 阿里解密 */
	public String SecurityCipherDecryptString(String str) {
		String decryptString = "";
		try {
			decryptString = securityCipher.decryptString(str, KeyStr);
		} catch (JAQException e) {
			Log.e("ali", "errorCode ="+e.getErrorCode());
		}
		return decryptString;
	}
	
	/** 阿里加密 */
	public byte[] SecurityCipherEncryptBinary(byte[] dataBytes) {
		// Binary variants return null rather than an empty array when the cipher reports an error.
		byte[] encryptBytes = null;
		try {
			encryptBytes = securityCipher.encryptBinary(dataBytes, KeyStr);
		} catch (JAQException e) {
			Log.e("ali", "errorCode ="+e.getErrorCode());
		}
		return encryptBytes;
	}
	/** 阿里解密 */
	public byte[] SecurityCipherDecryptBinary(byte[] dataBytes) {
		byte[] decryptBytes = null;
		try {
			decryptBytes = securityCipher.decryptBinary(dataBytes, KeyStr);
		} catch (JAQException e) {
			Log.e("ali", "errorCode ="+e.getErrorCode());
		}
		return decryptBytes;
	}
	
	/** 阿里安全本地存储 */
	public void SecurityStoragePutString(String keyWord, String str) {
		try {
			// Failures are logged only; the caller gets no indication that the value was not
			// stored.
			securityStorage.putString(keyWord, str);
		} catch (JAQException e) {
			Log.e("ali", "errorCode ="+e.getErrorCode());
		}
	}
	
	/** 阿里安全获取本地存储 */
	public String SecurityStorageGetString(String keyWord) {
		// Returns "" both for a failed read and for a stored empty string.
		String str = "";
		try {
			str = securityStorage.getString(keyWord);
		} catch (JAQException e) {
			Log.e("ali", "errorCode ="+e.getErrorCode());
		}
		return str;
	}
	
	/** 移除本地存储 */
	public void SecurityStorageRemoveString(String keyWord) {
		try {
			securityStorage.removeString(keyWord);
		} catch (JAQException e) {
			Log.e("ali", "errorCode ="+e.getErrorCode());
		}
	}
	
	/** 鹰眼加密 */
	public String SecurityCipherAtlasEncryptString(String str){
		String encryptString = "";
		try {
			// Unlike the other cipher calls, this one takes no key argument.
			encryptString = securityCipher.atlasEncryptString(str);
		} catch (JAQException e) {
			Log.e("ali", "errorCode ="+e.getErrorCode());
		}
		return encryptString;
	}
	
	/** 鹰眼签名 */
	public String SecuritySignatureAtlasSign(String sign){
		String signStr = "";
		try {
			signStr = securitySignature.atlasSign(sign, KeyStr);
		} catch (JAQException e) {
			Log.e("ali", "errorCode ="+e.getErrorCode());
		}
		return signStr;
	}

	/////////////////////////////////////////////////////////////////////////////
	/////////////////////////////    地图脚本层接口        ///////////////////////////
	/////////////////////////////////////////////////////////////////////////////
	//经纬度转屏幕
	public String LatiLonToScreen(String latiLonStr){
		String PointStr = "";
		// Input is "lat#lon" pairs separated by pipes, output is "x#y" screen points in the same
		// order, for example two pairs give "540#960|600#900". An empty input yields one empty
		// entry whose parse throws NumberFormatException.
		String [] latiLonAry =latiLonStr.split("\\|");//纬度#经度|
		for (int i = 0;i<latiLonAry.length;i++){
			String [] latiLonPosAry =latiLonAry[i].split("\\#");//纬度#经度
			Point point = UnityGLRenderer.getInstance()
					.getMap().getProjection().toScreenLocation(
						new LatLng(Double.parseDouble(latiLonPosAry[0]), Double.parseDouble(latiLonPosAry[1])));
			PointStr = PointStr + String.valueOf(point.x)+ "#" + String.valueOf(point.y) +"|";
		}
		// Strips the trailing pipe added after the last point.
		return PointStr.substring(0,PointStr.length() -1);
	}
	
	private ArrayList<ItemPoint> itemPointList = new ArrayList<ItemPoint>();
	public void UpdateAMapItem(String itemStr){
		// Each call replaces the whole list rather than appending to it.
		itemPointList.clear();
		//20096769#1.268051481#103.8213425
	 	String [] latiLonAry =itemStr.split("\\|");//1详情ID2.纬度3.经度|
		for (int i = 0;i<latiLonAry.length;i++){
			String [] latiLonPosAry =latiLonAry[i].split("\\#");//1详情ID2.纬度3.经度:

			ItemPoint itemPoint = new ItemPoint();
			itemPoint.ID = latiLonPosAry[0];
			itemPoint.Lati = Double.parseDouble(latiLonPosAry[1]);
			itemPoint.Long = Double.parseDouble(latiLonPosAry[2]);
			itemPointList.add(itemPoint);
		}
	}
	
	/**
	 * Inner holder for one map item: its ID string and its latitude and longitude as boxed
	 * Doubles.
	 */
	public class ItemPoint {
	    public String ID;
	    public Double Lati;
	    public Double Long;
	}
	
	/**
	 * Default bounds until InitAMap supplies the real size; CallRefreshAMapItem keeps only items
	 * whose screen point falls inside them.
	 */
	private int screenWidth = 1920;
	private int screenHeight = 1080;
	public void InitAMap(double lati, double lon, int zoom, int tilt, int screenW, int screenH){
		screenWidth = screenW;
		screenHeight = screenH;
		LatLng location = new LatLng(lati, lon); 
		// Two separate camera updates, position with zoom first and then tilt, after which the
		// minimum zoom level is fixed at 15.
		UnityGLRenderer.getInstance().getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoom)); 
		UnityGLRenderer.getInstance().getMap().moveCamera(CameraUpdateFactory.changeTilt(tilt)); 
    	UnityGLRenderer.getInstance().getMap().setMinZoomLevel(15);
	}
	
	public void MoveCameraToLatiLon(double lati, double lon){
		LatLng location = new LatLng(lati, lon); 
		UnityGLRenderer.getInstance().getMap().moveCamera(CameraUpdateFactory.changeLatLng(location)); 
	}
	
	//物品地图信息：1详情ID2.X3.Y|
	public String CallRefreshAMapItem(){		
		//Point屏幕点
		Point point;
		// Builds "id#x#y" entries for items on screen, joined by pipes, then "@" and the map
		// state: each visible-rect DPoint as y#x, the camera target as lat#lon, and the zoom. For
		// example one visible item gives "42#100#200@y0#x0|...|lat#lon|16.0".
		String PointStr = "";
		AMap amap = UnityGLRenderer.getInstance().getMap();
		for(int i =0;i< itemPointList.size();i++)
		{	
			ItemPoint itemPoint = itemPointList.get(i);
			point =amap.getProjection().toScreenLocation(new LatLng(itemPoint.Lati, itemPoint.Long));
			// Bounds are inclusive on both ends, so a point exactly at x = screenWidth still
			// counts as visible.
			if(point.x<=screenWidth && point.x>=0 && point.y<= screenHeight && point.y >= 0 ){
				PointStr += itemPoint.ID + "#" + point.x +"#" +point.y+ "|"; //详情ID# X#Y|
			}
		}
		
		//获取屏幕可见区域的地图经纬度
		DPoint[] dPoint = UnityGLRenderer.getInstance().getVisibleRect();
		String dPointStr = "";
        for(int i=0;i<dPoint.length;i++){
        	dPointStr += String.valueOf(dPoint[i].y) + "#" + String.valueOf(dPoint[i].x) +"|";
        }
        dPointStr += String.valueOf(amap.getCameraPosition().target.latitude) + "#" + String.valueOf(amap.getCameraPosition().target.longitude) +"|";
        dPointStr += String.valueOf(amap.getCameraPosition().zoom);
        
        // With no visible items the "@" separator is left out and the result starts directly with
        // the map state.
        if(PointStr.length()>0){
        	PointStr =PointStr.substring(0,PointStr.length() -1);
        	PointStr += "@" + dPointStr;
        }
        else{
        	PointStr = dPointStr;
        }
		
        return PointStr;
	}
	
	/**
	 * 判断系统是否ROOT权限
	 */
	private int kSystemRootStateUnknow = -1;
	private int kSystemRootStateDisable = 0;
	private int kSystemRootStateEnable = 1;
	private int systemRootState = kSystemRootStateUnknow;
	/**
	 * Checks five system directories for a file named su; "1" if any exists, otherwise "0".
	 * Exceptions during the scan are swallowed and leave the result found so far.
	 */
	public String IsRootSystem() {
		String isRoot = "0";
		if (systemRootState == kSystemRootStateEnable)
		{
			isRoot = "1";
		}
		else if(systemRootState == kSystemRootStateDisable)
		{
			isRoot = "0";
		}
		
		String kSuSearchPaths[] = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/" };
		try 
		{
			for ( int i = 0; i <kSuSearchPaths.length; i++ ) 
			{
				File f = new File(kSuSearchPaths[i] + "su");
				if (f != null && f.exists()) 
				{
					systemRootState = kSystemRootStateEnable;
					isRoot = "1";
				}
			}
		} catch (Exception e) 
		{
		}
		
		// The state is reset to disabled before returning, so on the next call the starting value
		// is "0" and the file scan alone decides the result.
		systemRootState = kSystemRootStateDisable;
		return isRoot;
	}
	
	/**
	 * 扫描应用安装列表
	 */
	public String scanInstallApp(){
		// Returns every installed package name followed by a pipe, for example "com.a|com.b|",
		// keeping the trailing pipe; an exception is printed and yields whatever was collected
		// before it.
		String appStr = "";
	    try {
	        List<PackageInfo> packageInfos = contextNow.getPackageManager().getInstalledPackages(0);
	        for (int i = 0; i < packageInfos.size(); i++) {
	        	PackageInfo packageInfo = packageInfos.get(i);
	        	appStr = appStr + packageInfo.packageName + "|";
			}
	    } catch (Exception e) {
	        e.printStackTrace(); 
	    }

	    return appStr;
	}
}
