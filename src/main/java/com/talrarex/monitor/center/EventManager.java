/*
 * Fans out events to one shared list of registered listeners and acts as a single process-wide hub
 * reached through getInstance. A producer calls the matching method here once. That method walks
 * the list in registration order and calls the listener method of the same name with the same
 * arguments, unchanged. Receivers subscribe with addListener and leave with removeListener.
 * Registration and every dispatch lock on the list itself, so each dispatch runs against a fixed
 * set of listeners, and a registration call from another thread waits until that dispatch ends.
 */
package com.talrarex.monitor.center;

import com.talrarex.monitor.custom.FlightPlantType;
import com.talrarex.monitor.obj.MonitorUavBean;
import com.talrarex.monitor.obj.MonitorUavInfoBean;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both event interfaces only by forwarding and keeps no event state of its own. Nothing
 * is cached or replayed, so a listener registered after an event was sent never receives that
 * event.
 */
public class EventManager implements IBusinessEvent, ISelfEvent {
	/**
	 * Holds registered listeners in insertion order with no duplicates, as judged by equals. The
	 * list object is also the lock for every read and write, so any new method that touches the
	 * list must synchronize on it the same way.
	 */
	private List<BusinessEventListener> actionListeners;
	/**
	 * The one shared instance, created lazily by getInstance and never reset. Listeners registered
	 * on it stay registered for as long as the instance lives, unless they are removed.
	 */
	private static EventManager instance;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call. The
	 * constructor is private, so this is the only way to reach the hub, and producers and
	 * listeners must both use it for events to reach anyone.
	 */
	public static EventManager getInstance() {
		if (instance == null)
			instance = new EventManager();
		return instance;
	}
	
	/**
	 * Starts with an empty list, so any event sent before the first addListener call reaches no
	 * one: every dispatch loop simply runs zero times.
	 */
	private EventManager() {
		actionListeners = new ArrayList<BusinessEventListener>();
	}
	
	/**
	 * Checking contains under the same lock as add keeps duplicates out. Registering listener A
	 * twice leaves one entry, so A is called once per event, not twice. Because dispatch holds
	 * this lock while listeners run, a call from another thread waits until the current dispatch
	 * finishes.
	 */
	public void addListener(BusinessEventListener actionListener) {
		synchronized(actionListeners) {
			if (!actionListeners.contains(actionListener)) {
				actionListeners.add(actionListener);
			}
		}
	}
	
	/**
	 * Removes the first entry equal to the argument and leaves the list unchanged if there is
	 * none. Removal waits for the lock, so a dispatch already running on another thread completes
	 * first, and no later dispatch reaches the removed listener.
	 */
	public void removeListener(BusinessEventListener actionListener) {
		synchronized(actionListeners) {
			actionListeners.remove(actionListener);
		}
	}
	
	/**
	 * Passes flag and both date strings straight through without parsing or checking them, so each
	 * listener must validate its own input. stateDate and endData are both Strings, so swapping
	 * them would still compile; the order must match the listener's parameter order. Example: with
	 * listeners A then B registered, A.setStatisticsDate(flag, stateDate, endData) runs, then B
	 * receives the same three values.
	 */
	@Override
	public void setStatisticsDate(int flag, String stateDate, String endData) {
		synchronized(actionListeners) {
			// The lock is held while listener code runs. A listener must not call addListener or
			// removeListener from inside a callback on the same thread: the lock is reentrant, so
			// the list would change mid-iteration, and the ArrayList iterator reports that with
			// ConcurrentModificationException.
			for (BusinessEventListener listener: actionListeners) {
				listener.setStatisticsDate(flag, stateDate, endData);
			}
		}
		
	}
	
	/**
	 * Carries no arguments, so listeners learn only that the event happened and must fetch any
	 * data they need themselves.
	 */
	@Override
	public void setOnNetBtnRefresh() {
		synchronized(actionListeners) {
			// If a listener throws, the loop stops at that listener. Later listeners miss this
			// event, and the exception propagates to whoever called this method. The same holds
			// for every dispatch method below.
			for (BusinessEventListener listener: actionListeners) {
				listener.setOnNetBtnRefresh();
			}
		}
		
	}
	
	/**
	 * Passes the result and fileUrl together, unchanged, so every listener receives the same pair.
	 * Nothing here checks that fileUrl belongs to the result.
	 */
	@Override
	public void onUploadFile(UploadFileResult result, String fileUrl) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.onUploadFile(result, fileUrl);
			}
		}
		
	}


	/**
	 * Dispatch is synchronous and runs on the caller's thread, so listener code runs on whatever
	 * thread produced the result. Every listener receives the same LoginResult reference rather
	 * than a copy, so a change one listener makes to it is visible to the listeners called after
	 * it.
	 */
	@Override
	public void login(LoginResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.login(result);
			}
		}
		
	}

	@Override
	public void logout(LogoutResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.logout(result);
			}
		}
		
	}

	@Override
	public void register(RegisterResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.register(result);
			}
		}
	}

	@Override
	public void getCode(GetCodeResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.getCode(result);
			}
		}
	}

	@Override
	public void upadtePassword(UpdatePasswordResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.upadtePassword(result);
			}
		}
	}

	@Override
	public void getUserInfo(GetUserInfoResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.getUserInfo(result);
			}
		}
	}

	@Override
	public void getUserRealNameStatus(GetUserRealNameStatusResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.getUserRealNameStatus(result);
			}
		}
	}

	@Override
	public void enterpriseCertification(EnterpriseCertificationResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.enterpriseCertification(result);
			}
		}
	}

	@Override
	public void checkCompanyNameAndCode(CheckCompanyNameAndCodeResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.checkCompanyNameAndCode(result);
			}
		}
	}

	@Override
	public void getDrivingType(GetDrivingTypeResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.getDrivingType(result);
			}
		}
	}

	@Override
	public void personalCertification(PersonalCertificationResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.personalCertification(result);
			}
		}
	}

	@Override
	public void uavList(UavListResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.uavList(result);
			}
		}
	}

	@Override
	public void uavSave(UavSaveResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.uavSave(result);
			}
		}
	}

	@Override
	public void uavDetail(UavDetailResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.uavDetail(result);
			}
		}
	}

	@Override
	public void uavModel(UavModelResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.uavModel(result);
			}
		}
	}

	@Override
	public void uavDelete(UavDeleteResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.uavDelete(result);
			}
		}
	}

	/**
	 * Forwards the FlightPlantType alongside the result and does no filtering by type. Every
	 * listener receives every flight plan result and has to check type itself if it cares about
	 * only some types.
	 */
	@Override
	public void flightPlan(FlightPlanResult result, FlightPlantType type) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.flightPlan(result, type);
			}
		}
	}

	@Override
	public void flightPlanTaskSave(FlightPlanTaskSaveResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.flightPlanTaskSave(result);
			}
		}
	}

	@Override
	public void driversOfFlightPlanTask(DriversOfFlightPlanTaskResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.driversOfFlightPlanTask(result);
			}
		}
	}

	@Override
	public void uavOfFlightPlanTask(UavOfFlightPlanTaskResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.uavOfFlightPlanTask(result);
			}
		}
	}

	@Override
	public void planfeature(PlanFeatureResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.planfeature(result);
			}
		}
	}

	@Override
	public void approvalType(ApprovalTypeResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.approvalType(result);
			}
		}
	}

	@Override
	public void approvalOrganization(ApprovalOrganizationResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.approvalOrganization(result);
			}
		}
	}

	@Override
	public void flightplantaskDetail(FlightPlanTaskDetailResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.flightplantaskDetail(result);
			}
		}
	}

	@Override
	public void historyList(HistoryListResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.historyList(result);
			}
		}
	}

	@Override
	public void historyTrack(HistoryTrackResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.historyTrack(result);
			}
		}
	}

	@Override
	public void historyInfo(HistoryInfoResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.historyInfo(result);
			}
		}
	}

	@Override
	public void uavInfo(UavInfoResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.uavInfo(result);
			}
		}
	}

	@Override
	public void allzone(AllzoneResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.allzone(result);
			}
		}
	}

	@Override
	public void allPlanZone(AllPlanZoneResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.allPlanZone(result);
			}
		}
	}

	@Override
	public void driverList(DriverListResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.driverList(result);
			}
		}
	}

	@Override
	public void addDriver(AddDriverResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.addDriver(result);
			}
		}
	}

	@Override
	public void driverDetail(DriverDetailResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.driverDetail(result);
			}
		}
	}

	@Override
	public void driverDelete(DriverDeleteResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.driverDelete(result);
			}
		}
	}

	@Override
	public void policiesList(PoliciesListResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.policiesList(result);
			}
		}
	}

	@Override
	public void noticeList(NoticeListResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.noticeList(result);
			}
		}
	}

	@Override
	public void policiesDetail(PoliciesDetailResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.policiesDetail(result);
			}
		}
	}

	@Override
	public void noticeDetail(NoticeDetailResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.noticeDetail(result);
			}
		}
	}

	/**
	 * Every registered listener is called, not only one that may have asked for this list. The
	 * only thing passed is the result object, so a listener that wants just its own results has to
	 * recognize them from that object.
	 */
	@Override
	public void getViolationList(GetViolationListResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.getViolationList(result);
			}
		}
	}

	@Override
	public void confirmViolation(ConfirmViolationResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.confirmViolation(result);
			}
		}
	}

	@Override
	public void onIllegalDetail(IllegalDetailResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.onIllegalDetail(result);
			}
		}
	}

	@Override
	public void analysisDeclare(AnalysisDeclareResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.analysisDeclare(result);
			}
		}
	}

	@Override
	public void analysisIllegal(AnalysisIllegalResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.analysisIllegal(result);
			}
		}
	}

	@Override
	public void analysisFlight(AnalysisFlightResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.analysisFlight(result);
			}
		}
	}

	@Override
	public void analysisUav(AnalysisUavResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.analysisUav(result);
			}
		}
	}

	@Override
	public void analysisDriver(AnalysisDriverResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.analysisDriver(result);
			}
		}
	}

	@Override
	public void analysisUser(AnalysisUserResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.analysisUser(result);
			}
		}
	}

	@Override
	public void uavstatisticsSupservisor(UavstatisticsSupservisorResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.uavstatisticsSupservisor(result);
			}
		}
	}

	@Override
	public void getAreaCity(AreaCityResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.getAreaCity(result);
			}
		}
	}

	@Override
	public void userRealNameDetails(UserRealNameDetailsResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.userRealNameDetails(result);
			}
		}
	}

	@Override
	public void companylist(CompanylistResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.companylist(result);
			}
		}
	}

	@Override
	public void companyDetial(CompanyDetialResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.companyDetial(result);
			}
		}
	}

	@Override
	public void approvedUserList(ApprovedUserListResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.approvedUserList(result);
			}
		}
	}

	@Override
	public void unreadNumber(UnreadNumberResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.unreadNumber(result);
			}
		}
	}

	@Override
	public void messageList(MessageListResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.messageList(result);
			}
		}
	}

	/**
	 * Each listener has already run by the time this method returns. If a producer calls
	 * messageRead and then unreadNumber, every listener sees those two events in that order.
	 */
	@Override
	public void messageRead(MessageReadResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.messageRead(result);
			}
		}
	}

	@Override
	public void onGetUavTotalCount(UavCountResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.onGetUavTotalCount(result);
			}
		}
	}

	@Override
	public void onGetVersionCode(GetVersionCodeResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.onGetVersionCode(result);
			}
		}
	}

	@Override
	public void onGetWeather(GetWeatherResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.onGetWeather(result);
			}
		}
	}

	@Override
	public void onGetAdvert(GetAdvertResult result) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.onGetAdvert(result);
			}
		}
	}

	/**
	 * Forwards the three strings exactly as given, null included, so listeners must handle a null
	 * title, content or messType. All three are Strings, so a swapped argument would still
	 * compile; the order must match the listener's parameter order.
	 */
	@Override
	public void setOnclickPushMessage(String title, String content, String messType) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.setOnclickPushMessage(title, content, messType);
			}
		}
		
	}

	/**
	 * Follows the same three-string rule as setOnclickPushMessage. messageId, type and readTime
	 * arrive at each listener in exactly this order, with no parsing of readTime here.
	 */
	@Override
	public void setOnClickSuccess(String messageId, String type, String readTime) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.setOnClickSuccess(messageId, type, readTime);
			}
		}
		
	}

	/**
	 * Each listener receives the same List reference. A listener that adds or removes elements
	 * changes what later listeners and the caller see. An empty list is still dispatched rather
	 * than skipped, so listeners are told even when the list has no entries.
	 */
	@Override
	public void allOnLineUav(List<MonitorUavBean> monitorUavBeen) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.allOnLineUav(monitorUavBeen);
			}
		}
		
	}

	/**
	 * Passes the single bean through with no null check, so every listener receives the same
	 * object and sees any change an earlier listener made to it.
	 */
	@Override
	public void allUavInfo(MonitorUavInfoBean monitorUavInfoBean) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.allUavInfo(monitorUavInfoBean);
			}
		}
		
	}

	/**
	 * Like allOnLineUav, shares one List of strings across all listeners in registration order. An
	 * empty list is still delivered to every listener.
	 */
	@Override
	public void allSyncUav(List<String> strings) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.allSyncUav(strings);
			}
		}
		
	}

	/**
	 * Carries the same element type as allOnLineUav but goes to a separate callback. Listeners can
	 * tell the two apart only by which method is called, so a listener that handles both must
	 * implement both.
	 */
	@Override
	public void superOnLineUav(List<MonitorUavBean> monitorUavBeen) {
		synchronized(actionListeners) {
			for (BusinessEventListener listener: actionListeners) {
				listener.superOnLineUav(monitorUavBeen);
			}
		}
		
	}

}
