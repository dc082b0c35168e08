package com.talrarex.monitor.center;

import com.talrarex.monitor.custom.FlightPlantType;
import com.talrarex.monitor.obj.AddDriverBean;
import com.talrarex.monitor.obj.FlightPlanTaskSaveBean;
import com.talrarex.monitor.obj.UavBean;

/**
 * Request methods that each send one call and return nothing, so every outcome arrives through a
 * separate callback. Paged lists take pageIndex and pageSize. The statistics methods take start
 * and end times as strings, but historyTrack takes its start time as a long. flightPlanTaskList
 * takes a FlightPlantType whose getType() string holds the status code or codes to list.
 */
public interface IJLEvent {

    /**
     * 获取天气
     *
     * @param cityCode
     */
    void getWeather(String cityCode);

    /**
     * 获取累计飞行时长
     *
     */
    void getUavTotalCount();

    /**
     * 获取 版本号
     *
     * @param type
     */
    void getVersionCode(int type);

    /**
     * 获取 广告
     */
    void getAdvert();

    /**
     * 登入
     *
     * @param account
     * @param password
     * @param deviceId
     */
    void login(String account, String password, String deviceId);

    /**
     * 登出
     *
     */
    void logout();

    /**
     * 注册
     *
     * @param phone
     * @param password
     * @param code
     * @param nickname
     */
    void register(String phone, String password, String code, String nickname);

    /**
     * 获取验证码
     *
     * @param phone
     */
    void getCode(String phone);

    /**
     * 更新密码
     *
     * @param phone
     * @param password
     * @param code
     */
    void updatePassword(String phone, String password, String code);

    /**
     * 获取用户实名信息
     *
     */
    void getUserInfo();

    /**
     * 获取用户实名状态
     *
     */
    void getUserRealNameStatus();

    /**
     * 获取申报计划的树形
     */
    void getAllTree();

    /**
     * 个人驾驶员实名认证
     *
     * @param Bean
     */
    void personalCertification(AddDriverBean Bean);

    /**
     * 获取驾驶证类型
     *
     */
    void getDrivingType();

    /**
     * 企业实名认证
     *
     * @param companyName
     * @param creditCode
     * @param legalName
     * @param legalIdCard
     * @param contactPhone
     */
    void enterpriseCertification(String companyName, String creditCode, String legalName, String legalIdCard, String contactPhone);

    /**
     * 核查 公司名称 和 统一社会信用代码
     *
     * @param creditCode
     * @param companyName
     */
    void checkCompanyNameAndCode(String creditCode, String companyName);

    /**
     * 获取市级行政区域
     *
     */
    void allzone();

    /**
     * 获取所有飞行计划 半 径对象
     *
     * @param planId
     */
    void allPlanZone(String planId);

    /**
     * 获取历史飞行记录
     *
     * @param pageIndex
     * @param pageSize
     * @param nickname
     */
    void historyList(int pageIndex, int pageSize, String nickname);

    /**
     * 请求历史轨迹
     *
     * @param uavId
     * @param startTime
     */
    void historyTrack(String uavId, long startTime);

    /**
     * 获取无人机飞行信息
     *
     * @param uavId
     */
    void historyInfo(String uavId);

    /**
     * 获取未读消息的个数
     *
     */
    void unreadNum();

    /**
     * 获取消息列表
     *
     * @param pageIndex
     * @param pageSize
     * @param messageType
     */
    void messageList(int pageIndex, int pageSize, int messageType);

    /**
     * 阅读消息
     *
     * @param messageId
     */
    void messageRead(String messageId);


    /**
     * 获取政策列表
     *
     * @param pageIndex
     * @param pageSize
     * @param name
     */
    void policiesList(int pageIndex, int pageSize, String name);

    /**
     * 查询政策详情
     *
     * @param policyId
     */
    void policiesDetail(String policyId);

    /**
     * 获取通告列表
     *
     * @param pageIndex
     * @param pageSize
     * @param name
     */
    void noticeList(int pageIndex, int pageSize, String name);

    /**
     * 查询通告详情
     *
     * @param noticeId
     */
    void noticeDetail(String noticeId);

    /**
     * 无人机信息
     *
     * @param uavId
     * @param two
     */
    void uavInfo(String uavId, String two);

    /**
     * 无人机型号
     */
    void uavModel();

    /**
     * 保存无人机信息
     *
     * @param Bean
     */
    void uavSave(UavBean Bean);

    /**
     * 查询无人机列表
     *
     * @param pageIndex
     * @param pageSize
     * @param sn
     */
    void uavList(int pageIndex, int pageSize, String sn);

    /**
     * 查询无人机详情
     *
     * @param uavId
     */
    void uavDetail(String uavId);

    /**
     * 删除无人机
     *
     * @param uavId
     */
    void uavDelete(String uavId);

    /**
     * 无 人 机统计数量
     *
     * @param startTime
     * @param endTime
     */
    void uavstatisticsSupservisor(String startTime, String endTime);

    /**
     * 无 人 机保险，企业分公司，无身份
     */
    void uavOfFlightPlanTask();

    /**
     * 添加驾驶员
     *
     * @param Bean
     */
    void addDriver(AddDriverBean Bean);

    /**
     *查询驾驶员列表
     */
    void driverList();

    /**
     * 查询驾驶员详情
     *
     * @param driverId
     */
    void driverDetail(String driverId);

    /**
     * 删除驾驶员
     *
     * @param driverId
     */
    void driverDelete(String driverId);

    /**
     * 获取公司列表
     *
     * @param pageIndex
     * @param pageSize
     * @param value
     */
    void companylist(int pageIndex, int pageSize, String value);

    void companyDetial(String id);

    /**
     * 企业的无人机
     * 和 驾驶员
     */
    void driversOfFlightPlanTask();

    /**
     * 传入筛选条件
     *
     * @param obj
     */
    void flightPlanTaskSave(FlightPlanTaskSaveBean obj);

    /**
     * 审批单位
     */
    void approvalOrganization();

    /**
     * 获取所有审批类别
     */
    void approvalType();

    /**
     * 获取计划特性
     */
    void planfeature();

    /**
     * 获取申报计划
     *
     * @param pageIndex
     * @param pageSize
     * @param number
     */
    void flightPlanTaskList(FlightPlantType number, int pageIndex, int pageSize);

    /**
     * 获取计划详情
     *
     * @param taskId
     */
    void flightplantaskDetail(String taskId);

    /**
     * 驾驶员统计
     *
     * @param startTime
     * @param endTime
     */
    void analysisDriver(String startTime, String endTime);

    /**
     * 飞行统计
     *
     * @param startTime
     * @param endTime
     */
    void analysisFlight(String startTime, String endTime);

    /**
     * 申报统计
     *
     * @param startTime
     * @param endTime
     */
    void analysisDeclare(String startTime, String endTime);

    /**
     * 违法统计
     *
     * @param startTime
     * @param endTime
     */
    void analysisIllegal(String startTime, String endTime);

    /**
     * 无人机统计
     *
     * @param startTime
     * @param endTime
     */
    void analysisUav(String startTime, String endTime);

    /**
     * 用户统计
     *
     * @param startTime
     * @param endTime
     */
    void analysisUser(String startTime, String endTime);

    /**
     * 用户实名列表
     *
     * @param pageIndex
     * @param pageSize
     * @param nickname
     */
    void approvedUserList(int pageIndex, int pageSize, String nickname);

    /**
     * 获取实名用户信息
     */
    void getUserRealNameDetails();

    /**
     * 获取违章列表
     *
     * @param pageIndex
     * @param pageSize
     * @param status
     */
    void getViolationList(int pageIndex, int pageSize, int status);

    /**
     * 确认违章
     *
     * @param violationId
     */
    void confirmViolation(String violationId);

    /**
     * 查询违章详情
     *
     * @param violationId
     */
    void illegalDetail(String violationId);

    /**
     * tag and uploadType are plain ints with no range checked here, so the caller and the receiver
     * must agree on their values.
     */
    void uploadFileWithTag(String filePath, int tag, int uploadType);

}
