/*
 * Implements every callback of IBusinessEvent and ISelfEvent with an empty body, so an instance
 * can be registered wherever either interface is expected and nothing happens when a result
 * arrives. Because the class is neither abstract nor final, a subclass can override just the
 * callbacks it cares about and inherit silent no-ops for the rest. No field or shared state
 * exists, so the order and number of calls make no difference, and a null argument is accepted
 * without error in every method.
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

import java.util.List;

/**
 * 业务层返回结果的回调监听实现类
 */
public class BusinessEventListener implements IBusinessEvent, ISelfEvent {
    /**
     * The callbacks up to setOnclickPushMessage take plain strings or an int rather than result
     * objects, and each of them discards its arguments.
     */
    @Override
    public void setOnClickSuccess(String message, String btnCount, String tag) {
    }

    /**
     * The flag and both date strings are ignored; an override decides how they are read.
     */
    @Override
    public void setStatisticsDate(int flag, String startDate, String endDate) {
    }

    @Override
    public void setOnNetBtnRefresh() {
    }

    /**
     * All three identifiers are ignored here, so an unhandled push-message click has no effect.
     */
    @Override
    public void setOnclickPushMessage(String messType, String id, String messId) {

    }

    /**
     * The list is neither read nor stored, so an empty or null list behaves the same as a full
     * one.
     */
    @Override
    public void allOnLineUav(List<MonitorUavBean> result) {

    }

    /**
     * Like the other monitoring callbacks, it ignores the bean it receives.
     */
    @Override
    public void allUavInfo(MonitorUavInfoBean response) {
    }

    @Override
    public void superOnLineUav(List<MonitorUavBean> result) {

    }

    /**
     * The list of strings is dropped unread.
     */
    @Override
    public void allSyncUav(List<String> result) {
    }

    /**
     * The file path comes alongside the upload result, and both are ignored.
     */
    @Override
    public void onUploadFile(UploadFileResult response, String filePath) {

    }

    /**
     * From here on, each callback takes a single result object from the
     * com.talrarex.monitor.result package and drops it unread.
     */
    @Override
    public void login(LoginResult response) {

    }

    @Override
    public void logout(LogoutResult response) {

    }

    @Override
    public void register(RegisterResult response) {

    }

    @Override
    public void getCode(GetCodeResult response) {

    }

    @Override
    public void upadtePassword(UpdatePasswordResult response) {

    }

    @Override
    public void getUserInfo(GetUserInfoResult response) {

    }

    @Override
    public void getUserRealNameStatus(GetUserRealNameStatusResult response) {

    }

    @Override
    public void enterpriseCertification(EnterpriseCertificationResult response) {

    }

    @Override
    public void checkCompanyNameAndCode(CheckCompanyNameAndCodeResult response) {

    }

    @Override
    public void getDrivingType(GetDrivingTypeResult response) {

    }

    @Override
    public void personalCertification(PersonalCertificationResult response) {

    }

    /**
     * Each of the uav callbacks that follow, from list to delete, is a no-op that ignores its
     * result.
     */
    @Override
    public void uavList(UavListResult response) {

    }

    @Override
    public void uavSave(UavSaveResult response) {

    }

    @Override
    public void uavDetail(UavDetailResult response) {

    }

    @Override
    public void uavModel(UavModelResult response) {

    }

    @Override
    public void uavDelete(UavDeleteResult response) {

    }

    /**
     * The second argument is a FlightPlantType passed alongside the result; neither one is used
     * here.
     */
    @Override
    public void flightPlan(FlightPlanResult response, FlightPlantType flightPlantType) {

    }

    @Override
    public void flightPlanTaskSave(FlightPlanTaskSaveResult response) {

    }

    @Override
    public void driversOfFlightPlanTask(DriversOfFlightPlanTaskResult response) {

    }

    @Override
    public void uavOfFlightPlanTask(UavOfFlightPlanTaskResult response) {

    }

    @Override
    public void planfeature(PlanFeatureResult response) {

    }

    @Override
    public void approvalType(ApprovalTypeResult response) {

    }

    @Override
    public void approvalOrganization(ApprovalOrganizationResult response) {

    }

    @Override
    public void flightplantaskDetail(FlightPlanTaskDetailResult response) {

    }

    /**
     * The three history callbacks ignore their results, so list, track and info responses all go
     * nowhere unless overridden.
     */
    @Override
    public void historyList(HistoryListResult response) {

    }

    @Override
    public void historyTrack(HistoryTrackResult response) {

    }

    @Override
    public void historyInfo(HistoryInfoResult response) {

    }

    @Override
    public void uavInfo(UavInfoResult response) {

    }

    /**
     * Zone results are dropped just like every other response in this class.
     */
    @Override
    public void allzone(AllzoneResult response) {

    }

    @Override
    public void allPlanZone(AllPlanZoneResult response) {

    }

    /**
     * The driver callbacks, covering list, add, detail and delete, all do nothing here.
     */
    @Override
    public void driverList(DriverListResult response) {

    }

    @Override
    public void addDriver(AddDriverResult response) {

    }

    @Override
    public void driverDetail(DriverDetailResult response) {

    }

    @Override
    public void driverDelete(DriverDeleteResult response) {

    }

    /**
     * Policy and notice callbacks, for both lists and details, ignore their results.
     */
    @Override
    public void policiesList(PoliciesListResult response) {

    }

    @Override
    public void noticeList(NoticeListResult response) {

    }

    @Override
    public void policiesDetail(PoliciesDetailResult response) {

    }

    @Override
    public void noticeDetail(NoticeDetailResult response) {

    }

    /**
     * The violation callbacks, including onIllegalDetail below, ignore their results.
     */
    @Override
    public void getViolationList(GetViolationListResult response) {

    }

    @Override
    public void confirmViolation(ConfirmViolationResult response) {

    }

    @Override
    public void onIllegalDetail(IllegalDetailResult response) {

    }


    /**
     * Each of the analysis callbacks that follow ignores the result it is given.
     */
    @Override
    public void analysisDeclare(AnalysisDeclareResult response) {

    }

    @Override
    public void analysisIllegal(AnalysisIllegalResult response) {

    }

    @Override
    public void analysisFlight(AnalysisFlightResult response) {

    }

    @Override
    public void analysisUav(AnalysisUavResult response) {

    }

    @Override
    public void analysisDriver(AnalysisDriverResult response) {

    }

    @Override
    public void analysisUser(AnalysisUserResult response) {

    }

    @Override
    public void uavstatisticsSupservisor(UavstatisticsSupservisorResult response) {

    }

    /**
     * The area, real-name, company and approved-user callbacks ignore their results.
     */
    @Override
    public void getAreaCity(AreaCityResult response) {

    }

    @Override
    public void userRealNameDetails(UserRealNameDetailsResult response) {

    }

    @Override
    public void companylist(CompanylistResult response) {

    }

    @Override
    public void companyDetial(CompanyDetialResult response) {

    }

    @Override
    public void approvedUserList(ApprovedUserListResult response) {

    }

    /**
     * The message callbacks ignore their results, so unread counts and read confirmations have no
     * effect here.
     */
    @Override
    public void unreadNumber(UnreadNumberResult response) {

    }

    @Override
    public void messageList(MessageListResult response) {

    }

    @Override
    public void messageRead(MessageReadResult response) {

    }

    /**
     * The final on-prefixed callbacks, for uav count, version, weather and advert, are empty like
     * the rest.
     */
    @Override
    public void onGetUavTotalCount(UavCountResult response) {

    }

    @Override
    public void onGetVersionCode(GetVersionCodeResult response) {

    }

    @Override
    public void onGetWeather(GetWeatherResult response) {

    }

    @Override
    public void onGetAdvert(GetAdvertResult response) {

    }
}
