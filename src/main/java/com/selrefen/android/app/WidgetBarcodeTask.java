/*
 * Fetches card data and the barcode image for the home-screen widgets, using the same request,
 * cache check and file write as the card screen but with a plain Context. loadBarcode also treats
 * answer codes 1000 to 1200, 98 and 9999 as server errors. It copies those codes into responseCode
 * and keeps the JsonWrapper so onPostExecute can pass it to CommonUtility.handleResponseCode. On
 * success onPostExecute saves the bitmap to the app and to both widget providers, and notifies the
 * handler when the file is valid. handleError only resets card status, without a dialog.
 */
package com.selrefen.android.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selrefen.android.oc2.old_login.Base642;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.ServerConnector;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class WidgetBarcodeTask extends AsyncTask<String, Integer, Long> {
	
	private final String tag = getClass().getSimpleName();

	/**
	 * HTTP status, 8 when offline, or the answer's code when it falls in the server-error ranges.
	 */
	private int responseCode = -1;	
	/**
	 * Only ever set to 0, on success or an empty body; the answer's code is never copied here, so
	 * failures leave it at -1.
	 */
	private int resultCode = -1;	
	private ServerConnector request = null;
	private int errorCode = 0;
	private String errorMessage = null;
	private Context context = null;
	private GlobalClass app = null;
	private Handler handler;
	private String savePath  = null;
	private String cardNumber  = null;
	/**
	 * Kept for handleResponseCode in onPostExecute; stays null if the body was never parsed.
	 */
	JsonWrapper response;

	/**
	 * The application context must be a GlobalClass. The handler must not be null, because
	 * onPostExecute uses it without a check.
	 */
	public WidgetBarcodeTask(Context context,  Handler handle, String path){
		this.context = context;
		app = (GlobalClass)this.context.getApplicationContext();
		handler = handle; 
		savePath = path;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	protected Long doInBackground(String ... values) {

		return loadBarcode(values);
	}

	protected Long loadBarcode(String ... values) {
		request = new ServerConnector(context);
		try {
			if(request.checkNetworkConnected2() == 1){

				JSONObject resultJson = null;
				ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String,String>>();
				String imgBuffer = null;
				String cacheFilePath = app.getCacheFilePath(app.getMobileCardNumber() + "_" + "olleh.png");
				// 캐쉬 유효성검사
				if (app.isCachedFileValid(cacheFilePath) == 1) {

					// A valid cache sends cardImageYn=N, so cardImage is read below only when the
					// cache is not valid.
					request.sendGet(app.userUrl + "?cardImageYn=N");
				}else{
					request.sendGet(app.userUrl);	
				}
				
				responseCode = request.getStatusCode();
				AppLog.logError(tag,	"---> final Barcode download : " + responseCode);
				if (responseCode == 200) {
					String body = request.getBody();
					if(GlobalClass.isNotEmptyString(body)){

						resultJson = new JSONObject(body);
						response = new JsonWrapper(body);  
						
						// For example, code 1050 sets responseCode to 1050 and skips all parsing,
						// and onPostExecute takes the server-error branch; code 0 goes on to read
						// the card data.
						int responseCodeTmp = response.getInt("code");
						if((1000 <= responseCodeTmp && responseCodeTmp <= 1200) 
								|| 98 == responseCodeTmp
								|| 9999 == responseCodeTmp) {
							
							responseCode  = responseCodeTmp;
						} else {

							// getString throws when the key is missing; the outer catch then
							// leaves resultCode at -1, so onPostExecute ends in handleError(-1).
							cardNumber = resultJson.getString("mobileCardNumber");
		
							// 캐쉬 유효성검사
							if (app.isCachedFileValid(cacheFilePath) == 1) {
							} else {
								imgBuffer = resultJson.getString("cardImage");
							}

							app.setMobileCardNumber(cardNumber);		
							if (TextUtils.equals(resultJson.getString("locationTermsAgreeYn"), "N")) {
								app.loginInfo.locationTermsAgreed = false;
							}
							if (TextUtils.equals(resultJson.getString("pushYn"), "Y")) {
								app.loginInfo.pushEnabled = true;
							}
							try {
								// Here forecast is read as an object. Its title and link are
								// stored on loginInfo, and a missing key only stops this block.
								JSONObject object = resultJson.getJSONObject("forecast");
								if (object != null) {
									app.loginInfo.forecastTitle = object.getString("title");
									app.loginInfo.forecastLink = object.getString("linkUrl");
									AppLog.logError(tag, "forecastGradeTitle : "+app.loginInfo.forecastTitle);
									AppLog.logError(tag, "forecastGradeLink : "+app.loginInfo.forecastLink);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}


							if (app.isCachedFileValid(cacheFilePath) == 1) {
							}else{
								byte[] decodedString ;
								decodedString = Base642.decode(imgBuffer);
								
								java.io.OutputStream outputStream = new java.io.FileOutputStream(savePath);
								outputStream.write(decodedString);
								outputStream.close();
							}

							// Reached only after the data is stored and any new image is written
							// to savePath.
							resultCode = 0;
						}
					}else {
						// An empty body counts as success even though nothing was written.
						resultCode = 0;
					}	
				} else {  
					errorCode = responseCode;
					errorMessage = null;
					publishProgress(-1);
				}	
				arrayList.clear();
			} else {
				// Status 8 matches no success branch, so onPostExecute ends in handleError(-1,
				// message for 503).
				responseCode = 8; 
				errorCode = 503;
				errorMessage = app.getErrorMessage(errorCode);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the request on every path, including after an exception.
			request.close();
		}
		request = null;
		return null;
	}

	protected void onPostExecute(Long result) {
		try {
			// The handler is told only when the file is valid, but the bitmap is loaded and pushed
			// to both widget providers either way.
			if ((responseCode == 200) && (resultCode == 0)) {
				String filePath = savePath;
				if(app.isCachedFileValid(filePath) == 1) {

					Message message = handler.obtainMessage();
					handler.sendMessage(message);
				}
				
				Bitmap front = app.loadCachedBitmap(filePath);
				app.saveWidgetBarcode(front); 
				
				WidgetProvider.applyBarcodeBitmap(front);  
				WidgetProvider2.updateWidgetsWithBitmap(front);

			}else if ((responseCode == 200) && (resultCode == 100)) {
				handleError(resultCode, errorMessage, app);

			} else if ((responseCode == 200) && (resultCode == 200)) {
			} else if ((responseCode == 200) && (resultCode == 1) ) {

				if(app.isCachedFileValid(savePath) == 1){
					Message message = handler.obtainMessage();
					handler.sendMessage(message);

				}
			}else if((responseCode >= 1000 && responseCode <= 1200)
					|| 98 == responseCode
					|| 9999 == responseCode){ // 1000번대 에러 처리
				
				// Hands the parsed answer to the shared handler for server error codes.
				CommonUtility.handleResponseCode(context, response);
				
			}else{
				// Reached for a non-200 status, offline or a parse failure, usually with
				// resultCode -1.
				handleError(resultCode, errorMessage, app);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	
	/**
	 * Codes 1 and 6 reset the card status and message; this method shows no dialog.
	 */
	public void handleError(int statusCode, String statusMessage,	Context context) {
		String errorMessage = statusMessage;
		if (GlobalClass.isEmptyString(errorMessage)) {
			errorMessage = app.getErrorMessage(statusCode);
		}
		if (statusCode == 1 || statusCode == 6) {
			app.loginInfo.cardStatus = 0;
			app.loginInfo.cardMessage = "";
		}
	}
}
