/*
 * First registration step: the user types a phone number, and the next button turns dark only when
 * it has exactly 11 characters. Tapping next checks the length flag and a regex, then runs two
 * POSTs in a chain: RequestIsMobile asks whether the number is free, and only then does
 * sendVerificationCode request a code. On success RegisterStepActivity opens with both parsed
 * responses and the number, and this screen finishes. A loading dialog opens before the first
 * request and is dismissed on each failure path and after the second response; the clear button
 * shows only while the field has focus and text.
 */
package com.example.gujb_mobile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.registerentity.RegisterMobileIsVerify;
import com.example.entity.registerentity.RegisterSendVerificationCodeEntity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton ib_register_back;//返回
	/**
	 * These shadow BaseActivity's fields of the same names; this screen binds its header views in
	 * ycinit instead of calling initCommonTitle.
	 */
	private TextView title,action;//头部
	private EditText   yc_register_moblie;
	private Button bt_register_next;//下一步
	/**
	 * True only while the field holds exactly 11 characters; set by the watcher from
	 * myFocusChangeListener.
	 */
	private boolean flag=false;//标记
	/**
	 * Created on the main thread, so runnables posted to it update views there.
	 */
	private Handler handler=new Handler();
	private RequestQueue requestQueue;
	/**
	 * Separate from BaseActivity's dialog field; one dialog covers both chained requests.
	 */
	private LodingActivity lodingActivity;
	/**
	 * Kept from the first response so it can be forwarded to the next screen.
	 */
	private RegisterMobileIsVerify rmv;
	private ImageButton ib_register_mobile_del;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		requestQueue=Utils.getRequestQueue(requestQueue, this);
	
		ycinit();
	}
	
	private void ycinit() {
		// The back button uses the shared header id.
		ib_register_back=(ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView)findViewById(R.id.title);
	    action = (TextView)findViewById(R.id.action);
	    ib_register_mobile_del=(ImageButton) findViewById(R.id.ib_register_mobile_del);

		bt_register_next=(Button) findViewById(R.id.bt_register_next);

		yc_register_moblie = (EditText)findViewById(R.id.yc_register_moblie);
		
		title.setText("注册");
		action.setVisibility(View.GONE);
		
		bt_register_next.setOnClickListener(this);//下一步
		ib_register_back.setOnClickListener(this);//返回
		ib_register_mobile_del.setOnClickListener(this);
		myFocusChangeListener(yc_register_moblie);
		// Both text watchers and the focus listener are attached only after every view is bound.
		changedel();
	}


	@Override
	public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.ib_dongmq_fatie_back:
				//返回
				finish();
				break;
			case R.id.bt_register_next:
				//下一步
				if (!flag||yc_register_moblie.getText().equals("")
						|| yc_register_moblie.getText() == null || !isMobile(yc_register_moblie.getText().toString())) {
					ToastUtil.show(this, "请输入正确的手机号！");
				}else{
					RequestIsMobile();
				}
				break;
			case R.id.ib_register_mobile_del:
				yc_register_moblie.setText("");
				break;
			}
	}
	/**
	 * 判断手机
	 * */
	 public  boolean isMobile(String moblie) {  
	   // A 1, then one character from the bracket set, then exactly nine digits, for 11 characters
	   // in all; a number starting 13 followed by nine digits matches.
	   String num = "^[1][3,4,5,7,8][0-9]{9}$"; //判断手机号码是否是11位  
	   Pattern p = Pattern.compile(num);  
	   Matcher m = p.matcher(moblie);  
	  return m.matches();  
	 }
	 /***
	  * 验证手机号是否已注册
	  */
	  public void RequestIsMobile(){
		              // The dialog stays open across both requests; the success path hands it on
		              // to sendVerificationCode, which dismisses it.
		              lodingActivity = DialogUtil.showDoalgo(this, 0, 0,"正在验证...");
		        	StringRequest register = new StringRequest(Request.Method.POST, "https://www.fund-app.example/userCenter/moblie.html", new Response.Listener<String>() {
						@Override
						public void onResponse(String arg0) {
							try {
								Gson gson=new Gson();
								rmv = gson.fromJson(arg0,RegisterMobileIsVerify.class);
								// "true" in data means the number is free and the code request
								// follows; any other value is treated as already registered. A
								// null body or null data throws, and the catch closes the dialog.
								if (rmv.getData().equals("true")) {
								sendVerificationCode();

									
								}else{
						
									DialogUtil.dismissDialog(lodingActivity);
									ToastUtil.show(RegisterActivity.this, "该手机号已经被注册");
								}
							} catch (Exception e) {
								e.printStackTrace();
								
								DialogUtil.dismissDialog(lodingActivity);
							} catch (Error e) {
								
								// Errors thrown during parsing are also caught so the dialog is
								// still dismissed.
								DialogUtil.dismissDialog(lodingActivity);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {

							DialogUtil.dismissDialog(lodingActivity);
						}
					}) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> map = new HashMap<String, String>();
							// The number is read when the body is built, not when the request was
							// created.
							map.put("moblies", yc_register_moblie.getText().toString());
							map.put("mobileType", "ad");//写死，就写ad
			            	return map;
						}
					};
					Utils.setTimeOutTag(register, this);
					requestQueue.add(register);
	  }
	/**
	 * 发送验证码
	 * */
	  public void sendVerificationCode(){
		    StringRequest vericode = new StringRequest(Request.Method.POST, "https://www.fund-app.example/check/moblie.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				Log.e("---GUJINBAO---TAG---", "onResponse: checkMoblie"+arg0);
				System.out.println(arg0);

				Gson gson=new Gson();
				// Stays null when parsing fails; the dialog is dismissed before any checks so it
				// closes on every path.
				RegisterSendVerificationCodeEntity rsvce=null;
				try {
					rsvce=gson.fromJson(arg0, RegisterSendVerificationCodeEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				DialogUtil.dismissDialog(lodingActivity);
				// A missing entity or info ends silently, with no message to the user.
				if (rsvce==null||rsvce.getInfo()==null) {
					return;
				}
				// Only the info text 成功 counts as success; any other text is shown as a toast
				// below.
				if (rsvce.getInfo().equals("成功")) {
					
					Intent intent=new Intent(RegisterActivity.this,RegisterStepActivity.class);
					Bundle  bunddle= new Bundle() ;
					// Both entities are put into the bundle as Serializable and the number goes
					// separately; finishing here means back from the next step won't return to
					// this screen.
					bunddle.putSerializable("rsvce", rsvce);
					bunddle.putSerializable("rmv", rmv);
					intent.putExtras( bunddle);
					intent.putExtra("moblie", yc_register_moblie.getText().toString());
					startActivity(intent);
					finish();
					
				}else{
	
					ToastUtil.show(RegisterActivity.this, rsvce.getInfo());
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {

				DialogUtil.dismissDialog(lodingActivity);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map=new HashMap<String, String>();
				map.put("moblies", yc_register_moblie.getText().toString());
				map.put("mobileType", "ad");//写死，就写ad
				return map;
				
			}
		};
		Utils.setTimeOutTag(vericode, this);
		requestQueue.add(vericode);
		
	}
	  /**是否输入正确的手机号**/
	public void  myFocusChangeListener(EditText text){
		              text.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2,
							int arg3) {

					}
					
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
							int arg3) {
					}
					
					@Override
					public void afterTextChanged(Editable arg0) {
						// Reads the field rather than the Editable argument; both hold the same
						// text.
						int length= yc_register_moblie.getText().toString().length();
						if (length==11) {
							flag=true;
							// Posting defers the colour change to the next main-loop pass; the
							// button stays clickable either way and onClick checks flag.
							handler.post(new Runnable() {
								//UI线程改变控件属性
								@Override
								public void run() {
									// Dark when 11 characters are present, grey otherwise.
									bt_register_next.setBackgroundColor(0xff003660);
								}
							});
							
						}else{
							flag=false;
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									bt_register_next.setBackgroundColor(0xffCCCCCC);
								}
							});
						}
					}
				});
	}
	/**
	 * The clear button is visible only when the field is focused and not empty; losing focus
	 * always hides it.
	 */
	public void  changedel(){
		              yc_register_moblie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							@Override
							public void onFocusChange(View arg0, boolean arg1) {
								if (arg1) {
									               int changLength = yc_register_moblie.getText().toString().length();
									                if (changLength>0) {
														ib_register_mobile_del.setVisibility(View.VISIBLE);
													} else {
														ib_register_mobile_del.setVisibility(View.GONE);
													}
								}else{
									ib_register_mobile_del.setVisibility(View.GONE);
								}
							}
						});
		               // While typing, the visibility is updated on each change, so emptying the
		               // field (including by the clear button) hides the button again.
		               yc_register_moblie.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
								int changLength = yc_register_moblie.getText().toString().length();
								if (changLength>0) {
									ib_register_mobile_del.setVisibility(View.VISIBLE);
								} else {
									ib_register_mobile_del.setVisibility(View.GONE);
								}
							}
							@Override
							public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
									int arg3) {
							}
							@Override
							public void afterTextChanged(Editable arg0) {
								int changLength = yc_register_moblie.getText().toString().length();
								if (changLength>0) {
									ib_register_mobile_del.setVisibility(View.VISIBLE);
								} else {
									ib_register_mobile_del.setVisibility(View.GONE);
								}
							}
						});
						               
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels this screen's pending requests through Utils with the same activity used when
		// they were queued.
		Utils.cancelAllRequest(requestQueue, this);
	}
}
