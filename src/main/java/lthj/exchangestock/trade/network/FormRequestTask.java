/*
 * Sends a request packet as an HTTP form POST through OkHttp on a background task, then unpacks
 * the reply into the same request object and reports the outcome to an ErrorHandler. sendRequest
 * packs the request into memory and turns the packed text, or the URL query string, into form
 * fields with buildFormBody. It then runs the call synchronously and passes a 2xx body to
 * parseResponse, which may decrypt and decode it before unpacking. Any exception, including an
 * HTTP error status or a non-zero result code, goes to handleFailure. handleFailure uses the
 * retryCount field to allow one retry. The onSuccess and onFailure overrides turn the outcome into
 * listener callbacks or a shown message.
 */
package lthj.exchangestock.trade.network;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Iterator;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.config.AppConfig;
import lthj.exchangestock.trade.exception.CanceledException;
import lthj.exchangestock.trade.listener.ErrorHandler;
import lthj.exchangestock.trade.net.request.ServerRequest;
import lthj.exchangestock.trade.utils.ByteEncoder;
import lthj.exchangestock.trade.utils.HashUtils;
import lthj.exchangestock.trade.utils.RequestMonitor;
import lthj.exchangestock.trade.utils.StringCipher;
import lthj.exchangestock.trade.utils.TimeUtil;
import lthj.exchangestock.trade.view.PullDownView;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * HTTP表单网络异步请求类
 */
public class FormRequestTask<ContextType extends Context> extends NetworkTask<ContextType> {
	/**
	 * A typed copy of the base class's private request, so the unpacking, error and monitor
	 * calls below can use ServerRequest members.
	 */
	private ServerRequest request;
	/**
	 * Log tag for the request and response entries written by sendRequest and parseResponse.
	 */
	private static final String TAG2 = "O0000o0";

	/**
	 * 监听器
	 */
	private ErrorHandler listener;
	private boolean started = false;
	/**
	 * 重新请求网络的次数
	 */
	private int retryCount = 0;

	private FormBody.Builder formBuilder;


	/**
	 * 每次web请求时初始化
	 * 
	 * @param context 上下文
	 * @param request 请求包
	 * @param listener 接口回调监听
	 * @param dlgTiming 进度显示的时机
	 * @param pullView 可选下拉视图，不传为null
	 */
	public FormRequestTask(ContextType context, ServerRequest request, ErrorHandler listener, ProgressTask.DialogTiming dlgTiming, PullDownView pullView) {
		// The request's isShowNoNetWorkDialog flag is handed to the base task along with the
		// progress timing and pull view.
		super(context, request,  dlgTiming, pullView,request.isShowNoNetWorkDialog);
		this.request = request;
		this.listener = listener;
	}

	/**
	 * 发送HTTP请求并解析响应
	 */
	@Override
	protected ProgressTask.TaskResult sendRequest() {
		OkHttpClient client = HashUtils.createClient();
		ByteArrayOutputStream output = null;
		DataOutputStream dos = null;
		FormBody body = null;

		try {

			output = new ByteArrayOutputStream();
			dos = new DataOutputStream(output);
			request.packBody(dos);
			request.connect();
			// The packed bytes are read back as text with the platform default charset; blank text
			// means the fields are taken from the URL instead.
			String params = output.toString();
			if(params.trim().length()>0){
				body=buildFormBody(params);
			}else {
				// 请求体为空时，取URL中的查询参数作为表单
				String[] urlArr=request.getUrl().split("\\?",-1);
				if(urlArr.length==2&&(urlArr[1].length()>0)){
					request.setUrl(urlArr[0]);
					body=buildFormBody(urlArr[1]);
				}
			}

			Request.Builder builder=new Request.Builder();
			// With no body the builder keeps OkHttp's default GET method, as when the URL has no
			// query or contains more than one '?'.
			if (body!=null){
				builder.post(body);
			}
			builder.url(request.getUrl());
			Call call = client.newCall(builder.build());
			// execute() blocks this background thread until a response arrives or it throws; any
			// exception lands in the catch below.
			Response response=call.execute();
			int code = response.code();
			ResponseBody responseBody = response.body();
			// Only a 2xx status with a body counts; the whole body is read as a string and
			// re-encoded with the default charset before parsing.
			if (response.isSuccessful()&&responseBody!=null ) {
				byte[] resultBuffer = responseBody.string().getBytes();
				parseResponse(resultBuffer);

			} else {
				ErrorLogger.log(TAG2, "runNetworkTask err:" + request.m_strErrMsg + " cmd:" + request
						+ " listener:" + listener);
				// HTTP 408 and 504 become SocketTimeoutException, so handleFailure records them as
				// kind 1 and onFailure shows the poor-network text; every other status becomes
				// SocketException.
				if(code==HttpURLConnection.HTTP_CLIENT_TIMEOUT || code==HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
					lastException = new java.net.SocketTimeoutException();
				}else{
					lastException = new SocketException();
				}
				response.close();
				// Throwing here routes the HTTP error through the same catch as I/O errors, so it
				// gets the same single retry.
				throw lastException;
			}
		} catch (Exception e) {
			lastException = e;
			// This includes a TradeException from parseResponse; the exception is kept in
			// lastException and becomes TRY_AGAIN or a final failure.
			return handleFailure(e);
		} finally {
			// Runs both after the return in the catch and on the normal path.
			closeQuietly(output, dos);
		}

		// Reached only when no exception was thrown.
		markSuccess();

		return ProgressTask.TaskResult.SUCCESSFUL;
	}

	private void markSuccess() {
		RequestMonitor.recordSuccess(request);
	}

	/**
	 * 异常处理，如果发生异常， 处理逻辑如下：
	 * 如果已经重试过一次，记录失败，重置重试次数，并返回失败
	 * 否则，按异常类型记录失败，增加重试次数，并返回重试
	 * 
	 * @param e 异常
	 * @return 网络请求结果
	 */
	private ProgressTask.TaskResult handleFailure(Exception e) {
		// retryCount alternates between 0 and 1. A first failure, such as a timeout recorded as
		// kind 1, sets it to 1 and asks for a retry. The next failure is recorded as kind 2
		// whatever its type, resets the count to 0 and ends the request.
		if (retryCount == 1) {
			retryCount = 0;
			RequestMonitor.recordFailure(request, 2);
			return ProgressTask.TaskResult.UNEXPECTED_FAILUR;
		} else {
			if (e instanceof SocketTimeoutException) {
				RequestMonitor.recordFailure(request, 1);
			} else {
				RequestMonitor.recordFailure(request, 2);
			}
			++retryCount;
			return ProgressTask.TaskResult.TRY_AGAIN;
		}
	}

	/**
	 * Accepts either a JSON object, whose values are read as strings, or key=value pairs joined by
	 * '&'.
	 */
	private FormBody buildFormBody(String params){
		FormBody.Builder builder=new FormBody.Builder();
		try {
			JSONObject jsonObj=new JSONObject(params);
			Iterator<String> keys = jsonObj.keys();
			while (keys.hasNext()){
				String key = keys.next();
				String value=jsonObj.getString(key);
				if(value!=null) {
					builder.add(key, value);
				}
			}
		} catch (Exception e) {
			// 不是JSON时按 key=value&key=value 解析
			String[] paramsArr=params.split("&");
			for (String item:paramsArr){
				String[] paramArr=item.split("=",-1);
				if(paramArr.length==2){
					builder.add(paramArr[0],paramArr[1]);
				}
			}

		}
		return builder.build();
	}
	
	private void closeQuietly(ByteArrayOutputStream output, DataOutputStream dos) {
		if (dos != null) {
			try {
				// Closing the DataOutputStream also closes the byte stream under it; errors are
				// ignored since both exist only in memory.
				dos.close();
			} catch (IOException e) {
			}
		}
		if (output != null) {
			try {
				output.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 解析响应内容，包括：
	 * 对流进行转换
	 * @param buffer 响应内容
	 */
	private void parseResponse(byte[] buffer) throws Exception {
			// For a ready request the body is cipher text: it is logged, decrypted as UTF-8 and
			// decoded back to bytes; otherwise the raw bytes are unpacked as they are.
			if (request.isReady()) {
				ErrorLogger.log(TAG2, "response: " + new String(buffer));
				String text=StringCipher.decrypt(new String(buffer,"UTF-8"),"DECRYPT_KEY_PLACEHOLDER");
				buffer = ByteEncoder.decode(text);
			}
			if (buffer == null)
				throw new TradeException("网络连接已断开，请重新登录。");

			DataInputStream reader;
			reader = new DataInputStream(new ByteArrayInputStream(buffer, 0, buffer.length));
			// unpackBody fills the request's fields, including resCode and m_strErrMsg, which the
			// check below and the listener read.
			request.unpackBody(reader);
			// A non-zero resCode becomes a TradeException carrying the server's message, which
			// sendRequest treats like a network failure, retry included.
			if (request.resCode != 0) {
				throw new TradeException(request.m_strErrMsg);
			}
	}

	@Override
	protected void onFailure(Exception e) {
		super.onFailure(e);

		String toastWord = null;
		// 列出一部分异常转化为提示语
		if (e == null) {
			// Nothing is shown for a null exception, though the base class handler has already
			// run.
			return;
		}

		ErrorLogger.log(e);
		// Network errors go only to the listener; without one no message is shown.
		if (e instanceof NetworkException) {
			toastWord = "网络错误，请检查网络设置";
			if (listener != null && request != null && !TextUtils.isEmpty(toastWord)) {
				listener.handleError(toastWord, request);
			}
			return;
		} else if (e instanceof CanceledException) {
			toastWord = "请求已撤销";
		} else if (e instanceof ServerException) {
			// A ServerException with a null or empty message leaves toastWord empty, so neither
			// branch at the end shows anything.
			toastWord = e.getMessage();
		} else if (e instanceof java.net.UnknownHostException) {
			toastWord = "服务器正忙，请稍后尝试。[400]";
		} else if (e instanceof java.net.SocketTimeoutException) {
			toastWord = "网络不佳，请重新尝试获取";
		}else if (e instanceof java.net.ConnectException) {
			toastWord = "服务器正忙，请稍后尝试。[400]";
		} else if (e instanceof java.net.NoRouteToHostException) {
			toastWord = "服务器正忙，请稍后尝试。[400]";
		} else if (e instanceof java.net.SocketException) {
			toastWord = "网络不佳，请重新尝试获取";
		} else {
			toastWord = "网络不佳，请重新尝试获取";
		}// 列出一部分异常转化为提示语 end

		// With a listener the text goes to handleError; otherwise the task shows it itself.
		if (listener != null && request != null && !TextUtils.isEmpty(toastWord)) {
			listener.handleError(toastWord, request);
		} else if (!TextUtils.isEmpty(toastWord)) {
			showEmptyMessage(toastWord);
		}
	}

	@Override
	protected void onSuccess() {
		super.onSuccess();
		if (listener != null && request != null) {
			// Success is reported through handleResult.
			listener.handleResult(request);
			// The last-update text is refreshed only when a listener received the result.
			AppConfig.lastUpdateText = "最后更新：" + TimeUtil.now();
		}
	}

}
