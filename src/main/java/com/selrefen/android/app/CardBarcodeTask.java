/*
 * Downloads the user's card data and barcode image off the UI thread, then shows the image or
 * reports an error. doInBackground hands off to loadBarcode, which asks app.userUrl for the data,
 * decodes the Base64 card image into savePath when the cached copy is not valid, and records the
 * outcome in responseCode, resultCode, errorCode and errorMessage. onPostExecute reads those
 * fields on the UI thread and either fills the activity's barcode views, sends an empty message to
 * the handler, or calls handleError. handleError sends codes 1 and 6 to a dialog that restarts
 * MainActivity and every other code to a dialog that only dismisses.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.selrefen.android.oc2.old_login.Base642;
import com.selrefen.android.oc2.old_login.ServerConnector;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.FullscreenDialog;
import com.selrefen.android.mobilepay.util.NetworkAlert;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardBarcodeTask extends AsyncTask<String, Integer, Long> {
	
	private final String tag = getClass().getSimpleName();

	/**
	 * HTTP status of the request, or 8 when no network was found; it stays -1 if an exception is
	 * thrown before the status is read.
	 */
	private int responseCode = -1;	
	/**
	 * The answer's code once the body parsed (0 when the card data was read); stays -1 when the
	 * request fails. Codes other than 0, 1 and 200 send onPostExecute to handleError.
	 */
	private int resultCode = -1;	
	/**
	 * Created anew in each loadBarcode run and set back to null once it is closed.
	 */
	private ServerConnector request = null;
	/**
	 * Takes the HTTP status when it is not 200, or 503 when offline.
	 */
	private int errorCode = 0;
	Activity activity = null;
	/**
	 * Set only on the offline path; otherwise null, so handleError falls back to
	 * app.getErrorMessage for the code.
	 */
	private String errorMessage = null;
	private FullscreenDialog progressDialog = null;
	private GlobalClass app = null;
	/**
	 * A value of 1 fills the small barcode on the card screen; any other value fills
	 * expansionBarcodeImg with the image turned 90 degrees.
	 */
	private int cardType = 0;
	/**
	 * May be null; gets an empty message 0 when the request succeeded but the file at savePath is
	 * not valid.
	 */
	private Handler handler; 
	/**
	 * File the decoded image is written to and later read back from by onPostExecute.
	 */
	private String savePath  = null;
	private String cardNumber  = null;


	/**
	 * The activity's application must be a GlobalClass. The progress dialog is inflated and styled
	 * here but not shown; showErrorDialog dismisses it only if something else has shown it.
	 */
	public CardBarcodeTask(Activity activity, int type, Handler handle, String path){
		this.activity = activity;
		app = (GlobalClass)this.activity.getApplication();
		progressDialog = new FullscreenDialog(this.activity);
		LayoutInflater inflater = LayoutInflater.from(this.activity);
		View progress = inflater.inflate(R.layout.progress_dialog, null);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.setContentView(progress);	
		cardType = type;
		handler = handle; 
		savePath = path;
	}


	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	protected Long doInBackground(String ... values) {

		return loadBarcode(values);
	}

	/**
	 * The arguments are not read and the result is always null; outcomes are passed through fields
	 * only.
	 */
	protected Long loadBarcode(String ... values) {
		request = new ServerConnector(activity.getApplicationContext());
		try {
			if(request.checkNetworkConnected2() == 1){

				JSONObject resultJson = null;
				ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String,String>>();
				String imgBuffer = null;
				// The cache path is built from the stored card number, so its validity decides
				// whether the image is requested at all.
				String cacheFilePath = app.getCacheFilePath(app.getMobileCardNumber() + "_" + "olleh.png");
				// 캐쉬 유효성검사
				if (app.isCachedFileValid(cacheFilePath) == 1) {

					// With a valid cache, cardImageYn=N asks for the data without the image, which
					// is why cardImage is read below only when the cache is not valid.
					request.sendGet(app.userUrl + "?cardImageYn=N");
				}else{
					request.sendGet(app.userUrl);	
				}
				
				responseCode = request.getStatusCode();
				AppLog.logWarning(tag,	"---> final Barcode download : " + responseCode);
				// On a status other than 200, resultCode stays -1, so onPostExecute ends in
				// handleError(-1, null), which looks up the message for -1.
				if (responseCode == 200) {
					String body = request.getBody();
					if(GlobalClass.isNotEmptyString(body)){

						resultJson = new JSONObject(body);
						// optInt keeps -1 when the answer has no "code" key.
						resultCode = resultJson.optInt("code", resultCode);

						// getString throws if the key is missing; the outer catch then leaves
						// resultCode at the answer's code.
						cardNumber = resultJson.getString("mobileCardNumber");
	
						// 캐쉬 유효성검사
						if (app.isCachedFileValid(cacheFilePath) == 1) {
						} else {
							imgBuffer = resultJson.getString("cardImage");
						}

						app.setMobileCardNumber(cardNumber);		
						// These flags change in one direction only: the location flag can only be
						// cleared here and the push flag only set.
						if (TextUtils.equals(resultJson.getString("locationTermsAgreeYn"), "N")) {
							app.loginInfo.locationTermsAgreed = false;
						}
						if (TextUtils.equals(resultJson.getString("pushYn"), "Y")) {
							app.loginInfo.pushEnabled = true;
						}

						try {
							// getJSONArray throws when "forecast" is missing or is not an array;
							// the inner catch keeps that from failing the whole load.
							JSONArray context = resultJson.getJSONArray("forecast");
							if (context != null) {
								for (int i=0; i < context.length(); i++) {
									AppLog.logError(tag, "forecastGradeTitle : "+app.loginInfo.forecastTitle);
									AppLog.logError(tag, "forecastGradeLink : "+app.loginInfo.forecastLink);
								}
							}	
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (app.isCachedFileValid(cacheFilePath) == 1) {
						}else{
							byte[] decodedString ;
							// The decoded bytes go to savePath, while the cache check above uses
							// cacheFilePath.
							decodedString = Base642.decode(imgBuffer);

							java.io.OutputStream outputStream = new java.io.FileOutputStream(savePath);
							outputStream.write(decodedString);
							outputStream.close();
						}
						// Reaching here overwrites the answer's code with 0, so a fully parsed
						// answer always counts as success.
						resultCode = 0;
					}else {
						// An empty body also counts as success; onPostExecute then only depends on
						// whether savePath already holds a valid file.
						resultCode = 0;
					}	
				} else {  
					errorCode = responseCode;
					errorMessage = null;
					publishProgress(-1);
				}	
				arrayList.clear();
			} else {
				// Status 8 matches none of the 200 branches, so onPostExecute calls
				// handleError(-1, message for 503).
				responseCode = 8; 
				errorCode = 503;
				errorMessage = app.getErrorMessage(errorCode);
			}
			// On the exception path the request is closed in the catch block instead.
			request.close();			

		} catch (Exception e) {
			e.printStackTrace();
			try {
				request.close();
			} catch (Exception ce) {
				ce.printStackTrace();
			}
		}
		request = null;
		return null;
	}

	protected void onPostExecute(Long result) {
		try {
			// An answer of {"code":1} without mobileCardNumber throws at getString and leaves
			// resultCode 1, which picks the branch that shows the existing file; {"code":6} picks
			// the final handleError branch.
			if ((responseCode == 200) && (resultCode == 0)) {
			
				AppLog.logError("TASK", "CardType("+cardType+")");
				String filePath = savePath;
				
				// The bitmap is reloaded for each view instead of reusing front.
				if(app.isCachedFileValid(filePath) == 1) {
					Bitmap front = app.loadCachedBitmap(filePath);
					app.saveWidgetBarcode(front);

					// The activity must be a MainCardViewControl here; otherwise the cast throws
					// and the catch below swallows it.
					if(cardType == 1) {
						ImageView barcodeImageView = (ImageView)activity.findViewById(R.id.card_barcord_small);
						barcodeImageView.setImageBitmap(app.loadCachedBitmap(filePath));
						barcodeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						
						ImageView downLoadBtn = (ImageView)activity.findViewById(R.id.card_barcord_download);
						downLoadBtn.setVisibility(View.GONE);
						ImageView zoomBtn = (ImageView)activity.findViewById(R.id.card_zoom_icon);
						zoomBtn.setVisibility(View.VISIBLE);


						((MainCardViewControl)activity).refreshCardInfo();
						
					}else {
						// Checks that the path is set and the bitmap loads before touching the
						// view, which may be missing from this layout.
						if(TextUtils.isEmpty(savePath) == false && app.loadCachedBitmap(savePath) != null) {
							ImageView barcodeImageView = (ImageView)activity.findViewById(R.id.expansionBarcodeImg);
							if(barcodeImageView != null) {
								Bitmap back = app.loadCachedBitmap(savePath);
								barcodeImageView.setImageBitmap(CommonUtility.rotateBitmap(back,90));
							}
						}
					}
				}else {
					if( handler != null) {
						handler.sendEmptyMessage(0);
					}
				}

			}else if ((responseCode == 200) && (resultCode == 100)) {
				handleError(resultCode, errorMessage, app);

			}else if ((responseCode == 200) && (resultCode == 200)) {
			} else if ((responseCode == 200) && (resultCode == 1) ) {
				if(app.isCachedFileValid(savePath) == 1){
					if(cardType == 1) {
						ImageView barcodeImageView = (ImageView)activity.findViewById(R.id.card_barcord_small);
						barcodeImageView.setImageBitmap(app.loadCachedBitmap(savePath));
						barcodeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

						ImageView downLoadBtn = (ImageView)activity.findViewById(R.id.card_barcord_download);
						downLoadBtn.setVisibility(View.GONE);
						ImageView zoomBtn = (ImageView)activity.findViewById(R.id.card_zoom_icon);
						zoomBtn.setVisibility(View.VISIBLE);

						((MainCardViewControl)activity).refreshCardInfo();
					}else{
						ImageView barcodeImageView = (ImageView)activity.findViewById(R.id.expansionBarcodeImg);
						barcodeImageView.setImageBitmap(CommonUtility.rotateBitmap(app.loadCachedBitmap(savePath),90));
					}
				} else {
					if( handler != null) {
						handler.sendEmptyMessage(0);
					}
				}	
			} else {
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
	 * Callers pass the application as context; only the codes 1 and 6 path clears the card status
	 * and offers a restart.
	 */
	public void handleError(int statusCode, String statusMessage,	Context context) {
		String errorMessage = statusMessage;
		if (GlobalClass.isEmptyString(errorMessage)) {
			errorMessage = app.getErrorMessage(statusCode);
		}
		if (statusCode == 1 || statusCode == 6) {
			app.loginInfo.cardStatus = 0;
			app.loginInfo.cardMessage = "";
			showAlertDialog(context, activity.getString(R.string.alert_title),
					errorMessage);
		} else {
			showErrorDialog(activity, context.getString(R.string.alert_title), errorMessage);
		}
	}

	/**
	 * If the message is empty, the text for code 0 is shown, but RestartMainListener still
	 * receives the original message. One fixed message string shows the shared network alert
	 * instead of a dialog. All exceptions are swallowed.
	 */
	private void showAlertDialog(Context context, String title, String message) {
		try {
			String errorMessage = message;
			if (GlobalClass.isEmptyString(errorMessage)) {
				errorMessage = app.getErrorMessage(0);
			}

			if (activity != null) {
				if("\ub124\ud2b8\uc6cc\ud06c\uc5d0 \uc811\uc18d\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.\n\ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0\uc0c1\ud0dc\ub97c \ud655\uc778\ud574 \uc8fc\uc138\uc694.".equals(errorMessage)) {
					NetworkAlert.getInstance(activity).showNetworkError();
				}else {
					TitleIconDialogBuilder builder = new TitleIconDialogBuilder(activity);
					
					builder.setTitle(title).setMessage(errorMessage).setCancelable(false)
					.setPositiveButton(activity.getString(R.string.confirm), new RestartMainListener(this, context, message)).create();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The progress dialog is dismissed only while the activity is still running, and no dialog is
	 * built when the message equals the fixed network string.
	 */
	private void showErrorDialog(Context context, String title, String message) {
		try {
			AppLog.logError("BaseActivity", message);
			if (activity != null && !activity.isFinishing()) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			if(!"\ub124\ud2b8\uc6cc\ud06c\uc5d0 \uc811\uc18d\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.\n\ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0\uc0c1\ud0dc\ub97c \ud655\uc778\ud574 \uc8fc\uc138\uc694.".equals(message)) {
				TitleIconDialogBuilder builder = new TitleIconDialogBuilder(context);
				
				builder.setTitle(title).setMessage(message)	.setCancelable(false)
				.setPositiveButton(context.getString(R.string.confirm), new DismissListener2(this)).create();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
