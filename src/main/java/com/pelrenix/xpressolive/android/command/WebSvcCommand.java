package com.pelrenix.xpressolive.android.command;

import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.pelrenix.xpressolive.android.util.Log;
import com.pelrenix.xpressolive.android.websvc.WebParameter;
import com.peltadex.groundy.BasicGroundyCommand;
import com.peltadex.groundy.TaskResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Base for commands that fetch over HTTP and parse the JSON body into T; T is Serializable so it
 * can be added to the task result.
 */
public abstract class WebSvcCommand<T extends Serializable> extends BasicGroundyCommand {


	public static final String PARAM_RESULT = "PARAM_RESULT";	
	abstract protected WebParameter[] getQueryParams();

	abstract protected String getParamUrl();

	/**
	 * @return an HTTP response that should, hopefully, contain the contents of
	 *         whatever you are looking for.
	 */
	abstract protected HttpResponse get() throws IOException;

	/**
	 * Parse the input stream as a JsonReader.
	 */
	abstract protected T parse(JsonReader reader);


	@Override
	protected TaskResult doInBackground() {
		Log.d( "start1" );
		HttpResponse httpResponse;

		try {
			httpResponse = get();
			Log.d( "start2" );
			// Quitting is checked only after the response arrives; the body is then not read.
			if( isQuitting() ) {
				Log.d( "start13" );
				return cancelled();
			}
			else {
				InputStream body = getEntityStream(httpResponse);
				Log.d( "start14" );
				// The parsed value may be null for an absent or empty body and is still added
				// under PARAM_RESULT.
				return succeeded().add( PARAM_RESULT, parse(body) );
			}
		} catch( Exception e ) {
			// Network, parse and any other exceptions all end as failed.
			return failed();
		}
	}

	
	/**
	 * Null and zero-byte bodies both give null rather than failure. One byte is read to detect
	 * emptiness and pushed back, so JsonReader still sees the whole body.
	 */
	protected T parse(InputStream in) throws IOException {
		T result = null;
		if(in == null) {
			Log.d( "Blank response received. Treating as a valid, empty response." );
		}
		else {
			PushbackInputStream pin = new PushbackInputStream(in);
			int c = -1;
			try {
				c = pin.read();
				if(c == -1) {
					Log.d( "Empty stream received. Treating as a valid, empty response." ); 
					return result;
				}
				pin.unread(c);
			} catch (Exception e) {
				Log.e( "Failed to get first byte", e);
				throw e;
			}
			// The body is always decoded as UTF-8, whatever the response headers say.
			JsonReader parser = new JsonReader(new InputStreamReader(pin, "UTF-8"));
			try {
				result = parse(parser);
			} finally {
				parser.close();
			}
		}
		return result;
	}
	
	/**
	 * Returns null when the response has no entity or the entity has no content; callers must
	 * accept null.
	 */
	public static InputStream getEntityStream( HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		 InputStream in = null;
		
		 
		if(entity == null) {
			Log.d( "Response body was null. Returning a null input stream." );
			return in;
		} 
			 
		in = entity.getContent();
		if(in == null){
			Log.d( "Response contents were null. Returning a null input stream." );
		}

		return in;
	}
	
	protected static HttpResponse pushGet(String url, WebParameter... params) throws IOException{

		return pushGetWithQuery(url, params);
	}
	
	
	 protected static HttpResponse pushPost(String url, String entity,
			Header[] headers, WebParameter... queryParams) throws IOException {
		return pushPostWithQuery(url, entity,headers, queryParams);
	}
	 
	 
	/**
	* Push a get request to url, waiting for a response
	*
	* @param url
	*            the url at which this configuration resides.
	* @param queryParams
	*            pass in the query params
	* @return the response, or null if the request could not be created
	* @throws IOException
	*/
	protected static HttpResponse pushGetWithQuery(String url,
			WebParameter[] queryParams) throws IOException {
		// A malformed URL makes createGet return null, and the call then returns null instead of
		// throwing.
		HttpGet get = createGet(url);
		return pushRequestWithExceptions(get, queryParams);
	}
	
	 protected static HttpResponse pushPostWithQuery(String url, String entity,
				Header[] headers, WebParameter[] queryParams)
				throws IOException {
			HttpPost post = createPost(url);
			// Headers are set only when some are given.
			if (post != null && headers != null && headers.length > 0) {
				post.setHeaders(headers);
			}
			// Unlike the GET path, IO errors are swallowed here, so a failed POST returns null.
			return pushRequest(post, entity, queryParams);
		}
	
	/**
	 * Push a request to url, waiting for a response
	 *
	 * @param request
	 *            Either a HttpPost or HttPut
	 * @param entity
	 *            The body to be submitted with the request.
	 * @param queryParams
	 *            pass in the query parameters
	 * @return the response, or null on failure
	 */
	 protected static HttpResponse pushRequest(
				HttpEntityEnclosingRequestBase request, String entity,
				WebParameter[] queryParams) {
		 HttpResponse response = null;
		if (request == null) {
			return response;
		}
		try {
			addEntity(request, entity);
			response = pushRequestWithExceptions(request, queryParams);
		} catch (SocketException e) {
			// No action is required. already logged in Utility method
		} catch (ClientProtocolException e) {
			// No action is required. already logged in Utility method
		} catch (IOException e) {
			// No action is required. already logged in Utility method
		}

		return response;
	}
	 
	 /**
		* Push a request to url, waiting for a response
		*
		* @param request
		*            Either a HttpPost or HttPut
		* @param queryParams
		*            pass in the query parameters
		* @return the response, or null if the request is null
		* @throws IOException
		* @throws ClientProtocolException
		* @throws SocketException
		*/
		protected static HttpResponse pushRequestWithExceptions(HttpRequestBase request,
				WebParameter[] queryParams) throws SocketException, ClientProtocolException, IOException {
			HttpResponse response = null;
			if (request == null) {
				return response;
			}
			try {
				setQueryParameters(request, queryParams);
				response = executeRequest(request);
			} catch (SocketException e) {
				Log.e( "Socket exception. Assuming offline.", e);
				throw e;
			} catch (ClientProtocolException e) {
				Log.e( "ClientProtocolException. Are you using the correct protocol?",e);
				throw e;
			} catch (IOException e) {
				Log.e( "IO exception. Do you have network access?", e);
				throw e;
			}
			return response;
		}

		private static HttpResponse executeRequest(HttpRequestBase request)
				throws SocketException, ClientProtocolException, IOException {
			// A new client is built for every request.
			HttpClient client = new DefaultHttpClient();
			return client.execute(request);
			
		}

		protected static HttpGet createGet(String url){
			HttpGet getHttp = null;
			try {
				getHttp = new HttpGet(new URI(url));
			} catch (URISyntaxException e) {
				Log.e( "URI syntax exception. Did you format your uri correctly?", e);
			}
			return getHttp;
		}

		protected static HttpPost createPost(String url){
			HttpPost postHttp = null;
			try {
				postHttp = new HttpPost(new URI(url));
			} catch (URISyntaxException e) {
				Log.e( "URI syntax exception. Did you format your uri correctly?", e);
			} 
			return postHttp;
		}
		
		protected static void setQueryParameters(HttpRequestBase request,
				WebParameter[] queryParams) {
			if (queryParams != null && queryParams.length != 0) {
				StringBuilder url = null;
				for (WebParameter wp : queryParams) {
					if (url == null) {
						//There are no parameters added to the url yet. add one
						url = new StringBuilder(request.getURI().toString());
						url.append("?");
					}else{
						//already added parameters so just append and &
						url.append("&");
					}
					url.append(wp.toString());
					
				}
				if(url != null){
					try {
						Log.d( "The url to go : %s", url.toString());
						request.setURI(new URI(url.toString()));
					} catch (URISyntaxException e) {
						// If the built URI is invalid, the request keeps its original URI without
						// parameters.
						Log.e( String.format("There is an error in the uri: %s",url), e);
					}
				}
				
			}
		}
		
		
		protected static String createPath(String baseUrl, String... parts) {
			StringBuilder buffer = new StringBuilder(baseUrl);
			for(String part : parts) {
				if(TextUtils.isEmpty(part)) {
					continue;
				}
				buffer.append('/');
				buffer.append(part);
			}
			return buffer.toString();
		}
		
		protected static void addEntity(HttpEntityEnclosingRequest request,
				String entity) {
			// A null entity sends the request with no body.
			if (entity != null) {
				try {
					StringEntity stringEntity = new StringEntity(entity, "text/plain", "UTF-8");
					request.setEntity(stringEntity);
				} catch (UnsupportedEncodingException e) {
					// On an encoding error the request is sent without a body.
					Log.e( String.format(
							"You are trying to encode the string %s incorrectly",
							entity), e);
				}
			}
		}
	
}
