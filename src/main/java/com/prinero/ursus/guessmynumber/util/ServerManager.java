/*
 * Sends the game's four server requests through one shared Apache HTTP client held by a lazily
 * created singleton: register a player, post a score, fetch top scores, and fetch one player's
 * scores. Each public method checks its inputs, builds a form-encoded POST or a GET, and hands it
 * to a fresh AsyncWorker tagged with a negative method code. The worker runs the request off the
 * main thread and reports back on the UI thread through AsyncCallback. It calls onException if the
 * request threw, onError if JsonParser.parseError finds an error in the body, and onSuccess with
 * the raw body otherwise.
 */
package com.prinero.ursus.guessmynumber.util;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ServerManager {

	/**
	 * These codes come back as the method argument of every AsyncCallback call, so one callback
	 * can tell the four requests apart.
	 */
	public static final int REGISTER_METHOD = -1;
	public static final int POST_SCORE_METHOD = -2;
	public static final int TOP_SCORES_METHOD = -3;
	public static final int MY_SCORES_METHOD = -4;
	
	/**
	 * The gmn.base_url system property can override the server root; the endpoint URLs below are
	 * built from it once, when the class loads.
	 */
	private static final String BASE_URL = System.getProperty("gmn.base_url", "https://gmn.game.example/gmn");
	private static final String URL_REGISTER = BASE_URL + "/register";
	private static final String URL_POST_SCORE = BASE_URL + "/postscore";
	private static final String URL_MY_SCORES = BASE_URL + "/myscores";
	private static final String URL_TOP_SCORES = BASE_URL + "/topscores";
	public static final String GCM_PROJECT_ID = "YOUR_GCM_PROJECT_ID";
	private static ServerManager instance;
	private DefaultHttpClient httpClient;

	/**
	 * Builds the instance on the first call and returns that same one afterwards, so every request
	 * shares one client and its timeouts.
	 */
	public static ServerManager getInstance() {
		if (instance == null) {
			instance = new ServerManager();
		}
		return instance;
	}

	private ServerManager() {
		HttpParams httpParams = new BasicHttpParams();
		// Connecting may take up to 10000 ms, and each wait for response data up to 5000 ms,
		// before the request throws; that failure reaches the caller as onException.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		httpClient = new DefaultHttpClient(httpParams);
	}

	public interface AsyncCallback {
		/**
		 * @param method
		 *            , the method that called the callback
		 * @param errorMsg
		 *            , the error message
		 */
		public void onError(int method, String errorMsg);

		/**
		 * @param method
		 *            , the method that called the callback
		 * @param exceptionMsg
		 *            , the exception message
		 */
		public void onException(int method, String exceptionMsg);

		/**
		 * @param method
		 *            , the method that called the callback
		 * @param msg
		 *            , the response message
		 */
		public void onSuccess(int method, String msg);
	}

	/*
	 * Methods
	 */

	public void register(String player, String country, String deviceId,
			AsyncCallback callback) {
		// If any argument is null, the method returns without sending anything or calling the
		// callback.
		if (player == null || country == null || deviceId == null) {
			return;
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", player));
		params.add(new BasicNameValuePair("country", country));
		params.add(new BasicNameValuePair("gcm_id", deviceId));

		try {
			HttpPost request = new HttpPost(URL_REGISTER);
			request.setEntity(new UrlEncodedFormEntity(params));
			AsyncWorker worker = new AsyncWorker();
			worker.setCaller(REGISTER_METHOD);
			worker.setCallback(callback);
			worker.execute(request);
		} catch (UnsupportedEncodingException e) {
			// Do nothing
		}
	}

	public void postScores(String token, int score, int difficulty,
			AsyncCallback callback) {
		// A value of -1 for score or difficulty counts as unset, so the method returns with no
		// request and no callback.
		if (token == null || score == -1 || difficulty == -1) {
			return;
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("player_id", token));
		params.add(new BasicNameValuePair("score", String.valueOf(score)));
		params.add(new BasicNameValuePair("difficulty", String
				.valueOf(difficulty)));

		try {
			HttpPost request = new HttpPost(URL_POST_SCORE);
			request.setEntity(new UrlEncodedFormEntity(params));
			AsyncWorker worker = new AsyncWorker();
			worker.setCallback(callback);
			worker.setCaller(POST_SCORE_METHOD);
			worker.execute(request);
		} catch (UnsupportedEncodingException e) {
			// Do nothing
		}
	}

	public void getTopScores(AsyncCallback callback) {
		HttpGet request = new HttpGet(URL_TOP_SCORES);
		AsyncWorker worker = new AsyncWorker();
		worker.setCallback(callback);
		worker.setCaller(TOP_SCORES_METHOD);
		worker.execute(request);
	}

	public void getMyScores(String token, AsyncCallback callback) {
		if (token == null) {
			return;
		}

		// The token becomes the last path segment, which is why a null token is rejected above
		// instead of producing a path ending in "null".
		HttpGet request = new HttpGet(URL_MY_SCORES + "/" + token);
		AsyncWorker worker = new AsyncWorker();
		worker.setCallback(callback);
		worker.setCaller(MY_SCORES_METHOD);
		worker.execute(request);
	}

	/*
	 * Async Worker
	 */

	private class AsyncWorker extends AsyncTask<HttpUriRequest, Void, String> {
		/**
		 * Each worker carries the state of a single request: its callback, its caller code, and
		 * any exception from the background run.
		 */
		private AsyncCallback callback;
		private Exception e;
		private int callerMethod;

		public void setCallback(AsyncCallback callback) {
			this.callback = callback;
		}

		public void setCaller(int callerMethod) {
			this.callerMethod = callerMethod;
		}

		@Override
		protected String doInBackground(HttpUriRequest... request) {
			String content = null;
			try {
				// Only the first request passed to execute is sent, and the whole response body is
				// read into a String on the background thread.
				HttpResponse response = httpClient.execute(request[0]);
				content = EntityUtils.toString(response.getEntity());
			} catch (Exception ex) {
				// Any failure, such as a timeout or an unreadable body, is kept here for
				// onPostExecute, and content stays null in that case.
				e = ex;
			}
			return content;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// This runs on the UI thread; with a null callback the result is dropped. The
			// exception is checked first because result is null whenever one was caught.
			if (callback != null) {
				if (e != null) {
					callback.onException(callerMethod, e.getMessage());
				} else {
					// A non-null parseError result marks an error body; only when it is null does
					// onSuccess run, and it receives the unparsed response text.
					String error = JsonParser.parseError(result);
					if (error != null) {
						callback.onError(callerMethod, error);
					} else {
						callback.onSuccess(callerMethod, result);
					}
				}
			}
		}

	}
}
