/*
 * Declares the callbacks that deliver the results of server requests back to the app. Each method
 * receives one typed result object. Two methods get extra context: flightPlan also receives the
 * FlightPlantType filter, and onUploadFile also receives the path of the uploaded file. Many
 * methods pair by name with a request in IJLEvent, such as getWeather with onGetWeather, or
 * flightPlanTaskList with flightPlan.
 */
package com.talrarex.monitor.center;

import com.talrarex.monitor.custom.FlightPlantType;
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

/**
 * The interface has no default methods, so a method added here must be implemented by every
 * implementing class. Request and result names do not always line up. updatePassword reports back
 * through upadtePassword, unreadNum through unreadNumber, and illegalDetail through
 * onIllegalDetail. flightPlan takes the result first and the type second, while flightPlanTaskList
 * takes the type first. Of uploadFileWithTag's arguments, only the file path is handed back; tag
 * and uploadType are not.
 */
public interface IBusinessEvent {

    /**
     * 获取天气
     *
     * @param result
     */
    void onGetWeather(GetWeatherResult result);

    /**
     * 获取累计飞行时长
     *
     * @param result
     */
    void onGetUavTotalCount(UavCountResult result);

    /**
     * 获取版本号
     *
     * @param result
     */
    void onGetVersionCode(GetVersionCodeResult result);

    /**
     * 获取广告
     *
     * @param result
     */
    void onGetAdvert(GetAdvertResult result);

    /**
     * 回调登入接口
     *
     * @param result
     */
    void login(LoginResult result);

    /**
     * 回调登出接口
     *
     * @param result
     */
    void logout(LogoutResult result);

    /**
     * 回调注册接口
     *
     * @param result
     */
    void register(RegisterResult result);

    /**
     * 获取验证码
     *
     * @param result
     */
    void getCode(GetCodeResult result);

    /**
     * 回调更新密码接口
     *
     * @param result
     */
    void upadtePassword(UpdatePasswordResult result);

    /**
     * 获取用户实名信息
     *
     * @param result
     */
    void getUserInfo(GetUserInfoResult result);

    /**
     * 获取用户实名状态
     *
     * @param result
     */
    void getUserRealNameStatus(GetUserRealNameStatusResult result);

    /**
     * 个人实名认证
     *
     * @param result
     */ void personalCertification(PersonalCertificationResult result);

    /**
     * 获取驾驶证类型
     *
     * @param result
     */
    void getDrivingType(GetDrivingTypeResult result);

    /**
     * 企业实名认证
     *
     * @param result
     */
    void enterpriseCertification(EnterpriseCertificationResult result);

    /**
     * 检查企业统一社会信用代码与营业执照
     *
     * @param result
     */
    void checkCompanyNameAndCode(CheckCompanyNameAndCodeResult result);

    /**
     * 获取市级行政区域
     *
     * @param result
     */
    void getAreaCity(AreaCityResult result);

    /**
     * 获取公司资料
     *
     * @param result
     */
    void companyDetial(CompanyDetialResult result);

    /**
     * 获取所有飞行计划
     */
    void allPlanZone(AllPlanZoneResult result);

    /**
     * 获取计划和个数
     */
    void allzone(AllzoneResult result);

    /**
     * 获取历史飞行记录
     *
     * @param result
     */
    void historyList(HistoryListResult result);

    /**
     * 历史轨迹
     *
     * @param result
     */
    void historyTrack(HistoryTrackResult result);

    /**
     * 历史轨迹飞行信息
     *
     * @param result
     */
    void historyInfo(HistoryInfoResult result);

    /**
     * 获取未读消息数
     *
     * @param result
     */
    void unreadNumber(UnreadNumberResult result);

    /**
     * 获取消息列表
     *
     * @param result
     */
    void messageList(MessageListResult result);

    /**
     * 阅读消息
     *
     * @param result
     */
    void messageRead(MessageReadResult result);

    /**
     * 获取政策列表
     *
     * @param result
     */
    void policiesList(PoliciesListResult result);

    /**
     * 查询政策详情
     *
     * @param result
     */
    void policiesDetail(PoliciesDetailResult result);

    /**
     * 获取通告列表
     *
     * @param result
     */
    void noticeList(NoticeListResult result);

    /**
     * 查询通告详情
     *
     * @param result
     */
    void noticeDetail(NoticeDetailResult result);

    /**
     * 无人机具体信息
     *
     * @param result
     */
    void uavInfo(UavInfoResult result);

    /**
     * 无人机型号
     *
     * @param result
     */
    void uavModel(UavModelResult result);

    /**
     * 保存无人机信息
     *
     * @param result
     */
    void uavSave(UavSaveResult result);

    /**
     * 查询无人机列表
     *
     * @param result
     */
    void uavList(UavListResult result);

    /**
     * 查询无人机详情
     *
     * @param result
     */
    void uavDetail(UavDetailResult result);

    /**
     * 删除无人机
     *
     * @param result
     */
    void uavDelete(UavDeleteResult result);

    /**
     * 无人机统计数量
     *
     * @param result
     */
    void uavstatisticsSupservisor(UavstatisticsSupservisorResult result);

    /**
     * 无 人 机保险，企业分公司，无身份
     *
     * @param result
     */
    void uavOfFlightPlanTask(UavOfFlightPlanTaskResult result);

    /**
     * 添加驾驶员
     *
     * @param result
     */
    void addDriver(AddDriverResult result);

    /**
     * 查询驾驶员列表
     *
     * @param result
     */
    void driverList(DriverListResult result);

    /**
     * 查询驾驶员详情
     *
     * @param result
     */
    void driverDetail(DriverDetailResult result);

    /**
     * 删除驾驶员
     *
     * @param result
     */
    void driverDelete(DriverDeleteResult result);

    /**
     * 获取公司列表
     *
     * @param result
     */
    void companylist(CompanylistResult result);

    /**
     * 企业的无人机和驾驶员
     *
     * @param result
     */
    void driversOfFlightPlanTask(DriversOfFlightPlanTaskResult result);

    /**
     * 传入筛选条件
     *
     * @param result
     */
    void flightPlanTaskSave(FlightPlanTaskSaveResult result);

    /**
     * 审批单位
     *
     * @param result
     */
    void approvalOrganization(ApprovalOrganizationResult result);

    /**
     * 获取所有审批类别
     *
     * @param result
     */
    void approvalType(ApprovalTypeResult result);

    /**
     * 获取计划特性
     *
     * @param result
     */
    void planfeature(PlanFeatureResult result);

    /**
     * 获取申报计划
     *
     * @param result
     */
    void flightPlan(FlightPlanResult result,FlightPlantType type);

    /**
     * 获取计划详情
     *
     * @param result
     */
    void flightplantaskDetail(FlightPlanTaskDetailResult result);

    /**
     * 驾驶员统计
     *
     * @param result
     */
    void analysisDriver(AnalysisDriverResult result);

    /**
     * 飞行统计
     *
     * @param result
     */
    void analysisFlight(AnalysisFlightResult result);

    /**
     * 申报统计
     *
     * @param result
     */
    void analysisDeclare(AnalysisDeclareResult result);

    /**
     * 违法统计
     *
     * @param result
     */
    void analysisIllegal(AnalysisIllegalResult result);

    /**
     * 无人机统计
     *
     * @param result
     */
    void analysisUav(AnalysisUavResult result);

    /**
     * 用户统计
     *
     * @param result
     */
    void analysisUser(AnalysisUserResult result);

    /**
     * 用户实名列表
     *
     * @param result
     */
    void approvedUserList(ApprovedUserListResult result);

    /**
     * 获取实名用户信息
     *
     * @param result
     */
    void userRealNameDetails(UserRealNameDetailsResult result);

    /**
     * 获取违章列表
     *
     * @param result
     */
    void getViolationList(GetViolationListResult result);

    /**
     * 确认违章
     *
     * @param result
     */
    void confirmViolation(ConfirmViolationResult result);

    /**
     * 查询违章详情
     *
     * @param result
     */
    void onIllegalDetail(IllegalDetailResult result);

    /**
     * 上传文件
     *
     * @param result
     */
    void onUploadFile(UploadFileResult result, String filePath);
}
