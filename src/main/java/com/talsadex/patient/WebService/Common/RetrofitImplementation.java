/*
 * Sends REST calls to the API server through Retrofit's callback API and passes each outcome to a
 * WebServiceListener as a parsed object or list plus an AppError. Each execute method resets the
 * shared per-call fields (request type, body, error text, success flag, start time), builds a
 * UrlGenerator for the path, and builds a fresh RestAdapter whose interceptor adds the session id
 * as the Authorization header. The success callbacks convert the JsonElement into responseClass
 * with Gson, which reads and writes Date fields as epoch milliseconds. The failure callbacks turn
 * the RetrofitError into an AppError through getRetrofitErrorcode. The getters read the same
 * fields for logging, so they describe only the most recent call, and a call started before
 * another finishes overwrites the earlier call's values.
 */
package com.talsadex.patient.WebService.Common;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Model.IHHAPI_Session;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Constants;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;

/**
 * Class to communicate with the API Server.
 * This is the implementation using the Retrofit framework
 */
public class RetrofitImplementation implements WebServiceProtocol {

	/** The tag. */
	public static final String DEBUG_TAG = "RetrofitImplementation";

	/** The request types used for logging. */
	public static final String REQUEST_TYPE_GET = "GET",
			REQUEST_TYPE_POST = "POST", REQUEST_TYPE_PUT = "PUT",
			REQUEST_TYPE_DELETE = "DELETE",
			REQUEST_TYPE_MULTIPART_POST = "MULTIPART_POST";

	/** The generator internal class used for generating URL. */
	public UrlGenerator generator;

	/** The request object. */
	public Object requestObject;

	/** The base url. */
	private String baseURL = Constants.getBaseUrl();

	/** The response code. */
	public int responseCode = 0;

	/** The web service succeeded. */
	public boolean webServiceSucceeded = false;

	/** The start time. */
	public long startTime = 0;

	/** The response time. */
	public long responseTime = 0;

	/** The error string. */
	public String errorString;

	/** The request type. */
	public String requestType;

	/** The authentication token. */
	public String authenticationToken;

	/**
	 * Gets the authentication code.
	 */
	@Override
	public String getAuthenticationToken() {
		// Before any interceptor has run, this returns "" instead of null; afterwards it holds the
		// session id captured by the latest intercepted request.
		if (this.authenticationToken != null)
			return this.authenticationToken;
		else
			return "";
	}

	/**
	 * This is the Interface for WebServiceAPI using Retrofit
	 */
	private static interface WebserviceApi {

		/**
		 * A path annotation called post to execute the POST URL
		 * 
		 * @param dynamicPlaceholder
		 *            the dynamic placeholder in the post URL to be completed
		 */
		@POST("/{placeholder}")
		public void post(@Path(value = "placeholder", encode = false) String dynamicPlaceholder, @Body Object request, Callback<JsonElement> callback);

		/**
		 * A path annotation called put to execute the PUT URL
		 * 
		 * @param dynamicPlaceholder
		 *            the dynamic placeholder in the put URL to be completed
		 */
		@PUT("/{placeholder}")
		public void put(@Path(value = "placeholder", encode = false) String dynamicPlaceholder, @Body Object request, Callback<JsonElement> callback);

		/**
		 * A path annotation called get to execute the GET URL
		 * 
		 * @param dynamicPlaceholder
		 *            the dynamic placeholder in the get URL to be completed
		 */
		@GET("/{placeholder}")
		public void get(@Path(value = "placeholder", encode = false) String dynamicPlaceholder, Callback<JsonElement> callback);

		/**
		 * A path annotation called delete to execute the DELETE URL
		 * 
		 * @param dynamicPlaceholder
		 *            the dynamic placeholder in the delete URL to be completed
		 */
		@DELETE("/{placeholder}")
		public void delete(@Path(value = "placeholder", encode = false) String dynamicPlaceholder, Callback<JsonElement> callback);

		/**
		 * Uploads the given files as a multipart POST.
		 */
		@Multipart
		@POST("/{placeholder}")
		public void postImage(
				@Path(value = "placeholder", encode = false) String dynamicPlaceholder,
				@PartMap Map<String, TypedFile> map,
				Callback<JsonElement> callback);
	}

	/**
	 * POST sends requestObject as a JSON body whose Date fields become epoch milliseconds. The
	 * result arrives asynchronously in the listener, and the logging fields are updated just
	 * before the listener is called.
	 */
	@Override
	public void executePost(final String requestURL,
			HashMap<String, String> pathParams,
			HashMap<String, String> queryParams, Object requestObject,
			final Class responseClass,
			final WebServiceListener webserviceListener) {
		this.requestObject = requestObject;
		requestType = RetrofitImplementation.REQUEST_TYPE_POST;
		errorString = "";
		webServiceSucceeded = false;
		// Both callbacks subtract this from the current time, so a call started at 1000 ms that
		// completes at 1350 ms reports a responseTime of 350.
		startTime = new Date().getTime();
		// The generator is kept in a field so that getRequestUrl can rebuild the same URL for
		// logging after the call.
		generator = new UrlGenerator(requestURL, pathParams, queryParams);

		GsonBuilder gsonb = new GsonBuilder();
		// This Gson is used only for the outgoing body: a Date 1.5 seconds after the epoch is
		// written as 1500, and a null Date yields null from the serializer.
		gsonb.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
			public JsonElement serialize(Date date, Type typeOfSrc,
					JsonSerializationContext context) {
				if (date == null) {
					return null;
				}

				return new JsonPrimitive(date.getTime());
			}
		});
		Gson gson = gsonb.create();

		// A new adapter is built on every call, with the endpoint taken from baseURL, which was
		// read from Constants when this object was created.
		final RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(baseURL)
				.setRequestInterceptor(new RequestInterceptor() {
					@Override
					public void intercept(RequestFacade request) {
						
						
						/**
						 * Don't add Authorization header in case of Login service
						 */
						if(responseClass!=IHHAPI_Session.class){
							// The check compares the class object exactly, so only IHHAPI_Session
							// responses go out without the header. In that case
							// authenticationToken keeps whatever an earlier request stored.
							request.addHeader("Authorization",UserSessionManager.getSharedUserSessionManager().getSessionId());
							authenticationToken = UserSessionManager.getSharedUserSessionManager().getSessionId();
						}
						
					}
				}).setConverter(new GsonConverter(gson)).build();

		WebserviceApi methodInvoker = restAdapter.create(WebserviceApi.class);
		// The placeholder is declared with encode=false, so the generator's already-encoded string
		// is inserted as is, including its query part. For example, "users/{id}" with id=5 and q=a
		// becomes the path "/users/5?q=a".
		methodInvoker.post(generator.getUrl(), requestObject, new Callback<JsonElement>() {
			@Override
			public void success(JsonElement jsonElement, Response response) {

				// Retrofit only calls success for responses it treats as successful, so this
				// status is one of those.
				responseCode = response.getStatus();
				responseTime = new Date().getTime() - startTime;
				// webServiceSucceeded is set here and reset to false at the start of each call.
				webServiceSucceeded = true;

				// An absent body or a JSON null gives the listener null together with an AppError
				// that has no code set.
				if (jsonElement != null && !jsonElement.isJsonNull()) {

					GsonBuilder gsonb = new GsonBuilder();
					// Incoming dates must be JSON numbers of milliseconds, so 1500 becomes a Date
					// 1.5 seconds after the epoch.
					gsonb.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
						public Date deserialize(JsonElement json,Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
							return new Date(json.getAsJsonPrimitive().getAsLong());

						}
					});

					// This adapter handles only writing; reading Dates still goes through the
					// deserializer registered above.
					gsonb.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
						public JsonElement serialize(Date date,Type typeOfSrc,JsonSerializationContext context) {
							if (date == null) {
								return null;
							}
				
							return new JsonPrimitive(date.getTime());
						}
					});

					Gson gson = gsonb.create();

					// A top-level array is converted one element at a time, so the listener
					// receives an ArrayList of responseClass instances rather than a single
					// object. For example, a two-element array gives a list of size 2. Callers
					// must therefore be ready for either shape.
					if (jsonElement.isJsonArray()) {

						JsonArray myArray = jsonElement.getAsJsonArray();
						ArrayList outArray = new ArrayList();

						for (int i = 0; i < myArray.size(); i++) {
							outArray.add(gson.fromJson(myArray.get(i),responseClass));
						}

						// A freshly constructed AppError is what this class passes on every
						// success path.
						webserviceListener.onCompletion(outArray,new AppError());

					} else {
						
						Object out = gson.fromJson(jsonElement, responseClass);
						webserviceListener.onCompletion(out,new AppError());
					}

				} else {
					webserviceListener.onCompletion(null, new AppError());
				}
			}

			// No HTTP reply or a non-success status ends here. The AppError receives a mapped code
			// and the exception's localized message.
			@Override
			public void failure(RetrofitError retrofitError) {

				AppError appError = new AppError();
				appError.setErrorCode(getRetrofitErrorcode(retrofitError));
				appError.setErrorMessage(retrofitError.getLocalizedMessage());
				errorString = retrofitError.getLocalizedMessage();

				// Network failures carry no Response, so 0 marks a failure with no HTTP status
				// from the server.
				if (retrofitError.getResponse() != null)
					responseCode = retrofitError.getResponse().getStatus();
				else
					responseCode = 0;

				responseTime = new Date().getTime() - startTime;
				
				// On failure the listener receives a new instance of responseClass from
				// Common.createObjectForClass, paired with the populated AppError.
				webserviceListener.onCompletion(Common.createObjectForClass(responseClass), appError);
			}
		});
	}

	/**
	 * GET sends no body, and no custom converter is set, so the response reaches the callback
	 * through the adapter's default converter. Dates are then parsed with the millisecond adapter
	 * below.
	 */
	@Override
	public void executeGet(final String requestURL,
			HashMap<String, String> pathParams,
			HashMap<String, String> queryParams, Object requestObject,
			final Class responseClass,
			final WebServiceListener webserviceListener) {

		generator = new UrlGenerator(requestURL, pathParams, queryParams);

		requestType = RetrofitImplementation.REQUEST_TYPE_GET;
		errorString = "";
		webServiceSucceeded = false;
		startTime = new Date().getTime();
		// requestObject is not sent with a GET; it is stored only so getRequestBody can include it
		// in the log.
		this.requestObject = requestObject;

		final RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(baseURL)
				.setRequestInterceptor(new RequestInterceptor() {
					@Override
					public void intercept(RequestFacade request) {
						
						
						// Unlike POST, the header is added for every response class here.
						request.addHeader("Authorization",UserSessionManager.getSharedUserSessionManager().getSessionId());
						authenticationToken = UserSessionManager.getSharedUserSessionManager().getSessionId();

					}

				}).build();

		WebserviceApi methodInvoker = restAdapter.create(WebserviceApi.class);
		methodInvoker.get(generator.getUrl(), new Callback<JsonElement>() {
			@Override
			public void success(JsonElement jsonElement, Response response) {

				responseCode = response.getStatus();
				webServiceSucceeded = true;
				responseTime = new Date().getTime() - startTime;

				// The raw JSON is written to the debug log before it is converted.
				Log.d(DEBUG_TAG, "Response JSON:" + jsonElement);

				if (jsonElement != null && !jsonElement.isJsonNull()) {

					
					
					GsonBuilder gsonb = new GsonBuilder();
					gsonb.registerTypeAdapter(Date.class,new JsonDeserializer<Date>() {
						public Date deserialize(JsonElement json, Type typeOfT,JsonDeserializationContext context) throws JsonParseException {
							return new Date(json.getAsJsonPrimitive().getAsLong());
						}
					});
					
					gsonb.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
						public JsonElement serialize(Date date,Type typeOfSrc,JsonSerializationContext context) {
							if (date == null) {
								return null;
							}
				
							return new JsonPrimitive(date.getTime());
						}
					});
					
					Gson gson = gsonb.create();
					
					// Arrays and single objects are handled exactly as in executePost.
					if (jsonElement.isJsonArray()) {


						JsonArray myArray = jsonElement.getAsJsonArray();
						ArrayList outArray = new ArrayList();

						for (int i = 0; i < myArray.size(); i++) {
							outArray.add(gson.fromJson(myArray.get(i),responseClass));
						}

						webserviceListener.onCompletion(outArray,new AppError());
					} else {
						Object out = gson.fromJson(jsonElement, responseClass);
						webserviceListener.onCompletion(out, new AppError());
					}

				} else {
					webserviceListener.onCompletion(null, new AppError());
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {

				AppError appError = new AppError();
				appError.setErrorCode(getRetrofitErrorcode(retrofitError));
				appError.setErrorMessage(retrofitError.getLocalizedMessage());
				errorString = retrofitError.getLocalizedMessage();

				if (retrofitError.getResponse() != null)
					responseCode = retrofitError.getResponse().getStatus();
				else
					responseCode = 0;

				responseTime = new Date().getTime() - startTime;
				
				// As in POST, a failure delivers a new instance of responseClass rather than null.
				webserviceListener.onCompletion(Common.createObjectForClass(responseClass), appError);

			}
		});
	}

	/**
	 * PUT follows the same flow as POST, with two differences: the Authorization header is added
	 * unconditionally, and the failure callback passes null as the result.
	 */
	@Override
	public void executePut(final String requestURL,
			HashMap<String, String> pathParams,
			HashMap<String, String> queryParams, Object requestObject,
			final Class responseClass,
			final WebServiceListener webserviceListener) {

		generator = new UrlGenerator(requestURL, pathParams, queryParams);

		requestType = RetrofitImplementation.REQUEST_TYPE_PUT;
		errorString = "";
		webServiceSucceeded = false;
		startTime = new Date().getTime();
		this.requestObject = requestObject;

		// Outgoing Date fields are written as epoch milliseconds, the same as for POST.
		GsonBuilder gsonb = new GsonBuilder();
		gsonb.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
			public JsonElement serialize(Date date, Type typeOfSrc,
					JsonSerializationContext context) {
				if (date == null) {
					return null;
				}
	
				return new JsonPrimitive(date.getTime());
			}
		});	
		Gson gson = gsonb.create();

		final RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(baseURL)
				.setRequestInterceptor(new RequestInterceptor() {
					@Override
					public void intercept(RequestFacade request) {
						request.addHeader("Authorization",UserSessionManager.getSharedUserSessionManager().getSessionId());
						authenticationToken = UserSessionManager.getSharedUserSessionManager().getSessionId();
						

					}
				}).setConverter(new GsonConverter(gson)).build();

		WebserviceApi methodInvoker = restAdapter.create(WebserviceApi.class);
		// requestObject goes out as the JSON body through the converter built above.
		methodInvoker.put(generator.getUrl(), requestObject,new Callback<JsonElement>() {
			@Override
			public void success(JsonElement jsonElement, Response response) {

				responseCode = response.getStatus();
				webServiceSucceeded = true;
				responseTime = new Date().getTime() - startTime;

				if (jsonElement != null && !jsonElement.isJsonNull()) {
					
					GsonBuilder gsonb = new GsonBuilder();
					gsonb.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
						public Date deserialize(JsonElement json,Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
							return new Date(json.getAsJsonPrimitive().getAsLong());

						}
					});

					gsonb.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
						public JsonElement serialize(Date date,Type typeOfSrc,JsonSerializationContext context) {
							if (date == null) {
								return null;
							}
				
							return new JsonPrimitive(date.getTime());
						}
					});
					
					Gson gson = gsonb.create();

					// A top-level array becomes an ArrayList of responseClass instances; any other
					// element becomes a single instance.
					if (jsonElement.isJsonArray()) {

						JsonArray myArray = jsonElement.getAsJsonArray();
						ArrayList outArray = new ArrayList();

						for (int i = 0; i < myArray.size(); i++) {
							outArray.add(gson.fromJson(myArray.get(i),responseClass));
						}

						webserviceListener.onCompletion(outArray,new AppError());

					} else {
						
						Object out = gson.fromJson(jsonElement, responseClass);
						webserviceListener.onCompletion(out,new AppError());
					}
				} else {
					webserviceListener.onCompletion(null, new AppError());
				}
				

			}

			@Override
			public void failure(RetrofitError retrofitError) {

				AppError appError = new AppError();
				appError.setErrorCode(getRetrofitErrorcode(retrofitError));
				appError.setErrorMessage(retrofitError.getLocalizedMessage());
				errorString = retrofitError.getLocalizedMessage();

				if (retrofitError.getResponse() != null)
					responseCode = retrofitError.getResponse().getStatus();
				else
					responseCode = 0;

				responseTime = new Date().getTime() - startTime;
				// Listeners of PUT get null here, unlike POST and GET, which pass a new instance
				// of responseClass.
				webserviceListener.onCompletion(null,appError);
			}
		});
	}

	/**
	 * DELETE sends no body and never converts the response. The listener always gets null as the
	 * result, and only the AppError tells success from failure.
	 */
	@Override
	public void executeDelete(final String requestURL,
			HashMap<String, String> pathParams,
			HashMap<String, String> queryParams, Object requestObject,
			final Class responseClass,
			final WebServiceListener webserviceListener) {

		generator = new UrlGenerator(requestURL, pathParams, queryParams);

		requestType = RetrofitImplementation.REQUEST_TYPE_DELETE;
		errorString = "";
		webServiceSucceeded = false;
		startTime = new Date().getTime();
		this.requestObject = requestObject;

		final RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(baseURL)
				.setRequestInterceptor(new RequestInterceptor() {
					@Override
					public void intercept(RequestFacade request) {
						request.addHeader("Authorization",UserSessionManager.getSharedUserSessionManager().getSessionId());
						authenticationToken = UserSessionManager.getSharedUserSessionManager().getSessionId();
					}

				}).build();

		WebserviceApi methodInvoker = restAdapter.create(WebserviceApi.class);
		// The logged value is only the generated sub URL, without baseURL.
		Log.d(DEBUG_TAG, "DELETE api call to :" + generator.getUrl());
		methodInvoker.delete(generator.getUrl(), new Callback<JsonElement>() {
			@Override
			public void success(JsonElement jsonElement, Response response) {

				responseCode = response.getStatus();
				webServiceSucceeded = true;
				responseTime = new Date().getTime() - startTime;

				// Whatever body a successful DELETE returns is discarded.
				webserviceListener.onCompletion(null,new AppError());

			}

			@Override
			public void failure(RetrofitError retrofitError) {

				AppError appError = new AppError();
				appError.setErrorCode(getRetrofitErrorcode(retrofitError));
				appError.setErrorMessage(retrofitError.getLocalizedMessage());
				errorString = retrofitError.getLocalizedMessage();

				if (retrofitError.getResponse() != null)
					responseCode = retrofitError.getResponse().getStatus();
				else
					responseCode = 0;

				responseTime = new Date().getTime() - startTime;
				
				webserviceListener.onCompletion(null, appError);

			}
		});

	}

	/**
	 * Uploads one file as a multipart POST. requestURL is used as the whole endpoint, not as a
	 * path under baseURL, and the upload result, like DELETE, is reported only through the
	 * AppError.
	 */
	@Override
	public void executeMultiPartPost(String requestURL, String fileName,final String mimeType, HashMap<String, String> pathParams, HashMap<String, String> queryParams, File file,final WebServiceListener webServiceListener) {

		// generator and requestObject are cleared, so getRequestUrl and getRequestBody do not
		// report a previous call's values after a multipart upload.
		generator = null;
		this.requestObject = null;
		// The remaining per-call fields are reset in the same order as in the other execute
		// methods.
		requestType = RetrofitImplementation.REQUEST_TYPE_MULTIPART_POST;
		errorString = "";
		webServiceSucceeded = false;
		startTime = new Date().getTime();
		
		RequestInterceptor requestInterceptor = new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
				request.addHeader("Authorization",UserSessionManager.getSharedUserSessionManager().getSessionId());
				authenticationToken = UserSessionManager.getSharedUserSessionManager().getSessionId();
			}

		};
		
		
		// The endpoint is requestURL itself, and the empty placeholder passed below leaves only
		// the leading slash of "/{placeholder}" as the path.
		final RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(requestURL).setRequestInterceptor(requestInterceptor).build();
		// BASIC logging makes Retrofit log the request line and the response status for this
		// adapter.
		restAdapter.setLogLevel(RestAdapter.LogLevel.BASIC);
		WebserviceApi methodInvoker = restAdapter.create(WebserviceApi.class);
		
		new MultipartTypedOutput();
		Map<String,TypedFile> files = new HashMap<String,TypedFile>();
		// The map key becomes the part name, so fileName "photo" sends one part named "photo"
		// containing the file with the given MIME type.
		files.put(fileName,new TypedFile(mimeType, file));
		
		methodInvoker.postImage("",files , new Callback<JsonElement>() {

			@Override
			public void success(JsonElement jsonElement, Response response) {
				
				responseCode = response.getStatus();
				webServiceSucceeded = true;
				responseTime = new Date().getTime() - startTime;

				// Success ignores the response body and passes null to the listener.
				webServiceListener.onCompletion(null,new AppError());
			}
			
			@Override
			public void failure(RetrofitError retrofitError) {

				AppError appError = new AppError();
				appError.setErrorCode(getRetrofitErrorcode(retrofitError));
				appError.setErrorMessage(retrofitError.getLocalizedMessage());
				errorString = retrofitError.getLocalizedMessage();

				if (retrofitError.getResponse() != null)
					responseCode = retrofitError.getResponse().getStatus();
				else
					responseCode = 0;

				responseTime = new Date().getTime() - startTime;
				// Failure also passes null, with the mapped AppError.
				webServiceListener.onCompletion(null, appError);
			}
		});
	}

	/**
	 * Gets the request uri.
	 * 
	 * @return the requestURI to be used during logging
	 */
	@Override
	public String getRequestUrl() {

		// After a multipart upload the generator is null, so "" is returned. Otherwise the result
		// is baseURL directly followed by the regenerated sub URL, with its path values
		// substituted and its query appended.
		if (generator != null) {
			return this.baseURL + generator.getUrl();
		}

		return "";
	}

	/**
	 * Gets the request body.
	 * 
	 * @return the requestBody to be saved in the log file
	 */
	@Override
	public String getRequestBody() {

		// With no stored request object, as after a multipart upload, the log body is "{}".
		if (requestObject != null) {
			
			// A separate Gson is built so the logged body writes Dates as epoch milliseconds,
			// matching what POST and PUT send.
			GsonBuilder gsonb = new GsonBuilder();
			gsonb.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
				public Date deserialize(JsonElement json, Type typeOfT,
						JsonDeserializationContext context)
						throws JsonParseException {
					return new Date(json.getAsJsonPrimitive().getAsLong());
				}
			});
			
			gsonb.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
				public JsonElement serialize(Date date, Type typeOfSrc,
						JsonSerializationContext context) {
					
					return new JsonPrimitive(date.getTime());
				}
			});
			
			Gson gson = gsonb.create();
			
			return gson.toJson(requestObject);
		} else {
			return "{}";
		}
	}

	/**
	 * Gets the request type.
	 * 
	 * @return the request type to be used for logging
	 */
	@Override
	public String getRequestType() {
		// This is null until the first execute method runs; after that it is one of the
		// REQUEST_TYPE constants.
		return requestType;
	}

	/**
	 * @return the errorString to be saved in the log files
	 */
	@Override
	public String getErrorString() {
		// Each execute method resets this to ""; only a failure callback fills it with the
		// exception's message.
		if (errorString != null) {
			return errorString;
		} else {
			return "";
		}

	}

	/**
	 * Gets the response code value
	 * 
	 * @return responseCode the response code to logged in the log file
	 */
	@Override
	public int getResponseCode() {
		// This is 0 before any call, after a network failure, and until a callback arrives.
		// Otherwise it is the HTTP status of the latest callback.
		return responseCode;
	}

	/**
	 * Gets the response time in milliseconds
	 * 
	 * @return responseTime the response time to logged in the log file
	 */
	@Override
	public long getResponseTime() {
		// The value is in milliseconds and stays from the previous call until the current call's
		// callback sets it.
		return responseTime;
	}

	/**
	 * Gets the web service status
	 * 
	 * @return true if web service succeeded false otherwise
	 */
	@Override
	public boolean isWebServiceSuccessful() {
		// The flag turns false when each call starts and true only in a success callback, so a
		// failed call or one still pending reads false.
		return webServiceSucceeded;
	}

	/**
	 * Maps a Retrofit failure to the app's error code.
	 */
	private int getRetrofitErrorcode(RetrofitError error) {

		// HTTP errors are mapped by status. Each of the five AppError status constants has its own
		// code, and any other status, whatever its value, falls to
		// WEBSERVICE_ERROR_HTTP_INTERNAL_ERROR.
		if (error.getKind().equals(RetrofitError.Kind.HTTP)) {
			// An HTTP-kind RetrofitError carries the server's Response, which is why its status is
			// read without a null check here.
			int statusCode = error.getResponse().getStatus();
			
			switch (statusCode) {
				case AppError.STATUS_UPDATE_CONFLICT:
					return AppError.WEBSERVICE_ERROR_HTTP_RESOURCE_UPDATE_CONFLICT;
				case AppError.STATUS_UNAUTHORISED_ACCESS:
					return AppError.WEBSERVICE_ERROR_HTTP_UNAUTHORISED_ACCESS;
				case AppError.STATUS_UNAUTHORISED_REQUEST:
					return AppError.WEBSERVICE_ERROR_HTTP_UNAUTHORISED_REQUEST;
				case AppError.STATUS_BAD_REQUEST:
					return AppError.WEBSERVICE_ERROR_HTTP_BAD_REQUEST;
				case AppError.STATUS_RESOURCE_NOT_FOUND:
					return AppError.WEBSERVICE_ERROR_HTTP_RESOURCE_NOT_FOUND;
				default:
					return AppError.WEBSERVICE_ERROR_HTTP_INTERNAL_ERROR;
			}
		} else if (error.getKind().equals(RetrofitError.Kind.CONVERSION)) {
			return AppError.WEBSERVICE_ERROR_CONVERSION;
		} else if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
			return AppError.WEBSERVICE_ERROR_NETWORK;
		} else if (error.getKind().equals(RetrofitError.Kind.UNEXPECTED)) {
			return AppError.WEBSERVICE_ERROR_UNEXPECTED;
		}

		// This is returned for any kind not matched by the four checks above.
		return AppError.WEBSERVICE_ERROR_UNKNOWN;
	}
}
