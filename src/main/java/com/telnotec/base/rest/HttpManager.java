/*
 * Wraps a Volley request queue so callers can send GET and POST requests and load images, with
 * results delivered through small listener interfaces. Each asynchronous method adds a Volley
 * request to the shared queue, optionally logs the request and response when debug is on, and
 * forwards the result or the error message to the listener. Caller header maps are merged over the
 * request's default headers, with the caller's entries winning. The image methods go through a
 * HeaderImageLoader that exists only when a cache was given to the constructor. Each blocking
 * getter waits on a RequestFuture for a string, which the JSON variants then parse.
 */
package com.telnotec.base.rest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.RequestQueue.RequestFilter;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpManager {

	/**
	 * One queue serves every request this object makes, so cancelAllRequest reaches all of them.
	 */
	private RequestQueue mRequestQueue;

	/**
	 * Stays null when the constructor gets no cache, and every image method then fails its
	 * assertion.
	 */
	private HeaderImageLoader mImageLoader;

	private static final String TAG = HttpManager.class.getSimpleName();

	/**
	 * Only switches logging on and off; requests behave the same either way, though getImage and
	 * saveImage log their errors regardless.
	 */
	private boolean mDebug;

	private static final String EXTENSION_PNG = ".png";

	public HttpManager(Context context, ImageCache cache) {
		mRequestQueue = Volley.newRequestQueue(context);
		if (null != cache) {
			mImageLoader = new HeaderImageLoader(mRequestQueue, cache);
		}
	}

	public void setDebug(boolean debug) {
		mDebug = debug;
	}

	/**
	 * Logs at error level so the debug output shows up under a default log filter; result must not
	 * be null.
	 */
	private void printResponse(Object result) {
		Log.e(TAG, result.toString());
	}

	public void cancelAllRequest() {
		// The filter accepts every request, so everything queued or in flight on this queue is
		// cancelled and Volley delivers nothing to its listeners.
		mRequestQueue.cancelAll(new RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
	}

	/**
	 * Delivers the response's header map rather than its body; the body is read by Volley but then
	 * ignored by HeaderRequest.
	 */
	public void getHeader(String url, RestParam param,
			final HeaderRestResultListener listener) {
		if (param != null) {
			// The query text from RestParam is appended as is, so url should not already carry its
			// own query part.
			url = url + param.getGETParam();
		}
		if (mDebug) {
			printRequest(Method.GET, url, "");
		}

		mRequestQueue.add(new HeaderRequest(Request.Method.GET, url,
				new Response.Listener<Map<String, String>>() {
					@Override
					public void onResponse(final Map<String, String> result) {
						if (mDebug) {
							printResponse(result);
						}

						listener.onSuccess(result);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (mDebug) {
							printError(error);
						}
						// VolleyError messages are often absent, so onFail can receive null.
						listener.onFail(error.getMessage());
					}
				}));
	}

	public void get(String url, RestParam param,
			final Map<String, String> header,
			final StringRestResultListener listener) {
		if (param != null) {
			url = url + param.getGETParam();
		}
		if (mDebug) {
			printRequest(Method.GET, url, "");
		}

		mRequestQueue.add(new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(final String result) {
				if (mDebug) {
					printResponse(result);
				}

				listener.onSuccess(result);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(mDebug){
					printError(error);
				}
				listener.onFail(error.getMessage());
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers;
				if(header == null) {
					headers = super.getHeaders();
				} else {
					headers = new HashMap<String, String>();
					headers.putAll(super.getHeaders());
					headers.putAll(header);
				}

				return headers;
			}
		});
	}

	public void post(String url, String body,
			final JSONObjectRestResultListener listener) {
		post(url, body, null, listener);
	}

	public void post(String url, RestParam param,
			final JSONObjectRestResultListener listener) {
		post(url, param, null, listener);
	}

	public void post(String url, String body, final Map<String, String> header,
			final JSONObjectRestResultListener listener) {
		if (mDebug) {
			printRequest(Method.POST, url, body);
		}

		// The body string is sent unchanged as the request body and the reply must parse as a JSON
		// object, or the error listener runs.
		mRequestQueue.add(new JsonObjectRequest(Request.Method.POST, url, body,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (mDebug) {
							printResponse(response);
						}
						listener.onSuccess(JSONObject2.getInstance(response));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (mDebug) {
							printError(error);
						}
						listener.onFail(error.getMessage());
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> result;
				if (header == null) {
					result = super.getHeaders();
				} else {
					result = new HashMap<String, String>();
					result.putAll(super.getHeaders());
					result.putAll(header);
				}

				return result;
			}
		});
	}

	public void post(String url, RestParam param,
			final Map<String, String> header,
			final JSONObjectRestResultListener listener) {
		// A missing param becomes an empty body, not a null one.
		String body = param == null ? "" : param.toString();
		post(url, body, header, listener);
	}

	public void post(String url, RestParam param,
			final Map<String, String> header,
			final JSONArrayRestResultListener listener) {
		String body = param == null ? "" : param.toString();
		post(url, body, header, listener);
	}

	public void post(String url, String body, final Map<String, String> header,
			final JSONArrayRestResultListener listener) {
		if (mDebug) {
			printRequest(Method.POST, url, body);
		}

		mRequestQueue.add(new JsonArrayRequest(Request.Method.POST, url, body,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						if (mDebug) {
							printResponse(response);
						}
						// The org.json array is wrapped in JSONArray2 before it reaches the
						// listener.
						listener.onSuccess(JSONArray2.getInstance(response));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (mDebug) {
							printError(error);
						}
						listener.onFail(error.getMessage());
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> result;
				if (header == null) {
					result = super.getHeaders();
				} else {
					result = new HashMap<String, String>();
					result.putAll(super.getHeaders());
					result.putAll(header);
				}

				return result;
			}
		});
	}

	public void get(String url, RestParam param,
			final StringRestResultListener listener) {
		get(url, param, null, listener);
	}

	public JSONObject2 getJSONObjectSync(String url, RestParam param,
			Map<String, String> header) {
		// A null result from the fetch is handed straight to getInstance, which catches the parse
		// exception and returns null.
		String result = getStrSync(url, param, header);
		return JSONObject2.getInstance(result);
	}

	public JSONObject2 getJSONObjectSync(String url, RestParam param) {
		return getJSONObjectSync(url, param, null);
	}

	public JSONArray2 getJSONArraySync(String url, RestParam param,
			Map<String, String> header) {
		String result = getStrSync(url, param, header);
		return JSONArray2.getInstance(result);
	}

	public JSONArray2 getJSONArraySync(String url, RestParam param) {
		return getJSONArraySync(url, param, null);
	}

	/**
	 * Blocks the calling thread until Volley answers; call it off the main thread, because Volley
	 * posts its results there and a main-thread wait would never receive them.
	 */
	public String getStrSync(String url, RestParam param,
			final Map<String, String> header) {
		if (param != null) {
			url = url + param.getGETParam();
		}
		if (mDebug) {
			printRequest(Method.GET, url, "");
		}

		// The future serves as both the success and the error listener, so future.get either
		// returns the body or throws.
		RequestFuture<String> future = RequestFuture.newFuture();
		mRequestQueue.add(new StringRequest(url, future, future){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers;
				if(header == null) {
					headers = super.getHeaders();
				} else {
					headers = new HashMap<String, String>();
					headers.putAll(super.getHeaders());
					headers.putAll(header);
				}

				return headers;
			}
		});

		String result = null;
		try {
			result = future.get();
		} catch (Exception e) {
			Log.e(TAG, "getSync", e);
		}

		return result;
	}

	public String getStrSync(String url, RestParam param) {
		return getStrSync(url, param, null);
	}

	public void get(String url, RestParam param,
			final Map<String, String> header,
			final JSONObjectRestResultListener listener) {
		if (param != null) {
			url = url + param.getGETParam();
		}
		if (mDebug) {
			printRequest(Method.GET, url, "");
		}

		// A null JSON body makes Volley send this as a GET.
		mRequestQueue.add(new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						if (mDebug) {
							printResponse(result);
						}
						listener.onSuccess(JSONObject2.getInstance(result));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (mDebug) {
							printError(error);
						}
						listener.onFail(error.getMessage());
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers;
				if (header == null) {
					headers = super.getHeaders();
				} else {
					headers = new HashMap<String, String>();
					headers.putAll(super.getHeaders());
					headers.putAll(header);
				}

				return headers;
			}
		});
	}

	public void get(String url, RestParam param,
			final JSONObjectRestResultListener listener) {
		get(url, param, null, listener);
	}

	private void printRequest(int method, String url, String body) {
		Log.e(TAG, "======================== " + getMethodStr(method)
				+ " ========================");
		Log.e(TAG, url);
		Log.e(TAG, body);
	}
	
	private void printRequest(int method, String url, RestParam body) {
		// A missing param is passed on as a null body string.
		printRequest(method, url, body == null ? null : body.toString());
	}

	private String getMethodStr(int method) {
		// Methods other than the four listed, such as HEAD, print as an empty name.
		String methodStr = "";
		switch (method) {
		case Method.GET:
			methodStr = "GET";
			break;
		case Method.POST:
			methodStr = "POST";
			break;
		case Method.PUT:
			methodStr = "PUT";
			break;
		case Method.DELETE:
			methodStr = "DELETE";
			break;
		}
		return methodStr;
	}

	public void get(String url, RestParam param,
			final Map<String, String> header,
			final JSONArrayRestResultListener listener) {
		if (param != null) {
			url = url + param.getGETParam();
		}
		if (mDebug) {
			printRequest(Method.GET, url, "");
		}

		// JsonArrayRequest built from only a URL sends a GET.
		mRequestQueue.add(new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray result) {
						if (mDebug) {
							printResponse(result);
						}
						listener.onSuccess(JSONArray2.getInstance(result));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (mDebug) {
							printError(error);
						}
						listener.onFail(error.getMessage());
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers;
				if (header == null) {
					headers = super.getHeaders();
				} else {
					headers = new HashMap<String, String>();
					headers.putAll(super.getHeaders());
					headers.putAll(header);
				}

				return headers;
			}
		});
	}

	public void get(String url, RestParam param,
			final JSONArrayRestResultListener listener) {
		get(url, param, null, listener);
	}

	private void printError(VolleyError error) {
		Log.e(TAG, "volleyError", error);
	}

	/**
	 * Passing 0 for both limits asks Volley for the image at its full size.
	 */
	public void setImage(final ImageView view, final String url) {
		setImage(view, url, 0, 0);
	}

	public void setImage(final ImageView view, final String url,
			final Map<String, String> header) {
		setImage(view, url, 0, 0, header);
	}

	public void setImage(final ImageView view, final String url,
			final int maxWidth, final int maxHeight) {
		setImage(view, url, maxWidth, maxHeight, null);
	}

	public void setImage(final ImageView view, final String url,
			final int maxWidth, final int maxHeight,
			final Map<String, String> header) {
		if (mDebug) {
			printRequest(Method.GET, url, "");
		}

		Assert.assertNotNull(mImageLoader);

		// The tag records the newest URL wanted for this view; if the view is reused and asked for
		// another URL before this load finishes, the check below drops the older bitmap.
		view.setTag(url);
		mImageLoader.get(url, new ImageListener() {
			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				if (view.getTag().equals(url)) {
					Bitmap bm = response.getBitmap();

					// The immediate callback on a cache miss carries a null bitmap, which is
					// skipped so the view keeps its current image until the network result
					// arrives.
					if (null != bm) {
						view.setImageBitmap(bm);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (mDebug) {
					Log.e(TAG, "getImage", error);
				}
			}
		}, maxWidth, maxHeight, header);
	}

	public void getImage(final String url, final ImageResultListener listener) {
		if (mDebug) {
			printRequest(Method.GET, url, "");
		}

		Assert.assertNotNull(mImageLoader);
		Assert.assertNotNull(listener);

		mImageLoader.get(url, new ImageListener() {
			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				// ImageLoader answers at once from its cache; a null bitmap there only means a
				// miss, so failure is reported only when the later, non-immediate callback is also
				// empty.
				Bitmap bm = response.getBitmap();

				if (null != bm) {
					listener.onSuccess(bm);
				} else if (!isImmediate) {
					listener.onFail("Null Bitmap");
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "getImage", error);
				listener.onFail(error.getMessage());
			}
		});
	}

	/**
	 * The check is case sensitive: "photo.png" gives PNG while "photo.PNG", "photo.jpg" or an
	 * empty name all give JPEG.
	 */
	private CompressFormat getCompressFormat(String fileName) {
		CompressFormat result;
		if (TextUtils.isEmpty(fileName)) {
			result = CompressFormat.JPEG;
		} else if (fileName.endsWith(EXTENSION_PNG)) {
			result = CompressFormat.PNG;
		} else {
			result = CompressFormat.JPEG;
		}

		return result;
	}

	public void saveImage(final String url, final File dir, final String fileName) {
		if(mDebug) {
			printRequest(Method.GET, url, "");
		}

		Assert.assertNotNull(mImageLoader);

		mImageLoader.get(url, new ImageListener(){
			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				// Skips only the immediate cache-miss callback; a non-immediate null bitmap still
				// enters and is logged as an error.
				if(!isImmediate || response.getBitmap() != null){
					Bitmap bitmap = response.getBitmap();
					FileOutputStream fos = null;
					try {
						if(null == bitmap) {
							Log.e(TAG, "saveImage, bitmap is null");
						} else {
							File saveFile = new File(dir, fileName);
							if (!saveFile.exists()) {
								saveFile.createNewFile();
							}
							fos = new FileOutputStream(saveFile);
							// Quality 100 gives the least JPEG compression; PNG ignores the value.
							bitmap.compress(getCompressFormat(fileName), 100, fos);
							fos.close();
						}
					} catch (Exception e) {
						Log.e(TAG, "saveImage save failed", e);
						try {
							if (fos != null) {
								fos.close();
							}
						} catch (Exception closeException) {
							Log.e(TAG, "saveImage close", closeException);
						}
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "save image network error", error);
			}
		});
	}

	/**
	 * Builds a new map on each call, so a caller may add entries without affecting other callers.
	 */
	public static Map<String, String> getFormUrlEncodedHeader() {
		Map<String, String> header = new HashMap<String, String>();
		header.put("Content-Type", "application/x-www-form-urlencoded");

		return header;
	}

	/**
	 * Each listener receives either one success value or one failure message per request, and the
	 * message may be null.
	 */
	public interface StringRestResultListener {
		void onSuccess(String result);

		void onFail(String message);
	}

	public interface HeaderRestResultListener {
		void onSuccess(Map<String, String> result);

		void onFail(String message);
	}

	public interface JSONObjectRestResultListener {
		void onSuccess(JSONObject2 result);

		void onFail(String message);
	}

	public interface JSONArrayRestResultListener {
		void onSuccess(JSONArray2 result);

		void onFail(String message);
	}

	public interface ImageResultListener {
		void onSuccess(Bitmap bitmap);

		void onFail(String message);
	}

	/**
	 * A request whose parsed result is the response header map; the cache entry from
	 * parseCacheHeaders lets Volley cache it like any other response.
	 */
	private static class HeaderRequest extends Request<Map<String, String>> {
		private Response.Listener<Map<String, String>> mListener;

		public HeaderRequest(int method, String url,
				Response.Listener<Map<String, String>> listener,
				Response.ErrorListener errorListener) {
			super(method, url, errorListener);
			mListener = listener;
		}

		@Override
		protected Response<Map<String, String>> parseNetworkResponse(
				NetworkResponse response) {
			return Response.success(response.headers,
					HttpHeaderParser.parseCacheHeaders(response));
		}

		@Override
		protected void deliverResponse(Map<String, String> response) {
			mListener.onResponse(response);
		}
	};

	/**
	 * ImageLoader whose requests carry the header handed to get().
	 */
	private static class HeaderImageLoader extends ImageLoader {
		/**
		 * Holds the caller's header only while the overloaded get below is running; at all other
		 * times it is null.
		 */
		private Map<String, String> mHeader;

		public HeaderImageLoader(RequestQueue queue, ImageCache cache) {
			super(queue, cache);
		}

		public ImageContainer get(String url, ImageListener listener, int maxWidth,
				int maxHeight, Map<String, String> header) {
			// ImageLoader.get calls makeImageRequest before it returns when the image is not
			// cached, so the header set here is the one that call reads; finally clears it so a
			// later get without a header cannot pick it up.
			mHeader = header;
			try {
				return get(url, listener, maxWidth, maxHeight);
			} finally {
				mHeader = null;
			}
		}

		@Override
		protected Request<Bitmap> makeImageRequest(String url, int maxWidth, int maxHeight,
				ScaleType scaleType, final String cacheKey) {
			// Copied into a local so that the request keeps the header after mHeader is cleared.
			final Map<String, String> header = mHeader;
			if (header == null) {
				// With no header, the stock request from the superclass is used.
				return super.makeImageRequest(url, maxWidth, maxHeight, scaleType, cacheKey);
			}
			// Built the same way as the superclass request and routed back through
			// onGetImageSuccess and onGetImageError so the cache and any waiting listeners are
			// updated; RGB_565 uses two bytes per pixel and has no alpha.
			return new ImageRequest(url, new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap response) {
					onGetImageSuccess(cacheKey, response);
				}
			}, maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					onGetImageError(cacheKey, error);
				}
			}) {
				@Override
				public Map<String, String> getHeaders() {
					// Returns only the caller's header; unlike the other requests in this class,
					// no default headers are merged in.
					return header;
				}
			};
		}
	}
}
