/*
 * Wraps every server call the app makes behind one singleton. Each method builds a request object
 * from its arguments, hands it to the shared HttpManager, and turns the asynchronous reply into a
 * typed result pushed to the matching EventManager method. On success the JSON body is parsed into
 * a response object and bound to the request. A JSONException while parsing, or a NetroidError
 * from the transport, is stored on a fresh result instead, and both callbacks report through the
 * same EventManager method. Login alone uses a form request and reads response headers to persist
 * the cookies it receives. Image upload runs in two stages: a worker thread compresses the file,
 * then a Handler message starts the upload request.
 */
package com.talrarex.monitor.center;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talrarex.monitor.custom.FlightPlantType;
import com.talrarex.monitor.obj.AddDriverBean;
import com.talrarex.monitor.obj.FlightPlanTaskSaveBean;
import com.talrarex.monitor.obj.UavBean;
import com.talrarex.monitor.request.AddDriverRequest;
import com.talrarex.monitor.request.AllPlanZoneRequest;
import com.talrarex.monitor.request.AllzoneRequest;
import com.talrarex.monitor.request.AnalysisDeclareRequest;
import com.talrarex.monitor.request.AnalysisDriverRequest;
import com.talrarex.monitor.request.AnalysisFlightRequest;
import com.talrarex.monitor.request.AnalysisIllegalRequest;
import com.talrarex.monitor.request.AnalysisUavRequest;
import com.talrarex.monitor.request.AnalysisUserRequest;
import com.talrarex.monitor.request.ApprovalOrganizationRequest;
import com.talrarex.monitor.request.ApprovalTypeRequest;
import com.talrarex.monitor.request.ApprovedUserListRequest;
import com.talrarex.monitor.request.AreaCityRequest;
import com.talrarex.monitor.request.CheckCompanyNameAndCodeRequest;
import com.talrarex.monitor.request.CompanyDetialRequest;
import com.talrarex.monitor.request.CompanylistRequest;
import com.talrarex.monitor.request.ConfirmViolationRequest;
import com.talrarex.monitor.request.DriverDeleteRequest;
import com.talrarex.monitor.request.DriverDetailRequest;
import com.talrarex.monitor.request.DriverListRequest;
import com.talrarex.monitor.request.DriverOfFlightPlanTaskRequest;
import com.talrarex.monitor.request.EnterpriseCertificationRequest;
import com.talrarex.monitor.request.FlightPlanRequest;
import com.talrarex.monitor.request.FlightPlanTaskDetailRequest;
import com.talrarex.monitor.request.FlightPlanTaskSaveRequest;
import com.talrarex.monitor.request.GetAdvertRequest;
import com.talrarex.monitor.request.GetCodeRequest;
import com.talrarex.monitor.request.GetDrivingTypeRequest;
import com.talrarex.monitor.request.GetUserInfoRequest;
import com.talrarex.monitor.request.GetUserRealNameStatusRequest;
import com.talrarex.monitor.request.GetVersionCodeRequest;
import com.talrarex.monitor.request.GetViolationListRequest;
import com.talrarex.monitor.request.GetWeatherRequest;
import com.talrarex.monitor.request.HistoryInfoRequest;
import com.talrarex.monitor.request.HistoryListRequest;
import com.talrarex.monitor.request.HistoryTrackRequest;
import com.talrarex.monitor.request.IllegalDetailRequest;
import com.talrarex.monitor.request.LoginRequest;
import com.talrarex.monitor.request.LogoutRequest;
import com.talrarex.monitor.request.MessageListRequest;
import com.talrarex.monitor.request.MessageReadRequest;
import com.talrarex.monitor.request.NoticeDetailRequest;
import com.talrarex.monitor.request.NoticeListRequest;
import com.talrarex.monitor.request.PersonalCertificationRequest;
import com.talrarex.monitor.request.PlanFeatureRequest;
import com.talrarex.monitor.request.PoliciesDetailRequest;
import com.talrarex.monitor.request.PoliciesListRequest;
import com.talrarex.monitor.request.RegisterRequest;
import com.talrarex.monitor.request.UavCountRequest;
import com.talrarex.monitor.request.UavDeleteRequest;
import com.talrarex.monitor.request.UavDetailRequest;
import com.talrarex.monitor.request.UavInfoRequest;
import com.talrarex.monitor.request.UavListRequest;
import com.talrarex.monitor.request.UavModelRequest;
import com.talrarex.monitor.request.UavOfFlightPlanTaskRequest;
import com.talrarex.monitor.request.UavSaveRequest;
import com.talrarex.monitor.request.UavstatisticsSupservisorRequest;
import com.talrarex.monitor.request.UnreadNumberRequest;
import com.talrarex.monitor.request.UpdatePasswordRequest;
import com.talrarex.monitor.request.UploadFileRequest;
import com.talrarex.monitor.request.UserRealNameDetailsRequest;
import com.talrarex.monitor.response.AddDriverResponse;
import com.talrarex.monitor.response.AllPlanZoneResponse;
import com.talrarex.monitor.response.AllzoneResponse;
import com.talrarex.monitor.response.AnalysisDeclareResponse;
import com.talrarex.monitor.response.AnalysisDriverResponse;
import com.talrarex.monitor.response.AnalysisFlightResponse;
import com.talrarex.monitor.response.AnalysisIllegalResponse;
import com.talrarex.monitor.response.AnalysisUavResponse;
import com.talrarex.monitor.response.AnalysisUserResponse;
import com.talrarex.monitor.response.ApprovalOrganizationResponse;
import com.talrarex.monitor.response.ApprovalTypeResponse;
import com.talrarex.monitor.response.ApprovedUserListResponse;
import com.talrarex.monitor.response.AreaCityResponse;
import com.talrarex.monitor.response.CheckCompanyNameAndCodeResponse;
import com.talrarex.monitor.response.CompanyDetialResponse;
import com.talrarex.monitor.response.CompanylistResponse;
import com.talrarex.monitor.response.ConfirmViolationResponse;
import com.talrarex.monitor.response.DriverDeleteResponse;
import com.talrarex.monitor.response.DriverDetailResponse;
import com.talrarex.monitor.response.DriverListResponse;
import com.talrarex.monitor.response.DriversOfFlightPlanTaskResponse;
import com.talrarex.monitor.response.EnterpriseCertificationResponse;
import com.talrarex.monitor.response.FlightPlanResponse;
import com.talrarex.monitor.response.FlightPlanTaskDetailResponse;
import com.talrarex.monitor.response.FlightPlanTaskSaveResponse;
import com.talrarex.monitor.response.GetAdvertResponse;
import com.talrarex.monitor.response.GetCodeResponse;
import com.talrarex.monitor.response.GetDrivingTypeResponse;
import com.talrarex.monitor.response.GetUserInfoResponse;
import com.talrarex.monitor.response.GetUserRealNameStatusResponse;
import com.talrarex.monitor.response.GetVersionCodeResponse;
import com.talrarex.monitor.response.GetViolationListResponse;
import com.talrarex.monitor.response.GetWeatherResponse;
import com.talrarex.monitor.response.HistoryInfoResponse;
import com.talrarex.monitor.response.HistoryListResponse;
import com.talrarex.monitor.response.HistoryTrackResponse;
import com.talrarex.monitor.response.IllegalDetailResponse;
import com.talrarex.monitor.response.LoginResponse;
import com.talrarex.monitor.response.LogoutResponse;
import com.talrarex.monitor.response.MessageListResponse;
import com.talrarex.monitor.response.MessageReadResponse;
import com.talrarex.monitor.response.NoticeDetailResponse;
import com.talrarex.monitor.response.NoticeListResponse;
import com.talrarex.monitor.response.PersonalCertificationResponse;
import com.talrarex.monitor.response.PlanFeatureResponse;
import com.talrarex.monitor.response.PoliciesDetailResponse;
import com.talrarex.monitor.response.PoliciesListResponse;
import com.talrarex.monitor.response.RegisterResponse;
import com.talrarex.monitor.response.UavCountResponse;
import com.talrarex.monitor.response.UavDeleteResponse;
import com.talrarex.monitor.response.UavDetailResponse;
import com.talrarex.monitor.response.UavInfoResponse;
import com.talrarex.monitor.response.UavListResponse;
import com.talrarex.monitor.response.UavModelResponse;
import com.talrarex.monitor.response.UavOfFlightPlanTaskResponse;
import com.talrarex.monitor.response.UavSaveResponse;
import com.talrarex.monitor.response.UavstatisticsSupservisorResponse;
import com.talrarex.monitor.response.UnreadNumberResponse;
import com.talrarex.monitor.response.UpdatePasswordResponse;
import com.talrarex.monitor.response.UploadFileResponse;
import com.talrarex.monitor.response.UserRealNameDetailsResponse;
import com.talrarex.monitor.result.AddDriverResult;
import com.talrarex.monitor.result.AllPlanZoneResult;
import com.talrarex.monitor.result.AllzoneResult;
import com.talrarex.monitor.result.AnalysisDeclareResult;
import com.talrarex.monitor.result.AnalysisDriverResult;
import com.talrarex.monitor.result.AnalysisFlightResult;
import com.talrarex.monitor.result.AnalysisIllegalResult;
import com.talrarex.monitor.result.AnalysisUavResult;
import com.talrarex.monitor.result.AnalysisUserResult;
import com.talrarex.monitor.result.ApprovalOrganizationResult;
import com.talrarex.monitor.result.ApprovalTypeResult;
import com.talrarex.monitor.result.ApprovedUserListResult;
import com.talrarex.monitor.result.AreaCityResult;
import com.talrarex.monitor.result.CheckCompanyNameAndCodeResult;
import com.talrarex.monitor.result.CompanyDetialResult;
import com.talrarex.monitor.result.CompanylistResult;
import com.talrarex.monitor.result.ConfirmViolationResult;
import com.talrarex.monitor.result.DriverDeleteResult;
import com.talrarex.monitor.result.DriverDetailResult;
import com.talrarex.monitor.result.DriverListResult;
import com.talrarex.monitor.result.DriversOfFlightPlanTaskResult;
import com.talrarex.monitor.result.EnterpriseCertificationResult;
import com.talrarex.monitor.result.FlightPlanResult;
import com.talrarex.monitor.result.FlightPlanTaskDetailResult;
import com.talrarex.monitor.result.FlightPlanTaskSaveResult;
import com.talrarex.monitor.result.GetAdvertResult;
import com.talrarex.monitor.result.GetCodeResult;
import com.talrarex.monitor.result.GetDrivingTypeResult;
import com.talrarex.monitor.result.GetUserInfoResult;
import com.talrarex.monitor.result.GetUserRealNameStatusResult;
import com.talrarex.monitor.result.GetVersionCodeResult;
import com.talrarex.monitor.result.GetViolationListResult;
import com.talrarex.monitor.result.GetWeatherResult;
import com.talrarex.monitor.result.HistoryInfoResult;
import com.talrarex.monitor.result.HistoryListResult;
import com.talrarex.monitor.result.HistoryTrackResult;
import com.talrarex.monitor.result.IllegalDetailResult;
import com.talrarex.monitor.result.LoginResult;
import com.talrarex.monitor.result.LogoutResult;
import com.talrarex.monitor.result.MessageListResult;
import com.talrarex.monitor.result.MessageReadResult;
import com.talrarex.monitor.result.NoticeDetailResult;
import com.talrarex.monitor.result.NoticeListResult;
import com.talrarex.monitor.result.PersonalCertificationResult;
import com.talrarex.monitor.result.PlanFeatureResult;
import com.talrarex.monitor.result.PoliciesDetailResult;
import com.talrarex.monitor.result.PoliciesListResult;
import com.talrarex.monitor.result.RegisterResult;
import com.talrarex.monitor.result.UavCountResult;
import com.talrarex.monitor.result.UavDeleteResult;
import com.talrarex.monitor.result.UavDetailResult;
import com.talrarex.monitor.result.UavInfoResult;
import com.talrarex.monitor.result.UavListResult;
import com.talrarex.monitor.result.UavModelResult;
import com.talrarex.monitor.result.UavOfFlightPlanTaskResult;
import com.talrarex.monitor.result.UavSaveResult;
import com.talrarex.monitor.result.UavstatisticsSupservisorResult;
import com.talrarex.monitor.result.UnreadNumberResult;
import com.talrarex.monitor.result.UpdatePasswordResult;
import com.talrarex.monitor.result.UploadFileResult;
import com.talrarex.monitor.result.UserRealNameDetailsResult;
import com.talrarex.monitor.utils.CompressBitmap;
import com.talrarex.monitor.utils.ConstantsUtil;
import com.meldero.basecode.httptools.HttpManager;
import com.meldero.basecode.httptools.Listener;
import com.meldero.basecode.httptools.NetroidError;
import com.meldero.basecode.utils.Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IJLEvent, and callers reach it through getInstance. No method returns data directly;
 * every outcome arrives later as a result object through EventManager.
 */
public class JLHttpManager implements IJLEvent {

	private static final String TAG = JLHttpManager.class.getSimpleName();
	/**
	 * Filled lazily by getInstance. Nothing in this class resets it, so once set it stays the same
	 * object for the life of the process.
	 */
	private static JLHttpManager instance = null;
	
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private JLHttpManager() {
		
	}
	
	public static JLHttpManager getInstance() {
		// The instance is created on the first call. Construction also runs the mUploadFileHandler
		// field initializer, so that first call must come from a thread that has a Looper.
		if(instance == null) {
			instance = new JLHttpManager();
		}
		
		return instance;
	}
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that constructs the
	 * singleton, and handleMessage runs on that thread. The compress thread in uploadFileWithTag
	 * only posts to it, so the upload request is started from the Looper thread rather than from
	 * the worker.
	 */
	Handler mUploadFileHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 1, the value uploadFileWithTag sets, starts an upload. Any other
			// message falls to default and is ignored.
			switch (msg.what) {
			case 1:
				// The keys filePath, position and tag must match those written into the Bundle by
				// uploadFileWithTag. A missing int key reads as 0 and a missing string key reads
				// as null, so a typo on either side silently uploads the wrong slot or no file.
				final String file_path = msg.getData().getString("filePath");
				final int position = msg.getData().getInt("position");
				final int tag = msg.getData().getInt("tag");
				
				// file_path is the path returned by CompressBitmap.compressImage, not the path the
				// caller first passed to uploadFileWithTag. position and tag are final so the
				// listener below can copy them onto the result.
				final UploadFileRequest request = new UploadFileRequest(file_path, position, tag);
				// Goes through the upload channel of HttpManager instead of the JSON channel used
				// by the other calls.
				HttpManager.getInstance().sendUploadRequest(request, new Listener<JSONObject>() {
					// tag and position are copied onto the result before parsing, so a caller with
					// several images in flight can match each reply to its slot. For example,
					// position 2 with tag 1 comes back with picPosition 2 and positionTag 1.
					@Override
					public void onSuccess(JSONObject data) {
						UploadFileResult result = new UploadFileResult();
						result.setPositionTag(tag);
						result.setPicPosition(position);
						try {
							UploadFileResponse response = new UploadFileResponse();
							response.paraseJson(data);

							// Reached only if paraseJson did not throw. On JSONException the
							// result carries the exception and has no bound response, but it is
							// still dispatched below.
							result.addSelfResult(request, response);
						} catch (JSONException e) {
							e.printStackTrace();
							result.setException(e);
						}

						// Also passes the compressed path, so the listener learns which file this
						// outcome belongs to.
						EventManager.getInstance().onUploadFile(result, file_path);
					}

					// The failure path sets the same position and tag as the success path, so
					// error results are matched to their slot the same way.
					@Override
					public void onError(NetroidError error) {
						UploadFileResult result = new UploadFileResult();
						result.setPositionTag(tag);
						result.setPicPosition(position);

						
						// Only the transport error is recorded here; no request or response is
						// attached on this path.
						result.setNetroidError(error);
						EventManager.getInstance().onUploadFile(result, file_path);
					}

				});
				
				
				
				break;

			default:
				break;
			}
		}
		
		
	};
	
	
	
	/**
	 * 以position作为标记的图片上传接口
	 * @param filePath
	 * @param position
	 * @param positionTag
	 */
	@Override
	public void uploadFileWithTag(final String filePath, final int position, final int positionTag) {
		
		// Each call starts its own thread so compressImage runs off the caller's thread. Several
		// calls run side by side, and nothing here orders their uploads, so results may return in
		// any order; that is why tag and position travel with each one.
		Thread thread = new Thread(){
			@Override
			public void run() {
				super.run();
				
				// The returned path is the one that gets uploaded; the original filePath is not
				// sent.
				String file_path = CompressBitmap.compressImage(filePath);
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("filePath", file_path);
				bundle.putInt("position", position);
				bundle.putInt("tag", positionTag);
				
				// what = 1 selects the only active branch of mUploadFileHandler.handleMessage.
				message.what = 1;
				message.setData(bundle);
				// Hands the compressed path back to the Handler's Looper thread, where
				// handleMessage builds and sends the upload request.
				mUploadFileHandler.sendMessage(message);
			}
		};
		// The method returns right after starting the thread. Completion is reported only through
		// EventManager.onUploadFile.
		thread.start();
		
		
	}

	
	
	//登录接口 
	@Override
	public void login(String username, String password, String macId) {
		// Drops any cookies HttpManager still holds before authenticating, so the new login
		// request does not carry cookies from an earlier session.
		HttpManager.getInstance().clearCookies();
		// Also blanks the stored copy under ConstantsUtil.COOKIES. It stays empty unless
		// onResponseHeaders below writes a new value.
		Util.setStringShareData(ConstantsUtil.COOKIES, "");
		
		// macId is sent with the username and password as a third field of the same request.
		final LoginRequest request = new LoginRequest(username, password, macId);
		// Login is the only call here sent as a form request. Upload uses sendUploadRequest, and
		// every other method uses sendJsonRequest.
		HttpManager.getInstance().sendFormRequest(request, new Listener<JSONObject>() {

			// Builds the cookie string to persist from one Set-Cookie header value. The map holds
			// one value per name, and the two prefixes below differ, so at most one branch can add
			// to cookieStr.
			@Override
			public void onResponseHeaders(Map<String, String> headers) {
				String cookieStr = "";
				// Without a Set-Cookie header, cookieStr stays empty and an empty string is still
				// written below.
				if(headers.containsKey("Set-Cookie")){
					String cookieValue=headers.get("Set-Cookie");
					// For the session-id cookie only the name=value pair is kept. A value like
					// <prefix>=abc; Path=/; HttpOnly is cut at the first ';' and stored as
					// <prefix>=abc;, with the trailing ';' re-added.
					if (cookieValue != null && cookieValue.startsWith("jeesite.session.id")) {
						String[] temArr=cookieValue.split(";");
						// Always true here: the value starts with a non-empty prefix, so split
						// returns at least one element.
						if(temArr.length>0){
							cookieStr +=temArr[0]+";";
						}
					}
					// A remember-me cookie is appended whole, attributes included. A value
					// starting with rememberMe=deleteMe is skipped, so nothing is stored from that
					// header.
					if (cookieValue != null && cookieValue.startsWith("rememberMe") && (!cookieValue.startsWith("rememberMe=deleteMe"))) {
						cookieStr +=cookieValue;
					}
				}
				// Overwrites the stored cookie string unconditionally, even with an empty string
				// when neither branch matched.
				Util.setStringShareData(ConstantsUtil.COOKIES, cookieStr);
			}
			
			// Parses the login body into a LoginResponse and binds it to the original request. A
			// parse failure still reaches EventManager.login, with the exception set instead.
			@Override
			public void onSuccess(JSONObject data) {
				LoginResult result = new LoginResult();
				try {
					LoginResponse response = new LoginResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().login(result);
			}

			// A transport failure yields a result holding only the NetroidError. The cookie string
			// written by onResponseHeaders, if that ran, is left as it is.
			@Override
			public void onError(NetroidError error) {
				LoginResult result = new LoginResult();

				result.setNetroidError(error);
				EventManager.getInstance().login(result);
			}

		});
	}
	
	//登出接口
	@Override
	public void logout() {
		// Takes nothing from the caller. Unlike login, it touches neither HttpManager's cookies
		// nor the stored COOKIES value.
		final LogoutRequest request = new LogoutRequest();
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// EventManager.logout is the target in both callbacks, so listeners tell success,
			// parse failure and transport failure apart only by the fields set on the result.
			@Override
			public void onSuccess(JSONObject data) {
				LogoutResult result = new LogoutResult();
				try {
					LogoutResponse response = new LogoutResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().logout(result);
			}

			@Override
			public void onError(NetroidError error) {
				LogoutResult result = new LogoutResult();

				result.setNetroidError(error);
				EventManager.getInstance().logout(result);
			}

		});
	}
		
	//注册接口
	@Override
	public void register(String name, String mobile, String textCode,String password) {
		// textCode is passed through unchanged with name, mobile and password. Nothing here checks
		// any of them or ties the code to an earlier getCode call.
		final RegisterRequest request = new RegisterRequest(name,mobile,textCode,password);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// Success and parse failure both end in EventManager.register. A JSONException leaves
			// the result without a bound response but with the exception recorded.
			@Override
			public void onSuccess(JSONObject data) {
				RegisterResult result = new RegisterResult();
				try {
					RegisterResponse response = new RegisterResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().register(result);
			}

			// A transport error produces a RegisterResult with only the NetroidError set, sent to
			// the same register callback.
			@Override
			public void onError(NetroidError error) {
				RegisterResult result = new RegisterResult();

				result.setNetroidError(error);
				EventManager.getInstance().register(result);
			}

		});
	}
	

	//获取验证码 
	@Override
	public void getCode(String mobile) {
		// Only the mobile number is sent. Every outcome, including parse and transport failures,
		// is reported through EventManager.getCode.
		final GetCodeRequest request = new GetCodeRequest(mobile);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// The parsed GetCodeResponse is bound to the request that carried the mobile number,
			// so the listener can read back which number was used from the result.
			@Override
			public void onSuccess(JSONObject data) {
				GetCodeResult result = new GetCodeResult();
				try {
					GetCodeResponse response = new GetCodeResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().getCode(result);
			}

			@Override
			public void onError(NetroidError error) {
				GetCodeResult result = new GetCodeResult();

				result.setNetroidError(error);
				EventManager.getInstance().getCode(result);
			}

		});
	}
	
	//更新登录密码
	@Override
	public void updatePassword(String mobile, String textCode,String password) {
		// mobile, textCode and the new password go into the request as given, with no local
		// validation.
		final UpdatePasswordRequest request = new UpdatePasswordRequest(mobile,textCode,password);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// Parses the reply into an UpdatePasswordResponse. A JSONException is kept on the
			// result rather than rethrown, so the callback still fires.
			@Override
			public void onSuccess(JSONObject data) {
				UpdatePasswordResult result = new UpdatePasswordResult();
				try {
					UpdatePasswordResponse response = new UpdatePasswordResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				// Dispatches to upadtePassword, spelled as it is on EventManager. The error path
				// below uses that same name.
				EventManager.getInstance().upadtePassword(result);
			}

			@Override
			public void onError(NetroidError error) {
				UpdatePasswordResult result = new UpdatePasswordResult();

				result.setNetroidError(error);
				EventManager.getInstance().upadtePassword(result);
			}

		});
	}
	
	//获取用户基本信息 
	@Override
	public void getUserInfo() {
		// Builds a request with no arguments from the caller. The reply is parsed into a
		// GetUserInfoResponse.
		final GetUserInfoRequest request = new GetUserInfoRequest();
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				GetUserInfoResult result = new GetUserInfoResult();
				try {
					GetUserInfoResponse response = new GetUserInfoResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().getUserInfo(result);
			}

			// A transport failure still produces a GetUserInfoResult, with only the NetroidError
			// set, so the listener is always called back.
			@Override
			public void onError(NetroidError error) {
				GetUserInfoResult result = new GetUserInfoResult();

				result.setNetroidError(error);
				EventManager.getInstance().getUserInfo(result);
			}

		});

	}
	
	//获取用户实名认证状态 
	@Override
	public void getUserRealNameStatus() {
		// Request without parameters. The status reply and any failure both go to
		// EventManager.getUserRealNameStatus.
		final GetUserRealNameStatusRequest request = new GetUserRealNameStatusRequest();
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// On a JSONException the exception is stored and the result is dispatched without a
			// bound response.
			public void onSuccess(JSONObject data) {
				GetUserRealNameStatusResult result = new GetUserRealNameStatusResult();
				try {
					GetUserRealNameStatusResponse response = new GetUserRealNameStatusResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().getUserRealNameStatus(result);
			}

			@Override
			public void onError(NetroidError error) {
				GetUserRealNameStatusResult result = new GetUserRealNameStatusResult();

				result.setNetroidError(error);
				EventManager.getInstance().getUserRealNameStatus(result);
			}

		});

	}
	
	//提交企业用户实名认证信息
	@Override
	public void enterpriseCertification(String name,String creditCode,String cityId,String address,String  businessLicenseImg) {
		// Five strings go into one request in the order name, credit code, city id, address and
		// license image. None of them is checked for null or empty here.
		final EnterpriseCertificationRequest request = new EnterpriseCertificationRequest(name,creditCode,cityId,address,businessLicenseImg);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// Builds an EnterpriseCertificationResponse from the body and pairs it with the
			// request via addSelfResult before dispatching.
			@Override
			public void onSuccess(JSONObject data) {
				EnterpriseCertificationResult result = new EnterpriseCertificationResult();
				try {
					EnterpriseCertificationResponse response = new EnterpriseCertificationResponse();
					response.paraseJson(data);
					
					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().enterpriseCertification(result);
			}

			// A transport error yields a result holding only the NetroidError, sent to the same
			// enterpriseCertification callback as a success.
			@Override
			public void onError(NetroidError error) {
				EnterpriseCertificationResult result = new EnterpriseCertificationResult();

				result.setNetroidError(error);
				EventManager.getInstance().enterpriseCertification(result);
			}

		});
	}
	
	//检查企业名称以及统一社会信用代码是否可用
	@Override
	public void checkCompanyNameAndCode(String name,String creditIdentifier) {
		// name and creditIdentifier are sent together as one pair. The answer comes back only
		// through EventManager.checkCompanyNameAndCode.
		final CheckCompanyNameAndCodeRequest request = new CheckCompanyNameAndCodeRequest(name,creditIdentifier);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// The parsed CheckCompanyNameAndCodeResponse is what the listener inspects. When
			// parsing throws, the result holds the exception and no response.
			@Override
			public void onSuccess(JSONObject data) {
				CheckCompanyNameAndCodeResult result = new CheckCompanyNameAndCodeResult();
				try {
					CheckCompanyNameAndCodeResponse response = new CheckCompanyNameAndCodeResponse();
					response.paraseJson(data);
					
					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().checkCompanyNameAndCode(result);
			}

			@Override
			public void onError(NetroidError error) {
				CheckCompanyNameAndCodeResult result = new CheckCompanyNameAndCodeResult();

				result.setNetroidError(error);
				EventManager.getInstance().checkCompanyNameAndCode(result);
			}

		});
	}
	
	//获取驾驶证件类型
	@Override
	public void getDrivingType() {
		// Parameterless lookup. The parsed GetDrivingTypeResponse reaches
		// EventManager.getDrivingType bound to this request.
		final GetDrivingTypeRequest request = new GetDrivingTypeRequest();
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				GetDrivingTypeResult result = new GetDrivingTypeResult();
				try {
					GetDrivingTypeResponse response = new GetDrivingTypeResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().getDrivingType(result);
			}

			// Failure path mirrors the success callback's target, so getDrivingType receives
			// exactly one result per reply delivered to this listener.
			@Override
			public void onError(NetroidError error) {
				GetDrivingTypeResult result = new GetDrivingTypeResult();

				result.setNetroidError(error);
				EventManager.getInstance().getDrivingType(result);
			}

		});
	}
	
	//提交个人用户实名认证信息
	@Override
	public void personalCertification(AddDriverBean realname) {
		// Takes an AddDriverBean, the same bean type addDriver sends, and wraps it whole in a
		// PersonalCertificationRequest. Which fields are sent is decided by that request class.
		final PersonalCertificationRequest request = new PersonalCertificationRequest(realname);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// Parse, bind and dispatch follow the common path. A JSONException is recorded on the
			// result rather than thrown out of the callback.
			@Override
			public void onSuccess(JSONObject data) {
				PersonalCertificationResult result = new PersonalCertificationResult();
				try {
					PersonalCertificationResponse response = new PersonalCertificationResponse();
					response.paraseJson(data);
					
					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().personalCertification(result);
			}

			@Override
			public void onError(NetroidError error) {
				PersonalCertificationResult result = new PersonalCertificationResult();

				result.setNetroidError(error);
				EventManager.getInstance().personalCertification(result);
			}

		});
	}
	
	//查看认证信息
	@Override
	public void getUserRealNameDetails() {
		// Request with no arguments. Results go to EventManager.userRealNameDetails, a name that
		// differs from this method's.
		final UserRealNameDetailsRequest request = new UserRealNameDetailsRequest();
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// The response type is UserRealNameDetailsResponse, parsed from the raw JSON before
			// being bound to the request.
			@Override
			public void onSuccess(JSONObject data) {
				UserRealNameDetailsResult result = new UserRealNameDetailsResult();
				try {
					UserRealNameDetailsResponse response = new UserRealNameDetailsResponse();
					response.paraseJson(data);
					
					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().userRealNameDetails(result);
			}

			@Override
			public void onError(NetroidError error) {
				UserRealNameDetailsResult result = new UserRealNameDetailsResult();

				result.setNetroidError(error);
				EventManager.getInstance().userRealNameDetails(result);
			}

		});
	}
	
	//获取无人机列表
	@Override
	public void uavList(int pageNo,int pageSize,String uavName) {
		// pageNo, pageSize and uavName go into the request as given. No range check on the page
		// values is made here, so a zero or negative page reaches the request unchanged.
		final UavListRequest request = new UavListRequest(pageNo,pageSize,uavName);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// The parsed page is bound to the request that asked for it, so the listener can read
			// the page number and name used from the result.
			public void onSuccess(JSONObject data) {
				UavListResult result = new UavListResult();
				try {
					UavListResponse response = new UavListResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().uavList(result);
			}

			@Override
			public void onError(NetroidError error) {
				UavListResult result = new UavListResult();

				result.setNetroidError(error);
				EventManager.getInstance().uavList(result);
			}

		});

	}
	
	//保存无人机信息
	@Override
	public void uavSave(UavBean uavBean) {
		// The request is built from the whole UavBean. The same save call and EventManager.uavSave
		// callback serve every outcome.
		final UavSaveRequest request = new UavSaveRequest(uavBean);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// A JSONException leaves the UavSaveResult with the exception and no response, which
			// the listener must check before reading saved data.
			public void onSuccess(JSONObject data) {
				UavSaveResult result = new UavSaveResult();
				try {
					UavSaveResponse response = new UavSaveResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().uavSave(result);
			}

			@Override
			public void onError(NetroidError error) {
				UavSaveResult result = new UavSaveResult();

				result.setNetroidError(error);
				EventManager.getInstance().uavSave(result);
			}

		});
	}
	
	//获取无人机详情
	@Override
	public void uavDetail(String id) {
		// Only the id is sent. The reply, or the failure, reaches EventManager.uavDetail.
		final UavDetailRequest request = new UavDetailRequest(id);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				UavDetailResult result = new UavDetailResult();
				try {
					UavDetailResponse response = new UavDetailResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().uavDetail(result);
			}

			// Transport errors give a UavDetailResult with just the NetroidError and no request
			// attached.
			@Override
			public void onError(NetroidError error) {
				UavDetailResult result = new UavDetailResult();

				result.setNetroidError(error);
				EventManager.getInstance().uavDetail(result);
			}

		});
	}
	
	//获取无人机型号列表
	@Override
	public void uavModel() {
		// Parameterless request for the model list, parsed into a UavModelResponse on success.
		final UavModelRequest request = new UavModelRequest();
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				UavModelResult result = new UavModelResult();
				try {
					UavModelResponse response = new UavModelResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().uavModel(result);
			}

			// The error result is sent to the same uavModel callback, so listeners distinguish
			// outcomes by the error field.
			@Override
			public void onError(NetroidError error) {
				UavModelResult result = new UavModelResult();

				result.setNetroidError(error);
				EventManager.getInstance().uavModel(result);
			}

		});
	}
	
	//删除无人机
	@Override
	public void uavDelete(String id) {
		// Deletes by id. Nothing here guards against a null or empty id, which is passed straight
		// to the request.
		final UavDeleteRequest request = new UavDeleteRequest(id);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// The parsed UavDeleteResponse is paired with the request, so the listener can tell
			// which id the reply concerns.
			public void onSuccess(JSONObject data) {
				UavDeleteResult result = new UavDeleteResult();
				try {
					UavDeleteResponse response = new UavDeleteResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().uavDelete(result);
			}

			@Override
			public void onError(NetroidError error) {
				UavDeleteResult result = new UavDeleteResult();

				result.setNetroidError(error);
				EventManager.getInstance().uavDelete(result);
			}

		});
	}
	
	//获取飞行计划列表
	@Override
	public void flightPlanTaskList(final FlightPlantType type, int page, int pageSize) {
		// type is sent in the request and also captured as final. Both callbacks pass it to
		// EventManager.flightPlan so a listener can tell which list a reply belongs to when
		// several types are in flight.
		final FlightPlanRequest request = new FlightPlanRequest(type, page, pageSize);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// The FlightPlanResult itself does not carry the type; it travels only as the second
			// argument to flightPlan.
			public void onSuccess(JSONObject data) {
				FlightPlanResult result = new FlightPlanResult();
				try {
					FlightPlanResponse response = new FlightPlanResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().flightPlan(result,type);
			}

			// The error path forwards the same type, so a failed page is reported against the list
			// that asked for it.
			@Override
			public void onError(NetroidError error) {
				FlightPlanResult result = new FlightPlanResult();

				result.setNetroidError(error);
				EventManager.getInstance().flightPlan(result,type);
			}

		});

	}
	
	//保存飞行计划        
	@Override
	public void flightPlanTaskSave(FlightPlanTaskSaveBean flightPlanTask) {
		// The whole FlightPlanTaskSaveBean is handed to the request, which builds the body to
		// save.
		final FlightPlanTaskSaveRequest request = new FlightPlanTaskSaveRequest(flightPlanTask);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// A parse failure still reaches flightPlanTaskSave, with the exception set and no
			// response.
			public void onSuccess(JSONObject data) {
				FlightPlanTaskSaveResult result = new FlightPlanTaskSaveResult();
				try {
					FlightPlanTaskSaveResponse response = new FlightPlanTaskSaveResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().flightPlanTaskSave(result);
			}

			@Override
			public void onError(NetroidError error) {
				FlightPlanTaskSaveResult result = new FlightPlanTaskSaveResult();

				result.setNetroidError(error);
				EventManager.getInstance().flightPlanTaskSave(result);
			}

		});
	}
	
	//获取飞行计划可选的驾驶员
	@Override
	public void driversOfFlightPlanTask() {
		// Request class DriverOfFlightPlanTaskRequest pairs with the DriversOfFlightPlanTask
		// response and result types. No arguments are sent.
		final DriverOfFlightPlanTaskRequest request = new DriverOfFlightPlanTaskRequest();
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// Success and parse failure both dispatch to driversOfFlightPlanTask with a fresh
			// result.
			public void onSuccess(JSONObject data) {
				DriversOfFlightPlanTaskResult result = new DriversOfFlightPlanTaskResult();
				try {
					DriversOfFlightPlanTaskResponse response = new DriversOfFlightPlanTaskResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().driversOfFlightPlanTask(result);
			}

			@Override
			public void onError(NetroidError error) {
				DriversOfFlightPlanTaskResult result = new DriversOfFlightPlanTaskResult();

				result.setNetroidError(error);
				EventManager.getInstance().driversOfFlightPlanTask(result);
			}

		});
	}
	
	//获取飞行计划可选的无人机
	@Override
	public void uavOfFlightPlanTask() {
		// Parameterless request for the UAVs offered when building a flight plan, dispatched to
		// uavOfFlightPlanTask.
		final UavOfFlightPlanTaskRequest request = new UavOfFlightPlanTaskRequest();
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				UavOfFlightPlanTaskResult result = new UavOfFlightPlanTaskResult();
				try {
					UavOfFlightPlanTaskResponse response = new UavOfFlightPlanTaskResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().uavOfFlightPlanTask(result);
			}

			// The NetroidError result goes to the same callback, so the listener is notified even
			// when the network call fails.
			@Override
			public void onError(NetroidError error) {
				UavOfFlightPlanTaskResult result = new UavOfFlightPlanTaskResult();

				result.setNetroidError(error);
				EventManager.getInstance().uavOfFlightPlanTask(result);
			}

		});
	}
	
	//获取计划执行类型   
	@Override
	public void planfeature() {
		// No inputs. The reply is parsed into a PlanFeatureResponse and sent to
		// EventManager.planfeature.
		final PlanFeatureRequest request = new PlanFeatureRequest();
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				PlanFeatureResult result = new PlanFeatureResult();
				try {
					PlanFeatureResponse response = new PlanFeatureResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().planfeature(result);
			}

			// The transport failure path builds an empty PlanFeatureResult holding only the error.
			@Override
			public void onError(NetroidError error) {
				PlanFeatureResult result = new PlanFeatureResult();

				result.setNetroidError(error);
				EventManager.getInstance().planfeature(result);
			}

		});
	}
	
	//获取计划审批类型               
	@Override
	public void approvalType() {
		// Parameterless lookup, parsed into an ApprovalTypeResponse.
		final ApprovalTypeRequest request = new ApprovalTypeRequest();
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// On JSONException the exception is stored on the result and the callback fires
			// anyway.
			public void onSuccess(JSONObject data) {
				ApprovalTypeResult result = new ApprovalTypeResult();
				try {
					ApprovalTypeResponse response = new ApprovalTypeResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().approvalType(result);
			}

			@Override
			public void onError(NetroidError error) {
				ApprovalTypeResult result = new ApprovalTypeResult();

				result.setNetroidError(error);
				EventManager.getInstance().approvalType(result);
			}

		});
	}
	
	//获取审批机构    
	@Override
	public void approvalOrganization() {
		// Request with no arguments, reported through EventManager.approvalOrganization on every
		// outcome.
		final ApprovalOrganizationRequest request = new ApprovalOrganizationRequest();
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				ApprovalOrganizationResult result = new ApprovalOrganizationResult();
				try {
					ApprovalOrganizationResponse response = new ApprovalOrganizationResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().approvalOrganization(result);
			}

			// The error result has no request bound, unlike the success path, which attaches both
			// request and response.
			@Override
			public void onError(NetroidError error) {
				ApprovalOrganizationResult result = new ApprovalOrganizationResult();

				result.setNetroidError(error);
				EventManager.getInstance().approvalOrganization(result);
			}

		});
	}
	
	//获取飞行计划详情 
	@Override
	public void flightplantaskDetail(String id) {
		// Fetches one plan by id. The id is passed to the request unchanged.
		final FlightPlanTaskDetailRequest request = new FlightPlanTaskDetailRequest(id);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// The parsed detail is bound to the request, so the listener receives the id it asked
			// for together with the data.
			public void onSuccess(JSONObject data) {
				FlightPlanTaskDetailResult result = new FlightPlanTaskDetailResult();
				try {
					FlightPlanTaskDetailResponse response = new FlightPlanTaskDetailResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().flightplantaskDetail(result);
			}

			@Override
			public void onError(NetroidError error) {
				FlightPlanTaskDetailResult result = new FlightPlanTaskDetailResult();

				result.setNetroidError(error);
				EventManager.getInstance().flightplantaskDetail(result);
			}

		});
	}
	
	//历史飞行列表 
	@Override
	public void historyList(int pageNo,int pageSize,String uavName) {
		// pageNo, pageSize and uavName are forwarded unchanged, the same argument shape uavList
		// uses.
		final HistoryListRequest request = new HistoryListRequest(pageNo,pageSize,uavName);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				HistoryListResult result = new HistoryListResult();
				try {
					HistoryListResponse response = new HistoryListResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().historyList(result);
			}

			// A failed page produces a HistoryListResult with only the NetroidError set.
			@Override
			public void onError(NetroidError error) {
				HistoryListResult result = new HistoryListResult();

				result.setNetroidError(error);
				EventManager.getInstance().historyList(result);
			}

		});
	}
	
	//历史飞行轨迹  
	@Override
	public void historyTrack(String id,long requestTime) {
		// requestTime is a long passed straight into the request next to the flight id. No unit or
		// range is enforced here.
		final HistoryTrackRequest request = new HistoryTrackRequest(id,requestTime);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// The track reply is parsed into a HistoryTrackResponse. A JSONException is recorded
			// rather than rethrown.
			public void onSuccess(JSONObject data) {
				HistoryTrackResult result = new HistoryTrackResult();
				try {
					HistoryTrackResponse response = new HistoryTrackResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().historyTrack(result);
			}

			@Override
			public void onError(NetroidError error) {
				HistoryTrackResult result = new HistoryTrackResult();

				result.setNetroidError(error);
				EventManager.getInstance().historyTrack(result);
			}

		});
	}
	
	//历史飞行详情 
	@Override
	public void historyInfo(String id) {
		// Fetches one history record by id and reports it through EventManager.historyInfo.
		final HistoryInfoRequest request = new HistoryInfoRequest(id);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				HistoryInfoResult result = new HistoryInfoResult();
				try {
					HistoryInfoResponse response = new HistoryInfoResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().historyInfo(result);
			}

			// The error path uses the same historyInfo callback as a success.
			@Override
			public void onError(NetroidError error) {
				HistoryInfoResult result = new HistoryInfoResult();

				result.setNetroidError(error);
				EventManager.getInstance().historyInfo(result);
			}

		});
	}
		
	//飞行监控详情  
	@Override
	public void uavInfo(String id,String cpn) {
		// Both id and cpn go to the request unchanged; neither is checked for null.
		final UavInfoRequest request = new UavInfoRequest(id,cpn);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// The parsed UavInfoResponse is bound to the request carrying both keys before
			// dispatch to uavInfo.
			public void onSuccess(JSONObject data) {
				UavInfoResult result = new UavInfoResult();
				try {
					UavInfoResponse response = new UavInfoResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().uavInfo(result);
			}

			@Override
			public void onError(NetroidError error) {
				UavInfoResult result = new UavInfoResult();

				result.setNetroidError(error);
				EventManager.getInstance().uavInfo(result);
			}

		});
	}
	
	//获取所有区域       
	@Override
	public void allzone() {
		// Parameterless request, parsed into an AllzoneResponse and sent to EventManager.allzone.
		final AllzoneRequest request = new AllzoneRequest();
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				AllzoneResult result = new AllzoneResult();
				try {
					AllzoneResponse response = new AllzoneResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().allzone(result);
			}

			// A transport error gives an AllzoneResult with only the NetroidError.
			@Override
			public void onError(NetroidError error) {
				AllzoneResult result = new AllzoneResult();

				result.setNetroidError(error);
				EventManager.getInstance().allzone(result);
			}

		});
	}
	
	//规划区域    
	@Override
	public void allPlanZone(String id) {
		// Sends one id. The reply goes to EventManager.allPlanZone whatever the outcome.
		final AllPlanZoneRequest request = new AllPlanZoneRequest(id);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// A JSONException leaves the result with the exception and no response.
			public void onSuccess(JSONObject data) {
				AllPlanZoneResult result = new AllPlanZoneResult();
				try {
					AllPlanZoneResponse response = new AllPlanZoneResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().allPlanZone(result);
			}

			@Override
			public void onError(NetroidError error) {
				AllPlanZoneResult result = new AllPlanZoneResult();

				result.setNetroidError(error);
				EventManager.getInstance().allPlanZone(result);
			}

		});
	}
	
	//获取无人机总数
	@Override
	public void getUavTotalCount() {
		// Parameterless count request. Results go to onGetUavTotalCount, a name that differs from
		// this method's.
		final UavCountRequest request = new UavCountRequest();
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// The count is read from the parsed UavCountResponse, which is bound to the request
			// before dispatch.
			@Override
			public void onSuccess(JSONObject data) {
				UavCountResult result = new UavCountResult();
				try {
					UavCountResponse response = new UavCountResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().onGetUavTotalCount(result);
			}

			@Override
			public void onError(NetroidError error) {
				UavCountResult result = new UavCountResult();

				result.setNetroidError(error);
				EventManager.getInstance().onGetUavTotalCount(result);
			}

		});
	}
	
	//获取驾驶员列表 
	@Override
	public void driverList() {
		// Unpaged request with no arguments, unlike the paged lists elsewhere in this class.
		final DriverListRequest request = new DriverListRequest();
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				DriverListResult result = new DriverListResult();
				try {
					DriverListResponse response = new DriverListResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().driverList(result);
			}

			// The error result reaches the same driverList callback as a success.
			@Override
			public void onError(NetroidError error) {
				DriverListResult result = new DriverListResult();

				result.setNetroidError(error);
				EventManager.getInstance().driverList(result);
			}

		});
	}
	
	//新增驾驶员    
	@Override
	public void addDriver(AddDriverBean addDriver) {
		// Sends the whole AddDriverBean, the bean type personalCertification also uses, and
		// reports through EventManager.addDriver.
		final AddDriverRequest request = new AddDriverRequest(addDriver);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// A parse failure records the exception; the listener still receives an
			// AddDriverResult.
			public void onSuccess(JSONObject data) {
				AddDriverResult result = new AddDriverResult();
				try {
					AddDriverResponse response = new AddDriverResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().addDriver(result);
			}

			@Override
			public void onError(NetroidError error) {
				AddDriverResult result = new AddDriverResult();

				result.setNetroidError(error);
				EventManager.getInstance().addDriver(result);
			}

		});
	}
	
	//驾驶员查询 
	@Override
	public void driverDetail(String id) {
		// Looks up one driver by id, passed unchanged.
		final DriverDetailRequest request = new DriverDetailRequest(id);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				DriverDetailResult result = new DriverDetailResult();
				try {
					DriverDetailResponse response = new DriverDetailResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().driverDetail(result);
			}

			// A NetroidError result is sent to driverDetail just like a parsed one.
			@Override
			public void onError(NetroidError error) {
				DriverDetailResult result = new DriverDetailResult();

				result.setNetroidError(error);
				EventManager.getInstance().driverDetail(result);
			}

		});
	}
	
	//删除驾驶员        
	@Override
	public void driverDelete(String id) {
		// Deletes by id. The parsed reply is paired with the request so the listener can see which
		// id was removed.
		final DriverDeleteRequest request = new DriverDeleteRequest(id);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				DriverDeleteResult result = new DriverDeleteResult();
				try {
					DriverDeleteResponse response = new DriverDeleteResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().driverDelete(result);
			}

			// The error path reports through the same driverDelete callback.
			@Override
			public void onError(NetroidError error) {
				DriverDeleteResult result = new DriverDeleteResult();

				result.setNetroidError(error);
				EventManager.getInstance().driverDelete(result);
			}

		});
	}
	
	//政策法规列表         
	@Override
	public void policiesList(int pageNo,int pageSize,String title) {
		// pageNo, pageSize and title go to the request as given. title is forwarded even when null
		// or empty.
		final PoliciesListRequest request = new PoliciesListRequest(pageNo,pageSize,title);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// The parsed PoliciesListResponse is bound to the request, so the page number used is
			// available from the result.
			public void onSuccess(JSONObject data) {
				PoliciesListResult result = new PoliciesListResult();
				try {
					PoliciesListResponse response = new PoliciesListResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().policiesList(result);
			}

			@Override
			public void onError(NetroidError error) {
				PoliciesListResult result = new PoliciesListResult();

				result.setNetroidError(error);
				EventManager.getInstance().policiesList(result);
			}

		});
	}
	
	//公告列表         
	@Override
	public void noticeList(int pageNo,int pageSize,String title) {
		// Same paged shape as policiesList, but a separate request type and the noticeList
		// callback.
		final NoticeListRequest request = new NoticeListRequest(pageNo,pageSize,title);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				NoticeListResult result = new NoticeListResult();
				try {
					NoticeListResponse response = new NoticeListResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().noticeList(result);
			}

			// A transport error yields a NoticeListResult holding only the NetroidError.
			@Override
			public void onError(NetroidError error) {
				NoticeListResult result = new NoticeListResult();

				result.setNetroidError(error);
				EventManager.getInstance().noticeList(result);
			}

		});
	}
	
	//政策法规详情       
	@Override
	public void policiesDetail(String id) {
		// Fetches one policy by id and reports through EventManager.policiesDetail.
		final PoliciesDetailRequest request = new PoliciesDetailRequest(id);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				PoliciesDetailResult result = new PoliciesDetailResult();
				try {
					PoliciesDetailResponse response = new PoliciesDetailResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().policiesDetail(result);
			}

			// Both outcome paths dispatch to policiesDetail, each with a newly built result.
			@Override
			public void onError(NetroidError error) {
				PoliciesDetailResult result = new PoliciesDetailResult();

				result.setNetroidError(error);
				EventManager.getInstance().policiesDetail(result);
			}

		});
	}
	
	//公告详情         
	@Override
	public void noticeDetail(String id) {
		// Fetches one notice by id, passed unchanged.
		final NoticeDetailRequest request = new NoticeDetailRequest(id);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// On JSONException the NoticeDetailResult carries the exception and no response.
			public void onSuccess(JSONObject data) {
				NoticeDetailResult result = new NoticeDetailResult();
				try {
					NoticeDetailResponse response = new NoticeDetailResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().noticeDetail(result);
			}

			@Override
			public void onError(NetroidError error) {
				NoticeDetailResult result = new NoticeDetailResult();

				result.setNetroidError(error);
				EventManager.getInstance().noticeDetail(result);
			}

		});
	}
	
	//违规列表         
	@Override
	public void getViolationList(int pageNo, int pageSize, final int status) {
		// status is sent in the request and also captured as final for both callbacks.
		final GetViolationListRequest request = new GetViolationListRequest(pageNo, pageSize, status);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				GetViolationListResult result = new GetViolationListResult();
				// Stamped on the result before parsing, so even a parse failure reports which
				// status list it came from. For example, a call with status 1 always yields a
				// result with status 1.
				result.setStatus(status);
				try {
					GetViolationListResponse response = new GetViolationListResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().getViolationList(result);
			}

			@Override
			public void onError(NetroidError error) {
				// The error result gets the same status, so a listener holding several status tabs
				// can route the failure to the right one.
				GetViolationListResult result = new GetViolationListResult();
				result.setStatus(status);

				result.setNetroidError(error);
				EventManager.getInstance().getViolationList(result);
			}

		});
	}
	
	//确认违章       
	@Override
	public void confirmViolation(String id) {
		// Sends one violation id. The outcome goes to EventManager.confirmViolation.
		final ConfirmViolationRequest request = new ConfirmViolationRequest(id);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				ConfirmViolationResult result = new ConfirmViolationResult();
				try {
					ConfirmViolationResponse response = new ConfirmViolationResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().confirmViolation(result);
			}

			// A transport failure still produces a ConfirmViolationResult for the same callback.
			@Override
			public void onError(NetroidError error) {
				ConfirmViolationResult result = new ConfirmViolationResult();

				result.setNetroidError(error);
				EventManager.getInstance().confirmViolation(result);
			}

		});
	}

	//违规详情 
	@Override
	public void illegalDetail(String illegalId) {
		// Fetches by illegalId. Results go to onIllegalDetail, a name that differs from this
		// method's.
		final IllegalDetailRequest request = new IllegalDetailRequest(illegalId);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// The parsed IllegalDetailResponse is bound to the request before dispatch.
			@Override
			public void onSuccess(JSONObject data) {
				IllegalDetailResult result = new IllegalDetailResult();
				try {
					IllegalDetailResponse response = new IllegalDetailResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().onIllegalDetail(result);
			}

			@Override
			public void onError(NetroidError error) {
				IllegalDetailResult result = new IllegalDetailResult();

				result.setNetroidError(error);
				EventManager.getInstance().onIllegalDetail(result);
			}

		});
	}
	
	//申报统计       
	@Override
	public void analysisDeclare(String begin, String end) {
		// begin and end are strings sent as given. Neither their format nor whether begin comes
		// before end is checked here.
		final AnalysisDeclareRequest request = new AnalysisDeclareRequest(begin,end);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// A JSONException is stored on the result, and analysisDeclare still fires.
			public void onSuccess(JSONObject data) {
				AnalysisDeclareResult result = new AnalysisDeclareResult();
				try {
					AnalysisDeclareResponse response = new AnalysisDeclareResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().analysisDeclare(result);
			}

			@Override
			public void onError(NetroidError error) {
				AnalysisDeclareResult result = new AnalysisDeclareResult();

				result.setNetroidError(error);
				EventManager.getInstance().analysisDeclare(result);
			}

		});
	}
	
	//违规统计 
	@Override
	public void analysisIllegal(String begin, String end) {
		// Same begin/end pair as the other analysis calls, reported through analysisIllegal.
		final AnalysisIllegalRequest request = new AnalysisIllegalRequest(begin,end);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				AnalysisIllegalResult result = new AnalysisIllegalResult();
				try {
					AnalysisIllegalResponse response = new AnalysisIllegalResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().analysisIllegal(result);
			}

			// The error path builds a result holding only the NetroidError.
			@Override
			public void onError(NetroidError error) {
				AnalysisIllegalResult result = new AnalysisIllegalResult();

				result.setNetroidError(error);
				EventManager.getInstance().analysisIllegal(result);
			}

		});
	}
	
	//飞行统计              
	@Override
	public void analysisFlight(String begin, String end) {
		// begin and end are forwarded unchanged into an AnalysisFlightRequest.
		final AnalysisFlightRequest request = new AnalysisFlightRequest(begin,end);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				AnalysisFlightResult result = new AnalysisFlightResult();
				try {
					AnalysisFlightResponse response = new AnalysisFlightResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().analysisFlight(result);
			}

			// Both outcome paths end in EventManager.analysisFlight.
			@Override
			public void onError(NetroidError error) {
				AnalysisFlightResult result = new AnalysisFlightResult();

				result.setNetroidError(error);
				EventManager.getInstance().analysisFlight(result);
			}

		});
	}
	
	//无人机统计   
	@Override
	public void analysisUav(String begin, String end) {
		// Sends the begin/end range. The parsed AnalysisUavResponse is dispatched to analysisUav.
		final AnalysisUavRequest request = new AnalysisUavRequest(begin,end);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				AnalysisUavResult result = new AnalysisUavResult();
				try {
					AnalysisUavResponse response = new AnalysisUavResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().analysisUav(result);
			}

			// A transport error gives a result with no request or response bound.
			@Override
			public void onError(NetroidError error) {
				AnalysisUavResult result = new AnalysisUavResult();

				result.setNetroidError(error);
				EventManager.getInstance().analysisUav(result);
			}

		});
	}
	
	//飞手统计   
	@Override
	public void analysisDriver(String begin, String end) {
		// Range request using the same two strings as the other analysis calls, reported through
		// analysisDriver.
		final AnalysisDriverRequest request = new AnalysisDriverRequest(begin,end);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// A parse failure records the exception; the result still reaches the listener.
			public void onSuccess(JSONObject data) {
				AnalysisDriverResult result = new AnalysisDriverResult();
				try {
					AnalysisDriverResponse response = new AnalysisDriverResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().analysisDriver(result);
			}

			@Override
			public void onError(NetroidError error) {
				AnalysisDriverResult result = new AnalysisDriverResult();

				result.setNetroidError(error);
				EventManager.getInstance().analysisDriver(result);
			}

		});
	}
	
	//用户统计   
	@Override
	public void analysisUser(String begin, String end) {
		// begin and end go to an AnalysisUserRequest unchanged, and the outcome is sent to
		// analysisUser.
		final AnalysisUserRequest request = new AnalysisUserRequest(begin,end);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				AnalysisUserResult result = new AnalysisUserResult();
				try {
					AnalysisUserResponse response = new AnalysisUserResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().analysisUser(result);
			}

			// The error path shares the analysisUser callback with the success path.
			@Override
			public void onError(NetroidError error) {
				AnalysisUserResult result = new AnalysisUserResult();

				result.setNetroidError(error);
				EventManager.getInstance().analysisUser(result);
			}

		});
	}
	
	//监管端无人机统计   
	@Override
	public void uavstatisticsSupservisor(String begin, String end) {
		// Takes the same begin/end range. Type and callback names are spelled as they stand on the
		// request, response, result and EventManager.
		final UavstatisticsSupservisorRequest request = new UavstatisticsSupservisorRequest(begin,end);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				UavstatisticsSupservisorResult result = new UavstatisticsSupservisorResult();
				try {
					UavstatisticsSupservisorResponse response = new UavstatisticsSupservisorResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().uavstatisticsSupservisor(result);
			}

			// A NetroidError result is dispatched to uavstatisticsSupservisor like a parsed one.
			@Override
			public void onError(NetroidError error) {
				UavstatisticsSupservisorResult result = new UavstatisticsSupservisorResult();

				result.setNetroidError(error);
				EventManager.getInstance().uavstatisticsSupservisor(result);
			}

		});
	}

	//企业列表   
	@Override
	public void companylist(int pageNo, int pageSize, String title) {
		// Paged list: pageNo, pageSize and title are forwarded without checks.
		final CompanylistRequest request = new CompanylistRequest(pageNo,pageSize,title);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				CompanylistResult result = new CompanylistResult();
				try {
					CompanylistResponse response = new CompanylistResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().companylist(result);
			}

			// A failed page still yields a CompanylistResult for the same callback.
			@Override
			public void onError(NetroidError error) {
				CompanylistResult result = new CompanylistResult();

				result.setNetroidError(error);
				EventManager.getInstance().companylist(result);
			}

		});
	}
	
	//企业详情   
	@Override
	public void companyDetial(String id) {
		// Fetches one company by id. Names use the companyDetial spelling throughout.
		final CompanyDetialRequest request = new CompanyDetialRequest(id);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// The parsed response is paired with the request, so the listener can tell which id it
			// describes.
			public void onSuccess(JSONObject data) {
				CompanyDetialResult result = new CompanyDetialResult();
				try {
					CompanyDetialResponse response = new CompanyDetialResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().companyDetial(result);
			}

			@Override
			public void onError(NetroidError error) {
				CompanyDetialResult result = new CompanyDetialResult();

				result.setNetroidError(error);
				EventManager.getInstance().companyDetial(result);
			}

		});
	}
	
	//审核用户列表   
	@Override
	public void approvedUserList(int pageNo, int pageSize, String name) {
		// pageNo, pageSize and name are forwarded as given to the approved-user list request.
		final ApprovedUserListRequest request = new ApprovedUserListRequest(pageNo,pageSize,name);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				ApprovedUserListResult result = new ApprovedUserListResult();
				try {
					ApprovedUserListResponse response = new ApprovedUserListResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().approvedUserList(result);
			}

			// The transport error result goes to approvedUserList, the same target as a success.
			@Override
			public void onError(NetroidError error) {
				ApprovedUserListResult result = new ApprovedUserListResult();

				result.setNetroidError(error);
				EventManager.getInstance().approvedUserList(result);
			}

		});
	}
	
	//获取未读信息数量      
	@Override
	public void unreadNum() {
		// Parameterless count request. Results go to EventManager.unreadNumber, whose name differs
		// from this method's.
		final UnreadNumberRequest request = new UnreadNumberRequest();
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				UnreadNumberResult result = new UnreadNumberResult();
				try {
					UnreadNumberResponse response = new UnreadNumberResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().unreadNumber(result);
			}

			// Failure yields an UnreadNumberResult with only the error set.
			@Override
			public void onError(NetroidError error) {
				UnreadNumberResult result = new UnreadNumberResult();

				result.setNetroidError(error);
				EventManager.getInstance().unreadNumber(result);
			}

		});
	}
	
	//获取信息列表          
	@Override
	public void messageList(final int pageNo, int pageSize, final int type) {
		// Only pageNo and pageSize are sent; type never reaches the request and exists solely to
		// be stamped on the result.
		final MessageListRequest request = new MessageListRequest(pageNo,pageSize);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				MessageListResult result = new MessageListResult();
				// Set before parsing, so parse failures also carry the type the caller asked for.
				// A call with type 2 always returns a result with type 2.
				result.setType(type);
				try {
					MessageListResponse response = new MessageListResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().messageList(result);
			}

			@Override
			public void onError(NetroidError error) {
				MessageListResult result = new MessageListResult();
				// The error result gets the same type so the listener can route the failure to the
				// view that requested it.
				result.setType(type);
				
				result.setNetroidError(error);
				EventManager.getInstance().messageList(result);
			}

		});
	}
	
	//信息阅读          
	@Override
	public void messageRead(String id) {
		// Marks one message by id. The outcome goes to EventManager.messageRead.
		final MessageReadRequest request = new MessageReadRequest(id);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			public void onSuccess(JSONObject data) {
				MessageReadResult result = new MessageReadResult();
				try {
					MessageReadResponse response = new MessageReadResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().messageRead(result);
			}

			// Transport failure still produces a MessageReadResult for the same callback.
			@Override
			public void onError(NetroidError error) {
				MessageReadResult result = new MessageReadResult();

				result.setNetroidError(error);
				EventManager.getInstance().messageRead(result);
			}

		});
	}

	//全国城市数据接口 
	@Override
	public void getAllTree() {
		// Parameterless request for the city tree. Results go to getAreaCity, a name that differs
		// from this method's.
		final AreaCityRequest request = new AreaCityRequest();
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// The reply is parsed into an AreaCityResponse. A JSONException is recorded and the
			// result still dispatched.
			@Override
			public void onSuccess(JSONObject data) {
				AreaCityResult result = new AreaCityResult();
				try {
					AreaCityResponse response = new AreaCityResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().getAreaCity(result);
			}

			@Override
			public void onError(NetroidError error) {
				AreaCityResult result = new AreaCityResult();

				result.setNetroidError(error);
				EventManager.getInstance().getAreaCity(result);
			}

		});
	}

	//获取最新版本
	@Override
	public void getVersionCode(final int version) {
		// The caller's version number is sent in the request. Results go to onGetVersionCode.
		final GetVersionCodeRequest request = new GetVersionCodeRequest(version);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// The parsed GetVersionCodeResponse is bound to the request, so the version that was
			// sent is available from the result.
			@Override
			public void onSuccess(JSONObject data) {
				GetVersionCodeResult result = new GetVersionCodeResult();
				try {
					GetVersionCodeResponse response = new GetVersionCodeResponse();
					response.paraseJson(data);

					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}

				EventManager.getInstance().onGetVersionCode(result);
			}

			// The error path reports through onGetVersionCode with only the NetroidError set.
			@Override
			public void onError(NetroidError error) {
				GetVersionCodeResult result = new GetVersionCodeResult();
				
				result.setNetroidError(error);
				EventManager.getInstance().onGetVersionCode(result);
			}

		});
	}

	//获取天气情况
	@Override
	public void getWeather(final String cityCode) {
		// cityCode is sent unchanged. Results go to onGetWeather on every outcome.
		final GetWeatherRequest request = new GetWeatherRequest(cityCode);
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// A JSONException leaves the GetWeatherResult with the exception and no response.
			@Override
			public void onSuccess(JSONObject data) {
				GetWeatherResult result = new GetWeatherResult();
				try {
					GetWeatherResponse response = new GetWeatherResponse();
					response.paraseJson(data);
					
					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}
				
				EventManager.getInstance().onGetWeather(result);
			}
			
			@Override
			public void onError(NetroidError error) {
				GetWeatherResult result = new GetWeatherResult();
				
				result.setNetroidError(error);
				EventManager.getInstance().onGetWeather(result);
			}
			
		});
	}
	
	//广告
	@Override
	public void getAdvert() {
		// Parameterless request whose results go to onGetAdvert.
		final GetAdvertRequest request = new GetAdvertRequest();
		HttpManager.getInstance().sendJsonRequest(request, new Listener<JSONObject>() {
			// The parsed GetAdvertResponse is paired with the request before dispatch.
			@Override
			public void onSuccess(JSONObject data) {
				GetAdvertResult result = new GetAdvertResult();
				try {
					GetAdvertResponse response = new GetAdvertResponse();
					response.paraseJson(data);
					
					result.addSelfResult(request, response);
				} catch (JSONException e) {
					e.printStackTrace();
					result.setException(e);
				}
				
				EventManager.getInstance().onGetAdvert(result);
			}
			
			// Transport failure produces a GetAdvertResult holding only the NetroidError, sent to
			// the same onGetAdvert callback.
			@Override
			public void onError(NetroidError error) {
				GetAdvertResult result = new GetAdvertResult();
				
				result.setNetroidError(error);
				EventManager.getInstance().onGetAdvert(result);
			}
			
		});
	}
}
