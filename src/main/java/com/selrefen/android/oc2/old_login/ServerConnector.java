/*
 * Wraps one Apache HttpClient for request/response cycles in the login code. init() builds the
 * client with 15-second timeouts. Callers fill the header table with putHeader() and the
 * form-style params with addParam() and buildParamString(), then call sendGet() or sendPost();
 * both copy the header table onto the request and pass it to execute(). execute() stores the
 * status code, the UTF-8 body of 2xx replies, the response headers and the Set-Cookie values, maps
 * network exceptions to small integer codes, and clears the header table through reset(), so
 * headers must be put again before each request. close() shuts the client down and nulls the
 * tables, after which the instance is not reusable.
 */
package com.selrefen.android.oc2.old_login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.oc2.network.JsonWrapper;

import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConnector
{
    private HttpClient      client;
    /**
     * Current request; set by execute() and cleared by reset().
     */
    private HttpUriRequest  request;
    private HttpGet         getRequest;
    private HttpPost        postRequest;
    /**
     * Non-null only between client.execute() and reset(); readHeaders() and logHeaders() read from
     * it.
     */
    private HttpResponse    response = null;
    /**
     * "" after init(), replaced only by a 2xx reply, null after close(); a 4xx reply leaves the
     * earlier value in place.
     */
    private String          responseBody;
    /**
     * 0 until a response arrives. The exception paths in execute() do not touch it, so it keeps
     * the last real status.
     */
    private int             statusCode;
    private boolean         reserved = false;
    /**
     * Rebuilt by readHeaders() from every Set-Cookie header, with the part from path= onward cut
     * off.
     */
    public  String          cookies = "";
    private String          errorMessage;
    /**
     * Outgoing request headers; reset() clears them after each execute(), so they last for one
     * request only.
     */
    private Hashtable<String,String> headers;
    /**
     * Filled by readHeaders() and cleared at the start of each execute(); a repeated header name
     * keeps only its last value.
     */
    private Hashtable<String,String> responseHeaders;
    /**
     * execute() sets this request parameter to false on every request, so the client skips the
     * Expect: 100-continue handshake.
     */
    public  static  String expectContinueParam = "http.protocol.expect-continue";
    private LinkedList<String>   paramList = null;
    /**
     * Null when the no-arg constructor is used, which makes checkNetworkConnected2() return 0.
     */
    private Context         context = null;
    
    public ServerConnector()
    {
        init();
    }

    public ServerConnector( Context context )
    {
    	this.context = context;
    	init();
    }
    
    private void init()
    {
        BasicHttpParams params = new BasicHttpParams();
        client = new DefaultHttpClient( params );
        
        // 15000 ms for connecting and for waiting on data; exceeding either one surfaces in
        // execute() as code 34 or 36.
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 15000);
        
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        statusCode = 0;
        headers = new Hashtable<String,String>();
        responseHeaders = new Hashtable<String, String>();
        responseBody = "";
        errorMessage = "";
        paramList = new LinkedList<String>();
    }
    
    /**
     * Null or empty names are dropped, and a null value yields name=. Values are stored as given,
     * without encoding.
     */
    public void addParam( String name, String value )
    {
        if( paramList != null )
        {
            if( name != null && name.length() > 0 )
            {
                String str = name + "=";
                
                if( value == null )
                    str += "";
                else
                    str += value;
                
                paramList.add( str );
            }
        }
    }
    
    /**
     * Returns null, not "", when no params were added; otherwise it joins them in insertion order,
     * e.g. [a=1, b=] gives a=1&b=.
     */
    public String buildParamString()
    {
        String strResult = null;
        
        if( paramList != null && paramList.size() > 0 )
        {
            strResult = "";
            String str;
            
            for( int i=0; i<paramList.size(); i++ )
            {
                str = paramList.get(i);
                if( i == 0 )
                {
                    strResult += str;
                }
                else
                {
                    strResult += "&";
                    strResult += str;
                }
            }
        }
        
        return strResult;
    }
    
    /**
     * A null value becomes "", and a repeated name overwrites the earlier value; after close() the
     * table is null and puts are skipped.
     */
    public void putHeader( String name, String value )
    {
        if( headers != null )
        {
            if( value == null )
                value = "";
            
            headers.put( name, value );
        }
    }
    
    /**
     * Exceptions are swallowed. A second call finds every field null and does nothing, so close()
     * may be called more than once.
     */
    public void close()
    {
        try
        {
            if( headers != null )
                headers.clear();
            
            if( client != null )
                client.getConnectionManager().shutdown();
            client = null;
            
            if( headers != null )
            {
                headers.clear();
                headers = null;
            }
            
            if( responseHeaders != null )
            {
                responseHeaders.clear();
                responseHeaders = null;
            }
            
            responseBody = null;
            
            if( paramList != null )
            {
                paramList.clear();
                paramList = null;
            }
            
            getRequest = null;
            postRequest = null;
        }
        catch( Exception ex )
        {
            
        }
    }

    /**
     * Overwrites any caller header with the same name: Accept, os, osVersion, appVersion, the
     * encrypted member fields from GlobalClass login info (empty when absent) and deviceId. Other
     * headers that were put earlier are kept and sent as well.
     */
    public int sendGet( String url)
    {
    	AppLog.logDebug( "ServerConnecter", "GetRequest() url : " + url );
    	getRequest = new HttpGet( url );

    	headers.put("Accept", "application/json");

    	headers.put("os", "android");
    	headers.put("osVersion", android.os.Build.VERSION.RELEASE);
		headers.put("appVersion", GlobalClass.appVersion);

    	// Without a GlobalClass instance or login info, all four identity headers are sent empty
    	// rather than left out.
    	if(GlobalClass.getInstance() != null && GlobalClass.getInstance().loginInfo != null ){
    		if(GlobalClass.getInstance().loginInfo.memberId != null){
    			headers.put("encMemberId", CommonUtility.encryptToUrlSafeBase64(GlobalClass.getInstance().loginInfo.memberId));
    		}else{
    			headers.put("encMemberId", "");
    		}
    		if(GlobalClass.getInstance().loginInfo.memberType != null){
    			headers.put("encMemberType", CommonUtility.encryptToUrlSafeBase64(GlobalClass.getInstance().loginInfo.memberType));
    		}else{
    			headers.put("encMemberType", "");
    		}
    		if(GlobalClass.getInstance().loginInfo.credentialId != null){
				headers.put("encCrId", CommonUtility.encryptToUrlSafeBase64(GlobalClass.getInstance().loginInfo.credentialId));
			}else{
				headers.put("encCrId","");
			}
    		if(GlobalClass.getInstance().loginInfo.authKey != null){
    			headers.put("authKey", GlobalClass.getInstance().loginInfo.authKey);
    		}else{
    			headers.put("authKey", "");
    		}
    	}else{
    		headers.put("encMemberId", "");
			headers.put("encMemberType", "");
			headers.put("encCrId","");
			headers.put("authKey", "");
    	}

    	headers.put("deviceId", GlobalClass.deviceId);

    	// Hashtable enumeration order is unspecified, so the headers are not added in insertion
    	// order.
    	Enumeration<String> e = headers.keys();
    	String key;
    	while( e.hasMoreElements() )
    	{
    		key = e.nextElement();
    		getRequest.addHeader( key, headers.get( key ) );
    		// The authKey value is masked in the log; other header values are logged in full.
    		AppLog.logError("ServerConnecter", "GetRequest() " + key + ":" + ("authKey".equals(key) ? "****" : headers.get(key)));
    	}

    	reserved = false;

    	return execute( getRequest );
    }
    
    /**
     * In contrast to sendGet() it adds no default headers, so every header must come from
     * putHeader(). The pairs become one JSON object, e.g. [enc=X] gives {"enc":"X"}, sent as a
     * UTF-8 application/json body.
     */
    public int sendPost( String url, ArrayList<NameValuePair> params)
    {
    	AppLog.logDebug( "ServerConnecter", "PostRequest() url : " + url );
    	postRequest = new HttpPost( url );

    	JSONObject jsonObject = new JSONObject();

    	Enumeration<String> e = headers.keys();
    	String key;
    	reserved = false;

    	try {
			for( ; e.hasMoreElements(); )
			{
				key = e.nextElement();
				postRequest.addHeader( key, headers.get( key ) );
				AppLog.logError("ServerConnecter", "PostRequest() " + key + ":" + ("authKey".equals(key) ? "****" : headers.get(key)));
			}

			for(NameValuePair pair : params) {
				try {
					// A repeated name replaces the earlier value in the JSON object.
					jsonObject.put(pair.getName(), pair.getValue());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			if (jsonObject != null) {
				AppLog.logError("ServerConnecter", "---> final post param count : " + jsonObject.length());
			}

			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			entity.setContentType("application/json");
			postRequest.setEntity(entity);

		}catch(UnsupportedEncodingException ex){
    		ex.printStackTrace();
    	}

    	return execute( postRequest );
    }
    
    /**
     * Adds three app, model and device headers through putHeader(), so a null deviceId is sent as
     * an empty value.
     */
    public void addDefaultHeaders(GlobalClass globalApplication)
    {
        putHeader( "X-Http-Ollehclub-App-Id", "ollehclub-" + GlobalClass.appVersion);
        putHeader( "X-Http-Ollehclub-Client-Model", "android-" + GlobalClass.osVersion );
        putHeader( "X-HTTP-Ollehclub-Device-Id", GlobalClass.deviceId );
    }
    
    /**
     * A null list is skipped without error.
     */
    public void addNameValue(ArrayList<NameValuePair> params, String name, String value)
    {
        if( params != null )
        {
            params.add( new BasicNameValuePair(name, value) );
        }
    }
    
    /**
     * Returns 0 for any status under 300, 17 for 3xx, and the status itself for 400 and above.
     * Network exceptions map to 34 (connect timeout), 36 (read timeout), 35 (unknown host), 33
     * (other socket errors) and 38 (other I/O). Runtime exceptions are not caught and reach the
     * caller.
     */
    public int execute( HttpUriRequest request )
    {
        HttpEntity entity;
        StatusLine statusLine;
        this.request = request;
        this.request.getParams().setParameter(expectContinueParam, Boolean.valueOf(false));
        // Drops the previous call's response headers first, so a failed call leaves none behind.
        this.clearResponseHeaders();
        
        try
        {
            response = client.execute( this.request );
			AppLog.logError("ServerConnecter", "---> final URL : " + request.getURI());
			//  HTTP 결과 코드 확인
            entity = response.getEntity();
            InputStream is = null;
            
            if( entity != null )
            {
                // The entity is read fully into a string and re-wrapped as UTF-8 bytes; the stored
                // body is later built from these bytes.
                String str = EntityUtils.toString( entity );
                is = new ByteArrayInputStream( str.getBytes("UTF-8" ) );
                JsonWrapper json = new JsonWrapper(str);
                AppLog.logError( "ServerConnecter", "---> final Result String length : " + str.length() );
                    
                str = null;
            }
            
            statusLine = response.getStatusLine();
            statusCode = statusLine.getStatusCode();
            AppLog.logError("ServerConnecter", "mHttpStatusCode[" + statusCode + "]" );
            // For 4xx and 5xx the body is not stored; errorMessage becomes e.g. "404 Not Found".
            if( statusCode >= 400 )
            {
                readHeaders();
                errorMessage = "" + statusLine.getStatusCode() + " " + statusLine.getReasonPhrase();
                reset();
                return statusLine.getStatusCode();
            }
            else if( statusCode >= 300 )
            {
                readHeaders();
                errorMessage = "" + statusLine.getStatusCode() + " " + statusLine.getReasonPhrase();
                reset();
                // The fixed code 17 is returned here, while getStatusCode() still gives the real
                // 3xx value.
                return 17;
            }
            else if( statusCode >= 200 )
            {   
                // A reply with no entity stores an empty body.
                if( is == null )
                    is = new ByteArrayInputStream( new byte[0] );
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                copyStream( is, os );
                
                byte[] barr;
                barr = os.toByteArray();
                Header header = response.getFirstHeader("Content-Type");
                try
                {
                    responseBody = new String( barr, "UTF-8");                 
                }
                catch( UnsupportedEncodingException ex )
                {
                    responseBody = "";
                }
                
                os.close();
                is.close();
                
                os = null;
                is = null;
                barr = null;
                // Headers are read while response is still set, because reset() at the end of
                // execute() clears it.
                readHeaders();
                logHeaders();
            }
        }
        catch( ConnectTimeoutException ex )
        {
            reset();
            if( ex != null && ex.getMessage() != null )
                errorMessage = ex.getMessage();
            else
                errorMessage = "";
            
            return 34;
        }
        catch( SocketTimeoutException ex )
        {
            reset();
            if( ex != null && ex.getMessage() != null )
                errorMessage = ex.getMessage();
            else
                errorMessage = "";
            
            return 36;
        }
        catch( UnknownHostException ex )
        {
            reset();
            if( ex != null && ex.getMessage() != null )
                errorMessage = ex.getMessage();
            else
                errorMessage = "";
            
            return 35;
        }
        catch( SocketException ex )
        {
            reset();
            if( ex != null && ex.getMessage() != null )
                errorMessage = ex.getMessage();
            else
                errorMessage = "";
            
            return 33;
        }
        catch( IOException ex )
        {
            reset();
            if( ex != null && ex.getMessage() != null )
                errorMessage = ex.getMessage();
            else
                errorMessage = "";
            
            return 38;
        }
        
        // A 1xx or 2xx reply ends here, with errorMessage cleared and 0 returned.
        reset();
        errorMessage = "";
        
        return 0;
    }
    
    /**
     * Also clears the outgoing header table, so the next request carries only headers put after
     * this point.
     */
    private void reset()
    {
        request = null;
        response = null;
        getRequest = null;
        postRequest = null;
        
        if( headers != null )
            headers.clear();
    }
    
    private void clearResponseHeaders()
    {
        if( responseHeaders != null )
            responseHeaders.clear();
    }
    
    /**
     * Needs response to be non-null. Cookies are appended with no separator; "a=1; path=/" becomes
     * "a=1;", while a value that starts with path= (index 0) is kept whole.
     */
    private void readHeaders()
    {
        Header[] allHeader = response.getAllHeaders();
        cookies = "";

        for( Header header : allHeader )
        {
            responseHeaders.put( header.getName(), header.getValue() );
            AppLog.logError("ServerConnecter", header.getName() + ":" + (header.getName().equalsIgnoreCase("Set-Cookie") ? "****" : header.getValue()));

            if( header.getName().equalsIgnoreCase( "Set-Cookie" ) )
            {
                String str = header.getValue();
                int index = str.indexOf( "path=" );
                if( index > 0 )
                    str = str.substring( 0, index ).trim();

                cookies += str;
                AppLog.logError("ServerConnecter", "setCookieStr length :" + cookies.length() );
            }
        }
    }
    
    /**
     * Copies in 1024-byte chunks and stops at the first read that returns 0 or -1.
     */
    public void copyStream( InputStream is, OutputStream os ) throws IOException
    {
        int size;
        byte[] buf = new byte[ 1024 ];
        
        for( ;; )
        {
            size = is.read( buf );
            
            if( size <= 0 )
                break;
            
            os.write( buf, 0, size );
        }
    }    
    
    /**
     * Returns "" before any 2xx reply and null after close().
     */
    public String getBody()
    {
        return responseBody;
    }
    
    public int getStatusCode()
    {
        return statusCode;
    }
    
    /**
     * Like readHeaders(), it needs a live response and masks Set-Cookie values.
     */
    public void logHeaders()
    {
        Header[] headers = response.getAllHeaders();
        for( Header header : headers )
        {
            AppLog.logError("ServerConnecter", header.getName() + ":" + (header.getName().equalsIgnoreCase("Set-Cookie") ? "****" : header.getValue()));
        }
    }
    
    /**
     * Returns 0 with no context, 1 when the active network reports isAvailable(), and -1 otherwise
     * (no manager, no active network, or network unavailable).
     */
    public int checkNetworkConnected2()
    {
    	if( context == null )
    	{
    		AppLog.logInfo( "ServerConnecter", "checkNetworkConnected() mContext is null: " );
    		return 0;
    	}
    	else
    	{
    		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
    		if( connectivityManager != null )
    		{
    			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    			if( activeNetInfo != null )
    			{
    				AppLog.logError( "ServerConnecter", "checkNetworkConnected() toString: " + activeNetInfo.toString() );
    				return (activeNetInfo.isAvailable())?1:-1;
    			}
    			else
    			{
    				AppLog.logInfo( "ServerConnecter", "checkNetworkConnected() NetworkInfo is null: " );
    				return -1;
    			}
    		}
    		else
    		{
    			AppLog.logInfo( "ServerConnecter", "ConnectivityManager is null, cannot try to force a mobile connection" );
    			return -1;
    		}
    	}
    }

    /**
     * Same checks and return values as checkNetworkConnected2(), for any Context and without an
     * instance.
     */
    public static int checkNetworkWith( Context context )
    {
    	if( context == null )
    	{
    		AppLog.logInfo( "ServerConnecter", "checkNetworkConnected(Context) mContext is null: " );
    		return 0;
    	}
    	else
    	{
    		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
    		if( connectivityManager != null )
    		{
    			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    			if( activeNetInfo != null )
    			{
    				AppLog.logError( "ServerConnecter", "checkNetworkConnected(Context) toString: " + activeNetInfo.toString() );
    				return (activeNetInfo.isAvailable())?1:-1;
    			}
    			else
    			{
    				AppLog.logInfo( "ServerConnecter", "checkNetworkConnected(Context) NetworkInfo is null: " );
    				return -1;
    			}
    		}
    		else
    		{
    			AppLog.logInfo( "ServerConnecter", "checkNetworkConnected(Context) ConnectivityManager is null, cannot try to force a mobile connection" );
    			return -1;
    		}
    	}
    }
    
}
